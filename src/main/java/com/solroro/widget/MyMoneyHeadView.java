/*
 * Header view that inflates the balance layout into itself and shows the string passed to setData
 * with 元 appended.
 */
package com.solroro.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solroro.R;

public class MyMoneyHeadView extends LinearLayout {

    private Context context;
    private TextView mTvMoney;
   public MyMoneyHeadView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.my_money_headview, this);
        mTvMoney=(TextView)findViewById(R.id.tv_all_money);
    }
    public void setData(String balance) {
        // The text is joined as given, so a null balance appears as "null元".
        mTvMoney.setText(balance + "元");
    }
}
