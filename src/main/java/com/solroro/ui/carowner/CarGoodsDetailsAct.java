/*
 * Shows one shipment's details to a car owner and lets them re-bid, cancel the grab order, call a
 * contact or open the assigned-car list. initView binds the views and hides the main layout, then
 * loads details through Api.orderDetails when an orderId extra is present. The response stores
 * graborder_id and info, fills the views, and uses the order's total status to choose which
 * sections and whether the cancel action show. Cancelling needs the graborder_id from that load. A
 * successful cancel posts a CAR_CANCLE_ORDER event that this activity also receives, since it
 * registers on EventBus in initView and unregisters in onDestroy.
 */
package com.solroro.ui.carowner;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solroro.R;
import com.solroro.api.Api;
import com.solroro.base.BaseActivity;
import com.solroro.base.Constants;
import com.solroro.base.Status;
import com.solroro.event.EventAction;
import com.solroro.event.EventType;
import com.solroro.model.DeliverInfo;
import com.solroro.response.BaseResponse;
import com.solroro.response.GoodsDetailsResponse;
import com.solroro.util.CallPhoneUtil;
import com.solroro.util.ColorUtil;
import com.solroro.util.LogUtil;
import com.solroro.util.ToastUtil;
import com.ixdavan.library.dialog.DialogUtil;

import de.greenrobot.event.EventBus;

public class CarGoodsDetailsAct extends BaseActivity implements View.OnClickListener {
    private LinearLayout mLayoutMain;
    private TextView mTvOrderNum, mTvStartAddress, mTvEndAddress,
            mTvGetGoodsTime, mTvXieGoodsTIme, mTvGoodsPrice, mTvTrsName,
            mTvGoodsName, mTvGoodsType, mTvTotalWidget, mTvTransPrice,
            mTvHadInvoice, mTvCarownerPrice, mTvZhuangName, mtvZhuangPhone,
            mTvXieName, mTvPayMethod, mTvXiePhone, mTvChanePrice;
    private LinearLayout mLayoutInfo;
    private TextView mTvGoodsOwnerPhone;
    private RelativeLayout mLayoutMyOrder, mLyGoodsOwner;
    /**
     * Grab order id from the details response; the cancel dialog is only offered while it is
     * non-empty, and the assigned-car link passes whatever value it holds.
     */
    private String graborder_id;
    /**
     * Goods order id from the intent, used for the details request, the re-bid screen and the
     * cancel event.
     */
    private String orderId;
    /**
     * Shipment from the last successful load or from a cancel event. The re-bid screen is only
     * opened after info was set non-null, so onActivityResult can read its price.
     */
    private DeliverInfo info;

    /**
     * Stores the id under the "orderId" key that initView reads back; a null or empty id means no
     * details request is made.
     */
    public static Intent newIntent(Context context, String orderId) {
        Intent intent = new Intent(context, CarGoodsDetailsAct.class);
        intent.putExtra("orderId", orderId);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_car_goods_details;
    }

    @Override
    protected void initView() {
        super.initView();
        // Any exception from registering, such as EventBus rejecting a second registration of the
        // same object, is logged instead of crashing the screen.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            LogUtil.w(e);
        }
        nvSetTitle("货源详情");
        // The cancel action in the title bar starts hidden and red; the details response makes it
        // visible only for statuses where cancelling is offered.
        nvShowRight().setVisibility(View.GONE);
        nvShowRight().setTextColor(ColorUtil.getMyColor(this, R.color.red));
        orderId = getIntent().getStringExtra("orderId");
        mLayoutMyOrder = (RelativeLayout) findViewById(R.id.ly_all_orders);
        mTvOrderNum = (TextView) findViewById(R.id.tv_order_num);
        mTvStartAddress = (TextView) findViewById(R.id.tv_start_address);
        mTvEndAddress = (TextView) findViewById(R.id.tv_end_address);
        mTvGetGoodsTime = (TextView) findViewById(R.id.tv_get_goods_time);
        mTvXieGoodsTIme = (TextView) findViewById(R.id.tv_xie_goods_time);
        mTvGoodsPrice = (TextView) findViewById(R.id.tv_goods_price);
        mTvTrsName = (TextView) findViewById(R.id.tv_trs_name);
        mTvGoodsName = (TextView) findViewById(R.id.tv_goods_name);
        mTvGoodsType = (TextView) findViewById(R.id.tv_goods_type);
        mTvTotalWidget = (TextView) findViewById(R.id.tv_total_widget);
        mTvTransPrice = (TextView) findViewById(R.id.tv_trs_price);
        mTvHadInvoice = (TextView) findViewById(R.id.tv_had_invoice);
        mTvCarownerPrice = (TextView) findViewById(R.id.tv_car_owner_price);
        mTvZhuangName = (TextView) findViewById(R.id.tv_zhuang_name);
        mtvZhuangPhone = (TextView) findViewById(R.id.tv_zhuang_phone);
        mTvXieName = (TextView) findViewById(R.id.tv_xie_name);
        mTvPayMethod = (TextView) findViewById(R.id.tv_pay_method);
        mTvXiePhone = (TextView) findViewById(R.id.tv_xie_phone);
        mTvChanePrice = (TextView) findViewById(R.id.tv_change_price);
        mLayoutInfo = (LinearLayout) findViewById(R.id.ly_info);
        mLayoutMain = (LinearLayout) findViewById(R.id.ly_main);
        mTvGoodsOwnerPhone = (TextView) findViewById(R.id.tv_goods_owner_phone);
        mLyGoodsOwner = (RelativeLayout) findViewById(R.id.ly_goods_owner);
        // The main content stays invisible until a successful response, so blank views are not
        // shown while loading or after an error.
        mLayoutMain.setVisibility(View.INVISIBLE);
        // Without an order id nothing is requested and the layout remains invisible.
        if (!TextUtils.isEmpty(orderId)) {
            getGoodsDetails(orderId);
        }

