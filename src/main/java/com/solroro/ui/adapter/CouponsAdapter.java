/*
 * Shows coupons with their price, expiry date and total tons. Once any tons have been used, a line
 * with used and remaining tons is added. Rows reuse a ViewHolder kept as the row tag, and each
 * bind rewrites every field.
 */
package com.solroro.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solroro.R;
import com.solroro.model.CouponsInfo;
import com.ixdavan.library.base.BaseAdapter;

public class CouponsAdapter extends BaseAdapter<CouponsInfo> {
    public CouponsAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CouponsInfo item = getItem(position);
        ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.coupons_list_item, null);
            holder.mTvMoney=(TextView) convertView.findViewById(R.id.tv_money_num);
            holder.mTvTime=(TextView) convertView.findViewById(R.id.tv_time);
            holder.mTvGoodsNum=(TextView) convertView.findViewById(R.id.tv_goods_num);
            holder.mTvLastGoodsNum=(TextView) convertView.findViewById(R.id.tv_last_goods_num);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // The item is used without a null check, so every position must hold a coupon.
        holder.mTvMoney.setText(item.getPrice());
        holder.mTvTime.setText("有效期至: "+item.getEndDate());
        holder.mTvGoodsNum.setText(item.getTotalTons()+"吨");
        // Only the exact string "0" hides the usage line. Otherwise, used "5" with remaining "15"
        // shows "已用5吨,剩余15吨". Visibility is set in both branches so a recycled row does not keep
        // the other state.
        if("0".equals(item.getUsedTons())){
            holder.mTvLastGoodsNum.setVisibility(View.GONE);
        }else{
            holder.mTvLastGoodsNum.setVisibility(View.VISIBLE);
            holder.mTvLastGoodsNum.setText("已用"+item.getUsedTons()+"吨,剩余"+item.getRemainTons()+"吨");
        }

        return convertView;
    }

    /**
     * Holds one row's looked-up views for reuse.
     */
    private class ViewHolder{
        public TextView mTvMoney;
        public TextView mTvTime;
        public TextView mTvGoodsNum;
        public TextView mTvLastGoodsNum;
    }
}
