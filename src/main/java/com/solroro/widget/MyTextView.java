package com.solroro.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solroro.R;

/**
 * Wraps a single name TextView inflated from its own layout.
 */
public class MyTextView extends LinearLayout {
    TextView text1;

    public MyTextView(Context context) {
        super(context);
        LayoutInflater inflat = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflat.inflate(R.layout.layout_add_textview, this);
        text1 = (TextView) findViewById(R.id.tv_name);
    }

    /**
     * Returns the same view held in text1, for callers that attach click handling.
     */
    public TextView tvOnClick() {
        return (TextView) findViewById(R.id.tv_name);
    }

    public void setName(String values) {
        text1.setText(values);
    }


}
