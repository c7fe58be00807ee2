/*
 * Lets a logged-in user set or change the pay password, chosen by the "setOrupdate" extra: "1"
 * sets it, and any other value changes it and shows the old-password row. initView reads the mode
 * and wires both buttons to onClick. onClick either validates the fields and calls savePayPwd or
 * updatePayPwd, or requests an SMS code for the stored account through Api. On success both save
 * paths put PAY_PASSWORD_SET into the shared Constants user info, pass it to saveUserInfo and
 * finish; only the set path returns RESULT_OK with a "paypwd" extra.
 */
package com.solroro.ui.personal;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solroro.R;
import com.solroro.api.Api;
import com.solroro.base.BaseActivity;
import com.solroro.base.Constants;
import com.solroro.response.BaseResponse;
import com.solroro.ui.ActLogin;
import com.solroro.util.LogUtil;
import com.solroro.util.ToastUtil;
import com.solroro.widget.MyCodeButton;
import com.ixdavan.library.dialog.DialogUtil;

/**
 * setOrupdate 1: 设置支付密码
 * 2: 修改支付密码
 */
public class SetPayPwdAct extends BaseActivity implements View.OnClickListener
{
    /** Kept in the saved user, and handed back, in place of the pay password: the device only needs to know that one is set. */
    public static final String PAY_PASSWORD_SET = "******";

    private EditText mEtOnePwd;
    private EditText mEtTwoPwd;
    private EditText mEtCode;
    private EditText mEtOldPwd;

    private Button mBtnSubmit;

    private LinearLayout mLayoutOldPwd;// 原始密码输入框

    private MyCodeButton mBtnGetCode;

    /**
     * Read once in initView and compared with "1" and "2" in onClick. A null or unknown value
     * takes the change branch at submit, but it skips the old-password-empty message, so only the
     * length check catches an empty old password.
     */
    private String setOrUpdate;//  1: 设置  2.修改

    /**
     * The extra key "setOrupdate" must match the one initView reads; pass "1" to set and "2" to
     * change.
     */
    public static Intent newIntent(Context context, String setOrupdate)
    {
        Intent intent = new Intent(context, SetPayPwdAct.class);
        intent.putExtra("setOrupdate", setOrupdate);
        return intent;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.layout_set_pay_pwd;
    }

    @Override
    protected void initView()
    {
        super.initView();
        nvSetTitle("设置支付密码");
        setOrUpdate = getIntent().getStringExtra("setOrupdate");
        nvShowRight().setVisibility(View.GONE);

        mEtOnePwd = (EditText) findViewById(R.id.et_one_pwd);
        mEtTwoPwd = (EditText) findViewById(R.id.et_two_pwd);
        mEtCode = (EditText) findViewById(R.id.et_code);

        mBtnSubmit = (Button) findViewById(R.id.btn_submit);

        mLayoutOldPwd = (LinearLayout) findViewById(R.id.ly_old_pwd);
        mEtOldPwd = (EditText) findViewById(R.id.et_old_pwd);

        mBtnGetCode = (MyCodeButton) findViewById(R.id.btn_get_code);
        // With no mode extra neither branch runs, so the title stays as set above and the
        // old-password row keeps the visibility the layout gives it.
        if (!TextUtils.isEmpty(setOrUpdate))
        {
            if ("1".equals(setOrUpdate))
            {
                nvSetTitle("设置支付密码");
                mLayoutOldPwd.setVisibility(View.GONE);
            } else
            {
                nvSetTitle("修改支付密码");
                mLayoutOldPwd.setVisibility(View.VISIBLE);
            }
        }
        mBtnGetCode.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
    }

    // get phone code
    private void getCode(String phone)
    {
        // A success reply shows a fixed notice and a refusal shows the server's message; a network
        // error is logged and shown as the generic load error.
        Api.getCode(this, phone, new Response.Listener<BaseResponse>()
        {
            @Override
            public void onResponse(BaseResponse response)
            {
                if (response.isSucess())
                {
                    ToastUtil.showShort("验证码已发送到您的手机,请注意查收");
                } else
                {
                    ToastUtil.showShort(response.getMsg());
                }

            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
                LogUtil.w(volleyError);
                ToastUtil.showShort(R.string.load_service_error);
            }
        });
    }

    // 设置支付密码
    private void savePayPwd(String userid, final String twoPwd, String mEtCode)
    {
        // The dialog is dismissed in both callbacks, so every finished request closes it, whether
        // it succeeded or not.
        final ProgressDialog loading = DialogUtil.getProgressDialog(this, "正在执行...");
        loading.show();
        Api.setPayPwd(this, userid, twoPwd, mEtCode, new Response.Listener<BaseResponse>()
        {
            @Override
            public void onResponse(BaseResponse response)
            {
                loading.dismiss();
                if (response.isSucess())
                {

                    ToastUtil.showShort("设置成功");
                    // Only the PAY_PASSWORD_SET placeholder is stored locally, not twoPwd itself,
                    // and the same object getUserInfo returns is then handed to saveUserInfo.
                    Constants.getUserInfo().setPayPassword(PAY_PASSWORD_SET);
                    Constants.saveUserInfo(Constants.getUserInfo());
                    Constants.getUserInfo().getPayPassword();
                    Intent intent = new Intent();
                    // The caller receives the placeholder under "paypwd" with RESULT_OK, which
                    // tells it a pay password now exists without exposing it.
                    intent.putExtra("paypwd", PAY_PASSWORD_SET);
                    setResult(RESULT_OK, intent);
                    finish();
                } else
                {
                    ToastUtil.showShort(response.getMsg());
                }

            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
                loading.dismiss();
                LogUtil.w(volleyError);
                ToastUtil.showShort(R.string.load_service_error);
            }
        });
    }

