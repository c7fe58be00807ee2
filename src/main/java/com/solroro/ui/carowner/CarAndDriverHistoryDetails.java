/*
 * Shows the full details of one order, opened from an intent that carries its order id. The id is
 * read in initView, and getGoodsDetails fetches the order through Api.orderDetails both there and
 * on every onResume. A successful response fills the text fields, stores the grab-order id used to
 * open the assigned-car screen, and picks the title bar's right-hand comment action from the user
 * type and order status. The three phone fields dial whatever number was last shown in them.
 */
package com.solroro.ui.carowner;

import android.app.ProgressDialog;
import android.content.Context;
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
import com.solroro.model.DeliverInfo;
import com.solroro.response.GoodsDetailsResponse;
import com.solroro.ui.personal.setting.ActCarOwnerPingfen;
import com.solroro.util.CallPhoneUtil;
import com.solroro.util.ColorUtil;
import com.solroro.util.LogUtil;
import com.solroro.util.ToastUtil;
import com.ixdavan.library.dialog.DialogUtil;

public class CarAndDriverHistoryDetails extends BaseActivity implements View.OnClickListener {

    private TextView mTvOrderNum;
    private TextView mTvTrsName;
    private TextView mTvGoodsName;
    private TextView mTvGoodsType;
    private TextView mTvStartAddress;
    private TextView mTvEndAddress;
    private TextView mTvGetGoodsTime;
    private TextView mTvXieGoodsTIme;
    private TextView mTvTotalWidget;
    private TextView mTvCarownerPrice;
    private TextView mTvGoodsPrice;
    private TextView mTvPayMethod;
    private TextView mTvTrsPrice;
    private TextView mTvHadInvoice;
    private TextView mTvZhuangName;
    private TextView mTvZhuangPhone;
    private TextView mTvXieName;
    private TextView mTvXiePhone;
    private TextView mTvChanePrice;
    private LinearLayout mLayoutInfo;
    private LinearLayout mLayoutMain;

    private TextView mTvGoodsOwnerPhone;


    private RelativeLayout mLayoutMyOrder;//查看已派车详情
   private RelativeLayout mLyGoodsOwner;

