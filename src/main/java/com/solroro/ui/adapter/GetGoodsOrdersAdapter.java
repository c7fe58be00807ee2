/*
 * Builds list rows for orders from DeliverInfo items and shares layout_get_goods_list_item with
 * GetGoodsHistoryAdapter. A ViewHolder cached in each row's tag avoids repeated view lookups on
 * recycled rows. Each row shows the order number, route, delivery time, a goods line and a
 * view-waybill button. The button gets the listener set through setLookOrderClick, and its row
 * position under the R.id.look_order tag lets that listener map a tap back to an item.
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
public class GetGoodsOrdersAdapter extends BaseAdapter<DeliverInfo> {
	private View.OnClickListener mBtnLookClick;

	public GetGoodsOrdersAdapter(Context context) {
		super(context);
	}

	/**
	 * The listener is copied onto buttons only in getView, so rows need binding after this call to
	 * pick it up.
	 */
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
		holder.mTvTime.setText("发货时间"+" : " + item.getDeliver_time());
		// Joins transport product, product name and weight with the ton suffix: transport "A",
		// product "B" and weight "30" give "A : B  30吨".
		holder.mGoodsType.setText(item.getTransportProduct() + " : "
				+ item.getProductName() + "  " + item.getWeight() + "吨");
		holder.mBtnStatus.setOnClickListener(mBtnLookClick);
		holder.mBtnStatus.setText("查看运单");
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
