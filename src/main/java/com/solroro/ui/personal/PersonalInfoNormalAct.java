package com.solroro.ui.personal;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solroro.R;
import com.solroro.api.Api;
import com.solroro.base.BaseActivity;
import com.solroro.base.Constants;
import com.solroro.model.OSSInfo;
import com.solroro.model.UserInfo;
import com.solroro.response.LoginResponse;
import com.solroro.response.OSSInfoResponse;
import com.solroro.ui.CropAvatarActivity;
import com.solroro.ui.MainActivity;
import com.solroro.util.CheckMobileAndEmail;
import com.solroro.util.DateUtils;
import com.solroro.util.DisplayImageOptionsUtil;
import com.solroro.util.LogUtil;
import com.solroro.util.ToastUtil;
import com.solroro.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixdavan.library.dialog.DialogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Basic profile of a driver or a user not verified yet: head image, login phone and emergency
 * contact. A new head image is cropped, uploaded to OSS and its key sent with the contact through
 * Api.updateUserInfo ("" keeps the current image); the answer updates the saved user.
 */
public class PersonalInfoNormalAct extends BaseActivity implements View.OnClickListener {
    private static final int REQUEST_CODE_TAKE_PHOTO = 7;
    private static final int REQUEST_CODE_PICK_PHOTO = 8;
    private static final int REQUEST_CODE_CROP_IMAGE = 9;
    private static final int REQUEST_CODE_ASK_PERMISSION_CAMERA = 123;

    private CircleImageView mImgHead;
    private EditText mEtName, mEtPhone;
    /**
     * OSS key of a head image uploaded on this screen and not saved yet.
     */
    private String mPhotoKey = "";
    private OSSAsyncTask task;

