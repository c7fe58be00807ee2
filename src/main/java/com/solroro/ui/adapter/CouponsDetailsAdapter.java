/*
 * Lists the uses of a coupon: order number, the fee reduced with the tons used, and a timestamp.
 * One of two line views is chosen by position. Rows reuse a ViewHolder stored as the row tag.
 */
package com.solroro.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solroro.R;
import com.solroro.model.CouponsInfo;
import com.ixdavan.library.base.BaseAdapter;

public class CouponsDetailsAdapter extends BaseAdapter<CouponsInfo> {
    public CouponsDetailsAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CouponsInfo item = getItem(position);
        ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.coupons_details_list_item, null);
            holder.mTvOrderNo=(TextView) convertView.findViewById(R.id.tv_order_no);
            holder.mTvInfo=(TextView) convertView.findViewById(R.id.tv_info);
            holder.mTvDateTime=(TextView) convertView.findViewById(R.id.tv_date_time);
            holder.vOne=convertView.findViewById(R.id.line_one);
            holder.vTwo=convertView.findViewById(R.id.line_two);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // The first row shows line_one and every later row shows line_two. Both visibilities are
        // set on each bind because a view recycled from the first row can reappear further down.
        if(position == 0){
            holder.vOne.setVisibility(View.VISIBLE);
            holder.vTwo.setVisibility(View.GONE);
        }else{
            holder.vOne.setVisibility(View.GONE);
            holder.vTwo.setVisibility(View.VISIBLE);
        }
        // Items are used without a null check, so each position must hold a record.
        holder.mTvOrderNo.setText("订单号 : "+item.getOrderid());
        // For a reduction of 20 with 5 tons used, the line reads "减免20元 (5吨)".
        holder.mTvInfo.setText("减免"+item.getReductFee()+"元 ("+item.getUsedTons()+"吨)");
        holder.mTvDateTime.setText(item.getTs());

        return convertView;
    }

    /**
     * Caches one row's text views and both line views for reuse.
     */
    private class ViewHolder{
        public TextView mTvOrderNo;
        public TextView mTvInfo;
        public TextView mTvDateTime;
        public View vOne;
        public View vTwo;
    }
}
