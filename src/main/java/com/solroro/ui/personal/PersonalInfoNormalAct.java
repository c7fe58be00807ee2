/*
 * Profile screen showing the login account, a head image and an emergency contact. Tapping the
 * image picks a photo, saves it and opens a 1:1 crop. The cropped file is uploaded, and the
 * returned key waits in mPhotoKey until save. save() sends the key with the contact, then updates
 * the stored user and clears the key. Uploads still running are cancelled in onDestroy.
 */
package com.solroro.ui.personal;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solroro.R;
import com.solroro.api.Api;
import com.solroro.base.BaseActivity;
import com.solroro.base.Constants;
import com.solroro.model.UserInfo;
import com.solroro.response.LoginResponse;
import com.solroro.ui.CropAvatarActivity;
import com.solroro.util.CheckMobileAndEmail;
import com.solroro.util.DateUtils;
import com.solroro.util.DisplayImageOptionsUtil;
import com.solroro.util.LogUtil;
import com.solroro.util.PhotoUpload;
import com.solroro.util.ToastUtil;
import com.solroro.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixdavan.library.dialog.DialogUtil;


/**
 * Basic profile of a driver or a user not verified yet: head image, login phone and emergency
 * contact. A new head image is cropped, uploaded to OSS and its key sent with the contact through
 * Api.updateUserInfo ("" keeps the current image); the answer updates the saved user.
 */
public class PersonalInfoNormalAct extends BaseActivity implements View.OnClickListener {
    /**
     * Marks the crop result; any other successful result is treated as a picked photo.
     */
    private static final int REQUEST_CODE_CROP_IMAGE = 9;

    private CircleImageView mImgHead;
    private EditText mEtName, mEtPhone;
    /**
     * OSS key of a head image uploaded on this screen and not saved yet.
     */
    private String mPhotoKey = "";
    private final PhotoUpload mPhotos = new PhotoUpload(this, "头像上传失败");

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
        // The app logo is shown when no head image URL is stored.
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
        // Only the save button and the head image register this listener, so any other click opens
        // the chooser.
        if (v.getId() == R.id.btn_save) {
            save();
            return;
        }
        mPhotos.choose();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mPhotos.onRequestPermissionsResult(requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_CROP_IMAGE) {
            // Clears cached images before the upload and display of the new crop.
            ImageLoader.getInstance().clearMemoryCache();
            mPhotos.upload(data.getStringExtra("path"), new PhotoUpload.Listener() {
                @Override
                public void onUploaded(String key, String path) {
                    mPhotoKey = key;
                    ImageLoader.getInstance().displayImage("file://" + path, mImgHead);
                    ToastUtil.showShort("头像已上传，点击保存后生效");
                }
            });
            return;
        }
        String path = mPhotos.savePicked(data, "head_");
        if (path != null) {
            // The picked copy is cropped at a 1:1 ratio; the crop screen returns its file under
            // "path".
            startActivityForResult(CropAvatarActivity.getIntent(this, path, "crop_" + DateUtils.getTime(), 1, 1),
                    REQUEST_CODE_CROP_IMAGE);
        }
    }

    private void save() {
        final String name = mEtName.getText().toString().trim();
        final String phone = mEtPhone.getText().toString().trim();
        // The phone may be empty and is checked only when typed, while the name is sent as typed.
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
                            // The stored user is updated from the sent values; its photo URL
                            // changes only when the server returns a non-empty one.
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
        // Cancels any upload still running, so its callback does not update views after the screen
        // is gone.
        mPhotos.cancel();
    }
}
