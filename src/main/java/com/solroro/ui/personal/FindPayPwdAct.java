/*
 * Resets the logged-in user's pay password using an SMS code. The get-code button sends a code to
 * the account stored in Constants.getUserInfo(). Submit checks the code and both password fields
 * locally, then sends user id, password and code through Api.setPayPwd. On success the cached user
 * info is marked as having a pay password and saved, and the screen closes. GetMoneyAct reads that
 * saved value to decide whether to ask for a pay password or to send the user off to set one. Both
 * requests are Volley calls, so their results arrive in listener callbacks rather than as return
 * values.
 */
package com.solroro.ui.personal;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import com.solroro.ui.ActLogin;
import com.solroro.util.LogUtil;
import com.solroro.util.ToastUtil;
import com.solroro.widget.MyCodeButton;
import com.ixdavan.library.dialog.DialogUtil;

public class FindPayPwdAct extends BaseActivity implements View.OnClickListener{

	private EditText mEtOnePwd,mEtTwoPwd;
	private EditText mEtCode;
	private Button mBtnSubmit;
	private MyCodeButton mBtnGetCode;
	/**
	 * Builds the launch intent; this screen takes no extras.
	 */
	public static Intent newIntent(Context context) {
		return new Intent(context, FindPayPwdAct.class);
	}
	@Override
	protected int getLayoutId() {
		// Reuses the set-pay-password layout, so every view id looked up in initView must exist in
		// that layout.
		return R.layout.layout_set_pay_pwd;
	}
	@Override
	protected void initView() {
		super.initView();
		nvSetTitle("找回支付密码");
		nvShowRight().setVisibility(View.GONE);
		mEtOnePwd = (EditText) findViewById(R.id.et_one_pwd);
		mEtTwoPwd = (EditText) findViewById(R.id.et_two_pwd);
		mEtCode = (EditText) findViewById(R.id.et_code);
		mBtnSubmit = (Button) findViewById(R.id.btn_submit);
		mBtnGetCode = (MyCodeButton) findViewById(R.id.btn_get_code);
		mBtnGetCode.setOnClickListener(this);
		mBtnSubmit.setOnClickListener(this);
	}
	/**
	 * Asks the server to send a code to the given phone. A success shows a fixed notice, a server
	 * refusal shows the server's message, and a network error is logged and shows a generic error
	 * string.
	 */
	private void getCode(String phone) {
		Api.getCode(this, phone, new Response.Listener<BaseResponse>() {
			@Override
			public void onResponse(BaseResponse response) {
				if (response.isSucess()) {
					ToastUtil.showShort("验证码已发送到您的手机,请注意查收");
				}else {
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
		
	}

	/**
	 * 找回支付密码
	 * @param userid
	 * @param payPwdString
	 * @param code
	 */
	private void findPayPwd(String userid,String payPwdString,String code) {
		// The dialog is dismissed in both the success and the error callbacks, so every request path
		// dismisses it.
		final ProgressDialog loading = DialogUtil.getProgressDialog(this, "正在执行...");
		loading.show();
		Api.setPayPwd(this, userid, payPwdString, code, new Response.Listener<BaseResponse>() {
			@Override
			public void onResponse(BaseResponse response) {
				loading.dismiss();
				if (response.isSucess()) {
					ToastUtil.showShort("成功");
					// Marks the cached user as having a pay password and saves it, so later
					// screens that test getPayPassword() see it as set without reloading the user.
					Constants.getUserInfo().setPayPassword(SetPayPwdAct.PAY_PASSWORD_SET);
					Constants.saveUserInfo(Constants.getUserInfo());
					finish();
				}else {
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			String pwd = mEtOnePwd.getText().toString();
			String pwdTwo = mEtTwoPwd.getText().toString();
			String code = mEtCode.getText().toString();
			// Checks run in a fixed order and stop at the first failure: empty code, empty
			// passwords, mismatch, then length. For example, typing "12345" twice passes the match
			// test but is refused at the length test because 5 < 6.
			if (TextUtils.isEmpty(code)) {
				ToastUtil.showShort("验证码不能为空");
				break;
			}
			if(TextUtils.isEmpty(pwd)||TextUtils.isEmpty(pwdTwo)){
				ToastUtil.showShort("密码不能为空");
			}else {
				if (!pwdTwo.equals(pwd)) {
					ToastUtil.showShort("两次密码不一致");
					break;
				}
				if (pwd.length()<6||pwdTwo.length()<6) {
					ToastUtil.showShort("密码长度不能小于6位");
					break;
				}
				findPayPwd(Constants.getUserInfo().getUserid(), pwd,code);
			}
			break;
		case R.id.btn_get_code:
			// 获取验证码
			if (Constants.hashLogin()) {
				// The code always goes to the logged-in account, not to a number typed on this
				// screen.
				String phone = Constants.getUserInfo().getAccount();
				if (TextUtils.isEmpty(phone)) {
					ToastUtil.showShort("请检查手机号是否为空");
					// With an empty account the button gets length 0 and the same text before and
					// after, and no request is sent.
					mBtnGetCode.setTextAfter("获取验证码").setTextBefore("获取验证码").setLenght(0);
				}else {
					// The button is given a 60000L length and an "s" suffix before the request
					// starts, so this happens whether or not the request later fails.
					mBtnGetCode.setTextAfter("s").setTextBefore("获取验证码").setLenght(60000L);
					getCode(phone);
				}
			}else {
				// When not logged in, the user is sent to the login screen through its clean-up
				// intent.
				ToastUtil.showShort("当前未登录,请登录");
				startActivity(ActLogin.newIntentCleanUp(this));
			}
			break;
		default:
			break;
		}
	
	
	}

}
