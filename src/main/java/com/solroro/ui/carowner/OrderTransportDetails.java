/*
 * Shows one order's transport details (order number, driver, plate, price per ton and tons
 * carried) and lets the user open WriteGoodsWeight to confirm or edit the loaded tonnage. initView
 * reads the order id and the loader's id from the launching Intent, decides whether the button
 * shows, starts the request in getData and wires the button. getData fills the views and caches
 * the first TransportInfo, whose status picks both the button label and the request code a click
 * sends. onActivityResult then redraws the label and ton text from the returned extras, using the
 * price and ton count kept in fields since the load.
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
import com.solroro.base.Constants;
import com.solroro.base.Status;
import com.solroro.model.TransportInfo;
import com.solroro.response.TransportResponse;
import com.solroro.ui.driverowner.WriteGoodsWeight;
import com.solroro.util.LogUtil;
import com.solroro.util.ToastUtil;
import com.ixdavan.library.dialog.DialogUtil;

/**
 * @Description: 运输详情
 */

public class OrderTransportDetails extends BaseActivity {
    /**
     * Read from the Intent in initView, then passed to getData and to each WriteGoodsWeight
     * launch.
     */
    private String orderId;
    /**
     * Price per ton from the loaded record, kept so onActivityResult can rebuild the info line
     * without another request.
     */
    private String mPrice;
    /**
     * Ton count in the info line; set on load and replaced by the "num" extra after a successful
     * submit.
     */
    private String mGoodsNum;
    private TextView mTvOrderNum;
    private TextView mTvDriverName;
    private TextView mTvCarNo;
    private TextView mTvInfo;
    private Button mBtnSure;
    /**
     * Id of the user who confirms loading, first from the Intent and then overwritten by the
     * loaded record; when it is non-empty and not the current user's id, the button is hidden.
     */
    private String mTmpConfirmGoodsUserId;
    /**
     * First record of the response; stays null until a successful load returns at least one item,
     * which the click handler checks before doing anything.
     */
    private TransportInfo info;
    /**
     * Made invisible in initView and shown only on a successful response, so unfilled views are
     * not seen while loading or after a failure.
     */
    private LinearLayout mLayoutMain;

