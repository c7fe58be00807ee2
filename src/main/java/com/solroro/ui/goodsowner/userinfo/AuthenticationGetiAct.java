/*
 * Fills the verification form from the user returned by Constants.getUserInfo, validates it with
 * check, and on submit sends every field through send. On a successful response, saved copies the
 * trimmed fields into that user, its audit status becomes "1", and Constants.saveUserInfo stores
 * it before the screen closes. put, text, check, checkContacts, isAuditPass, send and saved are
 * protected, so a subclass can reuse the form and replace the checks, the request or the stored
 * fields. submit stays private and calls send, then saved only on success.
 */
package com.solroro.ui.goodsowner.userinfo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solroro.R;
import com.solroro.api.Api;
import com.solroro.base.BaseActivity;
import com.solroro.base.Constants;
import com.solroro.model.UserInfo;
import com.solroro.response.BaseResponse;
import com.solroro.util.CheckMobileAndEmail;
import com.solroro.util.LogUtil;
import com.solroro.util.ToastUtil;
import com.ixdavan.library.dialog.DialogUtil;

/**
 * Identity verification of a person: name, ID card, contacts and the optional invoice profile,
 * prefilled from the saved user and sent with Api.saveInfo (identityType "1"). On success the
 * saved user takes the sent fields and auditStatus "1" (in review), and the screen closes; the
 * screen below re-reads the user. AuthenticationQiyeAct adds the enterprise part to this form.
 */
public class AuthenticationGetiAct extends BaseActivity {
    /**
     * @param flag "isFirst" when opened from inside the app, "" right after registering (ActChangeType
     *             has then put the home screen below); either way the screen just closes when done
     * @param type the identityType; always "1" here
     */
    public static Intent newIntent(Context context, String flag, String type) {
        return new Intent(context, AuthenticationGetiAct.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_authentication;
    }

    @Override
    protected void initView() {
        super.initView();
        nvSetTitle("个人认证");
        nvShowRight().setVisibility(View.GONE);
        // Requires a saved user; every field below is prefilled from it.
        UserInfo user = Constants.getUserInfo();
        put(R.id.et_name, user.getName());
        put(R.id.et_idcard, user.getIdentityNum());
        put(R.id.et_email, user.getEmail());
        put(R.id.et_weixin, user.getWeixinNum());
        put(R.id.et_emergency_name, user.getEmergencyName());
        put(R.id.et_emergency_phone, user.getEmergencyPhone());
        put(R.id.et_invoice_title, user.getInvoiceTitle());
        put(R.id.et_taxpayer_id, user.getTaxpayerId());
        put(R.id.et_regist_location, user.getRegistLocation());
        put(R.id.et_regist_address, user.getRegistAddress());
        put(R.id.et_bank_name, user.getBankName());
        put(R.id.et_base_account, user.getBaseAccount());
        put(R.id.et_receiver_name, user.getReceiverName());
        put(R.id.et_receiver_mobile, user.getReceiverMobile());
        put(R.id.et_mail_address, user.getMailAddress());
        put(R.id.et_invitation_code, user.getInvitationCode());
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent unless check passes, and check shows its own message when it
                // fails.
                if (check()) {
                    submit();
                }
            }
        });
    }

    /**
     * A null value leaves the field empty.
     */
    protected void put(int id, String value) {
        ((EditText) findViewById(id)).setText(value);
    }

    protected String text(int id) {
        // Trimmed, so blank input counts as empty in the checks and is sent and stored as empty.
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    /**
     * Shows the first problem of the form, if any.
     */
    protected boolean check() {
        // The name is required and the ID number must pass isIDCardNo. Only the first failing rule
        // is shown.
        if (TextUtils.isEmpty(text(R.id.et_name))) {
            ToastUtil.showShort("请输入姓名");
        } else if (!CheckMobileAndEmail.isIDCardNo(text(R.id.et_idcard))) {
            ToastUtil.showShort("请输入正确的身份证号");
        } else {
            // Example: name filled, ID valid, email "abc" leads checkContacts to show the email
            // message and return false.
            return checkContacts();
        }
        return false;
    }

    protected boolean checkContacts() {
        String email = text(R.id.et_email);
        String phone = text(R.id.et_emergency_phone);
        // Email and contact phone are optional; each is checked only when filled.
        if (!TextUtils.isEmpty(email) && !CheckMobileAndEmail.isEmail(email)) {
            ToastUtil.showShort("请输入正确的邮箱");
        } else if (!TextUtils.isEmpty(phone) && !CheckMobileAndEmail.isMobileNO(phone)) {
            ToastUtil.showShort("请输入正确的联系人电话");
        } else {
            return true;
        }
        return false;
    }

    /**
     * "1" when the user is already verified and edits the data, else "0".
     */
    protected String isAuditPass() {
        // Audit status "2" gives "1"; any other status, null included, gives "0".
        return "2".equals(Constants.getUserInfo().getAuditStatus()) ? "1" : "0";
    }

    private void submit() {
        // The dialog is dismissed in both callbacks.
        final ProgressDialog loading = DialogUtil.getProgressDialog(this, "正在提交...");
        loading.show();
        send(new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                loading.dismiss();
                ToastUtil.showShort(response.getMsg());
                if (response.isSucess()) {
                    // The stored user changes only on success; a failed request leaves it as it
                    // was.
                    UserInfo user = Constants.getUserInfo();
                    saved(user);
                    // Set after saved, so the in-review status holds whatever saved has copied.
                    user.setAuditStatus("1");
                    Constants.saveUserInfo(user);
                    finish();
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

    protected void send(Response.Listener<BaseResponse> listener, Response.ErrorListener errorListener) {
        // Sends identity type "1" and the form fields in the order Api.saveInfo takes them, ending
        // with isAuditPass.
        Api.saveInfo(this, Constants.getUserInfo().getUserid(), "1", text(R.id.et_name), text(R.id.et_idcard),
                text(R.id.et_email), text(R.id.et_weixin), text(R.id.et_emergency_name), text(R.id.et_emergency_phone),
                text(R.id.et_invoice_title), text(R.id.et_mail_address), text(R.id.et_regist_location),
                text(R.id.et_regist_address), text(R.id.et_taxpayer_id), text(R.id.et_bank_name),
                text(R.id.et_base_account), text(R.id.et_receiver_name), text(R.id.et_receiver_mobile),
                text(R.id.et_invitation_code), isAuditPass(), listener, errorListener);
    }

    /**
     * Copies what was sent into the saved user.
     */
    protected void saved(UserInfo user) {
        // Mirrors send: each sent field is stored through its matching setter, with identity type
        // "1".
        user.setIdentityType("1");
        user.setName(text(R.id.et_name));
        user.setIdentityNum(text(R.id.et_idcard));
        user.setEmail(text(R.id.et_email));
        user.setWeixinNum(text(R.id.et_weixin));
        user.setEmergencyName(text(R.id.et_emergency_name));
        user.setEmergencyPhone(text(R.id.et_emergency_phone));
        user.setInvoiceTitle(text(R.id.et_invoice_title));
        user.setTaxpayerId(text(R.id.et_taxpayer_id));
        user.setRegistLocation(text(R.id.et_regist_location));
        user.setRegistAddress(text(R.id.et_regist_address));
        user.setBankName(text(R.id.et_bank_name));
        user.setBaseAccount(text(R.id.et_base_account));
        user.setReceiverName(text(R.id.et_receiver_name));
        user.setReceiverMobile(text(R.id.et_receiver_mobile));
        user.setMailAddress(text(R.id.et_mail_address));
        user.setInvitationCode(text(R.id.et_invitation_code));
    }
}
