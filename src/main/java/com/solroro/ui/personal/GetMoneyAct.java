/*
 * Withdraws money from the account balance to a bank card, along one of two paths. By default the
 * user types holder name, ID number, card number and bank, and the request goes through
 * Api.handleGetMoney with an empty card id. If the user picks a card from ActCradList (request
 * code 1), onActivityResult fills and locks those fields, shows the code row and stores the card.
 * The request then goes through Api.getMoney with the card id and an SMS code obtained from
 * getCode. Both paths are validated in onClick, need a pay password already set on the cached
 * user, and collect that password in a dialog before anything is sent.
 */
package com.solroro.ui.personal;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solroro.R;
import com.solroro.api.Api;
import com.solroro.base.BaseActivity;
import com.solroro.base.Constants;
import com.solroro.event.EventAction;
import com.solroro.event.EventType;
import com.solroro.model.BankCardInfo;
import com.solroro.response.BaseResponse;
import com.solroro.ui.ActLogin;
import com.solroro.ui.personal.setting.ActUseTiaokuan;
import com.solroro.util.CheckMobileAndEmail;
import com.solroro.util.ColorUtil;
import com.solroro.util.LogUtil;
import com.solroro.util.ToastUtil;
import com.solroro.widget.MyCodeButton;
import com.ixdavan.library.dialog.DialogUtil;

import de.greenrobot.event.EventBus;

public class GetMoneyAct extends BaseActivity implements View.OnClickListener {

	private Button mBtnGetMoney;

	private RelativeLayout mLayoutType;
	private LinearLayout mLayoutCode;
	private EditText mEtCode;

	/**
	 * Balance string from the "allMoney" extra; it is shown in the amount hint and used as the
	 * upper limit in the amount check.
	 */
	private String allmoney;

	private TextView mTvType, mTvUserType;
	private ImageView mRightImg;
	private TextView mTvLink;
	private View mVLink;

	private EditText mEtTypeName;
	private EditText mEtIDCard;
	private EditText mEtCardNum;
	private EditText mEtBankName;
	private EditText mEtMoney;
	/**
	 * Account type sent on the manual path: "1" for personal, "2" for enterprise. initView sets it
	 * from the login identity and the type picker can change it; initView leaves it unset when no
	 * user is logged in.
	 */
	private String userType;

	/**
	 * Copies of the form fields taken when withdraw is pressed. The pay-password dialog callback
	 * reads these copies, not the live fields.
	 */
	private String name;
	private String idCard;
	private String cardNum;
	private String bankName;
	private String money;
	/**
	 * Card returned by the card list. Null selects the manual path in the pay-password dialog;
	 * non-null selects the chosen-card path.
	 */
	private BankCardInfo info;
	/**
	 * Id of the chosen card. The code button refuses to request a code while this is empty, so a
	 * code can only be sent after a card is picked.
	 */
	private String mCardId;
	private MyCodeButton mBtnCode;

	/**
	 * Amount parsed from the money field. The manual path sends it back as a string, so "12.50"
	 * goes out as "12.5", while the chosen-card path sends the raw text "12.50".
	 */
	double getMoney = 0.00;

	public static Intent newIntent(Context context, String allMoney) {
		Intent intent = new Intent(context, GetMoneyAct.class);
		intent.putExtra("allMoney", allMoney);
		return intent;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_get_money;
	}