    /**
     * Comes from the "orderId" intent extra and is set in initView; it is the only input to
     * getGoodsDetails.
     */
    private String orderId;
    /**
     * Stays null until a successful response sets it, and is overwritten on each later one. The
     * assigned-car row passes its current value, so a tap before the first load sends null.
     */
    private String graborder_id;
    /**
     * The extra key must match the one read in initView; with a different key, orderId would come
     * back null and initView would skip its load.
     */
    public static Intent newIntent(Context context, String orderId) {
        Intent intent = new Intent(context, CarAndDriverHistoryDetails.class);
        intent.putExtra("orderId", orderId);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_car_goods_details;
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so comment actions and data changed elsewhere are
        // refetched. Unlike initView, this call is not guarded against an empty id.
        getGoodsDetails(orderId);
    }
    @Override
    protected void initView() {
        super.initView();
        nvSetTitle("货源详情");
        // Hidden until a response shows that a comment action applies; the colour set next is used
        // once it becomes visible.
        nvShowRight().setVisibility(View.GONE);
        nvShowRight().setTextColor(ColorUtil.getMyColor(this, R.color.red));//右侧文字颜色
        orderId = this.getIntent().getStringExtra("orderId");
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
        mTvGoodsPrice = (TextView) findViewById(R.id.tv_goods_price);
        mTvTrsPrice = (TextView) findViewById(R.id.tv_trs_price);
        mTvHadInvoice = (TextView) findViewById(R.id.tv_had_invoice);

        mTvZhuangName = (TextView) findViewById(R.id.tv_zhuang_name);
        mTvZhuangPhone = (TextView) findViewById(R.id.tv_zhuang_phone);
        mTvXieName = (TextView) findViewById(R.id.tv_xie_name);
        mTvPayMethod = (TextView) findViewById(R.id.tv_pay_method);
        mTvXiePhone = (TextView) findViewById(R.id.tv_xie_phone);
        mTvChanePrice = (TextView) findViewById(R.id.tv_change_price);
        mLayoutInfo = (LinearLayout) findViewById(R.id.ly_info);
        mTvCarownerPrice = (TextView) findViewById(R.id.tv_car_owner_price);
        mTvGoodsOwnerPhone = (TextView) findViewById(R.id.tv_goods_owner_phone);
        mLyGoodsOwner = (RelativeLayout) findViewById(R.id.ly_goods_owner);
        mTvCarownerPrice.setTextColor(ColorUtil.getMyColor(this, R.color.one_black));
        mLayoutInfo.setVisibility(View.VISIBLE);
        mLayoutMain = (LinearLayout) findViewById(R.id.ly_main);
        // INVISIBLE rather than GONE keeps the layout's space while the main block stays hidden
        // until a successful response.
        mLayoutMain.setVisibility(View.INVISIBLE);


        mTvZhuangPhone.setOnClickListener(this);
        mTvXiePhone.setOnClickListener(this);
        mTvGoodsOwnerPhone.setOnClickListener(this);
        // Skips the request when the extra is missing or empty, so no dialog or toast appears for
        // an order that cannot be fetched.
        if (!TextUtils.isEmpty(orderId)) {
            getGoodsDetails(orderId);
        }
        mLayoutMyOrder.setVisibility(View.VISIBLE);
        mLayoutMyOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(AssignedCarAct.newIntent(CarAndDriverHistoryDetails.this, graborder_id));
            }
        });
    }
    //订单详情
    private void getGoodsDetails(String orderId) {
        // A new dialog is created per request, so overlapping calls from initView and onResume
        // each show and dismiss their own.
        final ProgressDialog loading = DialogUtil.getProgressDialog(this, "loading...");
        // The dialog is shown before the request and is cleared in the success, failure and error
        // branches.
        loading.show();
        Api.orderDetails(this, orderId, new Response.Listener<GoodsDetailsResponse>() {
            @Override
            public void onResponse(final GoodsDetailsResponse goodsDetailsResponse) {
                // Dismissed before the success check, so the dialog goes on every response path;
                // the second dismiss in the else branch has no further effect.
                loading.dismiss();
                if (goodsDetailsResponse.isSucess()) {
                    // Saved before any null check on the data, so the assigned-car row works even
                    // when the response carries no DeliverInfo.
                    graborder_id = goodsDetailsResponse.getGraborder_id();
                    mLayoutMain.setVisibility(View.VISIBLE);
                    mLyGoodsOwner.setVisibility(View.VISIBLE);
                    DeliverInfo deliverInfo = goodsDetailsResponse.getData();
                    String total_status = goodsDetailsResponse.getTotalstatus();
                    // Driver-owner users never get the comment action. For other users, the status
                    // decides the button; any status other than the three checked leaves the right
                    // view as it already was.
                    if (Status.UserType.DRIVER_OWNER.equals(Constants.getUserInfo().getUsertype())) {
                        nvShowRight().setVisibility(View.GONE);
                    } else {
                        // Both waiting states lead to the comment screen with false as the last
                        // argument. The already-commented state below passes true, so that flag
                        // separates viewing an existing comment from writing a new one.
                        if (Status.Order.FINISH_WAIT_COMMENTS.equals(total_status) || Status.Order.WAIT_COMMENTS.equals(total_status)) {//等待评价
                            nvShowRight().setVisibility(View.VISIBLE);
                            nvSetRightText(R.string.wait_comment, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Reads the id from the captured response, not the field, so
                                    // the click uses this response's id even if a later refresh
                                    // has changed graborder_id.
                                    startActivity(ActCarOwnerPingfen.newIntent(CarAndDriverHistoryDetails.this, goodsDetailsResponse.getGraborder_id(),
                                            "",false));
                                }
                            });
                        } else if (Status.Order.HAVE_COMMENTS.equals(total_status)) {//已评价
                            nvShowRight().setVisibility(View.VISIBLE);
                            nvSetRightText(R.string.had_comment, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(ActCarOwnerPingfen.newIntent(CarAndDriverHistoryDetails.this, goodsDetailsResponse.getGraborder_id(),
                                            "",true));
                                }
                            });
                        }
                    }
                    // Only the text fields depend on the data object. Visibility, the grab-order
                    // id and the right button have already been set from the response itself.
                    if (deliverInfo != null) {
                        mTvOrderNum.setText(deliverInfo.getDeliverId());
                        // Location and address are joined with no separator, for example "A" and
                        // "B" give "AB".
                        mTvStartAddress.setText(deliverInfo.getStartLocation() + deliverInfo.getStartAddress());
                        mTvEndAddress.setText(deliverInfo.getEndLocation() + deliverInfo.getEndAddress());
                        mTvGetGoodsTime.setText(deliverInfo.getDeliver_time());
                        mTvXieGoodsTIme.setText(deliverInfo.getDischargeTime());
                        mTvTrsName.setText(deliverInfo.getTransportProduct());
                        mTvGoodsName.setText(deliverInfo.getProductName());
                        mTvGoodsType.setText(deliverInfo.getProductType());
                        // Units are appended to the raw value, so a weight of "20" shows as "20吨"
                        // and a goods price of "300" shows as "300元/吨".
                        mTvTotalWidget.setText(deliverInfo.getWeight()+"吨");
                        mTvTotalWidget.setTextColor(ColorUtil.getMyColor(CarAndDriverHistoryDetails.this, R.color.one_black));
                        mTvGoodsPrice.setText(deliverInfo.getGoodsPrice() + "元/吨");
                        mTvHadInvoice.setText(deliverInfo.getIssueInvoice());
                        mTvTrsPrice.setText(deliverInfo.getTransportPrice() + "元/吨");
                        mTvCarownerPrice.setText(deliverInfo.getPrice() + "元/吨");
                        // Taken from the response rather than from DeliverInfo, but only written
                        // when DeliverInfo is present.
                        mTvGoodsOwnerPhone.setText(goodsDetailsResponse.getAccount_hz());

                        mTvZhuangName.setText("装货人: " + deliverInfo.getLoadContactName());
                        mTvZhuangPhone.setText(deliverInfo.getLoadContactMobile());
                        mTvXieName.setText("收货人: " + deliverInfo.getDischargeContactName());
                        mTvXiePhone.setText(deliverInfo.getDischargeContactMobile());
                        mTvPayMethod.setText(deliverInfo.getSettleWay());
                    } else {
                        // The main layout was already made visible above, so with no data the
                        // screen shows its layout default texts.
                        ToastUtil.showShort("没有详情");
                    }

                } else {
                    loading.dismiss();
                    ToastUtil.showShort(R.string.data_error);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network or parse failures log the error and show a generic service message. The
                // main layout stays in its previous visibility state.
                loading.dismiss();
                LogUtil.w(volleyError);
                ToastUtil.showShort(R.string.load_service_error);
            }
        });


    }

    @Override
    public void onClick(View v) {
        String phone;
        // Each case dials the text currently shown in that field. Before a load completes, that is
        // whatever text the layout holds, and after a load it is the number from the last
        // response.
        switch (v.getId()) {
            case R.id.tv_goods_owner_phone:
                phone = mTvGoodsOwnerPhone.getText().toString();
                CallPhoneUtil.callPhone(CarAndDriverHistoryDetails.this, phone);
                break;
            case R.id.tv_zhuang_phone:
                phone = mTvZhuangPhone.getText().toString();
                CallPhoneUtil.callPhone(CarAndDriverHistoryDetails.this, phone);
                break;
            case R.id.tv_xie_phone:
                phone = mTvXiePhone.getText().toString();
                CallPhoneUtil.callPhone(CarAndDriverHistoryDetails.this, phone);
                break;
        }
    }
}
