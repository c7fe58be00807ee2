/*
 * Lets the user apply for an invoice. initView fills the title, receiver, mobile and address
 * fields from the cached user profile, wires the submit button and starts the request for the
 * invoiceable maximum. getMaxFee stores that maximum in mMaxFee and shows it. submit checks the
 * six fields against it, picks the type from the radio group and posts the form. The screen closes
 * only when the server reports success. mMaxFee is the one piece of state the two requests share,
 * so submit cannot send anything before the maximum has arrived.
 */
package com.solroro.ui.personal.setting;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solroro.R;
import com.solroro.api.Api;
import com.solroro.base.BaseActivity;
import com.solroro.base.Constants;
import com.solroro.model.UserInfo;
import com.solroro.response.BaseResponse;
import com.solroro.response.HighestIssueResponse;
import com.solroro.util.LogUtil;
import com.solroro.util.ToastUtil;
import com.ixdavan.library.dialog.DialogUtil;

/**
 * Applies for an invoice: shows the amount still invoiceable (Api.getHightFee), takes title, type
 * ("1" common, "2" VAT special), amount up to that maximum and the mailing details, prefilled from
 * the user's invoice profile, and sends them with Api.saveInvoice; closes on success.
 */
public class ActInvoice extends BaseActivity {
    private TextView mTvMaxFee;
    private EditText mEtTitle, mEtFee, mEtReceiver, mEtMobile, mEtLocation, mEtAddress;
    private RadioGroup mRgType;
    /**
     * Invoiceable maximum in yuan. It stays -1 until getMaxFee succeeds, and every positive amount
     * exceeds -1 in submit, so no request goes out before the maximum is known.
     */
    private double mMaxFee = -1;

    public static Intent newIntent(Context context) {
        return new Intent(context, ActInvoice.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_apply_invoice;
    }

    @Override
    protected void initView() {
        super.initView();
        nvSetTitle("申请发票");
        nvShowRight().setVisibility(View.GONE);
        mTvMaxFee = (TextView) findViewById(R.id.tv_max_fee);
        mEtTitle = (EditText) findViewById(R.id.et_title);
        mRgType = (RadioGroup) findViewById(R.id.rg_type);
        mEtFee = (EditText) findViewById(R.id.et_fee);
        mEtReceiver = (EditText) findViewById(R.id.et_receiver);
        mEtMobile = (EditText) findViewById(R.id.et_mobile);
        mEtLocation = (EditText) findViewById(R.id.et_location);
        mEtAddress = (EditText) findViewById(R.id.et_address);

        // The location field has no profile value here and always starts empty.
        UserInfo user = Constants.getUserInfo();
        mEtTitle.setText(user.getInvoiceTitle());
        mEtReceiver.setText(user.getReceiverName());
        mEtMobile.setText(user.getReceiverMobile());
        mEtAddress.setText(user.getMailAddress());

        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // Called last, after every view is found, because the response writes into mTvMaxFee.
        getMaxFee();
    }

    private void getMaxFee() {
        Api.getHightFee(this, Constants.getUserInfo().getUserid(), new Response.Listener<HighestIssueResponse>() {
            @Override
            public void onResponse(HighestIssueResponse response) {
                if (response.isSucess() && !TextUtils.isEmpty(response.getData())) {
                    // The server text is shown as given, so "500.00" appears as "500.00元"; the
                    // parsed value is kept only for the comparison in submit.
                    mMaxFee = Double.valueOf(response.getData());
                    mTvMaxFee.setText(response.getData() + "元");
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

    private void submit() {
        String title = mEtTitle.getText().toString().trim();
        String fee = mEtFee.getText().toString().trim();
        String receiver = mEtReceiver.getText().toString().trim();
        String mobile = mEtMobile.getText().toString().trim();
        String location = mEtLocation.getText().toString().trim();
        String address = mEtAddress.getText().toString().trim();
        // All six fields are required after trimming. Since location is never prefilled, the user
        // must always type it.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(fee) || TextUtils.isEmpty(receiver) || TextUtils.isEmpty(mobile)
                || TextUtils.isEmpty(location) || TextUtils.isEmpty(address)) {
            ToastUtil.showShort("请填写完整的开票信息");
            return;
        }
        double money;
        // Text that does not parse counts as 0, so it falls into the same rejection as a zero or
        // negative amount.
        try {
            money = Double.valueOf(fee);
        } catch (NumberFormatException e) {
            money = 0;
        }
        if (money <= 0) {
            ToastUtil.showShort("请输入正确的开票金额");
            return;
        }
        // With a maximum of 500, an amount of 500 passes and 500.01 is rejected. While mMaxFee is
        // still -1, the message says the maximum has not loaded yet instead of calling the amount
        // too high.
        if (money > mMaxFee) {
            ToastUtil.showShort(mMaxFee < 0 ? "可开票金额未获取，请稍后再试" : "开票金额不能超过可开票金额");
            return;
        }
        // Any checked id other than the special button, including none checked (-1), sends type
        // "1".
        String type = mRgType.getCheckedRadioButtonId() == R.id.rb_special ? "2" : "1";
        final ProgressDialog loading = DialogUtil.getProgressDialog(this, "正在提交...");
        loading.show();
        // fee is sent as the trimmed text the user typed, not as the parsed double.
        Api.saveInvoice(this, Constants.getUserInfo().getUserid(), title, type, fee, location, address, receiver, mobile,
                new Response.Listener<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse response) {
                        // The dialog is dismissed in both callbacks, so it never stays over the
                        // screen after a reply or an error.
                        loading.dismiss();
                        // The server's message is shown on success and failure alike; only success
                        // closes the screen.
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
