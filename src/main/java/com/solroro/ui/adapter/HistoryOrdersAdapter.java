/*
 * Builds list rows for orders from DeliverInfo items, caching child views in a ViewHolder stored
 * on each row's tag. Each non-null item fills in the order number, route, delivery time and goods
 * line, then maps its status code to the button text. The button is found by btn_look and has no
 * listener attached, so it only shows status.
 */
package com.solroro.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solroro.R;
import com.solroro.model.DeliverInfo;
import com.ixdavan.library.base.BaseAdapter;

public class HistoryOrdersAdapter extends BaseAdapter<DeliverInfo> {
	public HistoryOrdersAdapter(Context context) {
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
			convertView = mInflater.inflate(R.layout.layout_history_list_item,
					null);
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
			holder.mBtnStatus = (Button) convertView.findViewById(R.id.btn_look);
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
			// Codes "8", "9" and "10" each pick their own label, and any other value, null
			// included, falls through to the unknown label. Calling equals on the literal means a
			// null status does not throw. For example, status "9" shows 待评论.
			if ("8".equals(item.getStatus())) {
				holder.mBtnStatus.setText("已完成");
			} else if ("9".equals(item.getStatus())) {
				holder.mBtnStatus.setText("待评论");
			}else if ("10".equals(item.getStatus())) {
				holder.mBtnStatus.setText("已评论");
			} else {
				holder.mBtnStatus.setText("未知");
			}
		}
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
