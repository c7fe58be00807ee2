/*
 * Shows a user's invoice details fetched from the server. initView reads three extras, binds the
 * text views, hides the main layout and calls getData. The response listener fills the views from
 * the first record and reveals the layout. The isNull extra switches two things together: a
 * non-empty value sends an empty order id and shows the money extra as the amount. An empty or
 * missing value sends the invoiceId extra and shows the server's fee instead.
 */
package com.solroro.ui.personal.setting;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solroro.R;
import com.solroro.api.Api;
import com.solroro.base.BaseActivity;
import com.solroro.base.Constants;
import com.solroro.model.UserInfo;
import com.solroro.response.InvoiceIssueResponse;
import com.solroro.util.LogUtil;
import com.solroro.util.ToastUtil;
import com.ixdavan.library.dialog.DialogUtil;

/**
 * 描述。发票信息
 */
public class InvoiceIssueAct extends BaseActivity {
    private TextView mTvTitle;
    private TextView mTvMoney;
    private TextView mTvNashuiNum;
    private TextView mTvBankName;
    private TextView mTvBaseAccount;
    private TextView mTvEmailName;
    private TextView mTvEmailPhone;
    private TextView mTvEmailAddress;
    private LinearLayout mLayoutMain;
    /**
     * Kept as fields because the asynchronous response callback reads them after initView has
     * returned.
     */
    private String tagIsNull;
    private String money;

    /**
     * @param id      订单编号
     */
    public static Intent newIntent(Context context, String id,String money,String taqIsNull) {
        Intent intent = new Intent(context, InvoiceIssueAct.class);
        intent.putExtra("invoiceId", id);
        intent.putExtra("money",money);
        intent.putExtra("isNull",taqIsNull);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_invoice_issue;
    }

    protected void initView() {
        super.initView();
        nvSetTitle("发票信息");
        nvShowRight().setVisibility(View.GONE);
        String orderId = getIntent().getStringExtra("invoiceId");
        tagIsNull = getIntent().getStringExtra("isNull");
        money = getIntent().getStringExtra("money");
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvMoney = (TextView) findViewById(R.id.tv_money);
        mTvNashuiNum = (TextView) findViewById(R.id.tv_nashuinum);
        mTvBankName = (TextView) findViewById(R.id.tv_bankname);
        mTvBaseAccount = (TextView) findViewById(R.id.tv_base_account);
        mTvEmailName = (TextView) findViewById(R.id.tv_email_name);
        mTvEmailPhone =  (TextView) findViewById(R.id.tv_email_phone);
        mTvEmailAddress = (TextView) findViewById(R.id.tv_email_address);
        mLayoutMain = (LinearLayout) findViewById(R.id.ly_main);
        // Hides the still-empty fields until a successful reply arrives. After a failed reply or a
        // network error the layout stays hidden.
        mLayoutMain.setVisibility(View.INVISIBLE);
        // Example: newIntent(ctx, "A1", "50.00", "1") requests order id "" and shows "50.00".
        // newIntent(ctx, "A1", null, null) requests "A1" and shows the record's fee.
        if (!TextUtils.isEmpty(tagIsNull)){
            getData(Constants.getUserInfo().getUserid(),"");
        }else{
            getData(Constants.getUserInfo().getUserid(), orderId);
        }

    }

    private void getData(String userId, String orderId) {
        final ProgressDialog loading = DialogUtil.getProgressDialog(this, "loading...");
        loading.show();
        Api.getIncoiveInfo(this, userId, orderId, new Response.Listener<InvoiceIssueResponse>() {
            @Override
            public void onResponse(InvoiceIssueResponse invoiceIssueResponse) {
                // Dismiss the dialog first on every path.
                loading.dismiss();
                if (invoiceIssueResponse.isSucess()) {
                    // Revealed on any successful reply, even when the list is empty, in which case
                    // the views keep their layout text.
                    mLayoutMain.setVisibility(View.VISIBLE);
                    if (invoiceIssueResponse.getData().size() > 0) {
                        // Only the first record is used; any further records are ignored.
                        UserInfo userInfo = invoiceIssueResponse.getData().get(0);
                        if (userInfo != null) {
                            if (!TextUtils.isEmpty(tagIsNull)){
                                mTvMoney.setText(money);
                            }else{
                                mTvMoney.setText(userInfo.getFee());
                            }

                            mTvTitle.setText(userInfo.getInvoiceTitle());
                            mTvNashuiNum.setText(userInfo.getTaxpayerId());
                            mTvBankName.setText(userInfo.getBankName());
                            mTvBaseAccount.setText(userInfo.getBaseAccount());
                            mTvEmailName.setText(userInfo.getReceiverName());
                            mTvEmailPhone.setText(userInfo.getReceiverMobile());
                            mTvEmailAddress.setText(userInfo.getMailAddress());
                        }
                    }
                } else {
                    ToastUtil.showShort(invoiceIssueResponse.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The layout stays invisible here, so the user sees only the generic error
                // message.
                loading.dismiss();
                LogUtil.w(volleyError);
                ToastUtil.showShort(R.string.load_service_error);
            }
        });

    }
}