    /**
     * 得到跳转到该Activity的Intent对象
     *
     * @param context
     * @param orderId 订单id
     * @param confirmGoodsUserId 确认装货人id
     * @return
     */
    public static Intent newIntent(Context context, String orderId
            , String confirmGoodsUserId) {
        // initView reads both extras back under these keys; a null or empty confirmGoodsUserId
        // leaves the button visible.
        Intent intent = new Intent(context, OrderTransportDetails.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("confirmGoodsUserId", confirmGoodsUserId);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_order_transport_details;
    }

    @Override
    protected void initView() {
        super.initView();
        nvSetTitle("运输详情");
        nvShowRight().setVisibility(View.GONE);
        orderId = getIntent().getStringExtra("orderId");
        String confirmGoodsUserId = getIntent().getStringExtra("confirmGoodsUserId");
        mTvOrderNum = (TextView) findViewById(R.id.tv_trs_order_num);
        mTvDriverName = (TextView) findViewById(R.id.tv_driver_name);
        mTvCarNo = (TextView) findViewById(R.id.tv_carno);
        mTvInfo = (TextView) findViewById(R.id.tv_trs_info);
        mBtnSure = (Button) findViewById(R.id.btn_sure);
        mLayoutMain = (LinearLayout) findViewById(R.id.ly_main);
        mLayoutMain.setVisibility(View.INVISIBLE);
        // With no order id only a toast is shown: the layout stays hidden, no request is sent and
        // the button gets no listener.
        if (TextUtils.isEmpty(orderId)) {
            ToastUtil.showShort("订单号不能为空");
        } else {
            mTmpConfirmGoodsUserId = confirmGoodsUserId;
            // The button is hidden only when a loader id is set and differs from the current
            // user's; an empty id or the user's own id shows it. getData repeats this check with
            // the server's value.
            if (!TextUtils.isEmpty(mTmpConfirmGoodsUserId) && !mTmpConfirmGoodsUserId.equals(Constants.getUserInfo().getUserid())) {
                mBtnSure.setVisibility(View.GONE);
            } else {
                mBtnSure.setVisibility(View.VISIBLE);
            }
            // The role sent is the current user's type as held in Constants.getUserInfo().
            getData(orderId, Constants.getUserInfo().getmTmpUserType());
            mBtnSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 运输信息尚未加载
                    if (info == null) {
                        return;
                    }
                    String status = info.getStatus();
                    if (!TextUtils.isEmpty(status)) {
                        // The three statuses before loading open the form as type "1" with request
                        // code 1; the confirmed, waiting-for-receipt status opens it as type "2"
                        // with request code 2; any other or empty status does nothing.
                        // onActivityResult switches on these same codes.
                        switch (status) {
                            case Status.Order.TO_BE_CONFIRMED:
                            case Status.Order.WAIT_PAY:
                            case Status.Order.HAD_PAY_WAIT_GET_GOODS:
                                startActivityForResult(WriteGoodsWeight.newIntent(OrderTransportDetails.this
                                        , orderId, "1"), 1);
                                break;
                            case Status.Order.CONFIRM_GOODS_WAIT_RECEIVING:
                                startActivityForResult(WriteGoodsWeight.newIntent(OrderTransportDetails.this
                                        , orderId, "2"), 2);
                                break;
                        }
                    }
                }
            });
        }
    }

    /**
     * 请求数据
     *
     * @param orderId
     * @param role    角色
     */
    private void getData(String orderId, String role) {
        // A final local so both the success and error listeners can dismiss it.
        final ProgressDialog loading = DialogUtil.getProgressDialog(this, "loading...");
        loading.show();
        Api.getDriver(this, orderId, role,
                new Response.Listener<TransportResponse>() {
                    @Override
                    public void onResponse(TransportResponse response) {
                        // The dialog is dismissed when the request ends, whichever way it ends.
                        loading.dismiss();
                        if (response.isSucess()) {
                            mLayoutMain.setVisibility(View.VISIBLE);
                            // A successful response with no records shows the layout without
                            // filling the views and leaves info null, so the button then ignores
                            // clicks.
                            if (response.getData() != null && response.getData().size() > 0) {
                                info = response.getData().get(0);
                                // The server's value replaces the one from the Intent, so
                                // visibility follows the record rather than the caller.
                                mTmpConfirmGoodsUserId = info.getConfirmgoodsuserid();
                                if (!TextUtils.isEmpty(mTmpConfirmGoodsUserId) && !mTmpConfirmGoodsUserId.equals(Constants.getUserInfo().getUserid())) {
                                    mBtnSure.setVisibility(View.GONE);
                                } else {
                                    mBtnSure.setVisibility(View.VISIBLE);
                                }
                                mTvOrderNum.setText("订单号:" + info.getOrderid());
                                mTvDriverName.setText(info.getName());
                                mTvCarNo.setText(info.getLicense_num());
                                mPrice = info.getPrice();
                                mGoodsNum = info.getActualTransTons();
                                // Example: price "120" and tons "30" display as 出价120元/吨,运输30吨.
                                mTvInfo.setText("出价" + info.getPrice() + "元/吨,运输" + info.getActualTransTons() + "吨");
                                String status = info.getStatus();
                                if (!TextUtils.isEmpty(status)) {
                                    // Same grouping as the click handler; any other status hides
                                    // the button, while an empty status leaves label and
                                    // visibility as set just above.
                                    switch (status) {
                                        case Status.Order.TO_BE_CONFIRMED:
                                        case Status.Order.WAIT_PAY:
                                        case Status.Order.HAD_PAY_WAIT_GET_GOODS:
                                            mBtnSure.setText("确认装货");
                                            break;
                                        case Status.Order.CONFIRM_GOODS_WAIT_RECEIVING:
                                            mBtnSure.setText("修改装货");
                                            break;
                                        default:
                                            mBtnSure.setVisibility(View.GONE);
                                            break;
                                    }
                                }
                            }
                        } else {
                            // On a server-reported failure only the message is shown and the
                            // layout stays invisible.
                            ToastUtil.showShort(response.getMsg());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        LogUtil.w(error);
                        // A request error is logged and a generic message shown; the layout stays
                        // invisible.
                        ToastUtil.showShort(R.string.load_service_error);
                    }
                }
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is the first confirmation and request 2 is the edit; both show the ton count
        // sent back.
        switch (requestCode) {
            case 1://确认装货
                // RESULT_OK is set by WriteGoodsWeight only after a
                // successful submit.
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        String isOk = data.getStringExtra("isOk");
                        String num = data.getStringExtra("num");
                        // A non-empty isOk marks a successful submit. The status is moved locally
                        // to CONFIRM_GOODS_WAIT_RECEIVING so the next click opens the edit form
                        // with request code 2 without reloading; entering 28 with price 120 shows
                        // 出价120元/吨,运输28吨.
                        if (!TextUtils.isEmpty(isOk)) {
                            //修改装货
                            mBtnSure.setText("修改装货");
                            info.setStatus(Status.Order.CONFIRM_GOODS_WAIT_RECEIVING);
                            mGoodsNum = num;
                            mTvInfo.setText("出价" + mPrice + "元/吨,运输" + num + "吨");
                        } else {
                            //确认装货
                            mBtnSure.setText("确认装货");
                            mTvInfo.setText("出价" + mPrice + "元/吨,运输" + mGoodsNum + "吨");
                        }
                    }
                } else {
                    //确认装货
                    mBtnSure.setText("确认装货");
                    // Leaving the form without a successful submit keeps the confirm label and
                    // redraws the last known ton count.
                    mTvInfo.setText("出价" + mPrice + "元/吨,运输" + mGoodsNum + "吨");
                }
                break;
            // Any request code other than 1 or 2 matches no case and changes nothing.
            case 2://修改装货
                // An OK result with isOk replaces the stored tons with the edited count; the
                // status is already CONFIRM_GOODS_WAIT_RECEIVING and is left as is. A cancelled
                // result keeps the edit label and leaves the ton text untouched.
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        String isOk = data.getStringExtra("isOk");
                        if (!TextUtils.isEmpty(isOk)) {
                            //修改装货
                            mBtnSure.setText("修改装货");
                            mGoodsNum = data.getStringExtra("num");
                            mTvInfo.setText("出价" + mPrice + "元/吨,运输" + mGoodsNum + "吨");
                        } else {
                            //确认装货
                            mBtnSure.setText("确认装货");
                        }
                    }
                } else {
                    //修改装货
                    mBtnSure.setText("修改装货");
                }
                break;
        }
    }
}
