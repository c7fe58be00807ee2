/*
 * Shows the details of one goods listing fetched by id and lets the current user go on to bid on
 * it. initView binds the views, keeps the main layout invisible, and calls getGoodsDetails only
 * when the intent carried a non-empty id. The response fills the labels and sets mhourTime, which
 * both greys out the grab button and is checked again by the click handler. A click opens
 * MyGrabPriceAct with an empty type, which that screen treats as a first bid with car selection;
 * driver-type users must first have audit status "2".
 */
package com.solroro.ui.carowner;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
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
import com.solroro.model.DeliverInfo;
import com.solroro.response.GoodsDetailsResponse;
import com.solroro.util.ColorUtil;
import com.solroro.util.DateUtils;
import com.solroro.util.LogUtil;
import com.solroro.util.ToastUtil;
import com.ixdavan.library.dialog.DialogUtil;

/**
 * 抢定详情
 */
public class GrabOrderDetailsAct extends BaseActivity {

    private TextView mTvOrderNum, mTvStartAddress, mTvEndAddress, mTvTrsName, mTvGoodsName, mTvTotalWidget, mTvGoodsType, mTvGoodsPrice, mTvYunShuPrice, mTvHadInvoice, mTvGetGoodsTime, mTvPayMethod;
    private Button mBtnGrab;
    private LinearLayout mLayoutMain;
    private String totalWidget;
    private String goodsId;
    /**
     * Remaining time from DateUtils.hourCountDowns; stays null until a response with a non-empty
     * ts arrives, and while null the grab click goes through.
     */
    private Long mhourTime;
    private TextView mTvLastTime;
    private int recLen = 24;
    Handler handler = new Handler();

    /**
     * The id is stored under "goodsId", the key initView reads back; a missing or empty id leaves
     * the layout invisible and sends no request.
     */
    public static Intent newIntent(Context context, String goodsId) {
        Intent intent = new Intent(context, GrabOrderDetailsAct.class);
        intent.putExtra("goodsId", goodsId);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_car_graborder_details;
    }

