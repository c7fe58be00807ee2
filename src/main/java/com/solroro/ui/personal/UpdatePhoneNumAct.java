/*
 * Changes the user's phone number, which is stored as the account. The code button checks the
 * typed number with CheckMobileAndEmail.isMobileNO and requests an SMS code, and the finish button
 * then sends the number and code with Api.updateAccount. On success the account in the shared
 * Constants user info is replaced and saved, and the screen closes. SetPayPwdAct later sends its
 * codes to that stored account.
 */
package com.solroro.ui.personal;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solroro.R;
import com.solroro.api.Api;
import com.solroro.base.BaseActivity;
import com.solroro.base.Constants;
import com.solroro.response.BaseResponse;
import com.solroro.util.CheckMobileAndEmail;
import com.solroro.util.LogUtil;
import com.solroro.util.ToastUtil;
import com.solroro.widget.MyCodeButton;
import com.ixdavan.library.dialog.DialogUtil;

public class UpdatePhoneNumAct extends BaseActivity implements View.OnClickListener {
    private EditText mEtPhone;
    private EditText mEtCode;

    private MyCodeButton mBtnCode;
    private Button mBtnFinish;

    private String strPhone;

    public static Intent newIntent(Context context) {
        return new Intent(context, UpdatePhoneNumAct.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_update_phone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mBtnCode is assigned only in initView, so this relies on initView having run inside
        // super.onCreate. The code button's listener is attached here, and the finish button's in
        // initView.
        mBtnCode.onCreate(savedInstanceState);
        mBtnCode.setTextAfter("s").setTextBefore("获取验证码").setLenght(60 * 1000);
        mBtnCode.setOnClickListener(this);
    }


    @Override
    protected void initView() {
        super.initView();
        nvSetTitle("修改手机号");
        nvShowRight().setVisibility(View.GONE);

        mEtPhone = (EditText) findViewById(R.id.update_et_phone_num);
        mEtCode = (EditText) findViewById(R.id.update_et_code);
        mBtnCode = (MyCodeButton) findViewById(R.id.update_btn_get_code);
        mBtnFinish = (Button) findViewById(R.id.btn_update_finish);

        mBtnFinish.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_btn_get_code:
                // strPhone is used only for the code request; the finish case reads the field
                // again.
                strPhone = mEtPhone.getText().toString().trim();
                if (TextUtils.isEmpty(strPhone)) {
                    ToastUtil.showShort("新手机号不能为空");
                    // Invalid input sends nothing and sets the button back to its idle label with
                    // length 0; a valid number sets 60 * 1000 with the "s" suffix before the
                    // request.
                    mBtnCode.setTextAfter("获取验证码").setTextBefore("获取验证码").setLenght(0);
                    return;
                }
                if (!CheckMobileAndEmail.isMobileNO(strPhone)) {
                    ToastUtil.showShort("请输入正确的手机号");
                    mBtnCode.setTextAfter("获取验证码").setTextBefore("获取验证码").setLenght(0);
                    return;
                }
                mBtnCode.setTextAfter("s").setTextBefore("获取验证码").setLenght(60 * 1000);
                getCode(strPhone);
                break;
            case R.id.btn_update_finish:
                // Only a non-empty code is checked here; the number saved is the field's current
                // trimmed text, and its format is not checked again.
                String code = mEtCode.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.showShort("验证码不能为空");
                    return;
                }
                saveAccount(Constants.getUserInfo().getUserid(), mEtPhone.getText().toString().trim(), code);
                break;
            default:
                break;
        }
    }

    private void saveAccount(String userId, String account, String code) {
        final ProgressDialog loading = DialogUtil.getProgressDialog(this, "正在执行...");
        loading.show();
        // The account parameter is captured by the listener and written to the user info only on
        // success; any failure leaves the stored account as it was.
        Api.updateAccount(this, userId, account, code, new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                loading.dismiss();
                if (response.isSucess()) {
                    ToastUtil.showShort(response.getMsg());
                    Constants.getUserInfo().setAccount(account);
                    Constants.saveUserInfo(Constants.getUserInfo());
                    finish();
                } else {
                    ToastUtil.showShort(response.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                loading.dismiss();
                LogUtil.w(volleyError);
                ToastUtil.showShort(R.string.load_service_error);
            }
        });
    }

    // get phone code
    private void getCode(String phone) {
        // Replies are handled as on the pay-password screen: a fixed notice on success, the
        // server's message on a refusal, and a logged generic error on a network failure.
        Api.getCode(this, phone, new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                if (response.isSucess()) {
                    ToastUtil.showShort("验证码已发送到您的手机,请注意查收");
                } else {
                    ToastUtil.showShort(response.getMsg());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.w(volleyError);
                ToastUtil.showShort(R.string.load_service_error);
            }
        });
    }

}