        mtvZhuangPhone.setOnClickListener(this);
        mTvXiePhone.setOnClickListener(this);
        mTvGoodsOwnerPhone.setOnClickListener(this);

        mLayoutMyOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(AssignedCarAct.newIntent(CarGoodsDetailsAct.this, graborder_id));
            }
        });
        nvSetRightText(R.string.cancle_order, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The prompt only appears when both a user id and a grab order id exist; otherwise
                // the tap does nothing.
                if (!TextUtils.isEmpty(Constants.getUserInfo().getUserid()) && !TextUtils.isEmpty(graborder_id)) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(CarGoodsDetailsAct.this);
                    dialog.setMessage("确定要取消订单?");
                    dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The cancel is sent for the grab order id, not the goods order id
                            // shown on this screen.
                            invalidOrder(Constants.getUserInfo().getUserid(), graborder_id);
                        }
                    });
                    dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialog.create().show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the re-bid screen opened from the details response. A returned price
        // extra is shown with the per-ton unit, e.g. "350" becomes "350元/吨"; a cancelled result or
        // no data falls back to the price already in info.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        String price = data.getStringExtra("price");
                        mTvChanePrice.setText(price + "元/吨");
                    } else {
                        mTvChanePrice.setText(info.getPrice() + "元/吨");

                    }
                } else {
                    mTvChanePrice.setText(info.getPrice() + "元/吨");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取货源详情
     *
     * @param orderId
     */
    private void getGoodsDetails(String orderId) {
        // A progress dialog covers the request, and both the response and error listeners dismiss
        // it.
        final ProgressDialog loading = DialogUtil.getProgressDialog(this, "loading...");
        loading.show();
        Api.orderDetails(this, orderId, new Response.Listener<GoodsDetailsResponse>() {
            @Override
            public void onResponse(final GoodsDetailsResponse response) {
                // Every response path dismisses the loading dialog before anything else, so it never
                // stays on screen.
                loading.dismiss();
                // A failed status only shows a toast and leaves the main layout invisible.
                if (response.isSucess()) {
                    mLayoutMain.setVisibility(View.VISIBLE);
                    // Both values are stored before the null check, so a response without data
                    // leaves info null and only shows the "no details" toast.
                    graborder_id = response.getGraborder_id();
                    info = response.getData();
                    if (info != null) {
                        // TO_BE_CONFIRMED means the bid is still open: the owner contact, info
                        // section and assigned-car link are hidden, cancel is shown, and the price
                        // row turns into a red re-bid button.
                        if (Status.Order.TO_BE_CONFIRMED.equals(response.getTotalstatus())) {
                            mLyGoodsOwner.setVisibility(View.GONE);
                            mLayoutInfo.setVisibility(View.GONE);
                            mTvCarownerPrice.setText("重新出价");
                            mTvChanePrice.setText(info.getPrice() + "元/吨");
                            mLayoutMyOrder.setVisibility(View.GONE);
                            nvShowRight().setVisibility(View.VISIBLE);
                            mTvCarownerPrice.setTextColor(ColorUtil.getMyColor(CarGoodsDetailsAct.this, R.color.red));
                            mTvCarownerPrice.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Passes "1" and request code 1 so onActivityResult can show
                                    // the new price in mTvChanePrice.
                                    startActivityForResult(MyGrabPriceAct.newIntent(CarGoodsDetailsAct.this, orderId, "1"), 1);
                                }
                            });

                        } else if (Status.Order.WAIT_PAY.equals(response.getTotalstatus()) || Status.Order.HAD_PAY_WAIT_GET_GOODS.equals(response.getTotalstatus())) {
                            if (Status.Order.WAIT_PAY.equals(response.getTotalstatus())) {
                                mLyGoodsOwner.setVisibility(View.GONE);
                            } else {
                                mLyGoodsOwner.setVisibility(View.VISIBLE);
                            }
                            nvShowRight().setVisibility(View.VISIBLE);
                            mLayoutMyOrder.setVisibility(View.VISIBLE);
                            mLayoutInfo.setVisibility(View.VISIBLE);
                            mTvChanePrice.setVisibility(View.GONE);
                            mTvCarownerPrice.setText(info.getPrice() + "元/吨");
                            mTvCarownerPrice.setTextColor(ColorUtil.getMyColor(CarGoodsDetailsAct.this, R.color.one_black));
                        } else {
                            nvShowRight().setVisibility(View.GONE);
                            mLayoutMyOrder.setVisibility(View.VISIBLE);
                            mLayoutInfo.setVisibility(View.VISIBLE);
                            mTvChanePrice.setVisibility(View.GONE);
                            mTvCarownerPrice.setText(info.getPrice() + "元/吨");
                            mTvCarownerPrice.setTextColor(ColorUtil.getMyColor(CarGoodsDetailsAct.this, R.color.one_black));
                            mLyGoodsOwner.setVisibility(View.VISIBLE);
                        }

                        // These fields are filled for every status. Prices and weight get per-ton
                        // or ton units, and each address joins location and street address with no
                        // separator.
                        mTvOrderNum.setText(info.getDeliverId());
                        mTvStartAddress.setText(info.getStartLocation() + info.getStartAddress());
                        mTvEndAddress.setText(info.getEndLocation() + info.getEndAddress());
                        mTvGetGoodsTime.setText(info.getDeliver_time());
                        mTvXieGoodsTIme.setText(info.getDischargeTime());
                        mTvTrsName.setText(info.getTransportProduct());
                        mTvGoodsName.setText(info.getProductName());
                        mTvGoodsType.setText(info.getProductType());
                        mTvGoodsPrice.setText(info.getGoodsPrice() + "元/吨");
                        mTvTransPrice.setText(info.getTransportPrice() + "元/吨");
                        mTvHadInvoice.setText(info.getIssueInvoice());
                        mTvTotalWidget.setText(info.getWeight() + "吨");
                        // The goods owner's phone comes from the response itself, not from info,
                        // and is the number dialled when this view is tapped.
                        mTvGoodsOwnerPhone.setText(response.getAccount_hz());
                        mTvZhuangName.setText("装货人: " + info.getLoadContactName());
                        mtvZhuangPhone.setText(info.getLoadContactMobile());
                        mTvXieName.setText("收货人: " + info.getDischargeContactName());
                        mTvXiePhone.setText(info.getDischargeContactMobile());
                        mTvPayMethod.setText(info.getSettleWay());
                    } else {
                        ToastUtil.showShort("没有详情");
                    }

                } else {
                    ToastUtil.showShort(R.string.data_error);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors dismiss the dialog, log and toast; the layout remains invisible.
                loading.dismiss();
                LogUtil.w(error);
                ToastUtil.showShort(R.string.load_service_error);
            }
        });
    }

    /**
     * 取消订单
     *
     * @param userId
     * @param groupOrderId
     */
    private void invalidOrder(String userId, String groupOrderId) {
        // The screen stays open whatever the outcome; only the toast differs.
        final ProgressDialog loading = DialogUtil.getProgressDialog(this, "正在执行...");
        loading.show();
        Api.invalidOrder(this, userId, groupOrderId, new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                loading.dismiss();
                if (response.isSucess()) {
                    ToastUtil.showShort("运单取消成功");
                    // Listeners hear of the cancel once the server has made it. The event carries
                    // the goods order id in data4, not the grab order id sent to the server,
                    // and the shipment shown in data3.
                    EventAction action = new EventAction(EventType.CAR_CANCLE_ORDER);
                    action.data3 = info;
                    action.data4 = orderId;
                    EventBus.getDefault().post(action);
                    // Empties the cancel label once the server has cancelled the order.
                    nvShowRight().setText("");
                } else {
                    ToastUtil.showShort("运单取消失败");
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
     * Called by EventBus on the main thread; a cancel event replaces info with the DeliverInfo in
     * data3.
     */
    public void onEventMainThread(EventAction action) {
        switch (action.getType()) {
            case CAR_CANCLE_ORDER:
                // The cast relies on data3 holding a DeliverInfo, which is what invalidOrder
                // posts.
                info = (DeliverInfo) action.getData3();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // Matches the registration in initView; any exception here is only printed so that
            // super.onDestroy still runs.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        String phone;
        // Each phone view dials the text it currently shows, which the details response set; taps
        // on other view ids are ignored.
        switch (v.getId()) {
            case R.id.tv_goods_owner_phone:
                phone = mTvGoodsOwnerPhone.getText().toString();
                CallPhoneUtil.callPhone(this, phone);
                break;
            case R.id.tv_zhuang_phone:
                phone = mtvZhuangPhone.getText().toString();
                CallPhoneUtil.callPhone(this, phone);
                break;
            case R.id.tv_xie_phone:
                phone = mTvXiePhone.getText().toString();
                CallPhoneUtil.callPhone(this, phone);
                break;
        }
    }
}