    @Override
    protected void initView() {
        super.initView();
        nvSetTitle("货源详情");
        nvShowRight().setVisibility(View.GONE);
        goodsId = getIntent().getStringExtra("goodsId");
        mTvOrderNum = (TextView) findViewById(R.id.tv_order_num);
        mTvStartAddress = (TextView) findViewById(R.id.tv_start_address);
        mTvEndAddress = (TextView) findViewById(R.id.tv_end_address);
        mTvTrsName = (TextView) findViewById(R.id.tv_trs_name);
        mTvGoodsName = (TextView) findViewById(R.id.tv_goods_name);
        mTvGoodsType = (TextView) findViewById(R.id.tv_goods_type);
        mTvTotalWidget = (TextView) findViewById(R.id.tv_total_widget);
        mTvGoodsPrice = (TextView) findViewById(R.id.tv_price);
        mTvYunShuPrice = (TextView) findViewById(R.id.tv_yunshu_price);
        mTvHadInvoice = (TextView) findViewById(R.id.tv_had_invoice);
        mTvPayMethod = (TextView) findViewById(R.id.tv_pay_method);
        mBtnGrab = (Button) findViewById(R.id.btn_grab);
        mTvLastTime = (TextView) findViewById(R.id.tv_last_time);
        mTvGetGoodsTime = (TextView) findViewById(R.id.tv_get_goods_time);
        mLayoutMain = (LinearLayout) findViewById(R.id.ly_main);
        // Kept invisible so the empty labels are not shown; only a successful response makes it
        // visible.
        mLayoutMain.setVisibility(View.INVISIBLE);
        if (!TextUtils.isEmpty(goodsId)) {
            getGoodsDetails(goodsId);
        }
        mBtnGrab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //抢单，点击跳转到报价页面
                if (mhourTime != null && mhourTime <= 0) {
                    ToastUtil.showShort("此货源已到期，请查看其他货源!");
                } else {
                    // The two user-type checks are independent; a type matching neither does
                    // nothing on click.
                    if (Status.UserType.CAR_OWNER.equals(Constants.getUserInfo().getmTmpUserType())) {
                        startActivity(MyGrabPriceAct.newIntent(GrabOrderDetailsAct.this, goodsId,""));
                    }
                    if (Status.UserType.DRIVER_OWNER.equals(Constants.getUserInfo().getmTmpUserType())) {
                        String auditStatus = Constants.getUserInfo().getAuditStatus();
                        // An empty audit status does nothing: no navigation and no dialog. Any
                        // non-empty value other than "2" shows the dialog, and confirming it
                        // closes this screen.
                        if (!TextUtils.isEmpty(auditStatus)) {
                            if ("2".equals(auditStatus)) {
                                startActivity(MyGrabPriceAct.newIntent(GrabOrderDetailsAct.this, goodsId,""));
                            } else {
                                showAlertDialogNoCancel("车主尚未通过信息认证,请稍后", "确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                });
                            }
                        }
                    }
                }
            }
        });
    }
    /**
     * The argument is the goods id from the intent, sent to Api.getOrderDetails; the progress
     * dialog is dismissed in both the response and the error listener.
     */
    private void getGoodsDetails(String orderId) {
        final ProgressDialog loading = DialogUtil.getProgressDialog(GrabOrderDetailsAct.this, "loading...");
        loading.show();
        Api.getOrderDetails(this, orderId, new Response.Listener<GoodsDetailsResponse>() {
            @Override
            public void onResponse(GoodsDetailsResponse response) {
                // The dialog is dismissed on every path, so its window does not outlive the
                // screen.
                loading.dismiss();
                if (response.isSucess()) {
                    // Made visible as soon as the server reports success, even if data turns out
                    // null below, so that case shows an empty layout plus a toast.
                    mLayoutMain.setVisibility(View.VISIBLE);
                    DeliverInfo detailsInfo = response.getData();
                    if (detailsInfo != null) {
                        totalWidget = detailsInfo.getWeight();
                        mTvOrderNum.setText(detailsInfo.getDeliverId());
                        // Location and detail address are joined with no separator.
                        mTvStartAddress.setText(detailsInfo.getStartLocation() + detailsInfo.getStartAddress());
                        mTvEndAddress.setText(detailsInfo.getEndLocation() + detailsInfo.getEndAddress());
                        mTvTrsName.setText(detailsInfo.getTransportProduct());
                        mTvGoodsName.setText(detailsInfo.getProductName());
                        mTvGoodsType.setText(detailsInfo.getProductType());
                        // Units are appended as plain text; string concatenation turns a null
                        // value into the text "null".
                        mTvTotalWidget.setText(detailsInfo.getWeight() + "吨");
                        mTvGoodsPrice.setText(detailsInfo.getGoodsPrice() + "元/吨");
                        mTvYunShuPrice.setText(detailsInfo.getTransportPrice() + "元/吨");
                        mTvHadInvoice.setText(detailsInfo.getIssueInvoice());
                        mTvGetGoodsTime.setText(detailsInfo.getDeliver_time());
                        mTvPayMethod.setText(detailsInfo.getSettleWay());
                        // Without ts the countdown label and the button keep their layout defaults
                        // and mhourTime stays null.
                        if (!TextUtils.isEmpty(detailsInfo.getTs())) {
                            // The label text and the numeric remaining time come from two separate
                            // DateUtils calls on the same ts.
                            String hourTime = DateUtils.hourCountDown(detailsInfo.getTs());
                            mTvLastTime.setText(hourTime);
                            mhourTime=DateUtils.hourCountDowns(detailsInfo.getTs());
                            //如果到期，抢单按钮置灰
                            if(mhourTime <= 0){
                                mBtnGrab.setBackgroundColor(ColorUtil.getMyColor(GrabOrderDetailsAct.this, R.color.two_black));
                                mBtnGrab.setEnabled(false);
                            }else{
                                mBtnGrab.setBackgroundColor(ColorUtil.getMyColor(GrabOrderDetailsAct.this, R.color.red));
                                mBtnGrab.setEnabled(true);
                            }
                        }
                    } else {
                        ToastUtil.showShort("没有详情");
                    }
                } else {
                    // Repeats the dismiss already done at the top of onResponse.
                    loading.dismiss();
                    ToastUtil.showShort(response.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a Volley error the main layout stays invisible, so the screen shows only the
                // title and a toast.
                loading.dismiss();
                LogUtil.w(error);
                ToastUtil.showShort(R.string.load_service_error);
            }
        });
    }

}
