/*
 * Builds list rows for drivers. Each row shows a license image, loaded asynchronously by Universal
 * Image Loader, plus the driver's name, license number and mobile number. The image view carries
 * its row position as a tag and gets a click listener supplied from outside, so the listener can
 * tell which driver's picture was tapped.
 */
package com.solroro.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solroro.R;
import com.solroro.model.DriverInfo;
import com.solroro.util.DisplayImageOptionsUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixdavan.library.base.BaseAdapter;

public class DriverAdapter extends BaseAdapter<DriverInfo> {
	/**
	 * Click handler for the license image. It is read on each getView, so rows bound before
	 * setPicShowList have no handler until they are bound again.
	 */
	private View.OnClickListener mPicShowLis;

	public DriverAdapter(Context context) {
		super(context);
	}

	public void setPicShowList(View.OnClickListener picShowLis) {
		this.mPicShowLis = picShowLis;
	}

	@Override
	public View getView(int position, View convertView,
			android.view.ViewGroup parent) {
		DriverInfo item = getItem(position);
		ViewHolder holder;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.layout_driver_item, null);
			holder.mImgCarUrl = (ImageView) convertView
					.findViewById(R.id.img_carurl);
			holder.mTvCarNum = (TextView) convertView
					.findViewById(R.id.tv_carnum);
			holder.mTvInfo = (TextView) convertView.findViewById(R.id.tv_info);
			holder.mTvPhone = (TextView) convertView
					.findViewById(R.id.tv_phone);
			convertView.setTag(holder);
		}
		// recycled rows must carry the current position
		holder.mImgCarUrl.setTag(R.id.driver_pic_index, position);
		if (item != null) {
			holder.mImgCarUrl.setOnClickListener(mPicShowLis);
			// Loads the license URL into the reused ImageView with the shared DefaultImg display
			// options.
			ImageLoader.getInstance().displayImage(item.getDriveLicenseUrl(),
					holder.mImgCarUrl, DisplayImageOptionsUtil.DefaultImg);
			holder.mTvCarNum.setText(item.getName());
			holder.mTvInfo.setText(item.getLicense_num());
			holder.mTvPhone.setText(item.getMobile());
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView mImgCarUrl;
		TextView mTvCarNum;
		TextView mTvInfo;
		TextView mTvPhone;
	}
}
