/*
 * Shows one shipment's details to the goods owner. initView reads the shipment id from the intent,
 * and getGoodsDetails loads the record; each successful response fills the text rows and calls
 * showInfoByStatus. That method sets the status label, the title-bar right controls and which rows
 * open other screens. The loaded DeliverInfo and its transport price stay in fields for later
 * actions: cancelling through cancleOrders, price updates that come back through onActivityResult
 * with request code 1, and re-sending. The screen registers with EventBus in initView, unregisters
 * in onDestroy and posts an event after a successful cancel.
 */
package com.solroro.ui.goodsowner.userinfo.sendgoods;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.solroro.R;
import com.solroro.api.Api;
import com.solroro.base.BaseActivity;
import com.solroro.event.EventAction;
import com.solroro.event.EventType;
import com.solroro.model.DeliverInfo;
import com.solroro.response.BaseResponse;
import com.solroro.response.GoodsDetailsResponse;
import com.solroro.ui.goodsowner.userinfo.getgoods.MyOrdersListAct;
import com.solroro.util.CallPhoneUtil;
import com.solroro.util.ColorUtil;
import com.solroro.util.LogUtil;
import com.solroro.util.ToastUtil;
import com.solroro.widget.OrderSelectOptionWindow;
import com.ixdavan.library.dialog.DialogUtil;

import de.greenrobot.event.EventBus;

/**
 * 货源详情
 *
 */
public class GoodsInfoDetailsAct extends BaseActivity implements OnClickListener {

    /**
     * Detail text views, filled from the loaded DeliverInfo in getGoodsDetails; the two phone
     * views also work as dial buttons in onClick.
     */
    private TextView mTvOrderNum;
    private TextView mTvState;
    private TextView mTvStartAddress;
    private TextView mTvEndAddress;
    private TextView mTvGetGoodsTime;
    private TextView mTvXieGoodsTIme;
    private TextView mTvTrsName;
    private TextView mTvGoodsName;
    private TextView mTvGoodsType;
    private TextView mTvTotalWidget;
    private TextView mTvGoodsPrice;
    private TextView mTvYunShuPrice;
    private TextView mTvHadInvoice;
    private TextView mTvZhuangName;
    private TextView mtvZhuangPhone;
    private TextView mTvXieName;
    private TextView mTvXiePhone;
    private TextView mTvPayMethod;
    /**
     * Wraps the detail rows; initView makes it INVISIBLE and only a successful load shows it, so a
     * failed first load leaves the rows hidden.
     */
    private LinearLayout mLayoutMain;
    /**
     * Row that opens MyOrdersListAct for this shipment; initView hides it and showInfoByStatus
     * shows it depending on status and haspay.
     */
    private RelativeLayout mLayoutMyOrder;
    /**
     * Shipment id from the "goodsId" extra; it is used for every request and for every screen this
     * activity starts.
     */
    private String goodsId;
    /**
     * Hidden in initView and made visible only in the status "2" branch of showInfoByStatus.
     */
    private ImageView mImgRight;
    /**
     * Status row holding mTvState; in status "2" it is hidden when hasOrder is "0", and tapping it
     * opens QiangOrderCardAct.
     */
    private LinearLayout mLyState;
    /**
     * Last record returned by getGoodsDetails; it is still null before the first successful load.
     */
    private DeliverInfo info;
    /**
     * Despite its name, this holds the transport price from the last load; onActivityResult
     * restores the shown transport price from it when the price screen returns no new value.
     */
    private String goodsPrice;

