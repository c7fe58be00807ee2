/*
 * Collects an unloaded quantity and an optional amount for one order and submits them through
 * Api.sureGoods. On success it replaces itself with the settlement details screen for the same
 * order. initView picks the labels from the isCar extra and wires the button. The click handler
 * checks the input and calls saveGoods.
 */
package com.solroro.ui.goodsowner.userinfo.getgoods;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solroro.R;
import com.solroro.api.Api;
import com.solroro.base.BaseActivity;
import com.solroro.response.BaseResponse;
import com.solroro.util.LogUtil;
import com.solroro.util.ToastUtil;
import com.ixdavan.library.dialog.DialogUtil;

/**
 * 确认货品
 */
public class SureGoodsAct extends BaseActivity {

    private EditText mEtMoney;
    private EditText mEtBadGoods;
    private Button mBtnSure;

    private LinearLayout mLayoutOne;
    private LinearLayout mLayoutTwo;
    private TextView mTWoTitle;

    /**
     * Only the order id is packed. newIntent never sets the isCar extra, so a screen opened
     * through it takes the unloading branch in initView.
     */
    public static Intent newIntent(Context context, String orderid) {
        Intent intent = new Intent(context, SureGoodsAct.class);
        intent.putExtra("orderId", orderid);
        return intent;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.layout_sure_goods;
    }

    @Override
    protected void initView() {
        super.initView();
        nvSetTitle("确认货品");
        final String orderId = getIntent().getStringExtra("orderId");
        String isCar = getIntent().getStringExtra("isCar");
        nvShowRight().setVisibility(View.GONE);

        mEtMoney = (EditText) findViewById(R.id.tv_goods_money);
        mEtBadGoods = (EditText) findViewById(R.id.tv_invoice_money);
        mBtnSure = (Button) findViewById(R.id.btn_sure);
        mLayoutOne = (LinearLayout) findViewById(R.id.ly_one);
        mLayoutTwo = (LinearLayout) findViewById(R.id.ly_two);
        mTWoTitle = (TextView) findViewById(R.id.tv_two_title);

        // Any non-empty isCar hides the first row and relabels the second field for loaded tons.
        // Otherwise both rows show with unloading labels.
        if (!TextUtils.isEmpty(isCar)) {
            mLayoutOne.setVisibility(View.GONE);
            mTWoTitle.setText("货品数量");
            mEtBadGoods.setHint("请填写装货总吨数");
        } else {
            mLayoutOne.setVisibility(View.VISIBLE);
            mTWoTitle.setText("卸货数量");
            mEtBadGoods.setHint("请输入卸货数量,单位(吨)");
        }
        mBtnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String money = mEtMoney.getText().toString();
                String badGoods = mEtBadGoods.getText().toString();
                // A blank amount is sent as "0", while a blank quantity stops the request with a
                // toast. For example, a blank amount and a quantity of 28.5 call
                // saveGoods(orderId, "0", "28.5"). Neither text is checked for being a number
                // here.
                if (TextUtils.isEmpty(money)) {
                    money = "0";
                }
                if (TextUtils.isEmpty(badGoods)) {
                    ToastUtil.showShort("请输入卸货数量,单位(吨)");
                } else {
                    // Without an order id the click does nothing and shows no message.
                    if (!TextUtils.isEmpty(orderId)) {
                        saveGoods(orderId, money, badGoods);
                    }

                }
            }
        });
    }


    private void saveGoods(final String orderid, String money, String badNum) {
        final ProgressDialog loading = DialogUtil.getProgressDialog(this, "正在执行...");
        loading.show();
        Api.sureGoods(this, orderid, money, badNum,
                new Response.Listener<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse response) {
                        loading.dismiss();
                        if (response.isSucess()) {
                            ToastUtil.showShort(response.getMsg());
                            // Opens SettlementDetailsAct with an empty state, so its button waits
                            // for the details response, and finish() removes this form from the
                            // back stack.
                            startActivity(SettlementDetailsAct.newIntent(SureGoodsAct.this, orderid, ""));
                            finish();
                        } else {
                            // On failure the server message is shown and the form stays filled for
                            // another attempt.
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
