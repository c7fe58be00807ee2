/*
 * Shows each TransportInfo as a driver row with its order number, name, licence plate, phone, a
 * five-star rating, and the bid price with the tons actually transported. The layout is inflated
 * once per recycled row, and its views are cached in a ViewHolder kept in the view's tag. Each
 * bind then rewrites the fields from the item at that position.
 */
package com.solroro.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.solroro.R;
import com.solroro.model.TransportInfo;
import com.ixdavan.library.base.BaseAdapter;

/**
 * 类描述：司机车辆
 */
public class TheDriverAdapter extends BaseAdapter<TransportInfo> {

    public TheDriverAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        TransportInfo ti = getItem(position);
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = mInflater.inflate(R.layout.the_driver_item, null);
            vh.mTvOrderId = (TextView) convertView.findViewById(R.id.tv_driver_order_num);
            vh.mTvCompanyName = (TextView) convertView.findViewById(R.id.tv_driver_company_name);
            vh.mRatBar = (RatingBar) convertView.findViewById(R.id.rat_driver_siji);
            vh.mTvPhone = (TextView) convertView.findViewById(R.id.tv_driver_phone);
            vh.mTvInfo = (TextView) convertView.findViewById(R.id.tv_driver_info);
            vh.mTvCarNum = (TextView) convertView.findViewById(R.id.tv_car_num);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Getter results are joined by string concatenation, so a null order id shows as the text
        // null.
        vh.mTvOrderId.setText("订单号: " + ti.getOrderid());
        vh.mTvCompanyName.setText(ti.getName());
        vh.mTvCarNum.setText(ti.getLicense_num());
        vh.mRatBar.setNumStars(5);
        // An empty rank leaves the stars as they are. It may hold a half star, such as "4.5".
        String starRank = ti.getStartsRank();
        if (!TextUtils.isEmpty(starRank))
            vh.mRatBar.setRating(Float.valueOf(starRank));
        vh.mTvPhone.setText(ti.getMobile());
        // Uses the tons actually transported, not the grabbed tons the other bid rows use. A price
        // of 120 and 28.5 tons reads 出价120元/吨,运输28.5吨.
        vh.mTvInfo.setText("出价" + ti.getPrice() + "元/吨,运输" + ti.getActualTransTons() + "吨");
        return convertView;
    }


    private class ViewHolder {
        TextView mTvOrderId, mTvCompanyName, mTvPhone, mTvInfo, mTvCarNum;
        RatingBar mRatBar;
    }
}
