/*
 * Shows each UserOrderInfo as a row of three texts: the plate number; one line joining car type,
 * actual load in tons and body condition; and the driver's name with mobile. Recycled rows are
 * reused, but their three TextViews are looked up again on every bind.
 */
package com.solroro.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solroro.R;
import com.solroro.model.UserOrderInfo;
import com.ixdavan.library.base.BaseAdapter;

/**
 * The cars of one grab order: plate, car type, load, condition and driver.
 */
public class LookCarsAdapter extends BaseAdapter<UserOrderInfo> {

    public LookCarsAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Fields are joined by string concatenation, so a null field shows as the text "null".
        UserOrderInfo info = getItem(position);
        if (view == null) {
            view = mInflater.inflate(R.layout.layout_look_cars_item, null);
        }
        ((TextView) view.findViewById(R.id.tv_car_no)).setText("车牌号: " + info.getLicenseNum());
        ((TextView) view.findViewById(R.id.tv_car_info)).setText(info.getCar_type() + "  载重" + info.getActual_load() + "吨  " + info.getBody_condition());
        ((TextView) view.findViewById(R.id.tv_driver)).setText("司机: " + info.getDriverName() + "  " + info.getMobile());
        return view;
    }
}
