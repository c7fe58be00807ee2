package com.solroro.ui.goodsowner.userinfo;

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
import android.widget.ImageView;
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
import com.solroro.base.Constants;
import com.solroro.model.OSSInfo;
import com.solroro.model.UserInfo;
import com.solroro.response.BaseResponse;
import com.solroro.response.OSSInfoResponse;
import com.solroro.ui.MainActivity;
import com.solroro.util.CheckMobileAndEmail;
import com.solroro.util.DateUtils;
import com.solroro.util.LogUtil;
import com.solroro.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixdavan.library.dialog.DialogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Identity verification of an enterprise: the personal form plus company name, business scope,
 * enterprise nature (from MainActivity.enterpriseNature), company location and address and five
 * certificate photos. Each photo is uploaded to OSS when picked, and its object key is sent with
 * Api.saveQiyeInfo.
 */
public class AuthenticationQiyeAct extends AuthenticationGetiAct implements View.OnClickListener {
    private static final int REQUEST_CODE_TAKE_PHOTO = 1;
    private static final int REQUEST_CODE_PICK_PHOTO = 2;
    private static final int REQUEST_CODE_ASK_PERMISSION_CAMERA = 123;
    private static final int[] PIC_IDS = {R.id.img_biz_license, R.id.img_taxpayer, R.id.img_org_code, R.id.img_tax,
            R.id.img_localtax};

    private String mType;
    private String mNature;
    private TextView mTvNature;
    /**
     * Object keys of the certificates, in the order of PIC_IDS: bizLicense, taxpayerCertificate,
     * organizationCode, taxCertificate, localtaxCertificate.
     */
    private final String[] mKeys = new String[PIC_IDS.length];
    private int mPicIndex;
    private OSSAsyncTask task;

    /**
     * @param type the identityType to send; "2" (enterprise) when empty or "0"
     */
    public static Intent newIntent(Context context, String flag, String type) {
        Intent intent = new Intent(context, AuthenticationQiyeAct.class);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    protected void initView() {
        super.initView();
        nvSetTitle("企业认证");
        mType = getIntent().getStringExtra("type");
        if (TextUtils.isEmpty(mType) || "0".equals(mType)) {
            mType = "2";
        }
        findViewById(R.id.ly_qiye).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_name_label)).setText("联系人");
        UserInfo user = Constants.getUserInfo();
        put(R.id.et_company_name, user.getCompanyName());
        put(R.id.et_biz_scope, user.getBizScope());
        put(R.id.et_location, user.getLocation());
        put(R.id.et_address, user.getAddress());
        mTvNature = (TextView) findViewById(R.id.tv_nature);
        mNature = user.getEnterpriseProperty();
        if (!TextUtils.isEmpty(mNature)) {
            mTvNature.setText(mNature);
        }
        findViewById(R.id.ly_nature).setOnClickListener(this);
        String[] saved = {user.getBizLicense(), user.getTaxpayerCertificate(), user.getOrganizationCode(),
                user.getTaxCertificate(), user.getLocaltaxCertificate()};
        for (int i = 0; i < PIC_IDS.length; i++) {
            mKeys[i] = saved[i];
            ImageView image = (ImageView) findViewById(PIC_IDS[i]);
            image.setOnClickListener(this);
            if (!TextUtils.isEmpty(saved[i])) {
                ImageLoader.getInstance().displayImage(saved[i], image);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ly_nature) {
            if (MainActivity.enterpriseNature == null || MainActivity.enterpriseNature.isEmpty()) {
                ToastUtil.showShort("暂无可选的企业性质");
                return;
            }
            final String[] items = MainActivity.enterpriseNature.toArray(new String[0]);
            new AlertDialog.Builder(this).setTitle("企业性质").setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mNature = items[which];
                    mTvNature.setText(mNature);
                }
            }).show();
            return;
        }
        for (int i = 0; i < PIC_IDS.length; i++) {
            if (PIC_IDS[i] == v.getId()) {
                mPicIndex = i;
            }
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
        String path = savePicked(data);
        if (path != null) {
            upload(mPicIndex, path, false);
        }
    }

    /**
     * Writes the picked picture (a content uri) or the camera's picture (a bitmap) to a file of the
     * cache directory; null when it cannot be read.
     */
    private String savePicked(Intent data) {
        File file = new File(getCacheDir(), "pic_" + DateUtils.getTime() + ".jpg");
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
     * the home screen has not loaded them; on success the key fills certificate slot index.
     */
    private void upload(final int index, final String path, boolean fetched) {
        if (TextUtils.isEmpty(MainActivity.accessKeyId) || TextUtils.isEmpty(MainActivity.bucket)) {
            if (fetched) {
                ToastUtil.showShort("图片上传失败");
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
                        upload(index, path, true);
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
                                mKeys[index] = key;
                                ImageLoader.getInstance().displayImage("file://" + path, (ImageView) findViewById(PIC_IDS[index]));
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
                                    ToastUtil.showShort("图片上传失败");
                                }
                            }
                        });
                    }
                });
    }

    @Override
    protected boolean check() {
        String idCard = text(R.id.et_idcard);
        if (TextUtils.isEmpty(text(R.id.et_company_name))) {
            ToastUtil.showShort("请输入公司名称");
        } else if (TextUtils.isEmpty(text(R.id.et_name))) {
            ToastUtil.showShort("请输入联系人");
        } else if (!TextUtils.isEmpty(idCard) && !CheckMobileAndEmail.isIDCardNo(idCard)) {
            ToastUtil.showShort("请输入正确的身份证号");
        } else if (TextUtils.isEmpty(mKeys[0])) {
            ToastUtil.showShort("请上传营业执照");
        } else {
            return checkContacts();
        }
        return false;
    }

    @Override
    protected void send(Response.Listener<BaseResponse> listener, Response.ErrorListener errorListener) {
        Api.saveQiyeInfo(this, Constants.getUserInfo().getUserid(), mType, text(R.id.et_name), text(R.id.et_idcard),
                text(R.id.et_email), text(R.id.et_weixin), text(R.id.et_company_name), text(R.id.et_biz_scope), mNature,
                text(R.id.et_location), text(R.id.et_address), text(R.id.et_emergency_name),
                text(R.id.et_emergency_phone), mKeys[0], mKeys[1], mKeys[2], mKeys[3], mKeys[4],
                text(R.id.et_invoice_title), text(R.id.et_mail_address), text(R.id.et_regist_location),
                text(R.id.et_regist_address), text(R.id.et_taxpayer_id), text(R.id.et_bank_name),
                text(R.id.et_base_account), text(R.id.et_receiver_name), text(R.id.et_receiver_mobile),
                text(R.id.et_invitation_code), isAuditPass(), listener, errorListener);
    }

    @Override
    protected void saved(UserInfo user) {
        super.saved(user);
        user.setIdentityType(mType);
        user.setCompanyName(text(R.id.et_company_name));
        user.setBizScope(text(R.id.et_biz_scope));
        user.setEnterpriseProperty(mNature);
        user.setLocation(text(R.id.et_location));
        user.setAddress(text(R.id.et_address));
        user.setBizLicense(mKeys[0]);
        user.setTaxpayerCertificate(mKeys[1]);
        user.setOrganizationCode(mKeys[2]);
        user.setTaxCertificate(mKeys[3]);
        user.setLocaltaxCertificate(mKeys[4]);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (task != null) {
            task.cancel();
        }
    }
}
