/*
 * Shows the settlement breakdown of one order and lets the user confirm the amount. initView reads
 * the order id and state extras, sets the confirm button from the state, then calls
 * settlementDetails. Its success callback recomputes the button from isReceiver and the order's
 * own status, and fills the rows from UserOrderInfo. Pressing the button calls confirmFee, which
 * hides the button once the server reports success. SureGoodsAct opens this screen with an empty
 * state, so in that case the button keeps its layout default until the details arrive.
 */
package com.solroro.ui.goodsowner.userinfo.getgoods;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solroro.R;
import com.solroro.api.Api;
import com.solroro.base.BaseActivity;
import com.solroro.model.UserOrderInfo;
import com.solroro.response.BaseResponse;
import com.solroro.response.OrderInfoDetailsResponse;
import com.solroro.util.LogUtil;
import com.solroro.util.ToastUtil;
import com.ixdavan.library.dialog.DialogUtil;

public class SettlementDetailsAct extends BaseActivity {

    private TextView mTvOrderId;
    private TextView mTvName;
    private RatingBar mRatBar;
    private TextView mTvPhone;
    private TextView mTvType;
    private TextView mTvInfo;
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
    /**
     * Visibility is set from the state extra, then from the details response, then hidden by a
     * successful confirmFee.
     */
    private Button mBtnSure;
    private LinearLayout mLayoutMain;
    private TextView mTvAlertInfo;

