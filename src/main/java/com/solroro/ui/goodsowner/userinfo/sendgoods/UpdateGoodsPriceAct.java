/*
 * Lets the user type a new price for an order and sends it to the server with the order id from
 * the launch intent. On success it returns the price to the caller and closes. The submit button
 * trims the input and does nothing when it is empty; updatePrice shows a progress dialog while the
 * request runs.
 */
package com.solroro.ui.goodsowner.userinfo.sendgoods;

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

public class UpdateGoodsPriceAct extends BaseActivity{

    private Button mBtnSubmit;
    private EditText mEtPrice;
    private String orderId;

    /**
     * The id passed here is what updatePrice sends as the deliver id.
     */
    public static Intent newIntent(Context context, String orderId) {
        Intent intent = new Intent(context, UpdateGoodsPriceAct.class);
        intent.putExtra("orderId", orderId);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_update_goods_price;
    }

    @Override
    protected void initView() {
        super.initView();
        nvSetTitle("我要调价");
        nvShowRight().setVisibility(View.GONE);

        mBtnSubmit = (Button) findViewById(R.id.btn_submit);
        mEtPrice = (EditText) findViewById(R.id.et_update_price);

        orderId = getIntent().getStringExtra("orderId");

        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String prices = mEtPrice.getText().toString().trim();

                // Only emptiness is checked; the trimmed text is sent as a string without being
                // parsed as a number.
                if(!TextUtils.isEmpty(prices)) {
                    updatePrice(orderId, prices);
                }
            }
        });
    }

    private void updatePrice(String deliverId, final String price){
        final ProgressDialog loading = DialogUtil.getProgressDialog(this, "正在执行...");
        loading.show();
        Api.updateOrderDetails(this, deliverId, price, new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                loading.dismiss();
                if(response.isSucess()) {
                    ToastUtil.showShort(response.getMsg());
                    final Intent intent = new Intent();
                    intent.putExtra("goods_price", price);
                    // The caller receives the same price string the user typed.
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // On failure the screen stays open and shows the server's message, so the user
                    // can edit the price and submit again.
                    ToastUtil.showShort(response.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The dialog is dismissed on error as well, so it never stays over the screen.
                loading.dismiss();
                LogUtil.w(volleyError);
                ToastUtil.showShort(R.string.load_service_error);
            }
        });
    }
}
