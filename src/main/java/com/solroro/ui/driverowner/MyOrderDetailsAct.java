/*
 * Shows one freight order to a driver and reshapes the screen around the order's status, using
 * data fetched from the server by order id. newIntent stores the id, initView reads it, binds the
 * views and starts the first fetch, and onResume fetches again each time the screen returns. The
 * success handler of getGoodsDetails stores the grab-order id, the order object, the is_myorder
 * flag and the confirming user's id in fields, and the click handlers, popup and onActivityResult
 * later read them. Which status helper runs and which navigation-bar control is shown depend on
 * both is_myorder and the status. The activity registers with EventBus while it lives and posts a
 * cancel event when the server accepts a driver's cancellation.
 */
package com.solroro.ui.driverowner;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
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
import com.solroro.ui.carowner.CarOwnerSettlementDetails;
import com.solroro.ui.carowner.MyGrabPriceAct;
import com.solroro.util.CallPhoneUtil;
import com.solroro.util.ColorUtil;
import com.solroro.util.LogUtil;
import com.solroro.util.ToastUtil;
import com.solroro.widget.SelectOptionWindow;
import com.ixdavan.library.dialog.DialogUtil;

import de.greenrobot.event.EventBus;

public class MyOrderDetailsAct extends BaseActivity implements OnClickListener {

    private RelativeLayout mLyGoodsOwner;
    private RelativeLayout mLayoutSettlement;
    private View mViewSettlement;
    private LinearLayout mLayoutMain;
    private LinearLayout mLayoutStatus;
    private LinearLayout mLayoutBottom;
    private TextView mTvState;
    private TextView mTvOrderNum;
    private TextView mTvStartAddress;
    private TextView mTvEndAddress;
    private TextView mTvGetGoodsTime;
    private TextView mTvTransName;
    private TextView mTvGoodsName;
    private TextView mTvGoodsType;
    private TextView mTvTotalWidget;
    private TextView mTvChangePrice;
    private TextView mTvGoodsPrice;
    private TextView mTvYunShuPrice;
    private TextView mTvHadInvoice;
    private TextView mTvCarOwnerPrice;
    /**
     * Request code for the weight-entry screen. onActivityResult uses it to tell that result apart
     * from the re-bid screen's result, which uses REQUEST_CODE_PRICE.
     */
    public static final int REQUEST_CODE = 1;
    public static final int REQUEST_CODE_PRICE = 2;
    /**
     * Read from the launching intent under the key newIntent writes. It is used to fetch the
     * details and is passed to the delay and re-bid screens.
     */
    private String orderId;// 订单id；
    private Button mBtnSubmit;
    /**
     * Filled from response.getData() on a successful load and null before that. The settlement
     * click and the price fallbacks in onActivityResult dereference it.
     */
    private DeliverInfo info;// 订单对象
    /**
     * Set from the details response. The weight-entry, settlement and cancel calls use this id
     * rather than orderId.
     */
    private String graborderId;// 订单id；
    private TextView mTvGoodsOwnerPhone;
    private TextView mTvOneName;
    private TextView mTvOnePhone;
    private TextView mTvTwoName;
    private TextView mTvTwoPhone;
    /**
     * The raw is_myorder value from the last response. onActivityResult compares it with "0" to
     * choose between the right-hand text and the right-hand image, as the status branches do.
     */
    private String isMyOrder;
    /**
     * An empty value, or one equal to the logged-in user's id, lets the submit button open the
     * weight-entry screen. Any other id makes the button do nothing.
     */
    private String mTmpConfirmGoodsUserId;

    /**
     * The key "orderId" written here must match the one initView reads back. No other extra is
     * set.
     */
    public static Intent newIntent(Context context, String orderId) {
        Intent intent = new Intent(context,
                MyOrderDetailsAct.class);
        intent.putExtra("orderId", orderId);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_driver_order_details;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume also redraws the screen after the weight, price and delay
        // screens close. It overwrites any text that onActivityResult set just before.
        getGoodsDetails(orderId);
    }

