/*
 * Builds list rows for shipments from DeliverInfo items, and reuses recycled row views through a
 * ViewHolder kept in each view's tag. Each getView call fills in the order number, route, ship
 * time and goods line. It also sets a progress bar of weight already taken against total weight, a
 * countdown from the item's timestamp, and a status button. The item list lives in the inherited
 * BaseAdapter and is read through getItem.
 */
package com.solroro.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solroro.R;
import com.solroro.model.DeliverInfo;
import com.solroro.util.DateUtils;
import com.ixdavan.library.base.BaseAdapter;

public class CurrentOrdersAdapter extends BaseAdapter<DeliverInfo> {
	public CurrentOrdersAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView,
			android.view.ViewGroup parent) {
		// A new row is inflated and its child views are looked up once and cached in the holder. A
		// recycled view gets its holder back from the tag instead of searching again.
		ViewHolder holder;
		DeliverInfo item = getItem(position);
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.layout_current_list_item, null);
			holder.mOrdersNo = (TextView) convertView
					.findViewById(R.id.tv_orders_no);
			holder.mProBar = (ProgressBar) convertView
					.findViewById(R.id.progressBar);
			holder.mLastTime = (TextView) convertView
					.findViewById(R.id.tv_last_time);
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
			holder.mLastWeight = (TextView) convertView
					.findViewById(R.id.tv_last_num);
			convertView.setTag(holder);
		}
		if (item != null) {
			holder.mOrdersNo.setText("货单号: "
					+ item.getDeliverId());
			// Both weights are expected as decimal strings. The bar shows the weight already
			// taken: with weight "30.5" and remaining "10.2", max becomes 30 and progress becomes
			// 20, because the int casts truncate.
			double all = Double.valueOf(item.getWeight());
			double last = Double.valueOf(item.getRemainWeight());
			double result = all - last;
			holder.mLastWeight.setText("剩余" + item.getRemainWeight() + "吨");
			holder.mProBar.setMax((int) all);
			holder.mProBar.setProgress((int) result);
			// The countdown is computed only when a timestamp is present; without one it is
			// cleared.
			if (!TextUtils.isEmpty(item.getTs())) {
				String hourTime = DateUtils.hourCountDown(item.getTs());
				holder.mLastTime.setText(hourTime);
			} else {
				// Without this, a recycled row would keep the previous item's countdown text.
				holder.mLastTime.setText("");
			}
			holder.mStartLocation.setText(item.getStartLocation());
			holder.mEndLocation.setText(item.getEndLocation());
			holder.mTvTime.setText("发货时间: "
					+ item.getDeliver_time());
			holder.mGoodsType.setText(item.getTransportProduct() + " : "
					+ item.getProductName() + "  " + item.getWeight() + "吨");
			String status = item.getStatus();
			// Status "1" shows as grabbing, "2" as grabbed, and any other non-empty value as
			// unknown with the grabbing background. An empty status leaves the button blank.
			if (!TextUtils.isEmpty(status)) {
				switch (status) {
				case "1":
					holder.mBtnStatus.setText("抢单中");
					holder.mBtnStatus
							.setBackgroundResource(R.drawable.qiang_bg_shape);
					break;
				case "2":
					holder.mBtnStatus
							.setBackgroundResource(R.drawable.had_qiang_bg_shape);
					holder.mBtnStatus.setText("已抢单");
					break;
				default:
					holder.mBtnStatus
							.setBackgroundResource(R.drawable.qiang_bg_shape);
					holder.mBtnStatus.setText("未知");
					break;
				}
			} else {
				// Both the background and the text are reset so a recycled row does not keep a
				// previous item's status look.
				holder.mBtnStatus
						.setBackgroundResource(R.drawable.qiang_bg_shape);
				holder.mBtnStatus.setText("");
			}
		}
		return convertView;
	}

	/**
	 * Caches the row's child views so binding a recycled row skips findViewById.
	 */
	private class ViewHolder {
		TextView mOrdersNo;
		ProgressBar mProBar;
		TextView mLastTime;
		TextView mLastWeight;
		TextView mStartLocation;
		TextView mEndLocation;
		TextView mTvTime;
		TextView mGoodsType;
		Button mBtnStatus;
	}

}
