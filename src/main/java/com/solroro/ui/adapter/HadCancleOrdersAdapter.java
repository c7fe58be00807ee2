/*
 * Builds list rows for cancelled orders from DeliverInfo items. A ViewHolder kept in each row's
 * tag means child views are looked up only when a row is first inflated. Each non-null item fills
 * in the order number, route, delivery time and goods line, and the status button always gets the
 * same fixed cancelled label. No click listener or position tag is set, so the button only
 * displays state.
 */
package com.solroro.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solroro.R;
import com.solroro.model.DeliverInfo;
import com.ixdavan.library.base.BaseAdapter;

public class HadCancleOrdersAdapter extends BaseAdapter<DeliverInfo> {
	public HadCancleOrdersAdapter(Context context) {
		super(context);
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
					R.layout.layout_had_cancle_list_item, null);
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
		if (item != null) {
			holder.mOrdersNo.setText("货单号: "
					+ item.getDeliverId());
			holder.mStartLocation.setText(item.getStartLocation());
			holder.mEndLocation.setText(item.getEndLocation());
			holder.mTvTime.setText("发货时间: "
					+ item.getDeliver_time());
			holder.mGoodsType.setText(item.getTransportProduct() + " : "
					+ item.getProductName() + "  " + item.getWeight() + "吨");
			// This label does not depend on the item's status field.
			holder.mBtnStatus.setText("已消单");
		}
		return convertView;
	}

	/**
	 * Holds the row's child views found at inflation; the row stores it through setTag.
	 */
	private class ViewHolder {
		TextView mOrdersNo;
		TextView mStartLocation;
		TextView mEndLocation;
		TextView mTvTime;
		TextView mGoodsType;
		Button mBtnStatus;
	}

}
