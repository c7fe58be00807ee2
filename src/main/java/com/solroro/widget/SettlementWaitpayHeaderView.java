/*
 * Header view that inflates its layout into itself and shows a payment order id after a fixed
 * label.
 */
package com.solroro.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solroro.R;

public class SettlementWaitpayHeaderView extends LinearLayout {

    private Context context;

    TextView mPayId;

    public SettlementWaitpayHeaderView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.settlement_wait_pay_header_view, this);
        mPayId = (TextView) findViewById(R.id.tv_pay_id);

    }

    public void setData(String info) {
        // A null id leaves the previous text unchanged.
        if (info != null) {
            mPayId.setText("支付单号: " + info);
        }

    }

}