    // 修改支付密码
    private void updatePayPwd(String userid, String oldPwd, final String onePwd, String mEtCode)
    {
        final ProgressDialog loading = DialogUtil.getProgressDialog(this, "正在执行...");
        loading.show();
        Api.updatePayPwd(this, userid, oldPwd, onePwd, mEtCode, new Response.Listener<BaseResponse>()
        {
            @Override
            public void onResponse(BaseResponse response)
            {
                loading.dismiss();
                if (response.isSucess())
                {
                    // Unlike the set path, success shows the server's message and finishes without
                    // setResult, so a caller waiting for a result gets the default
                    // RESULT_CANCELED.
                    ToastUtil.showShort(response.getMsg());
                    Constants.getUserInfo().setPayPassword(PAY_PASSWORD_SET);
                    Constants.saveUserInfo(Constants.getUserInfo());
                    Constants.getUserInfo().getPayPassword();
                    finish();
                } else
                {
                    ToastUtil.showShort(response.getMsg());
                }

            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
                loading.dismiss();
                LogUtil.w(volleyError);
                ToastUtil.showShort(R.string.load_service_error);
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_submit:
                // Submit acts only for a logged-in user; otherwise the case reaches the break
                // below without any message.
                if (Constants.hashLogin())
                {
                    String oldPwd = mEtOldPwd.getText().toString();
                    String pwd = mEtOnePwd.getText().toString();
                    String pwdAgain = mEtTwoPwd.getText().toString();
                    String code = mEtCode.getText().toString();
                    // Checks stop at the first failure, in this order: empty new password,
                    // confirmation or code; then empty old password in mode "2"; then mismatch;
                    // then length.
                    if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwdAgain) || TextUtils.isEmpty(code))
                    {
                        ToastUtil.showShort("信息不能为空");
                    } else
                    {
                        if (("2".equals(setOrUpdate)) && (TextUtils.isEmpty(oldPwd)))
                        {
                            ToastUtil.showShort("原密码不能为空");
                        } else
                        {
                            if (!pwd.equals(pwdAgain))
                            {
                                ToastUtil.showShort("两次密码不一致");
                            } else
                            {
                                if ("1".equals(setOrUpdate))
                                {
                                    // pwd and pwdAgain are equal at this point, so checking either
                                    // gives the same result; for example "12345" (5 characters) is
                                    // rejected and "123456" passes.
                                    if (pwdAgain.length() < 6)
                                    {
                                        ToastUtil.showShort("密码长度不能小于6位");
                                        return;
                                    }
                                    savePayPwd(Constants.getUserInfo().getUserid(), pwdAgain, code);
                                } else
                                {
                                    // In change mode both the new and the old password need at
                                    // least 6 characters; with a null mode an empty old password
                                    // reaches here and is stopped by this check.
                                    if (pwd.length() < 6 || oldPwd.length() < 6)
                                    {
                                        ToastUtil.showShort("密码长度不能小于6位");
                                        return;
                                    }
                                    updatePayPwd(Constants.getUserInfo().getUserid(), oldPwd, pwd, code);
                                }
                            }
                        }
                    }
                    // Returning here skips the break, which is therefore reached only when the
                    // user is not logged in.
                    return;
                }
                break;
            case R.id.btn_get_code:
                if (Constants.hashLogin())
                {
                    // The code is sent to the stored account, which serves as the phone number;
                    // UpdatePhoneNumAct is the screen that replaces it.
                    String account = Constants.getUserInfo().getAccount();
                    if (TextUtils.isEmpty(account))
                    {
                        ToastUtil.showShort("请检查手机号是否为空");
                        // When no request is sent, both texts are set to the idle label and the
                        // length to 0, whereas a real send below uses 60 * 1000 with the "s"
                        // suffix.
                        mBtnGetCode.setTextAfter("获取验证码").setTextBefore("获取验证码").setLenght(0);
                    } else
                    {
                        mBtnGetCode.setTextAfter("s").setTextBefore("获取验证码").setLenght(60 * 1000);
                        getCode(account);
                    }

                } else
                {
                    ToastUtil.showShort("当前未登录,请登录");
                    // When not logged in, no code is requested and the login screen is opened with
                    // ActLogin.newIntentCleanUp.
                    startActivity(ActLogin.newIntentCleanUp(this));
                }
                break;
        }
    }
}
