/*
 * Registration screen that collects a phone number, SMS code and a password typed twice. It asks
 * the server to send the code, and after local checks and a user-type choice it submits the
 * registration. The code button and the submit button share one click handler. Submit runs the
 * validation, then a two-item dialog whose choice becomes the type, then saveUser. On success the
 * returned user record and cookie are stored through Constants and the type-change screen opens.
 */
package com.solroro.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solroro.R;
import com.solroro.api.Api;
import com.solroro.base.BaseActivity;
import com.solroro.base.Constants;
import com.solroro.model.UserInfo;
import com.solroro.response.BaseResponse;
import com.solroro.response.RegisterResponse;
import com.solroro.ui.personal.setting.ServiceRuleAct;
import com.solroro.util.CheckMobileAndEmail;
import com.solroro.util.ColorUtil;
import com.solroro.util.LogUtil;
import com.solroro.util.ToastUtil;
import com.solroro.widget.MyCodeButton;
import com.ixdavan.library.dialog.DialogUtil;

public class ActRegister extends BaseActivity implements View.OnClickListener {

	private Button mBtnSureReg;
	private CheckBox mCheckBox;
	private EditText mPhone;
	private EditText mCode;
	private EditText mPassword;
	private EditText mPwdAgain;
	private MyCodeButton mBtnCode;// 获取验证码的按钮
	private TextView mTvServiceRule;

	public static Intent newIntent(Context context) {
		return new Intent(context, ActRegister.class);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_register;
	}

