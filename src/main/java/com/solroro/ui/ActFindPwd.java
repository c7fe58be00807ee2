/*
 * Resets the login password in two steps: the phone number requests a verification code, then the
 * phone, code and a twice-entered new password are sent. onClick handles both buttons, validating
 * input before calling getCode or resetPwd. Their listeners report results by toast, and only a
 * successful reset closes the screen.
 */
package com.solroro.ui;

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
import com.solroro.response.BaseResponse;
import com.solroro.util.CheckMobileAndEmail;
import com.solroro.util.LogUtil;
import com.solroro.util.ToastUtil;
import com.solroro.widget.MyCodeButton;
import com.ixdavan.library.dialog.DialogUtil;

/**
 * 忘记密码: a code sent to the phone sets a new login password.
 */
public class ActFindPwd extends BaseActivity implements View.OnClickListener {

	private EditText mPhone;
	private EditText mCode;
	private EditText mPassword;
	private EditText mPwdAgain;
	private MyCodeButton mBtnCode;

	public static Intent newIntent(Context context) {
		return new Intent(context, ActFindPwd.class);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_find_pwd;
	}

	@Override
	protected void initView() {
		super.initView();
		nvSetTitle("忘记密码");
		mPhone = (EditText) findViewById(R.id.find_phone);
		mCode = (EditText) findViewById(R.id.find_code);
		mPassword = (EditText) findViewById(R.id.find_password);
		mPwdAgain = (EditText) findViewById(R.id.find_pwd_again);
		mBtnCode = (MyCodeButton) findViewById(R.id.find_get_code);
		mBtnCode.setOnClickListener(this);
		findViewById(R.id.find_btn_sure).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.find_get_code:// 获取验证码
				String account = mPhone.getText().toString().trim();
				// An empty number gives the button its idle label for both states and zero length,
				// then returns before any request. Otherwise a countdown length of 60 * 1000 with
				// an "s" suffix is set, and then getCode runs.
				if (TextUtils.isEmpty(account)) {
					ToastUtil.showShort("手机号不能为空");
					mBtnCode.setTextAfter("获取验证码").setTextBefore("获取验证码")
							.setLenght(0);
					return;
				} else {
					mBtnCode.setTextAfter("s").setTextBefore("获取验证码")
							.setLenght(60 * 1000);
				}
				getCode(account);
				break;
			case R.id.find_btn_sure:
				String phone = mPhone.getText().toString().trim();
				String code = mCode.getText().toString().trim();
				String password = mPassword.getText().toString().trim();
				String pwd = mPwdAgain.getText().toString().trim();
				// Checks run in order and stop at the first failure: phone format, non-empty code,
				// both trimmed passwords at least 6 characters, then equality. For example
				// "123456" and "1234567" pass the length check but fail as mismatched.
				if (!CheckMobileAndEmail.isMobileNO(phone)) {
					ToastUtil.showShort("请输入正确的手机号");
					return;
				}
				if (TextUtils.isEmpty(code)) {
					ToastUtil.showShort("验证码不能为空");
					return;
				}
				if (password.length() < 6 || pwd.length() < 6) {
					ToastUtil.showShort("密码长度不能小于6位数");
					return;
				}
				if (!pwd.equals(password)) {
					ToastUtil.showShort("两次密码不一致");
					return;
				}
				resetPwd(phone, code, password);
				break;
		}
	}

	private void getCode(String phone) {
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
			public void onErrorResponse(VolleyError error) {
				// Network or parse failures are logged, and a generic service error is shown
				// instead of a server message.
				LogUtil.w(error);
				ToastUtil.showShort(R.string.load_service_error);
			}
		});
	}

	private void resetPwd(String phone, String code, String password) {
		final ProgressDialog loading = DialogUtil.getProgressDialog(this, "正在执行...");
		loading.show();
		Api.findCode(this, phone, code, password, new Response.Listener<BaseResponse>() {
			@Override
			public void onResponse(BaseResponse response) {
				// The dialog is dismissed and the server message is shown on both outcomes. Only
				// success closes the screen, so after a wrong code the user can retry with the
				// fields intact.
				loading.dismiss();
				ToastUtil.showShort(response.getMsg());
				if (response.isSucess()) {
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
}