    /**
     * The "goodsId" key must match the one initView reads back, or goodsId stays empty and nothing
     * loads.
     */
    public static Intent newIntent(Context context, String goodsId) {
        Intent intent = new Intent(context, GoodsInfoDetailsAct.class);
        intent.putExtra("goodsId", goodsId);
        return intent;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads whenever the activity resumes, so the page shows server-side changes made on
        // screens it started, such as a price update or wait-pay.
        if (!TextUtils.isEmpty(goodsId)) {
            getGoodsDetails(goodsId);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_goods_details;
    }

    @Override
    protected void initView() {
        super.initView();
        // If registering fails, the error is only logged and the screen still works, but it gets
        // no bus events.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            LogUtil.w(e);
        }
        nvSetTitle("货源详情");
        // The right text control starts hidden; showInfoByStatus decides per status whether to
        // show it and what it does.
        nvShowRight().setVisibility(View.GONE);
        nvShowRight().setTextColor(ColorUtil.getMyColor(this, R.color.red));
        // goodsId must be read before the fetch below, which skips the request when the id is null
        // or empty.
        goodsId = getIntent().getStringExtra("goodsId");
        mTvState = (TextView) findViewById(R.id.tv_state);
        mLayoutMyOrder = (RelativeLayout) findViewById(R.id.ly_my_order);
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
        mLyState = (LinearLayout) findViewById(R.id.ly_state);
        mLayoutMain = (LinearLayout) findViewById(R.id.ly_main);
        // INVISIBLE rather than GONE keeps the layout's space while the first load is pending.
        mLayoutMain.setVisibility(View.INVISIBLE);
        mLayoutMyOrder.setVisibility(View.GONE);
        mImgRight = (ImageView) findViewById(R.id.image_one);
        mImgRight.setVisibility(View.GONE);
        mLyState.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(goodsId)) {
            getGoodsDetails(goodsId);
        }
        // The phone views are tappable from the start, but they only hold numbers after
        // getGoodsDetails has filled them.
        mtvZhuangPhone.setOnClickListener(this);
        mTvXiePhone.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; the two cases dial the number currently shown in the matching
        // phone view.
        switch (v.getId()) {
            case R.id.tv_zhuang_phone:
                String phone = mtvZhuangPhone.getText().toString();
                CallPhoneUtil.callPhone(this, phone);
                break;
            case R.id.tv_xie_phone:
                String  phones = mTvXiePhone.getText().toString();
                CallPhoneUtil.callPhone(this, phones);
                break;
        }
    }

    /**
     * 右上角更多：取消货单、我要调价
     */
    private void showRightPopu() {
        // Each call replaces the right image's click listener, and each tap builds a new option
        // window whose callbacks cancel the shipment or open the price screen.
        nvShowRightImage().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                final OrderSelectOptionWindow popuwindow = new OrderSelectOptionWindow(GoodsInfoDetailsAct.this,
                        new OrderSelectOptionWindow.Listener() {
                            @Override
                            public void cancleOrder(OrderSelectOptionWindow window) {
                                // Cancelling needs confirmation; only the positive button sends
                                // the request.
                                AlertDialog.Builder dialog = new AlertDialog.Builder(GoodsInfoDetailsAct.this);
                                dialog.setMessage("确定要取消货单?");
                                dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // "7" is also the status that showInfoByStatus shows as
                                        // cancelled.
                                        cancleOrders(goodsId, "7");
                                    }
                                });
                                dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.create().show();
                                // The option window closes as soon as the confirm dialog is shown,
                                // and the dialog stays up on its own.
                                window.dismiss();
                            }

                            @Override
                            public void updatePrice(OrderSelectOptionWindow window) {
                                // Request code 1 routes the price screen's result to the case 1
                                // branch of onActivityResult.
                                startActivityForResult(UpdateGoodsPriceAct.newIntent(GoodsInfoDetailsAct.this, goodsId), 1);
                                window.dismiss();
                            }
                        }, "取消货单", "我要调价");
                popuwindow.showPopupWindow(nvShowRightImage());
                popuwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        if (popuwindow != null) {
                            popuwindow.dismiss();
                        }
                    }
                });
            }
        });
    }

    /**
     * 右上角更多：待支付、我要调价
     */
    private void showRightPopuWindow() {
        // Same setup as showRightPopu, but the first option opens the wait-pay screen instead of
        // cancelling.
        nvShowRightImage().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final OrderSelectOptionWindow popuwindow = new OrderSelectOptionWindow(GoodsInfoDetailsAct.this,
                        new OrderSelectOptionWindow.Listener() {

                            @Override
                            public void cancleOrder(OrderSelectOptionWindow window) {
                                // Here the cancleOrder callback starts GoodsWaitPayAct with a
                                // plain startActivity; no result comes back, and the onResume
                                // reload refreshes the page.
                                startActivity(GoodsWaitPayAct.newIntent(GoodsInfoDetailsAct.this,goodsId));
                                window.dismiss();
                            }

                            @Override
                            public void updatePrice(OrderSelectOptionWindow window) {
                                startActivityForResult(UpdateGoodsPriceAct.newIntent(GoodsInfoDetailsAct.this, goodsId), 1);
                                window.dismiss();

                            }
                        }, "待支付", "我要调价");
                popuwindow.showPopupWindow(nvShowRightImage());
                popuwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        if (popuwindow != null) {
                            popuwindow.dismiss();
                        }
                    }
                });
            }
        });
    }

    /**
     * 获取货源详情
     *
     * @param orderId
     */
    private void getGoodsDetails(String orderId) {
        // A blocking progress dialog covers the request and is dismissed in both the success and
        // error listeners.
        final ProgressDialog loading = DialogUtil.getProgressDialog(this, "loading...");
        loading.show();
        Api.getOrderDetails(this, orderId, new Listener<GoodsDetailsResponse>() {
            @Override
            public void onResponse(GoodsDetailsResponse response) {
                // The dialog is dismissed on both success and error.
                loading.dismiss();
                // When isSucess is false, only the server message is shown and the views keep
                // their previous content.
                if (response.isSucess()) {
                    mLayoutMain.setVisibility(View.VISIBLE);
                    // Replaces the cached record; cancel, re-send and the cancel event all use the
                    // latest one.
                    info = response.getData();
                    if (info != null) {
                        // Caches the transport price so onActivityResult can restore it.
                        goodsPrice = info.getTransportPrice();
                        //根据状态更新页面
                        showInfoByStatus(info.getStatus(), info.getHasOrder(), info.getHasWaitpay(), info.getHasPay(), info.getSettleWay());
                        mTvOrderNum.setText(info.getDeliverId());
                        // Location and address are joined with no separator, so "A" and "B" show
                        // as "AB".
                        mTvStartAddress.setText(info.getStartLocation() + info.getStartAddress());
                        mTvEndAddress.setText(info.getEndLocation() + info.getEndAddress());
                        mTvGetGoodsTime.setText(info.getDeliver_time());
                        mTvXieGoodsTIme.setText(info.getDischargeTime());
                        mTvTrsName.setText(info.getTransportProduct());
                        mTvGoodsName.setText(info.getProductName());
                        mTvGoodsType.setText(info.getProductType());
                        // Units are appended to the raw string, so a weight of "30" shows as "30吨"
                        // and a null value shows as "null吨".
                        mTvTotalWidget.setText(info.getWeight() + "吨");
                        mTvGoodsPrice.setText(info.getGoodsPrice() + "元/吨");
                        mTvYunShuPrice.setText(info.getTransportPrice() + "元/吨");
                        mTvHadInvoice.setText(info.getIssueInvoice());
                        mTvZhuangName.setText("装货人 :" + info.getLoadContactName());
                        mtvZhuangPhone.setText(info.getLoadContactMobile());
                        mTvXieName.setText("收货人 :" + info.getDischargeContactName());
                        mTvXiePhone.setText(info.getDischargeContactMobile());
                        mTvPayMethod.setText(info.getSettleWay());
                    }
                } else {
                    // On a failed response the main layout is left as it was, so after an earlier
                    // success the old details stay on screen.
                    ToastUtil.showShort(response.getMsg());
                }
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                LogUtil.w(error);
                // Network or parse failures show a fixed error string; the real error only goes to
                // the log.
                ToastUtil.showShort(R.string.load_service_error);
            }
        });
    }

    /**
     * 根据状态显示状态说明
     *
     * @param status      货物状态
     * @param hasOrder    是否有报价单
     * @param waitpay     是否有待支付
     * @param haspay      是否有支付的
     * @param settleWay   付款方式
     */
    private void showInfoByStatus(String status, String hasOrder, String waitpay, String haspay, final String settleWay) {
        // Status arrives as a string; an empty status changes nothing. Each branch sets the
        // visibility and listeners it needs, because a reload can run this again after another
        // branch has already changed them.
        if (!TextUtils.isEmpty(status)) {
            switch (status) {
                case "1":
                    nvShowRight().setVisibility(View.VISIBLE);
                    mLyState.setVisibility(View.VISIBLE);
                    mLayoutMyOrder.setVisibility(View.GONE);
                    mTvState.setText("抢单中");
                    // With haspay "0", the right image opens the cancel/price menu; otherwise the
                    // right text becomes a direct cancel button and the my-order row is shown.
                    if ("0".equals(haspay)) {
                        //没有记录，右上角调价和取消点击后弹出
                        showRightPopu();
                        nvShowRightImage().setVisibility(View.VISIBLE);
                        nvShowRight().setVisibility(View.GONE);
                        mLayoutMyOrder.setVisibility(View.GONE);
                    } else {
                        //显示我的运单
                        mLayoutMyOrder.setVisibility(View.VISIBLE);
                        nvShowRightImage().setVisibility(View.GONE);
                        nvShowRight().setVisibility(View.VISIBLE);
                        // Swaps the right text's label and click action; the cancel still goes
                        // through the same confirm dialog and status "7".
                        nvSetRightText(R.string.cancle, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AlertDialog.Builder dialog = new AlertDialog.Builder(GoodsInfoDetailsAct.this);
                                dialog.setMessage("确定要取消货单?");
                                dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        cancleOrders(goodsId, "7");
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
                        });
                    }
                    // Set in both sub-cases, but the row can only be tapped when haspay is not
                    // "0", since otherwise it stays GONE.
                    mLayoutMyOrder.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(MyOrdersListAct.newIntent(GoodsInfoDetailsAct.this, goodsId));
                        }
                    });
                    break;

                case "2":
                    nvShowRight().setVisibility(View.VISIBLE);
                    nvShowRightImage().setVisibility(View.GONE);
                    mLyState.setVisibility(View.VISIBLE);
                    mTvState.setText("有人抢单");
                    mImgRight.setVisibility(View.VISIBLE);
                    // The status row only stays visible when hasOrder is anything other than "0".
                    if ("0".equals(hasOrder)) {
                        mLyState.setVisibility(View.GONE);
                    } else {
                        mLyState.setVisibility(View.VISIBLE);
                    }

                    // A non-"0" waitpay switches the right control to the image menu with wait-pay
                    // and price options; otherwise the plain right text stays.
                    if ("0".equals(waitpay)) {
                        nvShowRight().setVisibility(View.VISIBLE);
                        nvShowRightImage().setVisibility(View.GONE);
                    } else {
                        showRightPopuWindow();
                        nvShowRight().setVisibility(View.GONE);
                        nvShowRightImage().setVisibility(View.VISIBLE);

                    }

                    if ("0".equals(haspay)) {
                        mLayoutMyOrder.setVisibility(View.GONE);
                    } else {
                        mLayoutMyOrder.setVisibility(View.VISIBLE);
                    }
                    // The right text is always wired to the price screen in this branch, even when
                    // it is hidden because waitpay is not "0".
                    nvSetRightText(R.string.update_goods_price, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivityForResult(UpdateGoodsPriceAct.newIntent(GoodsInfoDetailsAct.this, goodsId), 1);
                        }
                    });
                    mLayoutMyOrder.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(MyOrdersListAct.newIntent(GoodsInfoDetailsAct.this, goodsId));
                        }
                    });
                    // settleWay is final so this listener can pass it to QiangOrderCardAct.
                    mLyState.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(QiangOrderCardAct.newIntent(GoodsInfoDetailsAct.this,
                                    goodsId, settleWay));
                        }
                    });
                    break;

                // Statuses "3" to "6" share one label and only offer the my-order row; the right
                // text is hidden.
                case "3":
                case "4":
                case "5":
                case "6"://抢单完成
                    nvShowRight().setVisibility(View.GONE);
                    mTvState.setText("抢单完成");
                    mLyState.setVisibility(View.VISIBLE);
                    mLayoutMyOrder.setVisibility(View.VISIBLE);
                    mLayoutMyOrder.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(MyOrdersListAct.newIntent(GoodsInfoDetailsAct.this, goodsId));
                        }
                    });

                    break;

                // Status "7" turns the right text into a re-send button that opens
                // WantSendGoodsAct.
                case "7"://取消货单
                    nvShowRight().setVisibility(View.VISIBLE);
                    mLyState.setVisibility(View.VISIBLE);
                    mTvState.setText("取消货单");
                    nvSetRightText(R.string.reback_order, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the whole loaded record, which is non-null here because this
                            // method only runs after info has been checked.
                            startActivity(WantSendGoodsAct.newIntent(GoodsInfoDetailsAct.this, info));
                        }
                    });
                    break;

                case "8":
                case "9":
                case "10":
                    // Statuses "8", "9" and "10" share a layout and differ only in the label
                    // chosen by the exact value.
                    if ("8".equals(status)) {
                        mTvState.setText("已完成");
                    } else if ("9".equals(status)) {
                        mTvState.setText("待评论");
                    } else {
                        mTvState.setText("已评论");
                    }
                    mLayoutMyOrder.setVisibility(View.VISIBLE);
                    mLyState.setVisibility(View.VISIBLE);
                    mLayoutMyOrder.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(MyOrdersListAct.newIntent(GoodsInfoDetailsAct.this, goodsId));
                        }
                    });
                    break;
                // Any other status leaves every view as the earlier code left it.
                default:
                    break;
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1, the price screen, is handled; other codes do nothing.
        switch (requestCode) {
            //调价回来
            case 1:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // A successful result with data shows the returned "goods_price" value
                        // with the unit appended.
                        String price = data.getExtras().getString("goods_price");
                        mTvYunShuPrice.setText(price + "元/吨");
                    } else {
                        // With no data, or a non-OK result such as back, the shown transport price
                        // returns to the last loaded value in goodsPrice.
                        mTvYunShuPrice.setText(goodsPrice + "元/吨");
                    }
                } else {
                    mTvYunShuPrice.setText(goodsPrice + "元/吨");
                }
                break;
            default:
                break;
        }

    }

    /**
     * Sends a status change for the shipment; the only caller passes "7". On success it updates
     * the page in place instead of reloading.
     */
    private void cancleOrders(String deliverId, String state) {
        final ProgressDialog loading = DialogUtil.getProgressDialog(this, "正在执行...");
        loading.show();
        Api.cancleOrder(this, deliverId, state, new Listener<BaseResponse>() {

            @Override
            public void onResponse(BaseResponse response) {
                loading.dismiss();
                if (response.isSucess()) {
                    ToastUtil.showShort(response.getMsg());
                    // Hides both right controls so a cancelled shipment offers no further menu or
                    // cancel action until the next reload.
                    nvShowRightImage().setVisibility(View.GONE);
                    nvShowRight().setVisibility(View.GONE);
                    mTvState.setText("取消货单");
                    // Once the cancel has landed, the current list drops the shipment.
                    info.setStatus("7");
                    // Posts the updated record on the bus with type CANCLE_GOODS_ORDER and data1
                    // set to info, for subscribers registered on the default EventBus.
                    EventAction event = new EventAction(EventType.CANCLE_GOODS_ORDER);
                    event.data1 = info;
                    EventBus.getDefault().post(event);
                } else {
                    ToastUtil.showShort(response.getMsg());
                }
            }
        }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                LogUtil.w(error);
                ToastUtil.showShort(R.string.load_service_error);

            }
        });
    }

    /**
     * EventBus 2 calls this on the main thread for each EventAction posted while this activity is
     * registered, including the cancel event it posts itself. The switch has no case for any type,
     * so every action falls to default.
     */
    public void onEventMainThread(EventAction action) {
        switch (action.getType()) {
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Matches the register call in initView, so the default bus stops holding this
            // activity once it is destroyed.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
