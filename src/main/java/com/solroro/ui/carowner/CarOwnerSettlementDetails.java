/*
 * Shows the settlement breakdown of one order to the car owner and lets them confirm it. initView
 * reads orderId and status extras, keeps the main layout invisible, and sets the confirm button's
 * first visibility from the status extra. It then requests details through Api.settlementDetails,
 * whose response decides the visibility again from the server status and fills ten fee lines.
 * Confirming calls Api.carConfirmMoney, and success hides the button.
 */
package com.solroro.ui.carowner;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solroro.R;
import com.solroro.api.Api;
import com.solroro.base.BaseActivity;
import com.solroro.base.Status;
import com.solroro.model.UserOrderInfo;
import com.solroro.response.BaseResponse;
import com.solroro.response.OrderInfoDetailsResponse;
import com.solroro.util.LogUtil;
import com.solroro.util.ToastUtil;
import com.ixdavan.library.dialog.DialogUtil;

public class CarOwnerSettlementDetails extends BaseActivity {
    private TextView mTvOrderId;
    private TextView mTvOne;
    private TextView mTvTwo;
    private TextView mTvThree;
    private TextView mTvFore;
    private TextView mTvFive;
    private TextView mTvSix;
    private TextView mTvSeven;
    private TextView mTvEight;
    private TextView mTvNine;
    private TextView mTvTen;
    private Button mBtnSure;
    private LinearLayout mLayoutMain;

    /**
     * The status only decides the confirm button's visibility until the settlement response
     * arrives.
     */
    public static Intent newIntent(Context context, String orderId, String status) {
        Intent intent = new Intent(context, CarOwnerSettlementDetails.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("status", status);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_car_owner_settlement_details;
    }

    @Override
    protected void initView() {
        super.initView();
        nvSetTitle("结算详情");
        nvShowRight().setVisibility(View.GONE);
        final String orderId = getIntent().getStringExtra("orderId");
        mTvOrderId = (TextView) findViewById(R.id.tv_orderid);
        final String status = getIntent().getStringExtra("status");
        mTvOne = (TextView) findViewById(R.id.tv_pay_one);
        mTvTwo = (TextView) findViewById(R.id.tv_pay_two);
        mTvThree = (TextView) findViewById(R.id.tv_pay_three);
        mTvFore = (TextView) findViewById(R.id.tv_pay_fore);
        mTvFive = (TextView) findViewById(R.id.tv_pay_five);
        mTvSix = (TextView) findViewById(R.id.tv_pay_six);
        mTvSeven = (TextView) findViewById(R.id.tv_pay_seven);
        mTvEight = (TextView) findViewById(R.id.tv_pay_eight);
        mTvNine = (TextView) findViewById(R.id.tv_pay_nine);
        mTvTen = (TextView) findViewById(R.id.tv_pay_ten);
        mBtnSure = (Button) findViewById(R.id.btn_sure_money);
        mLayoutMain = (LinearLayout) findViewById(R.id.ly_main);
        // Hidden until a successful settlement response makes it visible.
        mLayoutMain.setVisibility(View.INVISIBLE);
        if (!TextUtils.isEmpty(orderId)) {
            settlementDetails(orderId);
        }
        // An empty status leaves the button at its layout default until the response decides.
        if (!TextUtils.isEmpty(status)) {
            if (Status.Order.CONSIGNOR_CONFIRM_MONEY.equals(status)) {
                mBtnSure.setVisibility(View.VISIBLE);
            } else {
                mBtnSure.setVisibility(View.GONE);
            }
        }
        mBtnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored when the screen has no order id.
                if (!TextUtils.isEmpty(orderId)) {
                    confirmFee(orderId);
                }
            }
        });
    }

    /**
     * 结算详情
     */
    private void settlementDetails(String orderId) {
        // The dialog is dismissed on success, failure and network error alike.
        final ProgressDialog loading = DialogUtil.getProgressDialog(this, "loading...");
        loading.show();
        Api.settlementDetails(this, orderId, new Response.Listener<OrderInfoDetailsResponse>() {
            @Override
            public void onResponse(OrderInfoDetailsResponse response) {
                loading.dismiss();
                if (response.isSucess()) {
                    mLayoutMain.setVisibility(View.VISIBLE);
                    UserOrderInfo info = response.getData();
                    // The server status overrides the status extra, so the button matches the
                    // loaded order.
                    if (Status.Order.CONSIGNOR_CONFIRM_MONEY.equals(info.getStatus())) {
                        mBtnSure.setVisibility(View.VISIBLE);
                    } else {
                        mBtnSure.setVisibility(View.GONE);
                    }
                    mTvOrderId.setText(getString(R.string.ordernum) + info.getOrderId());
                    mTvOne.setText(getString(R.string.tv_one) + info.getTransFee());
                    // Actual tons come before the unit price, e.g. 30 tons at 200 gives "30" +
                    // tv_two + "200" + tv_two_two.
                    mTvTwo.setText(info.getActualTransTons() + getString(R.string.tv_two) + info.getPrice() + getString(R.string.tv_two_two));
                    mTvThree.setText(getString(R.string.tv_three) + info.getQualityCompensation());
                    mTvFore.setText(getString(R.string.tv_fore));
                    mTvFive.setText(getString(R.string.tv_five) + info.getLossGold());
                    // Reads the goods price from the order's shipment, so getDeliver() must be
                    // non-null here.
                    mTvSix.setText(info.getProductLoss() + getString(R.string.tv_six) + info.getDeliver().getGoodsPrice() + getString(R.string.tv_six_two));
                    mTvSeven.setText(getString(R.string.tv_seven) + info.getCounterFee());
                    mTvEight.setText(getString(R.string.tv_eight_two) + info.getService_fee() + getString(R.string.tv_eight));
                    mTvNine.setText(getString(R.string.tv_nine) + info.getCoupons());
                    // The driver's final settlement amount comes from the response, not from info.
                    mTvTen.setText(getString(R.string.tv_ten) + response.getSttleFeeDriver());
                } else {
                    loading.dismiss();
                    // On failure the server's message is toasted and the layout stays hidden.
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
     * 车主确认结算单
     */
    private void confirmFee(String orderId) {
        final ProgressDialog loading = DialogUtil.getProgressDialog(this, "正在执行...");
        loading.show();
        Api.carConfirmMoney(this, orderId, new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                loading.dismiss();
                // Success toasts the server message and hides the button; failure shows the
                // message through showAlertDialogNoCancel with a "确定" button and no listener.
                if (response.isSucess()){
                    ToastUtil.showShort(response.getMsg());
                    mBtnSure.setVisibility(View.GONE);
                }else {
                    showAlertDialogNoCancel(response.getMsg(),"确定",null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors dismiss the dialog, log and toast, leaving the button visible so
                // the user can try again.
                loading.dismiss();
                LogUtil.w(error);
                ToastUtil.showShort(R.string.load_service_error);
            }
        });
    }
}
