/*
 * Shows the details of one goods order. initView reads the id from the "orderId" extra, binds the
 * text views and, if the id is non-empty, calls getGoodsDetails. That method shows a progress
 * dialog while Api.getOrderDetails runs and fills every field from the returned DeliverInfo. With
 * a missing or empty id no request is sent, and the fields keep whatever the layout defines.
 * Tapping the order row opens MyOrdersListAct for the same id.
 */
package com.solroro.ui.goodsowner.userinfo.getgoods;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solroro.R;
import com.solroro.api.Api;
import com.solroro.base.BaseActivity;
import com.solroro.model.DeliverInfo;
import com.solroro.response.GoodsDetailsResponse;
import com.solroro.util.LogUtil;
import com.solroro.util.ToastUtil;
import com.ixdavan.library.dialog.DialogUtil;

public class GetGoodsDetailsAct extends BaseActivity {

    /**
     * The key here is "orderId" with a capital I, unlike the "orderid" key that DriverListAct
     * uses; initView must read the same spelling.
     */
    public static Intent newIntent(Context from, String orderId) {
        Intent intent = new Intent(from, GetGoodsDetailsAct.class);
        intent.putExtra("orderId", orderId);
        return intent;
    }

    /**
     * These views are written only by the success callback in getGoodsDetails.
     */
    private TextView mTvOrderNum, mTvStartAddress, mTvEndAddress, mTvGetGoodsTime,
            mTvXieGoodsTIme, mTvTrsName, mTvGoodsName, mTvGoodsType, mTvTotalWidget, mTvGoodsPrice,
            mTvYunShuPrice, mTvHadInvoice, mTvZhuangName, mtvZhuangPhone, mTvXieName, mTvPayMethod,
            mTvXiePhone, mTvChanePrice;
    private RelativeLayout mLayoutMyOrder;
    private String orderid;
    /**
     * The raw price string from the last successful response; it stays null until one arrives.
     */
    private String goodsPrice;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_get_goods_details;
    }

    @Override
    protected void initView() {
        super.initView();
        nvSetTitle("货源详情");
        nvShowRightImage().setVisibility(View.GONE);
        nvShowRight().setVisibility(View.GONE);

        // This is null when the activity is started without the extra.
        orderid = getIntent().getStringExtra("orderId");

        mLayoutMyOrder = (RelativeLayout) findViewById(R.id.ly_all_orders);
        mTvOrderNum = (TextView) findViewById(R.id.tv_order_num);
        mTvStartAddress = (TextView) findViewById(R.id.tv_start_address);
        mTvEndAddress = (TextView) findViewById(R.id.tv_end_address);
        mTvGetGoodsTime = (TextView) findViewById(R.id.tv_get_goods_time);
        mTvXieGoodsTIme = (TextView) findViewById(R.id.tv_xie_goods_time);
        mTvTrsName = (TextView) findViewById(R.id.tv_trs_name);
        mTvGoodsName = (TextView) findViewById(R.id.tv_goods_name);
        mTvGoodsType = (TextView) findViewById(R.id.tv_goods_type);
        mTvTotalWidget = (TextView) findViewById(R.id.tv_total_widget);
        mTvGoodsPrice = (TextView) findViewById(R.id.tv_price);
        mTvYunShuPrice = (TextView) findViewById(R.id.tv_yunshu_price);
        mTvHadInvoice = (TextView) findViewById(R.id.tv_had_invoice);
        mTvZhuangName = (TextView) findViewById(R.id.tv_zhuang_name);
        mtvZhuangPhone = (TextView) findViewById(R.id.tv_zhuang_phone);
        mTvXieName = (TextView) findViewById(R.id.tv_xie_name);
        mTvPayMethod = (TextView) findViewById(R.id.tv_pay_method);
        mTvXiePhone = (TextView) findViewById(R.id.tv_xie_phone);
        mTvChanePrice = (TextView) findViewById(R.id.tv_change_price);

        // TextUtils.isEmpty treats both null and "" as empty, so either case skips the request.
        if (!TextUtils.isEmpty(orderid)) {
            getGoodsDetails(orderid);
        }

        mLayoutMyOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row opens the orders list whether or not an id was supplied, and passes
                // orderid unchanged, even when it is null.
                startActivity(MyOrdersListAct.newIntent(GetGoodsDetailsAct.this, orderid));
            }
        });
    }

    private void getGoodsDetails(String orderId) {

        // The dialog is dismissed in both callbacks, on success and on failure.
        final ProgressDialog loading = DialogUtil.getProgressDialog(this, "loading...");
        loading.show();

        Api.getOrderDetails(this, orderId, new Response.Listener<GoodsDetailsResponse>() {
            @Override
            public void onResponse(GoodsDetailsResponse response) {
                // The dialog is dismissed before the branches, so it closes on every outcome of a
                // received response.
                loading.dismiss();
                if (response.isSucess()) {
                    DeliverInfo info = response.getData();
                    if (info != null) {
                        goodsPrice = info.getGoodsPrice();
                        mTvOrderNum.setText(info.getDeliverId());
                        // Location and address are joined with no separator between them.
                        mTvStartAddress.setText(info.getStartLocation() + info.getStartAddress());
                        mTvEndAddress.setText(info.getEndLocation() + info.getEndAddress());
                        mTvGetGoodsTime.setText(info.getDeliver_time());
                        mTvXieGoodsTIme.setText(info.getDischargeTime());
                        mTvTrsName.setText(info.getTransportProduct());
                        mTvGoodsName.setText(info.getProductName());
                        mTvGoodsType.setText(info.getProductType());
                        // The unit is appended as text: a weight of "30" shows as "30吨", and the
                        // two prices get "元/吨" in the same way.
                        mTvTotalWidget.setText(info.getWeight() + "吨");
                        mTvGoodsPrice.setText(info.getGoodsPrice() + "元/吨");
                        mTvYunShuPrice.setText(info.getTransportPrice() + "元/吨");
                        mTvHadInvoice.setText(info.getIssueInvoice());
                        // The contact names get a label prefix, while the phone numbers are shown
                        // as received.
                        mTvZhuangName.setText("装货人: " + info.getLoadContactName());
                        mtvZhuangPhone.setText(info.getLoadContactMobile());
                        mTvXieName.setText("收货人: " + info.getDischargeContactName());
                        mTvXiePhone.setText(info.getDischargeContactMobile());
                        mTvPayMethod.setText(info.getSettleWay());

                    } else {
                        // The server reported success but sent no details object.
                        ToastUtil.showShort("没有详情");
                    }
                } else {
                    // A failed response shows a generic data_error message rather than the
                    // server's own message, unlike the list screens.
                    ToastUtil.showShort(R.string.data_error);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Closing the dialog here, too, keeps it from staying open after a network error.
                loading.dismiss();
                LogUtil.w(error);
                ToastUtil.showShort(R.string.load_service_error);
            }
        });
    }
}
