/*
 * Lets the user send either a complaint or a suggestion, chosen by the "type" extra. The value "1"
 * means a complaint: it shows the top section with the order-id field and requires a waybill
 * number. Any other value shows the suggestion form. The submit button checks the input, then
 * calls save, which posts to the server behind a progress dialog and closes the screen on success.
 * The customer-service phone number from the stored user info is shown in a label whose wording
 * follows the mode.
 */
package com.solroro.ui.personal.setting;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solroro.R;
import com.solroro.api.Api;
import com.solroro.base.BaseActivity;
import com.solroro.base.Constants;
import com.solroro.response.BaseResponse;
import com.solroro.util.ColorUtil;
import com.solroro.util.LogUtil;
import com.solroro.util.ToastUtil;
import com.ixdavan.library.dialog.DialogUtil;

public class ActAdvice extends BaseActivity {
    /**
     * The "type" extra is read back in initView; "1" selects complaint mode.
     */
    public static Intent newIntent(Context context, String type) {
        Intent intent = new Intent(context, ActAdvice.class);
        intent.putExtra("type", type);
        return intent;
    }

    private String type;
    private TextView mTvKfPhone;
    private EditText mEtContent;
    private LinearLayout mLayoutTop;
    private EditText mEtOrderId;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_asked_advice;
    }

    @Override
    protected void initView() {
        super.initView();
        type = getIntent().getStringExtra("type");
        mTvKfPhone = (TextView) findViewById(R.id.kh_phone);
        mEtContent = (EditText) findViewById(R.id.et_content);
        mLayoutTop = (LinearLayout) findViewById(R.id.ly_top);
        mEtOrderId = (EditText) findViewById(R.id.et_order_id);

        // The phone label set here is rewritten further down whenever the stored number is
        // non-empty.
        if ("1".equals(type)) {//投诉
            nvSetTitle("投诉");
            mLayoutTop.setVisibility(View.VISIBLE);
            mEtContent.setHint("请填写您的投诉信息");
            mTvKfPhone.setText("投诉电话" + Constants.getUserInfo().getComplaint_mobile());
        } else {
            nvSetTitle("建议");
            mLayoutTop.setVisibility(View.GONE);
            mEtContent.setHint("请填写您的建议信息");
            mTvKfPhone.setText("客服电话:" + Constants.getUserInfo().getComplaint_mobile());
        }


        nvShowRight().setTextColor(ColorUtil.getMyColor(this, R.color.red));
        nvSetRightText(R.string.submit, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Content is checked first. An empty message is rejected before the mode is looked
                // at.
                String content = mEtContent.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showShort("内容不能为空");
                } else {
                    // If type is null or empty, a non-empty submission sends nothing.
                    if (!TextUtils.isEmpty(type)) {
                        if ("1".equals(type)) {//投诉 1:投诉、2：建议
                            String orderid = mEtOrderId.getText().toString();
                            if (TextUtils.isEmpty(orderid)) {
                                ToastUtil.showShort("运单号不能为空");
                            } else {
                                save(Constants.getUserInfo().getUserid(), orderid, content, type);
                            }
                        } else {
                            // Any type other than "1" is sent as "2" with an empty order id. This
                            // matches the 1 = complaint, 2 = suggestion codes noted above.
                            save(Constants.getUserInfo().getUserid(), "", content, "2");

                        }
                    }

                }
            }
        });
        Constants.getUserInfo().getComplaint_mobile();
        // Sets the phone label again with a colon in both modes. When the stored number is empty,
        // the text from the branch above is kept.
        if (!TextUtils.isEmpty(Constants.getUserInfo().getComplaint_mobile())) {
            if ("1".equals(type)) {
                mTvKfPhone.setText("投诉电话:" + Constants.getUserInfo().getComplaint_mobile());
            } else {
                mTvKfPhone.setText("客服电话:" + Constants.getUserInfo().getComplaint_mobile());

            }
        }
    }

    /**
     * Shows a blocking progress dialog while the request is in flight. The server's message is
     * shown in a toast whether it accepts or rejects the request.
     */
    private void save(String userid, String orderid, String content, String type) {
        final ProgressDialog loading = DialogUtil.getProgressDialog(this, "正在执行...");
        loading.show();
        Api.suggest(this, userid, orderid, content, type, new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                // The dialog is dismissed on both outcomes; the screen closes only when the server
                // reports success.
                loading.dismiss();
                if (response.isSucess()) {
                    ToastUtil.showShort(response.getMsg());
                    finish();
                } else {
                    ToastUtil.showShort(response.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error the dialog is closed, the error is logged, and a
                // generic load error is shown. The screen stays open so the user can retry.
                loading.dismiss();
                LogUtil.w(error);
                ToastUtil.showShort(R.string.load_service_error);
            }
        });
    }
}
