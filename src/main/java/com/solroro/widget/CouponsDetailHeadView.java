/*
 * Header view for a coupon detail screen: it inflates its layout into itself, keeps three text
 * views, and fills them from a CouponsInfo through setData, which leaves the old text in place
 * when given null.
 */
package com.solroro.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solroro.R;
import com.solroro.model.CouponsInfo;

public class CouponsDetailHeadView extends LinearLayout {

    private Context context;
    TextView mTvMoney;
    TextView mTvEndTime;
    TextView mTvWeight;

    public CouponsDetailHeadView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_coupons_detail_headview, this);
        mTvMoney = (TextView)findViewById(R.id.tv_money_num);
        mTvEndTime=(TextView)findViewById(R.id.tv_time);
        mTvWeight=(TextView)findViewById(R.id.tv_weight);
    }

    public void setData(CouponsInfo coupons) {
        if(coupons!=null){
            mTvMoney.setText(coupons.getPrice());
            // Only the first ten characters of the end date are shown after the prefix, so the
            // date string needs at least ten characters or substring throws.
            mTvEndTime.setText("有效期至" + coupons.getEndDate().substring(0, 10));
            mTvWeight.setText(coupons.getTotalTons()+"吨");
        }
    }

    /**
     * Looks the view up again on each call instead of keeping it in a field.
     */
    public TextView showDetailsInfo(){
        return (TextView) findViewById(R.id.tv_details_info);
    }
}
