/*
 * Shows one transport order's details to a goods owner and links to follow-up screens (confirm
 * receipt, settlement, driver rating) according to the order's status. initView reads the order
 * id, driver id and isCar from the intent and builds the view. Details are fetched through
 * Api.getTrsDetails from initView and again on every onResume. A successful response fills the
 * views, and its status string goes to checkIsReceiver, which sets the title-bar right action and
 * the settlement panel. The field info keeps the last loaded record, and every click handler reads
 * its order id from it.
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
import com.solroro.base.Constants;
import com.solroro.model.TransportInfo;
import com.solroro.response.TransportResponse;
import com.solroro.ui.personal.setting.ActPingfen;
import com.solroro.util.ColorUtil;
import com.solroro.util.LogUtil;
import com.solroro.util.ToastUtil;
import com.ixdavan.library.dialog.DialogUtil;

/**
 * 运输详情
 */

public class TransportDetailsAct extends BaseActivity {
    private TextView mTvOrderId;//订单号
    private TextView mTvDriverName;//司机名字
    private RatingBar mRatBar;//司机星级
    private TextView mTvPhone;//司机电话
    private TextView mTvType;//车辆规格
    private TextView mTvInfo;//运输价格及运输吨数
    private LinearLayout mLayoutPayDetails;//结算详情面板
    private TextView mTvAllMoney;//总金额
    private TextView mTvTime;//结算时间
    private Button mBtnSureGoods;//确认收货

    private String orderId;//订单ID
    private String driverId;//司机ID
    private LinearLayout mLayoutMain;//主面板，获取数据之前先不显示
    /**
     * Last record loaded from the server; null until the first successful response, and read at
     * click time by every listener set in this class.
     */
    private TransportInfo info;
    private String state;

