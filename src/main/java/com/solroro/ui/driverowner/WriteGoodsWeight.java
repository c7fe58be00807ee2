/*
 * Form where the driver enters the loaded goods count for an order and submits it as a first
 * confirmation or as an edit, chosen by the type extra. The submit button calls driverConfirmGoods
 * for type "1" and updateConfirmGoods otherwise. Both send the count and, on success, return
 * RESULT_OK with "isOk" and "num" extras and close; OrderTransportDetails reads these in
 * onActivityResult to update its button and ton text. Failures keep the form open with a message.
 */
package com.solroro.ui.driverowner;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solroro.R;
import com.solroro.api.Api;
import com.solroro.base.BaseActivity;
import com.solroro.response.BaseResponse;
import com.solroro.util.LogUtil;
import com.solroro.util.ToastUtil;
import com.ixdavan.library.dialog.DialogUtil;

/**
 * @Description: 填写装货数量
 */

public class WriteGoodsWeight extends BaseActivity {
    /**
     * 得到跳转到该Activity的Intent对象
     *
     * @param context
     * @param orderId 订单id
     * @param type    1 确认货品数量，2 修改货品
     * @return
     */
    public static Intent newIntent(Context context, String orderId, String type) {
        // initView reads both extras back under these keys; type "1" confirms and any other value
        // edits.
        Intent intent = new Intent(context, WriteGoodsWeight.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_write_goods_weight;
    }

    @Override
    protected void initView() {
        super.initView();
        // The same title is used for both types.
        nvSetTitle("确认货品数量");
        nvShowRight().setVisibility(View.GONE);
        final String orderId = getIntent().getStringExtra("orderId");
        final String type = getIntent().getStringExtra("type");
        // Final so the click listener can read it.
        final EditText mEtNum = (EditText) findViewById(R.id.et_goods_num);
        Button mBtnSubmit = (Button) findViewById(R.id.btn_submit);
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count is sent as typed text; here it is only checked for being empty, not
                // parsed.
                String goodsNum = mEtNum.getText().toString();
                if (TextUtils.isEmpty(goodsNum)) {
                    ToastUtil.showShort("请填写货品的数量");
                    return;
                }
                if (!TextUtils.isEmpty(orderId) || !TextUtils.isEmpty(type)) {
                    // Only exactly "1" confirms; "2", null or any other value takes the edit path.
                    if ("1".equals(type)) {
                        //确认货品数量
                        driverConfirmGoods(orderId, goodsNum);
                    } else {
                        //修改货品数量
                        updateConfirmGoods(orderId, goodsNum);
                    }
                }
            }
        });
    }

    /**
     * 确认货品数量
     *
     * @param orderid 订单号
     * @param num     货品数量
     */
    private void driverConfirmGoods(String orderid, final String num) {
        // A final local so both listeners can dismiss it.
        final ProgressDialog loading = DialogUtil.getProgressDialog(this, "正在执行...");
        loading.show();
        Api.driverConfirmGoods(this, orderid, num,
                new Response.Listener<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse response) {
                        loading.dismiss();
                        if (response.isSucess()) {
                            ToastUtil.showShort("提交成功");
                            // The caller only tests "isOk" for being non-empty; "num" is the typed
                            // count, such as "28", which the caller shows as the new ton figure.
                            Intent intent = new Intent();
                            intent.putExtra("isOk", "isOk");
                            intent.putExtra("num", num);
                            // RESULT_OK is what OrderTransportDetails compares with;
                            // leaving without submitting returns a cancelled result.
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            // On a server-reported failure no result is set and the form stays
                            // open for another try.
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

    /**
     * 修改货品数量
     *
     * @param orderid 订单号
     * @param num     货品数量
     */
    private void updateConfirmGoods(String orderid, final String num) {
        // Same flow as driverConfirmGoods but through the edit call, reached from request code 2
        // in the caller.
        final ProgressDialog loading = DialogUtil.getProgressDialog(this, "正在执行...");
        loading.show();
        Api.updateConfirmGoods(this, orderid, num,
                new Response.Listener<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse response) {
                        loading.dismiss();
                        if (response.isSucess()) {
                            ToastUtil.showShort("提交成功");
                            Intent intent = new Intent();
                            intent.putExtra("isOk", "isOk");
                            intent.putExtra("num", num);
                            // Returns the same result shape as the confirm path, so the caller
                            // reads both the same way and replaces its stored tons with num.
                            setResult(RESULT_OK, intent);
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
                        ToastUtil.showShort(R.string.load_service_error);
                    }
                });
    }
}
