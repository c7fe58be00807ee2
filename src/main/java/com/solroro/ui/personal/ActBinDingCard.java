/*
 * Collects the card owner's details and an SMS code, then submits them to bind a bank card for the
 * logged-in user. initView sets the name field's label and hint from the "type" extra. onClick
 * handles the two buttons: the code button checks the phone and calls getCode, and the bind button
 * checks every field in a fixed order and passes them, with type, to saveCard. Checking stops at
 * the first bad field and shows one toast, so each tap reports only one problem. The phone number
 * is kept in a field and read again from its input on each button press.
 */
package com.solroro.ui.personal;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public class ActBinDingCard extends BaseActivity implements View.OnClickListener {

    private EditText mEtNames, mEtIDCard, mEtBankName, mEtCardNum, mEtPhoneNum, mEtCode;
    private TextView mTvTypeName;
    private MyCodeButton mBtnCode;
    private String phone, type;
    private LinearLayout mLayoutIDCard;
    private Button mBtnBingding;

    /**
     * Builds the launch intent. initView reads type back: "1" selects the household-owner label,
     * and any other non-empty value selects the enterprise label. ActCradList passes "1" or "2".
     */
    public static Intent newIntent(Context context, String type) {
        Intent intent = new Intent(context, ActBinDingCard.class);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_binding_card;
    }

    @Override
    protected void initView() {
        super.initView();
        // Resize mode makes the window shrink when the soft keyboard opens instead of the keyboard
        // covering the lower inputs.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mBtnBingding = (Button) findViewById(R.id.btn_binding);
        nvSetTitle("绑定");
        nvShowRight().setVisibility(View.GONE);
        type = getIntent().getStringExtra("type");
        mEtNames = (EditText) findViewById(R.id.et_owmers_name);
        mEtIDCard = (EditText) findViewById(R.id.et_idcard);
        mEtBankName = (EditText) findViewById(R.id.et_bank_name);
        mEtCardNum = (EditText) findViewById(R.id.et_card_num);
        mEtPhoneNum = (EditText) findViewById(R.id.et_phone);
        mEtCode = (EditText) findViewById(R.id.et_code);
        mTvTypeName = (TextView) findViewById(R.id.tv_type_name);
        mLayoutIDCard = (LinearLayout) findViewById(R.id.ly_idcard);
        mBtnCode = (MyCodeButton) findViewById(R.id.btn_get_code);
        // With a null or empty type, neither branch runs and the label and hint from the layout
        // stay as they are.
        if(!TextUtils.isEmpty(type)){
            if("1".equals(type)){
                mTvTypeName.setText("户主姓名");
                mEtNames.setHint("请输入户主姓名");
            }else{
                mTvTypeName.setText("企业名称");
                mEtNames.setHint("请输入企业名称");
            }
        }
        mBtnBingding.setOnClickListener(this);
        mBtnCode.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_binding:
                phone = mEtPhoneNum.getText().toString();
                String name = mEtNames.getText().toString();
                String idCard = mEtIDCard.getText().toString();
                String bankName = mEtBankName.getText().toString();
                String cardNum = mEtCardNum.getText().toString();
                String code = mEtCode.getText().toString();
                // The checks run in this order: name, bank, ID number (empty, then format), card
                // number, phone (empty, then format), code. Reordering them changes which message
                // the user sees first.
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showShort("请输入户主姓名");
                    return;
                }
                if (TextUtils.isEmpty(bankName)) {
                    ToastUtil.showShort("请输入开户行");
                    return;
                }
                if (TextUtils.isEmpty(idCard)) {
                    ToastUtil.showShort("请输入身份证号");
                    return;
                }
                if (!CheckMobileAndEmail.isIDCardNo(idCard)) {
                    ToastUtil.showShort("请输入正确的身份证号");
                    return;
                }
                if (TextUtils.isEmpty(cardNum)) {
                    ToastUtil.showShort("请输入卡号");
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showShort("请输入银行预留手机号");
                    return;
                }
                if (!CheckMobileAndEmail.isMobileNO(phone)) {
                    ToastUtil.showShort("请输入正确的手机格式");
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.showShort("请输入验证码");
                    return;
                }
                // Reached only when all eight checks pass. The user id comes from the stored login
                // info, and type is passed through as it was received.
                saveCard(Constants.getUserInfo().getUserid(), name, idCard, bankName, cardNum, phone, code, type);
                break;
            case R.id.btn_get_code:
                phone = mEtPhoneNum.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showShort("请输入银行预留手机号");
                    // On an empty number, both button texts are reset to the default label and the
                    // length is set to 0 * 1000, which is zero, unlike the 60 * 1000 used for a
                    // valid number.
                    mBtnCode.setTextAfter("获取验证码").setTextBefore("获取验证码").setLenght(0 * 1000);
                    return;
                }
                if (!CheckMobileAndEmail.isMobileNO(phone)) {
                    ToastUtil.showShort("请输入正确的手机号");
                    mBtnCode.setTextAfter("获取验证码").setTextBefore("获取验证码").setLenght(0 * 1000);
                    return;
                } else {
                    // A valid number sets a length of 60 * 1000 = 60000 with "s" as the after-text
                    // before the request is sent, so this is configured even if getCode later
                    // fails.
                    mBtnCode.setTextAfter("s").setTextBefore("获取验证码").setLenght(60 * 1000);
                }
                // getCode shows no progress dialog, and its outcome reaches the user only as a
                // toast.
                getCode(phone);
                break;
        }
    }

    /**
     * Shows a progress dialog, submits the card and closes this screen only when the server
     * reports success; on a failed result the dialog is dismissed and the server message shown, so
     * the form stays filled for another try.
     */
    private void saveCard(String userId, String name, String idcard, String bankName, String cardnum, String phone, String code, String type) {
        final ProgressDialog loading = DialogUtil.getProgressDialog(this, "正在执行...");
        loading.show();
        Api.saveMoneyCard(this, userId,name,idcard,bankName,cardnum, phone, code, type, new Response.Listener<BaseResponse>() {

            @Override
            public void onResponse(BaseResponse response) {
                loading.dismiss();
                if (response.isSucess()) {
                    ToastUtil.showShort("绑定成功");
                    finish();
                } else {
                    ToastUtil.showShort(response.getMsg());
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // The dialog is dismissed on network or server errors too, so it never stays open
                // after a failed request.
                loading.dismiss();
                LogUtil.w(error);
                ToastUtil.showShort(R.string.load_service_error);
            }
        });
    }

    /**
     * Requests an SMS code for phone. Success and failure are both reported only by toast, and no
     * field on this screen changes.
     */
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
                LogUtil.w(error);
                ToastUtil.showShort(R.string.load_service_error);
            }
        });
    }
}