	@Override
	protected void initView() {
		super.initView();
		// Makes the window resize, instead of pan, when the soft keyboard opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		nvSetTitle("提现");
		nvShowRight().setTextColor(ColorUtil.getMyColor(this, R.color.red));
		nvSetRightText(R.string.choose_card_list, new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Request code 1 is the one onActivityResult handles; the "chooseCard" extra is
				// passed on to the card list.
				startActivityForResult(ActCradList.newIntent(GetMoneyAct.this, "chooseCard"), 1);

			}
		});

		allmoney = getIntent().getStringExtra("allMoney");

		mBtnGetMoney = (Button) findViewById(R.id.btn_get_money);
		mLayoutType = (RelativeLayout) findViewById(R.id.ly_money);
		mTvType = (TextView) findViewById(R.id.user_type);
		mEtTypeName = (EditText) findViewById(R.id.et_user_name);
		mEtIDCard = (EditText) findViewById(R.id.et_idcard_no);
		mEtCardNum = (EditText) findViewById(R.id.et_card_num);
		mEtBankName = (EditText) findViewById(R.id.et_bank_name);
		mEtMoney = (EditText) findViewById(R.id.et_money);

		mTvUserType = (TextView) findViewById(R.id.tv_user_type);
		mEtCode = (EditText) findViewById(R.id.et_code);
		mBtnCode = (MyCodeButton) findViewById(R.id.btnCode);

		mLayoutCode = (LinearLayout) findViewById(R.id.ly_code);
		mRightImg = (ImageView) findViewById(R.id.to_right);

		mTvLink = (TextView) findViewById(R.id.tv_link);
		mVLink = findViewById(R.id.link_view);

		mLayoutType.setOnClickListener(this);
		mBtnGetMoney.setOnClickListener(this);
		mBtnCode.setOnClickListener(this);
		mTvLink.setOnClickListener(this);
		mEtMoney.setHint("提现金额(最高可提" + allmoney + "元)");

		// When not logged in, this shows a toast and starts the login screen; userType stays unset
		// and this activity is not finished here.
		if (Constants.hashLogin()) {
			if ("1".equals(Constants.getUserInfo().getIdentityType())) {
				mTvUserType.setText("户主姓名");
				mTvType.setText("个人");
				userType = "1";
			} else {
				mTvUserType.setText("企业名称");
				mTvType.setText("企业");
				userType = "2";
			}
		} else {
			ToastUtil.showShort("当前未登录,请登录");
			startActivity(ActLogin.newIntentCleanUp(this));
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ly_money:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			final String[] type = new String[]{"个人", "企业"};
			builder.setItems(type, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					// The picker index plus one gives the type code: index 0 (个人) gives "1" and
					// index 1 (企业) gives "2".
					userType = String.valueOf(which + 1);
					if ("1".equals(userType)) {
						mTvUserType.setText("用户姓名");
						mTvType.setText("个人");

					} else {
						mTvUserType.setText("企业名称");
						mTvType.setText("企业");
					}

				}
			});
			builder.show();
			break;
		case R.id.btnCode:
			// 获取验证码
			String carId = mCardId;
			// mCardId is only set by onActivityResult, so before a card is chosen this branch
			// resets the button with length 0 and sends nothing.
			if (TextUtils.isEmpty(carId)) {
				ToastUtil.showShort("银行卡id不能为空");
				mBtnCode.setTextAfter("获取验证码").setTextBefore("获取验证码").setLenght(0);
			} else {
				mBtnCode.setTextAfter("s").setTextBefore("获取验证码").setLenght(60000L);
				getCode(carId);
			}
			break;
		case R.id.btn_get_money:
			name = mEtTypeName.getText().toString();
			idCard = mEtIDCard.getText().toString();
			cardNum = mEtCardNum.getText().toString();
			bankName = mEtBankName.getText().toString();
			money = mEtMoney.getText().toString();

			// The code is read now and captured by the dialog callback, so anything typed into the
			// code field after the dialog opens is not used.
			final String code = mEtCode.getText().toString();
			// Validation stops at the first failure, in this order: name, bank, ID present, ID
			// format via CheckMobileAndEmail.isIDCardNo, card number, amount present. These checks
			// run on both paths, including the fields filled from a chosen card.
			if (TextUtils.isEmpty(name)) {
				ToastUtil.showShort("请输入户主姓名");
			} else {
				if (TextUtils.isEmpty(bankName)) {
					ToastUtil.showShort("请输入开户行");
				} else {
					if (TextUtils.isEmpty(idCard)) {
						ToastUtil.showShort("请输入身份证号");
					} else {
						if (!CheckMobileAndEmail.isIDCardNo(idCard)) {
							ToastUtil.showShort("请输入正确的身份证号");
						} else {
							if (TextUtils.isEmpty(cardNum)) {
								ToastUtil.showShort("请输入卡号");
							} else {
								if (TextUtils.isEmpty(money)) {
									ToastUtil.showShort("请输入提款金额");
								} else {
									// Double.valueOf turns "12.5" into 12.5. An amount that does
									// not parse is refused and nothing is sent.
									try {
										getMoney = Double.valueOf(money);
									} catch (Exception e) {
										e.printStackTrace();
										ToastUtil.showShort("请输入正确的提款金额");
										break;
									}
									// Only amounts strictly above the balance are refused: with a
									// balance of "100", an entry of "100" passes and "100.01" is
									// refused.
									if (getMoney > Double.valueOf(allmoney)) {
										ToastUtil.showShort("提现金额不能大于账户余额");
									} else {
										// An empty stored pay password means none is set. In that
										// case the user is offered PayPasswordManage instead of
										// the password dialog, and no request is made.
										if (TextUtils.isEmpty(Constants.getUserInfo().getPayPassword())) {
											AlertDialog.Builder mBuilders = new AlertDialog.Builder(this);
											mBuilders.setTitle("提示");
											mBuilders.setMessage("请设置支付密码");
											mBuilders.setPositiveButton("设置支付密码",
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface dialog, int which) {
															startActivity(PayPasswordManage.newIntent(GetMoneyAct.this));
														}
													});
											mBuilders.setNegativeButton("取消", null);
											mBuilders.create().show();
										} else {
											final AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
											// Inflates the pay-password field into a dialog; the
											// withdrawal request is only sent from this dialog's
											// positive button.
											View outerView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_set_pay_edittext, null);
											final EditText etPayPwd = (EditText) outerView.findViewById(R.id.pay_pwd);
											mBuilder.setView(outerView);
											mBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

												@Override
												public void onClick(DialogInterface dialog, int which) {
													String payPwd = etPayPwd.getText().toString();
													if (TextUtils.isEmpty(payPwd)) {
														ToastUtil.showShort("请输入支付密码");
													} else {
														// The path is chosen here by info. Typed details go
														// through getMoney with an empty card id and need no
														// code; a chosen card goes through
														// chooseCardGetMoney and needs the SMS code.
														if (info == null) {
															getMoney(Constants.getUserInfo().getUserid(), "",
																	userType, name, idCard, cardNum, bankName, getMoney + "",payPwd);
														} else {
															if (TextUtils.isEmpty(code)) {
																ToastUtil.showShort("验证码不能为空");
															} else {
																chooseCardGetMoney(Constants.getUserInfo().getUserid(),
																		info.getCardId(), money, code,payPwd);
															}

														}
													}
												}
											});
											mBuilder.show();
										}
									}
								}
							}
						}

					}
				}
			}

			break;
		case R.id.tv_link:
			// Opens the terms screen with the "isLink" extra.
			startActivity(ActUseTiaokuan.newIntent(this, "isLink"));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// Only RESULT_OK with data switches to the chosen-card path; any other result leaves
			// the form as it was.
			if (resultCode == RESULT_OK && data != null) {
				mRightImg.setVisibility(View.GONE);
				// Locks the type picker and the detail fields so the form shows the chosen card's
				// data, and makes the code row and link view visible.
				mLayoutType.setEnabled(false);
				mLayoutCode.setVisibility(View.VISIBLE);
				mVLink.setVisibility(View.VISIBLE);
				info = (BankCardInfo) data.getSerializableExtra("bankInfo");
				mCardId = info.getCardId();
				mTvType.setEnabled(false);
				mEtTypeName.setEnabled(false);
				mEtIDCard.setEnabled(false);
				mEtCardNum.setEnabled(false);
				mEtBankName.setEnabled(false);

				// Card type "1" shows 个体 and any other value shows 企业. userType is not changed
				// here because the chosen-card request does not send it.
				if ("1".equals(info.getUsertype())) {
					mTvType.setText("个体");
				} else {
					mTvType.setText("企业");
				}
				mEtTypeName.setText(info.getName());
				mEtIDCard.setText(info.getIdentity_num());
				mEtCardNum.setText(info.getCardnum());
				mEtBankName.setText(info.getBankname());
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 获取提现
	 */
	private void getMoney(String userId, String cardId, String userType, String name, String credential, String cardNum,
						  String bankName, String money, String payPwd) {
		// The dialog is dismissed in both callbacks. On success, the screen closes only after the
		// user confirms the alert.
		final ProgressDialog loading = DialogUtil.getProgressDialog(this, "提交中...");
		loading.show();
		Api.handleGetMoney(this, userId, cardId, userType, name, credential, cardNum, bankName, money, payPwd,
				new Response.Listener<BaseResponse>() {
					@Override
					public void onResponse(BaseResponse response) {
						loading.dismiss();

						if (response.isSucess()) {
							// The screen closes only when the alert's button is pressed; a failure
							// keeps the form so the user can retry.
							showAlertDialogNoCancel("提现已申请,已提交至银行处理", "确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									finish();
								}
							});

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

	/**
	 * 选择银行卡提现
	 */
	private void chooseCardGetMoney(String userId, String cardId, String money, String code,String payPwd) {

		final ProgressDialog loading = DialogUtil.getProgressDialog(this, "正在执行...");
		loading.show();
		Api.getMoney(this, userId, cardId, money, code,payPwd, new Response.Listener<BaseResponse>() {
			@Override
			public void onResponse(BaseResponse response) {
				loading.dismiss();
				if (response.isSucess()) {
					// Posts ISOK_TO_MAIN with data6 set to "isOk" on the default EventBus before
					// showing the alert, so subscribers receive it whether or not the user
					// confirms.
					EventAction action = new EventAction(EventType.ISOK_TO_MAIN);
					action.data6 = "isOk";
					EventBus.getDefault().post(action);

					// On this path the server's own message is also shown on success, before the
					// fixed confirmation alert.
					ToastUtil.showShort(response.getMsg());
					showAlertDialogNoCancel("提现已申请,已提交至银行处理", "确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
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

	

	/**
	 * Requests an SMS code tied to the card id rather than to a phone number. Results appear only
	 * as toasts, and the button state set in onClick is not changed here.
	 */
	private void getCode(String carId) {
		Api.getCodeByCarId(this, carId, new Response.Listener<BaseResponse>() {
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
}