    @Override
    protected void initView() {
        super.initView();
        try {
            // Registration here is paired with unregistration in onDestroy. Any exception is
            // printed and swallowed so the screen still opens.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        nvSetTitle("货源详情");
        // Hidden until a status branch or delayTime decides what the right-hand text should be.
        nvShowRight().setVisibility(View.GONE);
        nvShowRight().setTextColor(ColorUtil.getMyColor(this, R.color.red));
        orderId = getIntent().getStringExtra("orderId");
        mTvState = (TextView) findViewById(R.id.state);
        mTvOrderNum = (TextView) findViewById(R.id.tv_order_num);
        mTvStartAddress = (TextView) findViewById(R.id.tv_start_address);
        mTvEndAddress = (TextView) findViewById(R.id.tv_end_address);
        mTvGetGoodsTime = (TextView) findViewById(R.id.tv_get_goods_time);
        mTvTransName = (TextView) findViewById(R.id.tv_trs_name);
        mTvGoodsName = (TextView) findViewById(R.id.tv_goods_name);
        mTvGoodsType = (TextView) findViewById(R.id.tv_goods_type);
        mTvTotalWidget = (TextView) findViewById(R.id.tv_total_widget);
        mTvChangePrice = (TextView) findViewById(R.id.tv_change_price);
        mTvGoodsPrice = (TextView) findViewById(R.id.tv_price);
        mTvYunShuPrice = (TextView) findViewById(R.id.tv_yunshu_price);
        mTvHadInvoice = (TextView) findViewById(R.id.tv_had_invoice);
        mTvCarOwnerPrice = (TextView) findViewById(R.id.tv_car_owner_price);
        mLyGoodsOwner = (RelativeLayout) findViewById(R.id.ly_goods_owner);
        mTvGoodsOwnerPhone = (TextView) findViewById(R.id.tv_goods_owner_phone);
        mTvOneName = (TextView) findViewById(R.id.tv_one_name);
        mTvOnePhone = (TextView) findViewById(R.id.tv_one_phone);
        mTvTwoName = (TextView) findViewById(R.id.tv_two_name);
        mTvTwoPhone = (TextView) findViewById(R.id.tv_two_phone);
        mBtnSubmit = (Button) findViewById(R.id.btn_sure);
        mLayoutSettlement = (RelativeLayout) findViewById(R.id.ly_settlment);
        mViewSettlement = findViewById(R.id.view_settlment);
        mLayoutStatus = (LinearLayout) findViewById(R.id.ly_status);
        mLayoutBottom = (LinearLayout) findViewById(R.id.ly_bottom);
        mLayoutMain = (LinearLayout) findViewById(R.id.ly_main);
        // Kept invisible until a successful load makes it visible, so the user never sees a
        // half-filled layout.
        mLayoutMain.setVisibility(View.INVISIBLE);
        // With an empty id no request is sent from here.
        if (!TextUtils.isEmpty(orderId)) {
            getGoodsDetails(orderId);
        }
        mLayoutSettlement.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads graborderId and info from the last load. The settlement row is made
                // visible by showTransportFinished, which only runs after info has been set.
                startActivity(CarOwnerSettlementDetails.newIntent(
                        MyOrderDetailsAct.this, graborderId,
                        info.getStatus()));
            }
        });
        // The three phone views share the activity's onClick, which dials whatever number the view
        // currently shows.
        mTvOnePhone.setOnClickListener(this);
        mTvTwoPhone.setOnClickListener(this);
        mTvGoodsOwnerPhone.setOnClickListener(this);
    }

    /**
     * Opens a two-option popup under the right-hand image. The add callback asks for confirmation
     * and then cancels the order, and the sales callback opens the delay screen for orderId.
     */
    private void showPopuWindow() {
        SelectOptionWindow optionWindow = new SelectOptionWindow(
                MyOrderDetailsAct.this, new SelectOptionWindow.Listener() {
            @Override
            public void add(SelectOptionWindow window) {
                // Both ids must be present, or tapping the cancel option does nothing and shows no
                // dialog.
                if (!TextUtils.isEmpty(Constants.getUserInfo()
                        .getUserid())
                        && !TextUtils.isEmpty(graborderId)) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(
                            MyOrderDetailsAct.this);
                    dialog.setMessage("确定要取消订单?");
                    dialog.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    // The user id is read again at confirmation time, not when the
                                    // popup opened.
                                    invalidOrder(
                                            Constants.getUserInfo()
                                                    .getUserid(),
                                            graborderId);
                                }
                            });
                    dialog.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    dialog.dismiss();
                                }
                            });
                    dialog.create().show();
                }
            }

            @Override
            public void sales(SelectOptionWindow window) {
                ToastUtil.showShort("申请延时");
                startActivity(ApplyForTimeDelayAct.newIntent(
                        MyOrderDetailsAct.this, orderId));
            }
        }, "取消订单", "申请延时");
        optionWindow.showAsDropDown(nvShowRightImage());
    }

    /**
     * Android delivers this result before onResume, so the text set here is soon replaced by the
     * reload that onResume starts. For REQUEST_CODE, an OK result with data shows the unloading
     * state, and any other outcome shows the loading state.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // Repeats the bar layout of the status branches: for "0" the right-hand
                        // text is shown and the image hidden, and for any other value the reverse.
                        if ("0".equals(isMyOrder)) {
                            nvShowRightImage().setVisibility(View.GONE);
                            nvShowRight().setVisibility(View.VISIBLE);
                        } else {
                            nvShowRightImage().setVisibility(View.VISIBLE);
                            nvShowRight().setVisibility(View.GONE);
                        }
                        // The button label changes only when the weight screen returned data.
                        mBtnSubmit.setText("修改装货");
                        mTvState.setText("等待卸货");
                    } else {
                        if ("0".equals(isMyOrder)) {
                            nvShowRightImage().setVisibility(View.GONE);
                            nvShowRight().setVisibility(View.VISIBLE);
                        } else {
                            nvShowRightImage().setVisibility(View.VISIBLE);
                            nvShowRight().setVisibility(View.GONE);
                        }
                        mTvState.setText("等待装货");
                    }
                } else {
                    mTvState.setText("等待装货");
                }
                break;
            case REQUEST_CODE_PRICE:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // An OK result with data shows the "price" extra with the per-ton unit,
                        // for example "350" becomes "350元/吨". Any other outcome falls back to the
                        // price stored in info.
                        String price = data.getStringExtra("price");
                        mTvChangePrice.setText(price + "元/吨");
                    } else {
                        mTvChangePrice.setText(info.getPrice() + "元/吨");
                    }
                } else {
                    // info is non-null here because the re-bid screen is opened only from a branch
                    // that ran after info was set.
                    mTvChangePrice.setText(info.getPrice() + "元/吨");
                }
                break;
        }
    }

    /**
     *  等待卸货
     */
    private void showWaitUnloading() {
        // Used for the unloading status in both is_myorder branches. It reuses the submit button
        // to reopen the weight screen in mode "2".
        nvShowRight().setVisibility(View.VISIBLE);
        mTvState.setText("等待卸货");
        mBtnSubmit.setVisibility(View.VISIBLE);
        mBtnSubmit.setText("修改装货");
        mTvCarOwnerPrice.setText(info.getPrice() + "元/吨");
        // This listener replaces any one set earlier by btnClickLis.
        mBtnSubmit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the field when the button is clicked, so a later reload's confirming user
                // applies. btnClickLis instead captures its argument.
                if (TextUtils.isEmpty(mTmpConfirmGoodsUserId)
                        || mTmpConfirmGoodsUserId
                        .equals(Constants
                                .getUserInfo()
                                .getUserid())) {
                    startActivityForResult(
                            WriteGoodsWeight
                                    .newIntent(
                                            MyOrderDetailsAct.this,
                                            graborderId,
                                            "2"),
                            REQUEST_CODE);
                }
            }
        });
        mTvCarOwnerPrice.setTextColor(ColorUtil.getMyColor(this, R.color.one_black));
        // The delay is asked for this order, as in the waiting-for-loading states.
        delayTime(orderId);
    }

    /**
     * 运输完成
     */
    private void showTransportFinished() {
        // Final state for every status the branches don't match, including a null status. It hides
        // the actions and shows the settlement row and status sections.
        mTvState.setText("运输完成");
        nvShowRight().setVisibility(View.GONE);
        mBtnSubmit.setVisibility(View.GONE);
        mLayoutSettlement.setVisibility(View.VISIBLE);
        mLayoutStatus.setVisibility(View.VISIBLE);
        mLayoutBottom.setVisibility(View.VISIBLE);
        mTvCarOwnerPrice.setText(info.getPrice() + "元/吨");
        mTvCarOwnerPrice.setTextColor(ColorUtil.getMyColor(this, R.color.one_black));
        // Clears the re-bid price that the pending-confirmation branch may have placed here.
        mTvChangePrice.setText("");
        nvShowRightImage().setVisibility(View.GONE);
    }

    // 按钮的点击监听
    private void btnClickLis(final String tmpConfirmGoodsUserId) {
        // Makes the button visible even when the success handler has just hidden it. The click
        // guard below still makes a tap do nothing for another confirming user.
        mBtnSubmit.setVisibility(View.VISIBLE);
        mBtnSubmit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(tmpConfirmGoodsUserId)
                        || tmpConfirmGoodsUserId
                        .equals(Constants
                                .getUserInfo()
                                .getUserid())) {
                    // Mode "1" is passed in the pre-loading states, and showWaitUnloading passes
                    // "2". The result returns through REQUEST_CODE.
                    startActivityForResult(
                            WriteGoodsWeight
                                    .newIntent(
                                            MyOrderDetailsAct.this,
                                            graborderId,
                                            "1"),
                            REQUEST_CODE);
                }
            }
        });
    }

    /**
     * 获取订单详情
     * @param orderId
     */
    private void getGoodsDetails(final String orderId) {
        // Each call creates its own dialog, and both listeners close it.
        final ProgressDialog loading = DialogUtil.getProgressDialog(
                MyOrderDetailsAct.this, "loading...");
        loading.show();
        Api.orderDetails(MyOrderDetailsAct.this, orderId,
                new Response.Listener<GoodsDetailsResponse>() {
                    @Override
                    public void onResponse(
                            GoodsDetailsResponse response) {
                        // The dialog is dismissed on both success and error, so it never stays on
                        // screen after the request ends.
                        loading.dismiss();
                        if (response.isSucess()) {
                            // These fields are saved before any branch runs because the handlers
                            // installed below read them later.
                            isMyOrder = response.getIs_myorder();
                            graborderId = response.getGraborder_id();// 获取订单id，修改装货吨数的时候需要
                            mLayoutMain.setVisibility(View.VISIBLE);
                            info = response.getData();
                            mTmpConfirmGoodsUserId = response.getConfirmgoodsuserid();
                            // The first visibility decision for the button. Branches that call
                            // btnClickLis override it.
                            if (TextUtils.isEmpty(mTmpConfirmGoodsUserId) ||
                                    mTmpConfirmGoodsUserId.equals(Constants.getUserInfo().getUserid())) {
                                mBtnSubmit.setVisibility(View.VISIBLE);
                            } else {
                                mBtnSubmit.setVisibility(View.GONE);
                            }
                            // A successful response without data leaves the main layout visible
                            // but unfilled and shows a toast.
                            if (info != null) {
                                String status = response.getStatus();
                                // Two parallel status ladders, one for is_myorder equal to "0" and
                                // one for any other value, null included. Calling equals on each
                                // constant keeps a null status from throwing, so a null status
                                // reaches the final else.
                                if ("0".equals(response.getIs_myorder())) {
                                    // Pending confirmation in the "0" branch: the right-hand text
                                    // is relabelled and opens the delay screen directly, without
                                    // the popup.
                                    if (Status.Order.TO_BE_CONFIRMED.equals(status)) {
                                        mLyGoodsOwner.setVisibility(View.GONE);
                                        mLayoutStatus.setVisibility(View.GONE);
                                        mLayoutBottom.setVisibility(View.VISIBLE);
                                        nvShowRight().setVisibility(View.VISIBLE);
                                        nvShowRightImage().setVisibility(View.GONE);
                                        nvShowRight().setText("申请延时");
                                        mTvCarOwnerPrice.setText(info.getPrice() + "元/吨");
                                        mTvCarOwnerPrice.setTextColor(ColorUtil.getMyColor(MyOrderDetailsAct.this, R.color.one_black));
                                        mTvChangePrice.setText("");
                                        nvShowRight().setOnClickListener(new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                startActivity(ApplyForTimeDelayAct.newIntent(MyOrderDetailsAct.this, orderId));
                                            }
                                        });
                                        btnClickLis(mTmpConfirmGoodsUserId);
                                    } else if (Status.Order.WAIT_PAY.equals(status)) {
                                        mLyGoodsOwner.setVisibility(View.GONE);
                                        nvShowRight().setVisibility(View.VISIBLE);
                                        mTvState.setText("等待装货");
                                        btnClickLis(mTmpConfirmGoodsUserId);
                                        mTvCarOwnerPrice.setText(info.getPrice() + "元/吨");
                                        mTvCarOwnerPrice.setTextColor(ColorUtil.getMyColor(MyOrderDetailsAct.this, R.color.one_black));
                                        delayTime(orderId);
                                    } else if (Status.Order.HAD_PAY_WAIT_GET_GOODS.equals(status)) {
                                        mLyGoodsOwner.setVisibility(View.GONE);
                                        nvShowRight().setVisibility(View.VISIBLE);
                                        mTvState.setText("等待装货");
                                        mTvCarOwnerPrice.setText(info.getPrice() + "元/吨");
                                        mTvCarOwnerPrice.setTextColor(
                                                ColorUtil.getMyColor(MyOrderDetailsAct.this,
                                                        R.color.one_black));
                                        btnClickLis(mTmpConfirmGoodsUserId);
                                        delayTime(orderId);
                                    } else if (Status.Order.CONFIRM_GOODS_WAIT_RECEIVING.equals(status)) {
                                        // The goods-owner row is shown only from the unloading
                                        // state onward in this branch.
                                        mLyGoodsOwner.setVisibility(View.VISIBLE);
                                        showWaitUnloading(); //等待卸货
                                    } else {
                                        mLyGoodsOwner.setVisibility(View.VISIBLE);
                                        showTransportFinished(); //运输完成
                                    }
                                } else {
                                    // Pending confirmation in the other branch: the price row
                                    // turns into a red re-bid link, and the current price moves
                                    // into mTvChangePrice.
                                    if (Status.Order.TO_BE_CONFIRMED.equals(status)) {
                                        mLyGoodsOwner.setVisibility(View.GONE);
                                        mLayoutStatus.setVisibility(View.GONE);
                                        mLayoutBottom.setVisibility(View.VISIBLE);
                                        nvShowRight().setVisibility(View.GONE);
                                        nvShowRightImage().setVisibility(View.VISIBLE);
                                        mTvCarOwnerPrice.setText("重新出价");
                                        mTvCarOwnerPrice.setTextColor(ColorUtil.getMyColor(MyOrderDetailsAct.this,
                                                R.color.red));
                                        mTvChangePrice.setText(info.getPrice() + "元/吨");
                                        mTvCarOwnerPrice.setOnClickListener(new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The re-bid result returns through
                                                // REQUEST_CODE_PRICE and updates mTvChangePrice in
                                                // onActivityResult.
                                                startActivityForResult(MyGrabPriceAct.newIntent(MyOrderDetailsAct.this,
                                                        orderId, "type"), REQUEST_CODE_PRICE);
                                            }
                                        });
                                        // The right-hand image opens the popup with the cancel and
                                        // delay options.
                                        nvShowRightImage().setOnClickListener(new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                showPopuWindow();
                                            }
                                        });
                                        btnClickLis(mTmpConfirmGoodsUserId);
                                    } else if (Status.Order.WAIT_PAY.equals(status)) {
                                        mLyGoodsOwner.setVisibility(View.GONE);
                                        nvShowRight().setVisibility(View.GONE);
                                        nvShowRightImage().setVisibility(View.VISIBLE);
                                        mTvState.setText("等待装货");
                                        mTvCarOwnerPrice.setText(info.getPrice() + "元/吨");
                                        mTvCarOwnerPrice.setTextColor(
                                                ColorUtil.getMyColor(MyOrderDetailsAct.this, R.color.one_black));
                                        nvShowRightImage().setOnClickListener(new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                showPopuWindow();
                                            }
                                        });
                                        btnClickLis(mTmpConfirmGoodsUserId);
                                    } else if (Status.Order.HAD_PAY_WAIT_GET_GOODS.equals(status)) {
                                        // In this branch the goods-owner row already appears once
                                        // payment is made, earlier than in the "0" branch.
                                        mLyGoodsOwner.setVisibility(View.VISIBLE);
                                        nvShowRight().setVisibility(View.GONE);
                                        nvShowRightImage().setVisibility(View.VISIBLE);
                                        mTvState.setText("等待装货");
                                        mTvCarOwnerPrice.setText(info.getPrice() + "元/吨");
                                        mTvCarOwnerPrice.setTextColor(ColorUtil.getMyColor(MyOrderDetailsAct.this, R.color.one_black));
                                        btnClickLis(mTmpConfirmGoodsUserId);
                                        nvShowRightImage().setOnClickListener(new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                showPopuWindow();
                                            }
                                        });
                                    } else if (Status.Order.CONFIRM_GOODS_WAIT_RECEIVING.equals(status)) {
                                        mLyGoodsOwner.setVisibility(View.VISIBLE);
                                        // The image is hidden here because showWaitUnloading shows
                                        // the right-hand text instead.
                                        nvShowRightImage().setVisibility(View.GONE);
                                        showWaitUnloading(); //等待卸货
                                    } else {
                                        mLyGoodsOwner.setVisibility(View.VISIBLE);
                                        showTransportFinished(); //运输完成
                                    }
                                }
                                // These fields are filled the same way whatever branch ran above.
                                mTvOrderNum.setText(info.getDeliverId());
                                // Location and address are joined with no separator, and the end
                                // address below is built the same way.
                                mTvStartAddress.setText(info
                                        .getStartLocation()
                                        + info.getStartAddress());
                                mTvEndAddress.setText(info
                                        .getEndLocation()
                                        + info.getEndAddress());
                                mTvTransName
                                        .setText(info.getTransportProduct());
                                mTvGoodsName.setText(info.getProductName());
                                mTvGoodsType.setText(info.getProductType());
                                mTvGetGoodsTime.setText(info.getDeliver_time());
                                mTvGoodsPrice.setText(info.getGoodsPrice()
                                        + "元/吨");
                                mTvYunShuPrice.setText(info
                                        .getTransportPrice() + "元/吨");
                                mTvHadInvoice
                                        .setText(info.getIssueInvoice());
                                mTvOneName
                                        .setText(info.getStatus());
                                // Weight is shown in tons with the unit appended directly to the
                                // value.
                                mTvTotalWidget.setText(info.getWeight() + "吨");

                                // This comes from the response itself, not from info. The phone
                                // views are dialled from their displayed text.
                                mTvGoodsOwnerPhone.setText(response.getAccount_hz());
                                mTvOneName.setText("装货人: " + info.getLoadContactName());
                                mTvOnePhone.setText(info.getLoadContactMobile());
                                mTvTwoName.setText("收货人: " + info.getDischargeContactName());
                                mTvTwoPhone.setText(info.getDischargeContactMobile());
                            } else {
                                ToastUtil.showShort("没有详情");
                            }
                        } else {
                            // The server reported a failure, so the layout stays as it was and
                            // only the message is shown.
                            ToastUtil.showShort(response.getMsg());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or parse errors show a generic message, and the dialog is still closed.
                loading.dismiss();
                LogUtil.w(error);
                ToastUtil.showShort(R.string.load_service_error);
            }
        });
    }

    /**
     * Sets the right-hand bar text to the delay label through nvSetRightText. Its click restores
     * the status and bottom sections, clears the re-bid price and opens the delay screen for the
     * given order id.
     */
    private void delayTime(final String orderId) {
        nvSetRightText(R.string.delay_time,new OnClickListener() {
            @Override
            public void onClick(View v) {
                nvShowRight().setVisibility(View.VISIBLE);
                nvShowRightImage().setVisibility(View.GONE);
                mLayoutStatus.setVisibility(View.VISIBLE);
                mLayoutBottom.setVisibility(View.VISIBLE);
                mTvChangePrice.setText("");
                startActivity(ApplyForTimeDelayAct.newIntent(MyOrderDetailsAct.this, orderId));
            }
        });
    }

    /**
     * 司机取消订单
     * @param userid
     * @param graborder_id
     */
    private void invalidOrder(String userid, String graborder_id) {
        // Cancels a grab order on the server with the driver's id.
        final ProgressDialog loading = DialogUtil.getProgressDialog(MyOrderDetailsAct.this, "正在执行...");
        loading.show();
        Api.invalidOrder(MyOrderDetailsAct.this, userid, graborder_id,
                new Response.Listener<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse response) {
                        loading.dismiss();
                        // Only a successful response posts the event and clears the bar. A failure
                        // just shows the server's message.
                        if (response.isSucess()) {
                            ToastUtil.showShort(response.getMsg());
                            // Listeners are told of the cancel once the server has made it.
                            EventAction action = new EventAction(
                                    EventType.DRIVER_CANCLE_ORDER);
                            // Carries the field graborderId, which equals the argument when the
                            // call comes from showPopuWindow.
                            action.data5 = graborderId;
                            EventBus.getDefault().post(action);
                            // Hiding both right-hand controls removes the popup and delay entry
                            // points for the cancelled order.
                            nvShowRightImage().setVisibility(View.GONE);
                            nvShowRight().setVisibility(View.GONE);
                            nvShowRight().setText("");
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

    public void onEventMainThread(EventAction action){
        switch (action.getType()){

        }
    }

    @Override
    protected void onDestroy() {
        try {
            // Pairs with the registration in initView so the bus no longer holds this activity
            // after it is destroyed.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_goods_owner_phone: {
                String phone = mTvGoodsOwnerPhone.getText().toString();
                CallPhoneUtil.callPhone(MyOrderDetailsAct.this, phone);
            }
                break;
            case R.id.tv_one_phone: {
                String phone = mTvOnePhone.getText().toString();
                CallPhoneUtil.callPhone(MyOrderDetailsAct.this, phone);
            }
                break;
            case R.id.tv_two_phone: {
                String phones = mTvTwoPhone.getText().toString();
                CallPhoneUtil.callPhone(MyOrderDetailsAct.this, phones);
            }
                break;
        }
    }
}
