/*
 * Shows a driver's past orders: delivery number, route, send time, a goods description with
 * grabbed tons, and a button labelled by the order's total status. Rows are recycled through a
 * ViewHolder stored as the row's tag. The button carries its row position under the look_order tag
 * key and uses a click listener the caller supplies through setLookOrderClick. The caller reads
 * that tag to tell which order was tapped.
 */
package com.solroro.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.solroro.R;
import com.solroro.base.Status;
import com.solroro.model.UserOrderInfo;
import com.ixdavan.library.base.BaseAdapter;

public class CarHistoryOrdersAdapter extends BaseAdapter<UserOrderInfo> {
    private View.OnClickListener mBtnLookClick;

    public CarHistoryOrdersAdapter(Context context) {
        super(context);
    }

    /**
     * The listener is attached as each row binds, so setting it after rows are shown affects only
     * rows bound later.
     */
    public void setLookOrderClick(View.OnClickListener l){
        mBtnLookClick = l;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserOrderInfo item = getItem(position);
        ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.layout_history_list_item, null);
            holder.mOrdersNo = (TextView) convertView.findViewById(R.id.tv_orders_no);
            holder.mStartLocation = (TextView) convertView.findViewById(R.id.tv_start_loc);
            holder.mEndLocation = (TextView) convertView.findViewById(R.id.tv_end_loc);
            holder.mTvTime = (TextView) convertView.findViewById(R.id.tv_send_goods_time);
            holder.mGoodsType = (TextView) convertView.findViewById(R.id.tv_goods_type);
            holder.mBtnStatus = (Button) convertView.findViewById(R.id.btn_look);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // This is set before the null check so that every row's button reports its current
        // position, and it is keyed so it does not clash with other tags on the button.
        holder.mBtnStatus.setTag(R.id.look_order, position);
        if (item != null) {
            holder.mOrdersNo.setText("货单号: " + item.getDeliverId());
            // Route, time and goods text are filled only when the nested delivery record exists;
            // otherwise those views are left as they were.
            if (item.getDeliver() != null) {
                holder.mStartLocation.setText(item.getDeliver().getStartLocation());
                holder.mEndLocation.setText(item.getDeliver().getEndLocation());
                holder.mTvTime.setText("发货时间: " + item.getDeliver().getDeliver_time());
                // For transport product A, product name B and 12 grabbed tons, the line reads "A :
                // B  12吨".
                holder.mGoodsType.setText(item.getDeliver().getTransportProduct() + " : " + item.getDeliver().getProductName() + "  " + item.getGrabTons() + "吨");
            }
            holder.mBtnStatus.setOnClickListener(mBtnLookClick);

            // An order without a total status takes the unknown label.
            String orderStatus = String.valueOf(item.getTotalstatus());
            // Two waiting-for-comment codes share one label. Switching on a String requires the
            // Status.Order values to be compile-time String constants.
            switch (orderStatus) {
                case Status.Order.HAVE_COMMENTS:
                    holder.mBtnStatus.setText("已评论");
                    break;
                case Status.Order.WAIT_COMMENTS:
                case Status.Order.FINISH_WAIT_COMMENTS:
                    holder.mBtnStatus.setText("待评论");
                    break;
                case Status.Order.HAD_CNACLE_ORDER:
                    holder.mBtnStatus.setText("已消单");
                    break;
                default:
                    holder.mBtnStatus.setText("未知");
                    break;
            }
        }
        return convertView;
    }

    /**
     * Caches the looked-up views of one inflated row so that rebinding skips findViewById.
     */
    private class ViewHolder{
        public TextView mOrdersNo;
        public TextView mStartLocation;
        public TextView mEndLocation;
        public TextView mGoodsType;
        public TextView mTvTime;
        public Button mBtnStatus;
    }
}
