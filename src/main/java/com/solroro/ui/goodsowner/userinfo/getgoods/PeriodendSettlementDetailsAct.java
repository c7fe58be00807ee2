/*
 * Shows the settlement breakdown of one order on a period-payment account and lets the user pay
 * it. newIntent packs an order id and a state flag. initView reads them, binds the views and, when
 * the id is non-empty, calls settlementDetails. The success callback of settlementDetails reveals
 * the hidden main layout and fills each row from the server's UserOrderInfo. The pay button's
 * visibility is set first from the state flag, then overwritten by the isReceiver value in the
 * details response, and finally by the order status returned after confirmPay, so whichever of
 * these runs last decides it.
 */
package com.solroro.ui.goodsowner.userinfo.getgoods;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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

/**
 * 要货中心 账期 结算详情界面
 */
public class PeriodendSettlementDetailsAct extends BaseActivity {

    /**
     * Views are looked up once in initView and written only from the settlementDetails success
     * callback, so they keep their layout defaults until that response arrives.
     */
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
    private Button mBtnSure;
    private LinearLayout mLayoutMain;
    private TextView mTvAlertInfo;

    /**
     * A non-empty state only labels and shows the pay button, and its value is never compared. An
     * empty or null orderId makes initView skip the load and makes the button do nothing.
     */
    public static Intent newIntent(Context context, String orderId, String state) {
        Intent intent = new Intent(context, PeriodendSettlementDetailsAct.class);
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
        // Both extras are read once and captured as finals by the click listener below, so the
        // order paid is the one the screen was opened with.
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
        // The main layout starts INVISIBLE rather than GONE, so it keeps its space, while the
        // alert text view is shown from the start and later receives the server's remark.
        mTvAlertInfo.setVisibility(View.VISIBLE);
        mLayoutMain.setVisibility(View.INVISIBLE);

        // With an empty state the button keeps whatever visibility the layout gives it until the
        // details response decides.
        if (!TextUtils.isEmpty(state)) {
            mBtnSure.setText("支付");
            mBtnSure.setVisibility(View.VISIBLE);
        }
        mBtnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(orderId)) {
                    confirmPay(orderId);
                }
            }
        });

        // Without an order id nothing is requested and the main layout stays invisible.
        if (!TextUtils.isEmpty(orderId)) {
            settlementDetails(orderId);
        }
    }

    private void settlementDetails(String orderId) {
        // The dialog is dismissed in both the success and the error listener, so every finished
        // request closes it.
        final ProgressDialog loading = DialogUtil.getProgressDialog(this, "loading...");
        loading.show();
        Api.settlementDetails(this, orderId,
                new Response.Listener<OrderInfoDetailsResponse>() {
                    @Override
                    public void onResponse(OrderInfoDetailsResponse response) {
                        loading.dismiss();
                        if (response.isSucess()) {
                            // Only an isReceiver of "0" shows the button, and any other value,
                            // null included, hides it. This overrides what initView set from the
                            // state extra.
                            if ("0".equals(response.getIsReceiver())) {
                                mBtnSure.setVisibility(View.VISIBLE);
                            } else {
                                mBtnSure.setVisibility(View.GONE);
                            }
                            // The layout is revealed only on success, so a failed or erroring
                            // request leaves the detail rows hidden.
                            mLayoutMain.setVisibility(View.VISIBLE);
                            UserOrderInfo info = response.getData();
                            mTvOrderId.setText(getString(R.string.ordernum) + info.getOrderId());
                            mRatBar.setNumStars(5);
                            // Float.valueOf throws NumberFormatException on a non-numeric rank. An
                            // empty rank keeps the bar's current rating.
                            if (!TextUtils.isEmpty(info.getStarts_rank())) {
                                // A rank of 4 shows four of the five stars, 4.5 four and a half.
                                mRatBar.setRating(Float.valueOf(info.getStarts_rank()));
                            }
                            mTvName.setText(info.getName());
                            mTvPhone.setText(info.getMobile());
                            mTvType.setText(info.getCar_type());
                            // For a price of 120 and 30 tons this reads 出价120元,运输30吨. Values are
                            // concatenated as returned, so a null object value would print as the
                            // text null.
                            mTvInfo.setText("出价" + info.getPrice() + "元,运输" + info.getActualTransTons() + "吨");

                            // Each row joins string resources and the raw server values, in the
                            // settlement screen's row order. Nothing is computed on the client, so
                            // the totals are only as consistent as the server makes them.
                            mTvOne.setText(getString(R.string.tv_one) + info.getTransFee());
                            mTvTwo.setText(info.getActualTransTons() + getString(R.string.tv_two) + info.getPrice() + getString(R.string.tv_two_two));
                            mTvThree.setText(getString(R.string.tv_three) + info.getQualityCompensation());
                            mTvFore.setText(getString(R.string.tv_fore));
                            mTvFive.setText(getString(R.string.tv_five) + info.getLossGold());
                            // Rows six and seven read through getDeliver(), the nested delivery
                            // record, rather than the order itself, for the goods price and the
                            // service fee.
                            mTvSix.setText(info.getProductLoss() + getString(R.string.tv_six) + info.getDeliver().getGoodsPrice() + getString(R.string.tv_six_two));
                            mTvSeven.setText(getString(R.string.tv_seven) + info.getDeliver().getServiceFee());
                            mTvEight.setText(getString(R.string.tv_eight_two) + info.getService_fee() + getString(R.string.tv_eight));
                            mTvNine.setText(getString(R.string.tv_nine) + info.getCoupons_huozhu());
                            // The settled total is taken from the response wrapper, not from the
                            // order data that the other rows use.
                            mTvTen.setText(getString(R.string.tv_ten) + response.getSttleFee());
                            // An empty remark writes an empty string, clearing any text the layout
                            // gave the alert view.
                            if (!TextUtils.isEmpty(response.getRemark())) {
                                mTvAlertInfo.setText(response.getRemark());
                            } else {
                                mTvAlertInfo.setText("");
                            }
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
     * Sends the payment request for orderId. The screen is not reloaded afterwards, so the detail
     * rows keep the values they showed before paying.
     */
    private void confirmPay(final String orderId) {
        final ProgressDialog loading = DialogUtil.getProgressDialog(this, "正在执行...");
        loading.show();
        Api.periodOrderPay(this, orderId,
                new Response.Listener<BaseResponse>() {
                    @Override
                    public void onResponse(final BaseResponse response) {
                        loading.dismiss();
                        if (response.isSucess()) {
                            // The dialog cannot be cancelled, so the button and alert visibility
                            // change only when the user presses 确定. The toast below shows the same
                            // message at the same time.
                            showAlertDialogNoCancel(response.getMsg(), "确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // An order status of "0" keeps the button and alert visible,
                                    // so payment can be tried again. Any other value, null
                                    // included, hides both.
                                    if ("0".equals(response.getOrderstatus())) {
                                        mBtnSure.setVisibility(View.VISIBLE);
                                        mTvAlertInfo.setVisibility(View.VISIBLE);
                                    } else {
                                        mBtnSure.setVisibility(View.GONE);
                                        mTvAlertInfo.setVisibility(View.GONE);
                                    }
                                }
                            });
                            ToastUtil.showShort(response.getMsg());
                        } else {
                            // On a failed payment the server message is shown and the button keeps
                            // its current visibility.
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
