/*
 * Collects an expected arrival time and a delay reason for an order and submits them through
 * delayTime. The time is picked in a ShowTimePopuwindow dropped below the top layout, whose finish
 * callback writes it into the time view. The submit button reads that view and the reason box,
 * requires both to be filled and sends them with the order id from the launching Intent. The
 * screen closes only when the server reports success.
 */
package com.solroro.ui.driverowner;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solroro.R;
import com.solroro.api.Api;
import com.solroro.base.BaseActivity;
import com.solroro.response.BaseResponse;
import com.solroro.util.LogUtil;
import com.solroro.util.ShowTimePopuwindow;
import com.solroro.util.ToastUtil;
import com.ixdavan.library.dialog.DialogUtil;

/**
 * @Description: 申请延时
 */

public class ApplyForTimeDelayAct extends BaseActivity {
    /**
     * Written by the popup's finish callback and read back on submit as the arrival time sent.
     */
    private TextView mTvTime;
    private EditText mEtContent;
    private Button mBtnSubmit;
    /**
     * Anchor below which the time popup drops.
     */
    private LinearLayout mLayoutTop;

    /**
     * 得到跳转到该Activity的Intent对象
     *
     * @param context
     * @param orderId 订单id
     * @return
     */
    public static Intent newIntent(Context context, String orderId) {
        Intent intent = new Intent(context, ApplyForTimeDelayAct.class);
        intent.putExtra("orderId", orderId);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_apply_for_time_delay;
    }

    @Override
    protected void initView() {
        super.initView();
        nvSetTitle("申请延时");
        nvShowRight().setVisibility(View.GONE);
        final String orderId = getIntent().getStringExtra("orderId");
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mLayoutTop = (LinearLayout) findViewById(R.id.ly_top);
        mEtContent = (EditText) findViewById(R.id.et_content);
        mBtnSubmit = (Button) findViewById(R.id.btn_submit);
        showKeyboard(mEtContent);
        mTvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                // A new popup is built on each tap; both callbacks dismiss it, and only finish
                // changes the time shown.
                ShowTimePopuwindow timePopuwindow = new ShowTimePopuwindow(ApplyForTimeDelayAct.this, new ShowTimePopuwindow.Listener() {
                    @Override
                    public void finish(ShowTimePopuwindow popuwindow, String time) {
                        mTvTime.setText(time);
                        popuwindow.dismiss();
                    }

                    @Override
                    public void cancle(ShowTimePopuwindow popuwindow) {
                        popuwindow.dismiss();
                    }
                });
                // With SOFT_INPUT_ADJUST_RESIZE the popup resizes its content when the soft
                // keyboard appears.
                timePopuwindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                timePopuwindow.showAsDropDown(mLayoutTop);
            }
        });
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String time = mTvTime.getText().toString();
                String content = mEtContent.getText().toString();
                // The time is checked before the reason, so when both are empty only the time
                // message appears.
                if (TextUtils.isEmpty(time)) {
                    ToastUtil.showShort("请填写预计到达时间");
                    return;
                }
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showShort("请填写延时原因");
                    return;
                }
                // With no order id the submit does nothing and shows no message.
                if (!TextUtils.isEmpty(orderId)) {
                    delayTime(orderId, time, content);
                }
            }
        });
    }

    /**
     * @param orderid    订单号
     * @param arrivedts  预计到达时间
     * @param reason     延时原因
     */
    private void delayTime(String orderid, String arrivedts, String reason) {
        // A final local so both listeners can dismiss it.
        final ProgressDialog loading = DialogUtil.getProgressDialog(this, "正在执行...");
        loading.show();
        Api.delayTime(this, orderid, arrivedts, reason,
                new Response.Listener<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse response) {
                        loading.dismiss();
                        // The server's message is shown either way; only success finishes, so
                        // after a failure the typed reason stays for a retry.
                        if (response.isSucess()) {
                            ToastUtil.showShort(response.getMsg());
                            finish();
                        } else {
                            ToastUtil.showShort(response.getMsg());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        LogUtil.w(error);
                        // A request error is logged, a generic message shown and the form stays
                        // open.
                        ToastUtil.showShort(R.string.load_service_error);
                    }
                });
    }
}
