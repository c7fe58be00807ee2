/*
 * Turns array entries into TextViews for WheelView, reusing the view WheelView passes back when it
 * is a TextView.
 */
package com.solroro.widget.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter over a fixed array: each item is a centred TextView showing the item's toString().
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {
    private final Context mContext;
    /**
     * Kept by reference, not copied; a null entry shows as empty text.
     */
    private final T[] mItems;

    public ArrayWheelAdapter(Context context, T[] items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public int getItemsCount() {
        return mItems.length;
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        TextView view = textView(cachedView);
        // index must be in range. WheelView asks only for indexes below getItemsCount and uses
        // getEmptyItem for the padding rows.
        T item = mItems[index];
        view.setText(item == null ? "" : item.toString());
        return view;
    }

    @Override
    public View getEmptyItem(View cachedView, ViewGroup parent) {
        TextView view = textView(cachedView);
        view.setText("");
        return view;
    }

    private TextView textView(View cachedView) {
        // A cached view of any other type is dropped and a new styled TextView is made.
        if (cachedView instanceof TextView) {
            return (TextView) cachedView;
        }
        TextView view = new TextView(mContext);
        // 8 dp in pixels, for example 16 px at density 2; the text size 18 below is in sp.
        int pad = (int) (8 * mContext.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(18);
        view.setTextColor(Color.BLACK);
        view.setSingleLine();
        return view;
    }

    // The array never changes, so there is nothing to notify observers of.
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }
}