    /**
     * isCar is only tested for emptiness, so any non-empty value shows the bottom confirm button
     * instead of the settlement panel.
     */
    public static Intent newIntent(Context context, String orderId, String driverId, String isCar) {
        Intent intent = new Intent(context, TransportDetailsAct.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("driverId", driverId);
        intent.putExtra("isCar", isCar);
        return intent;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen returns to the front, so status and actions are read again
        // after coming back from the screens it opens.
        if (!TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(driverId)) {
            getDetails(orderId, driverId, Constants.getUserInfo().getmTmpUserType());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_transport_details;
    }

    @Override
    protected void initView() {
        super.initView();
        nvSetTitle("运输详情");
        orderId = getIntent().getStringExtra("orderId");
        driverId = getIntent().getStringExtra("driverId");
        String isCar = getIntent().getStringExtra("isCar");
        // The right title action starts hidden; only statuses 2, 6 and 7 in checkIsReceiver make
        // it visible, and the red colour set here applies to its text.
        nvShowRight().setVisibility(View.GONE);
        nvShowRight().setTextColor(ColorUtil.getMyColor(this, R.color.red));
        mTvOrderId = (TextView) findViewById(R.id.tv_trs_order_num);
        mTvDriverName = (TextView) findViewById(R.id.tv_trs_name);
        mRatBar = (RatingBar) findViewById(R.id.rat_trs_driver);
        mTvPhone = (TextView) findViewById(R.id.tv_trs_phone);
        mTvType = (TextView) findViewById(R.id.tv_trs_type);
        mTvInfo = (TextView) findViewById(R.id.tv_trs_info);
        mLayoutPayDetails = (LinearLayout) findViewById(R.id.ly_details);
        mTvAllMoney = (TextView) findViewById(R.id.tv_all_money);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mBtnSureGoods = (Button) findViewById(R.id.btn_sure_goods);
        mLayoutMain = (LinearLayout) findViewById(R.id.ly_main);
        // INVISIBLE keeps the panel's layout space but hides it until a successful response makes
        // it VISIBLE.
        mLayoutMain.setVisibility(View.INVISIBLE);
        // The isCar choice only sets the starting state; a later response can still show or hide
        // the settlement panel through checkIsReceiver.
        if (!TextUtils.isEmpty(isCar)) {
            mBtnSureGoods.setVisibility(View.VISIBLE);
            mBtnSureGoods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tappable only once a response has shown the main panel and set info.
                    startActivity(SureGoodsAct.newIntent(TransportDetailsAct.this, info.getOrderid()));
                }
            });
            mLayoutPayDetails.setVisibility(View.GONE);
        } else {
            mBtnSureGoods.setVisibility(View.GONE);
            mLayoutPayDetails.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(driverId)) {
            getDetails(orderId, driverId, Constants.getUserInfo().getmTmpUserType());
        }
    }

    /**
     * 获取运输详情
     */
    private void getDetails(String orderId, String driverId, String userType) {
        // The dialog is dismissed in both the success and the error callback.
        final ProgressDialog loading = DialogUtil.getProgressDialog(this, "loading...");
        loading.show();
        Api.getTrsDetails(this, orderId, driverId, userType, new Response.Listener<TransportResponse>() {
            @Override
            public void onResponse(TransportResponse response) {
                loading.dismiss();
                if (response.isSucess()) {
                    mLayoutMain.setVisibility(View.VISIBLE);
                    // Only the first record of the returned data is displayed.
                    info = response.getData().get(0);
                    state = info.getStatus();
                    // An isReceiver of "0" makes the comment actions for statuses 6 and 7 visible;
                    // any other value hides them, and other statuses ignore this flag.
                    if ("0".equals(response.getIsReceiver()))
                        checkIsReceiver(state, View.VISIBLE);
                    else
                        checkIsReceiver(state, View.GONE);
                    mTvOrderId.setText("订单号: " + info.getOrderid());
                    mTvDriverName.setText(info.getName());
                    mRatBar.setNumStars(5);
                    if (!TextUtils.isEmpty(info.getStartsRank())) {
                        // A rank like "4.5" shows four and a half stars; an empty rank leaves
                        // the previous rating.
                        mRatBar.setRating(Float.valueOf(info.getStartsRank()));
                    }
                    mTvPhone.setText(info.getMobile());
                    mTvType.setText(info.getBodyCondition() + " " + info.getCarType());
                    // For a price of 50 and 30 actual tons this reads "运输价格50元/吨,运输30吨".
                    mTvInfo.setText("运输价格" + info.getPrice() + "元/吨,运输" + info.getActualTransTons() + "吨");
                    mTvAllMoney.setText("总金额: ¥" + response.getSttleFee());
                    // An empty ts leaves whatever text the time view already had.
                    if (!TextUtils.isEmpty(response.getTs())) {
                        mTvTime.setText(response.getTs());
                    }
                    // The server message is shown as a toast on success as well as on failure.
                    ToastUtil.showShort(response.getMsg());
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
     * Maps the status string to actions: "2" shows a confirm-receipt action and hides the panel;
     * "3", "4", "6" and "7" make the panel open SettlementDetailsAct; "5" makes it open
     * PeriodendSettlementDetailsAct; "6" and "7" also show a rating action whose visibility comes
     * from isVisibility.
     */
    private void checkIsReceiver(String states, int isVisibility) {
        if ("2".equals(states)) { //显示确认收货
            nvShowRight().setVisibility(View.VISIBLE);
            // Tapping opens SureGoodsAct with the loaded order id, the same screen as the bottom
            // confirm button.
            nvSetRightText(R.string.sure_goods, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(SureGoodsAct.newIntent(TransportDetailsAct.this, info.getOrderid()));
                }
            });
            mLayoutPayDetails.setVisibility(View.GONE);
        } else if ("3".equals(states)) {
            nvShowRight().setVisibility(View.GONE);
            mLayoutPayDetails.setVisibility(View.VISIBLE);
            mLayoutPayDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The status passed along is read from info when the panel is tapped, not when
                    // this listener is set.
                    startActivity(SettlementDetailsAct.newIntent(TransportDetailsAct.this, info.getOrderid(), info.getStatus()));
                }
            });
        } else if ("4".equals(states)) {
            nvShowRight().setVisibility(View.GONE);
            mLayoutPayDetails.setVisibility(View.VISIBLE);
            mLayoutPayDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(SettlementDetailsAct.newIntent(TransportDetailsAct.this, info.getOrderid(), info.getStatus()));
                }
            });
        } else if ("5".equals(states)) {
            nvShowRight().setVisibility(View.GONE);
            mLayoutPayDetails.setVisibility(View.VISIBLE);
            mLayoutPayDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(PeriodendSettlementDetailsAct.newIntent(TransportDetailsAct.this, info.getOrderid(), info.getStatus()));
                }
            });
        } else if ("6".equals(states)) {
            nvShowRight().setVisibility(isVisibility);
            nvSetRightText(R.string.wait_comment, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // false opens the rating screen for a new rating; status "7" passes true for
                    // an existing one.
                    startActivity(ActPingfen.newIntent(TransportDetailsAct.this, info.getOrderid(), info.getDriverId(), false));
                }
            });
            mLayoutPayDetails.setVisibility(View.VISIBLE);
            mLayoutPayDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(SettlementDetailsAct.newIntent(TransportDetailsAct.this, info.getOrderid(), info.getStatus()));
                }
            });
        } else if ("7".equals(states)) {
            nvShowRight().setVisibility(isVisibility);
            nvSetRightText(R.string.had_comment, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(ActPingfen.newIntent(TransportDetailsAct.this, info.getOrderid(), info.getDriverId(), true));
                }
            });
            mLayoutPayDetails.setVisibility(View.VISIBLE);
            mLayoutPayDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(SettlementDetailsAct.newIntent(TransportDetailsAct.this, info.getOrderid(), info.getStatus()));
                }
            });
        } else {
            // Unknown statuses hide the panel but leave the right action as initView or an earlier
            // response set it.
            mLayoutPayDetails.setVisibility(View.GONE);
        }
    }
}
