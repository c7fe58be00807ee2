/*
 * Binds each CommonAddress item to a row of two text views, inflating the row layout only when no
 * recycled view is passed in.
 */
package com.solroro.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solroro.R;
import com.solroro.model.CommonAddress;
import com.ixdavan.library.base.BaseAdapter;

/**
 * Saved addresses matching the typed text: the detailed address, with its region below.
 */
public class ChooseDetailsAddressAdapter extends BaseAdapter<CommonAddress> {

    public ChooseDetailsAddressAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        CommonAddress address = getItem(position);
        // Recycled rows are rebound in full, both texts every time, so no stale text from an
        // earlier item remains.
        if (view == null) {
            view = mInflater.inflate(R.layout.layout_choose_address_item, null);
        }
        ((TextView) view.findViewById(R.id.tv_address)).setText(address.getAddress());
        ((TextView) view.findViewById(R.id.tv_location)).setText(address.getLocation());
        return view;
    }
}
