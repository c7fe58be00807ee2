/*
 * Form for a region and a detailed address, both required after trimming. A progress dialog stays
 * up while save() runs, and the server's message is shown. The screen closes only when the save
 * succeeds. Subclasses override save() to send a different request and reuse the same form.
 */
package com.solroro.ui.personal;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solroro.R;
import com.solroro.api.Api;
import com.solroro.base.BaseActivity;
import com.solroro.base.Constants;
import com.solroro.response.SaveAddressResponse;
import com.solroro.util.LogUtil;
import com.solroro.util.ToastUtil;
import com.ixdavan.library.dialog.DialogUtil;

/**
 * Adds a saved address: region and detail address, sent with Api.addAddress; closes on success.
 * EditMyAddressAct reuses the form for an existing address.
 */
public class AddMyAddressAct extends BaseActivity {
    /**
     * Protected so a subclass can prefill the fields after initView.
     */
    protected EditText mEtLocation, mEtAddress;

    public static Intent newIntent(Context context) {
        return new Intent(context, AddMyAddressAct.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_my_address_edit;
    }

    @Override
    protected void initView() {
        super.initView();
        nvSetTitle("添加地址");
        nvShowRight().setVisibility(View.GONE);
        mEtLocation = (EditText) findViewById(R.id.et_location);
        mEtAddress = (EditText) findViewById(R.id.et_address);
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String location = mEtLocation.getText().toString().trim();
                String address = mEtAddress.getText().toString().trim();
                // Blank or space-only input in either field stops the save with one shared toast.
                if (TextUtils.isEmpty(location) || TextUtils.isEmpty(address)) {
                    ToastUtil.showShort("请填写所在地区和详细地址");
                    return;
                }
                // Dismissed in both callbacks, so it closes whether the request succeeds or fails.
                final ProgressDialog loading = DialogUtil.getProgressDialog(AddMyAddressAct.this, "正在保存...");
                loading.show();
                save(location, address, new Response.Listener<SaveAddressResponse>() {
                    @Override
                    public void onResponse(SaveAddressResponse response) {
                        loading.dismiss();
                        // The server's message is shown either way; on failure the form stays open
                        // with the typed text.
                        ToastUtil.showShort(response.getMsg());
                        if (response.isSucess()) {
                            finish();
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
        });
    }

    /**
     * Hook that sends the request; this class adds a new address for the current user.
     */
    protected void save(String location, String address, Response.Listener<SaveAddressResponse> listener,
                        Response.ErrorListener errorListener) {
        Api.addAddress(this, Constants.getUserInfo().getUserid(), location, address, listener, errorListener);
    }
}
