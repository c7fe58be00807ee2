/*
 * Shows each SettlementInfo as a row with the bidder's name, a five-star rating, and a line with
 * the bid price per ton and the tons taken. Views are looked up once when a row is inflated and
 * cached in the ViewHolder kept in the view's tag. Every bind rewrites each field, except the
 * rating when the rank is empty.
 */
package com.solroro.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.solroro.R;
import com.solroro.model.SettlementInfo;
import com.ixdavan.library.base.BaseAdapter;

/**
 * 类描述：等待结算
 */
public class SettlementWaitPayAdapter extends BaseAdapter<SettlementInfo> {

    public SettlementWaitPayAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        SettlementInfo oi = getItem(position);
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = mInflater.inflate(R.layout.qiang_order_car_item, null);
            vh.mTvName = (TextView) convertView.findViewById(R.id.tv_name);
            vh.mRatbar = (RatingBar) convertView.findViewById(R.id.rat_siji);
            vh.mTvInfo = (TextView) convertView.findViewById(R.id.tv_car_info);
            vh.mCheckBox = (CheckBox) convertView.findViewById(R.id.ic_check);
            vh.mLayoutLeft = (LinearLayout) convertView.findViewById(R.id.ly_left);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // The left-side layout is hidden on every bind, for new and recycled rows alike.
        vh.mLayoutLeft.setVisibility(View.GONE);
        vh.mRatbar.setNumStars(5);
        // Starts_rank may hold a half star, such as "4.5". When it is empty, the
        // rating is left unchanged, so a recycled row keeps the previous row's stars.
        if (!TextUtils.isEmpty(oi.getStarts_rank()))
            vh.mRatbar.setRating(Float.valueOf(oi.getStarts_rank()));
        // An identity type of "1" shows the personal name, and any other value, null included,
        // shows the company name, because equals is called on the literal.
        if ("1".equals(oi.getIdentity_type())) {
            vh.mTvName.setText(oi.getName());
        } else
            vh.mTvName.setText(oi.getCompany_name());
        // For a price of 120 and 30 grabbed tons this reads 出价120元/吨,运输30吨.
        vh.mTvInfo.setText("出价" + oi.getPrice() + "元/吨,运输" + oi.getGrabTons() + "吨");
        return convertView;
    }

    private class ViewHolder {
        RatingBar mRatbar;
        TextView mTvName, mTvInfo;
        CheckBox mCheckBox;
        LinearLayout mLayoutLeft;
    }
}
