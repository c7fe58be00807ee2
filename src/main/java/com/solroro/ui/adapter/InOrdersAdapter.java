/*
 * Builds list rows for orders from DeliverInfo items, caching each row's child views in a
 * ViewHolder kept in the row's tag. Every bind stores the row's position on its look button under
 * the R.id.look_order tag. Non-null items also get the listener given to setLookOrderClick and a
 * fixed view-waybill label. The listener reads that tag to find which order was tapped.
 */
package com.solroro.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solroro.R;
import com.solroro.model.DeliverInfo;
import com.ixdavan.library.base.BaseAdapter;

public class InOrdersAdapter extends BaseAdapter<DeliverInfo> {
	/**
	 * Shared by every row's look button and assigned at bind time, so rows already on screen pick
	 * up a new listener only after they are bound again.
	 */
	private View.OnClickListener mBtnLookClick;
	
	public InOrdersAdapter(Context context) {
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
			convertView = mInflater.inflate(R.layout.layout_in_list_item, null);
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
			holder.mBtnLook = (Button) convertView
					.findViewById(R.id.btn_look);
			convertView.setTag(holder);
		}
		// recycled rows must carry the current position
		holder.mBtnLook.setTag(R.id.look_order, position);
		if (item != null) {
			holder.mOrdersNo.setText("货单号: "
					+ item.getDeliverId());
			holder.mStartLocation.setText(item.getStartLocation());
			holder.mEndLocation.setText(item.getEndLocation());
			holder.mTvTime.setText("发货时间: "
					+ item.getDeliver_time());
			holder.mGoodsType.setText(item.getTransportProduct() + " : "
					+ item.getProductName() + "  " + item.getWeight() + "吨");
			holder.mBtnLook.setText("查看运单");
			holder.mBtnLook.setOnClickListener(mBtnLookClick);
		}
		return convertView;
	}

	/**
	 * Child views found once at inflation and reused each time the row is recycled.
	 */
	private class ViewHolder {
		TextView mOrdersNo;
		TextView mStartLocation;
		TextView mEndLocation;
		TextView mTvTime;
		TextView mGoodsType;
		Button mBtnLook;
	}

}