	@Override
	protected void initView() {
		super.initView();
		nvSetTitle("注册");
		nvShowRight().setVisibility(View.GONE);
		nvShowRight().setTextColor(ColorUtil.getMyColor(this, R.color.red));
		mBtnSureReg = (Button) findViewById(R.id.reg_btn_sure);
		mCheckBox = (CheckBox) findViewById(R.id.checkbox_rule);
		mPhone = (EditText) findViewById(R.id.reg_tv_phone);
		mCode = (EditText) findViewById(R.id.reg_tv_code);
		mPassword = (EditText) findViewById(R.id.reg_tv_password);
		mPwdAgain = (EditText) findViewById(R.id.reg_tv_pwd_again);
		mBtnCode = (MyCodeButton) findViewById(R.id.get_code);
		mTvServiceRule = (TextView) findViewById(R.id.tv_service_rule);
		// 设置服务条款变色
		String strRule = mTvServiceRule.getText().toString();
		SpannableStringBuilder builder = new SpannableStringBuilder(strRule);
		ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.BLUE);
		// Colours from index 4 to the end of the layout text, leaving the first four characters in
		// their default colour; the text must have at least four characters or setSpan throws.
		builder.setSpan(blueSpan, 4, strRule.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTvServiceRule.setText(builder);

		mBtnCode.setOnClickListener(this);
		mBtnSureReg.setOnClickListener(this);
		// Each toggle re-runs checkRegistBtnEnabled, which reads all four fields and the box
		// state.
		mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				checkRegistBtnEnabled();
			}
		});
		mTvServiceRule.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(ServiceRuleAct.newIntent(ActRegister.this));
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.get_code:// 获取验证码
				// Unlike the submit path, this text is not trimmed, so a number made only of
				// spaces passes the empty check and is sent to getCode.
				String account = mPhone.getText().toString();
				if (TextUtils.isEmpty(account)) {
					ToastUtil.showShort("手机号不能为空");
					// With an empty number the button gets length 0 and the label 获取验证码 on both
					// sides, and no request is made.
					mBtnCode.setTextAfter("获取验证码").setTextBefore("获取验证码")
							.setLenght(0);
					return;
				} else {
					// A non-empty number sets length 60 * 1000 = 60000 with suffix "s" before the
					// request goes out, so the button is set up even if the request later fails.
					mBtnCode.setTextAfter("s").setTextBefore("获取验证码")
							.setLenght(60 * 1000);
				}
				getCode(account);
				break;
			case R.id.reg_btn_sure:
				final String phone = mPhone.getText().toString().trim();
				final String password = mPassword.getText().toString().trim();
				String pwd = mPwdAgain.getText().toString().trim();
				final String code = mCode.getText().toString().trim();
				// Checks run in order and the first failure shows one toast and returns; e.g.
				// password 12345 with repeat 123456 stops at the length rule and never reaches the
				// mismatch check.
				if (TextUtils.isEmpty(phone)) {
					ToastUtil.showShort("手机号不能为空");
					return;
				}
				if (!CheckMobileAndEmail.isMobileNO(phone)) {
					ToastUtil.showShort("请输入正确的手机号");
					return;
				}
				if (TextUtils.isEmpty(code)) {
					ToastUtil.showShort("验证码不能为空");
					return;
				}
				if (TextUtils.isEmpty(password)) {
					ToastUtil.showShort("密码不能为空");
					return;
				}
				if (TextUtils.isEmpty(pwd)) {
					ToastUtil.showShort("再次输入密码不能为空");
					return;
				}
				// Lengths are measured after trim, so leading or trailing spaces do not count
				// toward the six-character minimum; the trimmed values are also what gets sent.
				if (password.length() < 6 || pwd.length() < 6) {
					ToastUtil.showShort("密码长度不能小于6位数");
					return;
				}
				if (!pwd.equals(password)) {
					ToastUtil.showShort("两次密码不一致");
					return;
				}
				if (!mCheckBox.isChecked()) {
					ToastUtil.showShort("请同意服务条款");
					return;
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				final String[] types = {"我是车主", "我是货主"};
				builder.setItems(types, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// which is 0-based, so 我是车主 gives type "1" and 我是货主 gives type "2".
						final String type = String.valueOf(which + 1);
						saveUser(phone, password, pwd, code, type);
					}
				});
				builder.show();
				break;
		}
	}

	private void checkRegistBtnEnabled() {
		String uPhone = mPhone.getText().toString().trim();
		String uCode = mCode.getText().toString().trim();
		String uPwd = mPassword.getText().toString().trim();
		String uAgainPwd = mPwdAgain.getText().toString().trim();
		if (!mCheckBox.isChecked() || TextUtils.isEmpty(uPhone)
				|| TextUtils.isEmpty(uPwd) || TextUtils.isEmpty(uCode)
				|| TextUtils.isEmpty(uAgainPwd)) {
		} else {
		}
	}

	private void getCode(String phone) {
		// A server success shows the sent notice, a server refusal shows the server's own message,
		// and a network or parse error is logged and shows the generic load error.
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
				LogUtil.w(error);
				ToastUtil.showShort(R.string.load_service_error);
			}
		});
	}

	private void saveUser(String phone, String pwd, String pwdAgain,
			String code, String type) {
		// A new progress dialog is made for each call and dismissed first in both callbacks, so it
		// closes on success, refusal or error alike.
		final ProgressDialog loading = DialogUtil.getProgressDialog(this,
				"正在执行...");
		loading.show();
		Api.register(this, phone, pwd, pwdAgain, code, type,
				new Response.Listener<RegisterResponse>() {
					@Override
					public void onResponse(RegisterResponse response) {
						loading.dismiss();
						if (response.isSucess()) {
							UserInfo info = response.getData();
							// The complaint number comes at the top level of the response, not
							// inside data, so it is copied onto the user record before saving.
							info.setComplaint_mobile(response
									.getComplaint_mobile());// 投诉电话
							// The user type from the returned data is copied into the temporary
							// type field so the saved record carries it.
							info.setmTmpUserType(response.getData().getUsertype());
							Constants.saveUserInfo(info);
							Constants.saveCookie(response.getCookie());
							ToastUtil.showShort(response.getMsg());
							// Opens the type-change screen with an empty string argument; this
							// activity does not finish itself here.
							startActivity(ActChangeType.newIntent(ActRegister.this, ""));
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
}
