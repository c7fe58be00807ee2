/*
 * Binds each CouponsInfo in the list to a recycled list row, showing its price, its end date after
 * a validity label and its total tons with a ton suffix. The first call for a row inflates the
 * layout and caches its three text views in a ViewHolder stored as the view's tag, and later calls
 * reuse them.
 */
package com.solroro.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solroro.R;
import com.solroro.model.CouponsInfo;
import com.ixdavan.library.base.BaseAdapter;

/**
 * 类描述：历史优惠券适配器
 */
public class OldCouponsAdapter extends BaseAdapter<CouponsInfo> {

    public OldCouponsAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        CouponsInfo couponsInfo = getItem(position);
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = mInflater.inflate(R.layout.layout_old_coupons_list_item, null);
            vh.mTvMoney = (TextView) convertView.findViewById(R.id.old_tv_money_num);
            vh.mTvTime = (TextView) convertView.findViewById(R.id.old_tv_time);
            vh.mTvGoodsNum = (TextView) convertView.findViewById(R.id.old_tv_goods_num);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.mTvMoney.setText(couponsInfo.getPrice());
        vh.mTvTime.setText("有效期至: " + couponsInfo.getEndDate());
        vh.mTvGoodsNum.setText(couponsInfo.getTotalTons() + "吨");


        return convertView;
    }
    /**
     * Holds the row's text views so that rebinding a recycled row skips the findViewById lookups.
     */
    private class ViewHolder {
        TextView mTvMoney, mTvGoodsNum, mTvTime;
    }

}
