/*
 * Shows deliveries open for grabbing. Each row has a progress bar of tons already taken, the
 * remaining tons, a countdown built from the delivery's timestamp, the route, the send time and a
 * goods description. Rows reuse a ViewHolder kept as the row's tag, and all binding happens in
 * getView from the DeliverInfo at that position.
 */
package com.solroro.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solroro.R;
import com.solroro.model.DeliverInfo;
import com.solroro.util.DateUtils;
import com.ixdavan.library.base.BaseAdapter;

public class CarWantQiangGoodsAdapter extends BaseAdapter<DeliverInfo> {
    public CarWantQiangGoodsAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeliverInfo item = getItem(position);
        ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.qiang_goods_item, null);
            holder.mProBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
            holder.mLastTime = (TextView) convertView.findViewById(R.id.tv_last_time);
            holder.mStartLocation = (TextView) convertView.findViewById(R.id.tv_start_loc);
            holder.mEndLocation = (TextView) convertView.findViewById(R.id.tv_end_loc);
            holder.mTvTime = (TextView) convertView.findViewById(R.id.tv_send_goods_time);
            holder.mLastWeight = (TextView) convertView.findViewById(R.id.tv_last_num);
            holder.mGoodsType = (TextView) convertView.findViewById(R.id.tv_goods_type);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        if(item != null){
            // Both weight strings must parse as doubles; a null or non-numeric value throws here.
            double all = Double.valueOf(item.getWeight());
            double last = Double.valueOf(item.getRemainWeight());
            double reault = all - last;
            holder.mLastWeight.setText("剩余"+item.getRemainWeight()+"吨");
            // Max and progress are truncated to int. For example, weight 30.5 with 10.2 remaining
            // gives max 30 and progress 20 (20.3 truncated).
            holder.mProBar.setMax((int)all);
            holder.mProBar.setProgress((int)reault);
            // The countdown text is refreshed only when a timestamp exists;
            // DateUtils.hourCountDown turns that timestamp into the shown text.
            if(!TextUtils.isEmpty(item.getTs())){
                String hourTime = DateUtils.hourCountDown(item.getTs());
                holder.mLastTime.setText(hourTime);
            }

            holder.mStartLocation.setText(item.getStartLocation());
            holder.mEndLocation.setText(item.getEndLocation());
            holder.mTvTime.setText("发货时间: "+item.getDeliver_time());
            // This uses the full weight rather than the remaining weight, for example "A : B
            // 30吨".
            holder.mGoodsType.setText(item.getTransportProduct() + " : " + item.getProductName()+"  "+ item.getWeight()+"吨");
        }
        return convertView;
    }

    /**
     * Holds the views of one inflated row so recycled rows rebind without new lookups.
     */
    private class ViewHolder{
        public ProgressBar mProBar;
        public TextView mLastTime;
        public TextView mStartLocation;
        public TextView mEndLocation;
        public TextView mGoodsType;
        public TextView mTvTime;
        public TextView mLastWeight;
    }
}
