/*
 * Builds list rows for orders from DeliverInfo items, using the same row layout and ViewHolder
 * caching as GetGoodsOrdersAdapter. Each row shows the order number, route, raw timestamp and a
 * goods line of transport product, product name and weight. Its button always shows a fixed
 * completed label. An outside listener is attached to that button, and the row position stored in
 * its tag under R.id.look_order lets the listener find the item.
 */
package com.solroro.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solroro.R;
import com.solroro.model.DeliverInfo;
import com.ixdavan.library.base.BaseAdapter;

/**
 * 提货订单适配器
 */
public class GetGoodsHistoryAdapter extends BaseAdapter<DeliverInfo> {
	/**
	 * Set through setLookOrderClick and attached to every row's button at bind time, so a later
	 * change reaches a row only when it is bound again.
	 */
	private View.OnClickListener mBtnLookClick;

	public GetGoodsHistoryAdapter(Context context) {
		super(context);
	}

	public void setLookOrderClick(View.OnClickListener listener) {
		this.mBtnLookClick = listener;
	}

	@Override
	public View getView(int position, View convertView,
			android.view.ViewGroup parent) {
		ViewHolder holder;
		DeliverInfo item = getItem(position);
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.layout_get_goods_list_item, null);
			holder.mOrdersNo = (TextView) convertView
					.findViewById(R.id.tv_orders_no);
			holder.mStartLocation = (TextView) convertView
					.findViewById(R.id.tv_start_loc);
			holder.mEndLocation = (TextView) convertView
					.findViewById(R.id.tv_end_loc);
			holder.mTvTime = (TextView) convertView
					.findViewById(R.id.tv_send_goods_time);
			holder.mGoodsType = (TextView) convertView
					.findViewById(R.id.tv_goods_type);
			holder.mBtnStatus = (Button) convertView
					.findViewById(R.id.btn_status);
			convertView.setTag(holder);
		}
		// recycled rows must carry the current position
		holder.mBtnStatus.setTag(R.id.look_order, position);
		holder.mOrdersNo.setText("运单号: " + item.getDeliverId());
		holder.mStartLocation.setText(item.getStartLocation());
		holder.mEndLocation.setText(item.getEndLocation());
		// Shows the item's ts value as is, while GetGoodsOrdersAdapter prefixes the delivery time
		// with a label instead.
		holder.mTvTime.setText(item.getTs());
		holder.mGoodsType.setText(item.getTransportProduct() + " : "
				+ item.getProductName() + "  " + item.getWeight() + "吨");
		holder.mBtnStatus.setOnClickListener(mBtnLookClick);
		holder.mBtnStatus.setText("已完成");
		return convertView;
	}

	private class ViewHolder {
		TextView mOrdersNo;
		TextView mStartLocation;
		TextView mEndLocation;
		TextView mTvTime;
		TextView mGoodsType;
		Button mBtnStatus;
	}

}
