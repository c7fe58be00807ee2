/*
 * Enterprise identity verification built on the personal verification form, adding company fields,
 * an enterprise nature picked from a dialog, and five certificate photos. Tapping a certificate
 * records its slot in mPicIndex and opens the photo chooser. The picked image is saved, uploaded,
 * and its key is stored in mKeys at that slot. check() validates the form before send(), which
 * posts the text fields, mNature and the five keys with identity type "2". saved() then writes the
 * same values into the stored user. The upload helper is shared by the chooser, the permission
 * callback and onActivityResult, and is cancelled in onDestroy.
 */
package com.solroro.ui.goodsowner.userinfo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.solroro.R;
import com.solroro.api.Api;
import com.solroro.base.Constants;
import com.solroro.model.UserInfo;
import com.solroro.response.BaseResponse;
import com.solroro.ui.MainActivity;
import com.solroro.util.CheckMobileAndEmail;
import com.solroro.util.PhotoUpload;
import com.solroro.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;


/**
 * Identity verification of an enterprise: the personal form plus company name, business scope,
 * enterprise nature (from MainActivity.enterpriseNature), company location and address and five
 * certificate photos. Each photo is uploaded to OSS when picked, and its object key (a saved one's
 * address) is sent with Api.saveQiyeInfo.
 */
public class AuthenticationQiyeAct extends AuthenticationGetiAct implements View.OnClickListener {
    /**
     * Order fixes each certificate's index in mKeys and its place among the saveQiyeInfo
     * arguments; onClick maps a tapped view to its index by searching this array.
     */
    private static final int[] PIC_IDS = {R.id.img_biz_license, R.id.img_taxpayer, R.id.img_org_code, R.id.img_tax,
            R.id.img_localtax};

    /**
     * Starts from the saved enterprise property and changes only through the dialog; it can stay
     * null or empty and is then sent and stored as it is.
     */
    private String mNature;
    private TextView mTvNature;
    /**
     * Object keys of the certificates, in the order of PIC_IDS: bizLicense, taxpayerCertificate,
     * organizationCode, taxCertificate, localtaxCertificate.
     */
    private final String[] mKeys = new String[PIC_IDS.length];
    /**
     * Slot the next picked photo fills; set in onClick just before the chooser opens and read in
     * onActivityResult.
     */
    private int mPicIndex;
    /**
     * One helper serves all five slots, so only one slot is tracked at a time, through mPicIndex.
     */
    private final PhotoUpload mPhotos = new PhotoUpload(this, "图片上传失败");

    /**
     * @param type not read: the form always sends the enterprise identityType "2"
     */
    public static Intent newIntent(Context context, String flag, String type) {
        // flag and type are both ignored; the intent carries no extras.
        return new Intent(context, AuthenticationQiyeAct.class);
    }

    @Override
    protected void initView() {
        // The base form is built first, then the enterprise section is shown and the name field is
        // relabelled as the contact person.
        super.initView();
        nvSetTitle("企业认证");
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
        // Listed in PIC_IDS order, so saved[i] belongs to image PIC_IDS[i]; mKeys starts from
        // these, so a certificate left unchanged is sent again with its saved value.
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
            // A null or empty list shows a toast and no dialog.
            if (MainActivity.enterpriseNature == null || MainActivity.enterpriseNature.isEmpty()) {
                ToastUtil.showShort("暂无可选的企业性质");
                return;
            }
            // The dialog callback indexes this same array, so the chosen text is exactly the row
            // that was shown.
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
        // Only ly_nature and the five images register this listener, so reaching this loop means a
        // certificate was tapped; the ids differ, so at most one index matches.
        for (int i = 0; i < PIC_IDS.length; i++) {
            if (PIC_IDS[i] == v.getId()) {
                mPicIndex = i;
            }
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
        // A cancelled pick leaves that slot's key and image unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // A null path means nothing is uploaded and the slot is not touched.
        String path = mPhotos.savePicked(data, "pic_");
        if (path != null) {
            // Captured before the upload so the callback fills the slot that was tapped: pick for
            // slot 2, tap slot 4 before the upload ends, and the key still goes to mKeys[2].
            final int index = mPicIndex;
            mPhotos.upload(path, new PhotoUpload.Listener() {
                @Override
                public void onUploaded(String key, String path) {
                    // The new key replaces the saved value; the image is shown from the local file
                    // rather than reloaded from the server.
                    mKeys[index] = key;
                    ImageLoader.getInstance().displayImage("file://" + path, (ImageView) findViewById(PIC_IDS[index]));
                }
            });
        }
    }

    @Override
    protected boolean check() {
        // Checks run in order and only the first failure is toasted: company name, contact name,
        // the ID card only when one is typed, then the business license key in mKeys[0]. The other
        // four certificates are optional, and the base checkContacts decides the rest.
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
        // "2" is the enterprise identity type; mKeys[0..4] fill the bizLicense, taxpayer,
        // organization code, tax and local tax arguments in PIC_IDS order.
        Api.saveQiyeInfo(this, Constants.getUserInfo().getUserid(), "2", text(R.id.et_name), text(R.id.et_idcard),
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
        // The base writes the personal fields first; the enterprise values follow, so identity
        // type ends as "2".
        super.saved(user);
        user.setIdentityType("2");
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
        // Cancels any upload still running, so its callback does not touch views after the screen
        // is gone.
        mPhotos.cancel();
    }
}
