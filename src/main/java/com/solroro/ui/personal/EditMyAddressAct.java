/*
 * Reuses the add-address form for an existing address, prefilled from the "address" extra and
 * saved through updateAddress.
 */
package com.solroro.ui.personal;

import android.content.Context;
import android.content.Intent;

import com.android.volley.Response;
import com.solroro.api.Api;
import com.solroro.model.CommonAddress;
import com.solroro.response.SaveAddressResponse;

/**
 * Edits a saved address: the add form, prefilled, sent with Api.updateAddress; closes on success.
 */
public class EditMyAddressAct extends AddMyAddressAct {
    private CommonAddress mAddress;

    public static Intent newIntent(Context context, CommonAddress address) {
        Intent intent = new Intent(context, EditMyAddressAct.class);
        intent.putExtra("address", address);
        return intent;
    }

    @Override
    protected void initView() {
        // The base builds the fields and the save button first, so they exist before they are
        // filled.
        super.initView();
        nvSetTitle("编辑地址");
        // The "address" extra must be present, since its fields are read right away.
        mAddress = (CommonAddress) getIntent().getSerializableExtra("address");
        mEtLocation.setText(mAddress.getLocation());
        mEtAddress.setText(mAddress.getAddress());
    }

    @Override
    protected void save(String location, String address, Response.Listener<SaveAddressResponse> listener,
                        Response.ErrorListener errorListener) {
        // Sends the address id instead of the user id, so the existing entry is changed rather
        // than a new one added.
        Api.updateAddress(this, mAddress.getAddressId(), location, address, listener, errorListener);
    }
}