    public static Intent newIntent(Context context) {
        return new Intent(context, PersonalInfoNormalAct.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_personal_info_normal;
    }

    @Override
    protected void initView() {
        super.initView();
        nvSetTitle("个人资料");
        nvShowRight().setVisibility(View.GONE);
        mImgHead = (CircleImageView) findViewById(R.id.img_head);
        mEtName = (EditText) findViewById(R.id.et_emergency_name);
        mEtPhone = (EditText) findViewById(R.id.et_emergency_phone);
        UserInfo user = Constants.getUserInfo();
        ((TextView) findViewById(R.id.tv_phone)).setText(user.getAccount());
        mEtName.setText(user.getEmergencyName());
        mEtPhone.setText(user.getEmergencyPhone());
        if (TextUtils.isEmpty(user.getPhotoUrl())) {
            mImgHead.setImageResource(R.mipmap.ic_logo);
        } else {
            ImageLoader.getInstance().displayImage(user.getPhotoUrl(), mImgHead, DisplayImageOptionsUtil.Options);
        }
        mImgHead.setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_save) {
            save();
            return;
        }
        new AlertDialog.Builder(this).setTitle("图片来源").setItems(new String[]{"拍照", "相册", "取消"},
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            takePhoto();
                        } else if (which == 1) {
                            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                                    REQUEST_CODE_PICK_PHOTO);
                        }
                    }
                }).show();
    }

    private void takePhoto() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_ASK_PERMISSION_CAMERA);
            return;
        }
        try {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CODE_TAKE_PHOTO);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showShort("没有可用的相机");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_ASK_PERMISSION_CAMERA && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            takePhoto();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_CROP_IMAGE) {
            ImageLoader.getInstance().clearMemoryCache();
            upload(data.getStringExtra("path"), false);
            return;
        }
        String path = savePicked(data);
        if (path != null) {
            startActivityForResult(CropAvatarActivity.getIntent(this, path, "crop_" + DateUtils.getTime(), 1, 1),
                    REQUEST_CODE_CROP_IMAGE);
        }
    }

    /**
     * Writes the picked picture (a content uri) or the camera's picture (a bitmap) to a file of the
     * cache directory; null when it cannot be read.
     */
    private String savePicked(Intent data) {
        File file = new File(getCacheDir(), "head_" + DateUtils.getTime() + ".jpg");
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                if (data.getData() != null) {
                    InputStream in = getContentResolver().openInputStream(data.getData());
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    in.close();
                } else {
                    ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
            } finally {
                out.close();
            }
            return file.getPath();
        } catch (Exception e) {
            LogUtil.w(e);
            ToastUtil.showShort("图片读取失败");
            return null;
        }
    }

    /**
     * Puts the file to the OSS bucket under userid_uuid_millis, first fetching the OSS keys when
     * the home screen has not loaded them.
     */
    private void upload(final String path, boolean fetched) {
        if (TextUtils.isEmpty(MainActivity.accessKeyId) || TextUtils.isEmpty(MainActivity.bucket)) {
            if (fetched) {
                ToastUtil.showShort("头像上传失败");
                return;
            }
            Api.getOSS(this, new Response.Listener<OSSInfoResponse>() {
                @Override
                public void onResponse(OSSInfoResponse response) {
                    if (response.isSucess() && response.getData() != null) {
                        OSSInfo info = response.getData();
                        MainActivity.accessKeyId = info.getAccess_key_id();
                        MainActivity.accessKeySecret = info.getAccess_key_secret();
                        MainActivity.bucket = info.getBucket();
                        MainActivity.uploadFilePath = info.getUrl();
                        upload(path, true);
                    } else {
                        ToastUtil.showShort(response.getMsg());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    LogUtil.w(error);
                    ToastUtil.showShort(R.string.load_service_error);
                }
            });
            return;
        }
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxErrorRetry(2);
        OSS oss = new OSSClient(getApplicationContext(), MainActivity.endpoint,
                new OSSPlainTextAKSKCredentialProvider(MainActivity.accessKeyId, MainActivity.accessKeySecret), conf);
        final String key = Constants.getUserInfo().getUserid() + "_" + UUID.randomUUID() + "_" + System.currentTimeMillis();
        final ProgressDialog loading = DialogUtil.getProgressDialog(this, "正在上传...");
        loading.show();
        task = oss.asyncPutObject(new PutObjectRequest(MainActivity.bucket, key, path),
                new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isFinishing()) {
                                    return;
                                }
                                loading.dismiss();
                                mPhotoKey = key;
                                ImageLoader.getInstance().displayImage("file://" + path, mImgHead);
                                ToastUtil.showShort("头像已上传，点击保存后生效");
                            }
                        });
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientException,
                                          ServiceException serviceException) {
                        LogUtil.w(clientException != null ? clientException : serviceException);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isFinishing()) {
                                    loading.dismiss();
                                    ToastUtil.showShort("头像上传失败");
                                }
                            }
                        });
                    }
                });
    }

    private void save() {
        final String name = mEtName.getText().toString().trim();
        final String phone = mEtPhone.getText().toString().trim();
        if (!TextUtils.isEmpty(phone) && !CheckMobileAndEmail.isMobileNO(phone)) {
            ToastUtil.showShort("请输入正确的联系人电话");
            return;
        }
        final ProgressDialog loading = DialogUtil.getProgressDialog(this, "正在保存...");
        loading.show();
        Api.updateUserInfo(this, Constants.getUserInfo().getUserid(), mPhotoKey, name, phone,
                new Response.Listener<LoginResponse>() {
                    @Override
                    public void onResponse(LoginResponse response) {
                        loading.dismiss();
                        if (response.isSucess()) {
                            ToastUtil.showShort("保存成功");
                            UserInfo user = Constants.getUserInfo();
                            user.setEmergencyName(name);
                            user.setEmergencyPhone(phone);
                            if (response.getData() != null && !TextUtils.isEmpty(response.getData().getPhotoUrl())) {
                                user.setPhotoUrl(response.getData().getPhotoUrl());
                            }
                            Constants.saveUserInfo(user);
                            mPhotoKey = "";
                        } else {
                            ToastUtil.showShort(response.getMsg());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        LogUtil.w(error);
                        ToastUtil.showShort(R.string.load_service_error);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (task != null) {
            task.cancel();
        }
    }
}