    /**
     * initView compares the state against "2" and "3". An empty string, as SureGoodsAct passes,
     * skips that check entirely.
     */
    public static Intent newIntent(Context context, String orderId, String state) {
        Intent intent = new Intent(context, SettlementDetailsAct.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("state", state);
        return intent;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.layout_settlement_details;
    }

    @Override
    protected void initView() {
        super.initView();
        nvSetTitle("结算详情");
        nvShowRight().setVisibility(View.GONE);
        // Both extras are read once, and orderId is final so the click listener captures it.
        final String state = getIntent().getStringExtra("state");
        final String orderId = getIntent().getStringExtra("orderId");

        mTvOrderId = (TextView) findViewById(R.id.tv_pay_order_num);
        mTvName = (TextView) findViewById(R.id.tv_pay_name);
        mRatBar = (RatingBar) findViewById(R.id.rat_pay_driver);
        mTvPhone = (TextView) findViewById(R.id.tv_pay_phone);
        mTvType = (TextView) findViewById(R.id.tv_trs_type);
        mTvInfo = (TextView) findViewById(R.id.tv_pay_info);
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
        mTvAlertInfo = (TextView) findViewById(R.id.alert_info);
        // The alert text starts GONE and nothing in this screen makes it visible, because
        // settlementDetails here reads no remark.
        mTvAlertInfo.setVisibility(View.GONE);
        mLayoutMain.setVisibility(View.INVISIBLE);

        // States "2" and "3" show the button, and any other non-empty state hides it. For example,
        // state "4" hides it until the response, which can still show it if the order's own status
        // is 2 or 3.
        if (!TextUtils.isEmpty(state)) {
            if ("2".equals(state)) {
                mBtnSure.setVisibility(View.VISIBLE);
            } else if ("3".equals(state)) {
                mBtnSure.setVisibility(View.VISIBLE);
            } else {
                mBtnSure.setVisibility(View.GONE);
            }
        }
        mBtnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(orderId)) {
                    confirmFee(orderId);
                }
            }
        });

        // With no order id nothing is loaded and the main layout stays invisible.
        if (!TextUtils.isEmpty(orderId)) {
            settlementDetails(orderId);
        }
    }

    private void settlementDetails(String orderId) {
        // The dialog is dismissed in both listeners, so it closes whether the request succeeds or
        // errors.
        final ProgressDialog loading = DialogUtil.getProgressDialog(this, "loading...");
        loading.show();
        Api.settlementDetails(this, orderId,
                new Response.Listener<OrderInfoDetailsResponse>() {
                    @Override
                    public void onResponse(OrderInfoDetailsResponse response) {
                        loading.dismiss();
                        if (response.isSucess()) {
                            // This status comes from the same data object used as info below. From
                            // here on the state extra no longer matters.
                            String states = response.getData().getStatus();
                            // The button shows only when isReceiver is "0" and the order status is
                            // "2" or "3". For example, isReceiver "0" with status "5" hides it,
                            // and so does any isReceiver other than "0".
                            if ("0".equals(response.getIsReceiver())) {
                                if ("2".equals(states)) {
                                    mBtnSure.setVisibility(View.VISIBLE);
                                } else if ("3".equals(states)) {
                                    mBtnSure.setVisibility(View.VISIBLE);
                                } else {
                                    mBtnSure.setVisibility(View.GONE);
                                }
                            } else {
                                mBtnSure.setVisibility(View.GONE);
                            }
                            // The layout is revealed only on success. On failure the rows stay
                            // hidden and only the toast below appears.
                            mLayoutMain.setVisibility(View.VISIBLE);
                            UserOrderInfo info = response.getData();
                            mTvOrderId.setText(getString(R.string.ordernum) + info.getOrderId());
                            mRatBar.setNumStars(5);
                            if (!TextUtils.isEmpty(info.getStarts_rank())) {
                                // Float.valueOf throws on a non-numeric rank; an empty rank keeps
                                // the previous rating.
                                mRatBar.setRating(Float.valueOf(info.getStarts_rank()));
                            }
                            mTvName.setText(info.getName());
                            mTvPhone.setText(info.getMobile());
                            mTvType.setText(info.getCar_type());
                            // The price is per ton on this screen: 120 and 30 read as
                            // 运输价格120元/吨,运输30吨.
                            mTvInfo.setText("运输价格" + info.getPrice() + "元/吨,运输" + info.getActualTransTons() + "吨");

                            mTvOne.setText(getString(R.string.tv_one) + info.getTransFee());
                            // Values come before their resource labels on this screen, as on the
                            // period screen.
                            mTvTwo.setText(info.getActualTransTons() + getString(R.string.tv_two) + info.getPrice() + getString(R.string.tv_two_two));
                            mTvThree.setText(getString(R.string.tv_three) + info.getQualityCompensation());
                            mTvFore.setText(getString(R.string.tv_fore));
                            mTvFive.setText(getString(R.string.tv_five) + info.getLossGold());
                            mTvSix.setText(info.getProductLoss() + getString(R.string.tv_six) + info.getDeliver().getGoodsPrice() + getString(R.string.tv_six_two));
                            // Row seven uses the order's counter fee, where the period screen
                            // reads the service fee from the delivery record.
                            mTvSeven.setText(getString(R.string.tv_seven) + info.getCounterFee());
                            mTvEight.setText(getString(R.string.tv_eight_two) + info.getService_fee()+ getString(R.string.tv_eight));
                            mTvNine.setText(getString(R.string.tv_nine) + info.getCoupons_huozhu());
                            // The settled total comes from the response wrapper, not from the
                            // order data.
                            mTvTen.setText(getString(R.string.tv_ten) + response.getSttleFee());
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
     * Sends the confirmation for orderId. On success the button is hidden, so it cannot be pressed
     * again on this screen. The rows are not reloaded.
     */
    private void confirmFee(final String orderId) {
        final ProgressDialog loading = DialogUtil.getProgressDialog(this, "正在执行...");
        loading.show();
        Api.confirmMoney(this, orderId,
                new Response.Listener<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse response) {
                        loading.dismiss();
                        if (response.isSucess()) {
                            ToastUtil.showShort(response.getMsg());
                            mBtnSure.setVisibility(View.GONE);
                        } else {
                            // On failure the button stays as it was, so the user can press it
                            // again.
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
