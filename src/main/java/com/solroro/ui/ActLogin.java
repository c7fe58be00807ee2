/*
 * Authenticates by phone and password and, on success, stores the user profile and account and
 * opens the home screen. While the account field holds a valid mobile number, each edit fetches
 * that account's avatar; otherwise the logo is shown. The screen also links to registration and
 * password recovery.
 */
package com.solroro.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solroro.R;
import com.solroro.api.Api;
import com.solroro.base.BaseActivity;
import com.solroro.base.Constants;
import com.solroro.model.UserInfo;
import com.solroro.response.LoginResponse;
import com.solroro.util.CheckMobileAndEmail;
import com.solroro.util.DisplayImageOptionsUtil;
import com.solroro.util.LogUtil;
import com.solroro.util.ToastUtil;
import com.solroro.widget.CircleImageView;
import com.ixdavan.library.dialog.DialogUtil;

/**
 * 登录: account (phone) and password; the avatar of a complete account number is shown above.
 */
public class ActLogin extends BaseActivity implements View.OnClickListener {

	private EditText mAccount;
	private EditText mPassword;
	private CircleImageView mHead;

	public static Intent newIntentCleanUp(Context context) {
		Intent intent = new Intent(context, ActLogin.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		return intent;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_login;
	}

	@Override
	protected void initView() {
		super.initView();
		nvSetTitle("登录");
		nvShowLeft().setVisibility(View.GONE);
		mAccount = (EditText) findViewById(R.id.login_account);
		mPassword = (EditText) findViewById(R.id.login_password);
		mHead = (CircleImageView) findViewById(R.id.login_head);
		((Button) findViewById(R.id.login_btn)).setOnClickListener(this);
		findViewById(R.id.login_register).setOnClickListener(this);
		findViewById(R.id.login_forget).setOnClickListener(this);
		mAccount.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every change re-checks the whole trimmed text. Each edit that still forms a
				// valid mobile number sends another avatar request, and an invalid one resets to
				// the logo at once.
				if (CheckMobileAndEmail.isMobileNO(s.toString().trim())) {
					getHead(s.toString().trim());
				} else {
					mHead.setImageResource(R.mipmap.ic_logo);
				}
			}
		});
		// The last stored account is filled in after the watcher is attached, so the watcher fires
		// and loads that account's avatar at start. With no account stored, the field gets "".
		mAccount.setText(App.getPreferenceManager().getUserAccount(""));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.login_btn:
				String account = mAccount.getText().toString().trim();
				String password = mPassword.getText().toString().trim();
				// Only emptiness is checked here; any other rejection comes back from the server,
				// and its message is shown.
				if (TextUtils.isEmpty(account)) {
					ToastUtil.showShort("手机号不能为空");
					return;
				}
				if (TextUtils.isEmpty(password)) {
					ToastUtil.showShort("密码不能为空");
					return;
				}
				login(account, password);
				break;
			case R.id.login_register:
				startActivity(ActRegister.newIntent(this));
				break;
			case R.id.login_forget:
				startActivity(ActFindPwd.newIntent(this));
				break;
		}
	}

	private void getHead(String account) {
		Api.getUsreHead(this, account, new Response.Listener<LoginResponse>() {
			@Override
			public void onResponse(LoginResponse response) {
				// The avatar changes only on a successful reply with data. Failures are just
				// logged and leave whatever image is showing.
				if (response.isSucess() && response.getData() != null) {
					ImageLoader.getInstance().displayImage(response.getData().getPhotoUrl(), mHead,
							DisplayImageOptionsUtil.DefaultImg);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtil.w(error);
			}
		});
	}

	private void login(final String account, String password) {
		final ProgressDialog loading = DialogUtil.getProgressDialog(this, "正在登录...");
		loading.show();
		Api.login(this, account, password, new Response.Listener<LoginResponse>() {
			@Override
			public void onResponse(LoginResponse response) {
				loading.dismiss();
				if (response.isSucess()) {
					UserInfo info = response.getData();
					// Driver accounts carry a driverId that replaces userid before saving. Later
					// calls that read the stored user id therefore send the driver id.
					if (!TextUtils.isEmpty(info.getDriverId())) {
						info.setUserid(info.getDriverId());// 司机以driverId作为userid
					}
					info.setComplaint_mobile(response.getComplaint_mobile());// 投诉电话
					// The user type is copied into the temporary type field, and the profile is
					// saved before the account is stored and the home screen is launched in place
					// of this one.
					info.setmTmpUserType(info.getUsertype());
					Constants.saveUserInfo(info);
					App.getPreferenceManager().setUserAccount(account);
					startActivity(MainActivity.newIntentCleanUp(ActLogin.this));
					finish();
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
