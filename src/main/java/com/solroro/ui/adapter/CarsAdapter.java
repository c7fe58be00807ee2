/*
 * Lists the user's cars with a photo, licence number, car type with body condition, and an audit
 * state. Rows reuse a ViewHolder stored as the row tag. The photo view carries its position under
 * the car_pic_index key and takes the click listener set through setPicShowList. That lets the
 * caller work out which car's picture was tapped.
 */
package com.solroro.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solroro.R;
import com.solroro.model.CarInfo;
import com.solroro.util.DisplayImageOptionsUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixdavan.library.base.BaseAdapter;

public class CarsAdapter extends BaseAdapter<CarInfo> {
    private View.OnClickListener mPicShowLis;

    public CarsAdapter(Context context) {
        super(context);
    }

    /**
     * The listener is attached during binding, so it should be set before rows are shown.
     */
    public void setPicShowList(View.OnClickListener l){
        mPicShowLis = l;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CarInfo info = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.layout_cars_item, null);
            holder.mImgCarUrl = (ImageView) convertView.findViewById(R.id.img_carurl);
            holder.mTvCarNum = (TextView) convertView.findViewById(R.id.tv_carnum);
            holder.mTvInfo = (TextView) convertView.findViewById(R.id.tv_info);
            holder.mTvState = (TextView) convertView.findViewById(R.id.tv_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // recycled rows must carry the current position
        holder.mImgCarUrl.setTag(R.id.car_pic_index, position);
        if (info != null) {
            holder.mImgCarUrl.setOnClickListener(mPicShowLis);
            // The image loader loads the drive licence URL into the photo view using the shared
            // default display options.
            ImageLoader.getInstance().displayImage(info.getDriveLicenseUrl(), holder.mImgCarUrl, DisplayImageOptionsUtil.DefaultImg);
            holder.mTvCarNum.setText(info.getLicenseNum());
            holder.mTvInfo.setText(info.getCarType() + " " + info.getBodyCondition());
            // Audit codes "1", "2" and "3" map to under review, certified and rejected; any other
            // value, including null, shows unknown. Calling equals on the literal keeps a null
            // status from throwing.
            if ("1".equals(info.getAuditStatus())) {
                holder.mTvState.setText("审核中");
            } else if ("2".equals(info.getAuditStatus())) {
                holder.mTvState.setText("已认证");
            } else if ("3".equals(info.getAuditStatus())) {
                holder.mTvState.setText("审核未通过");
            } else {
                holder.mTvState.setText("未知");
            }
        }

        return convertView;
    }

    /**
     * Caches one row's views, reached through the row tag when the row is recycled.
     */
    private class ViewHolder {
        public ImageView mImgCarUrl;
        public TextView mTvCarNum;
        public TextView mTvInfo;
        public TextView mTvState;
    }
}
