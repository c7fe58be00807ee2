/*
 * A LinearLayout that inflates a one-label layout into itself, holds that label, and sets its text
 * through setName.
 */
package com.solroro.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solroro.R;

public class MyTextView extends LinearLayout {
    TextView mTvName;

    public MyTextView(Context context) {
        super(context);
        LayoutInflater inflat = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflat.inflate(R.layout.layout_add_textview, this);
        mTvName = (TextView) findViewById(R.id.tv_name);
    }

    /**
     * Returns the same view held in mTvName, for callers that attach click handling.
     */
    public TextView tvOnClick() {
        return (TextView) findViewById(R.id.tv_name);
    }

    public void setName(String values) {
        // mTvName is set in the only constructor, so this works right after construction and
        // passes any string, null included, straight to the label.
        mTvName.setText(values);
    }


}
