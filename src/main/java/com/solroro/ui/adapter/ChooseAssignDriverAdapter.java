/*
 * Lists drivers as selectable rows with a licence photo, name, licence number and phone. Selection
 * follows the other select adapters: the left-hand view holds the check image as a tag, and the
 * image holds its position. One shared listener then toggles the base class selection and reports
 * item count, selected count and position through AssignDriverAdapter.Listener.
 */
package com.solroro.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solroro.R;
import com.solroro.model.DriverInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixdavan.library.base.BaseSimpleSelectAdapter;

public class ChooseAssignDriverAdapter extends BaseSimpleSelectAdapter<DriverInfo> {
    private View.OnClickListener mCheckedLis;

    public ChooseAssignDriverAdapter(Context context, final AssignDriverAdapter.Listener listener) {
        super(context);
        mCheckedLis = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ImageView img = (ImageView) v.getTag();
                int posi = (int) img.getTag();
                img.setImageResource(doSelected(posi) ? R.mipmap.ic_check_checked : R.mipmap.ic_check_normal);
                listener.changeSelect(getCount(), getSelectNum(), posi);
            }
        };
    }

    @Override
    public int getItemResource(int viewType) {
        return R.layout.layout_driver_item;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        View rootView = holder.getView(R.id.ly_left);
        ImageView mImgCarUrl = (ImageView) holder.getView(R.id.img_carurl);
        TextView mTvCarNum = (TextView) holder.getView(R.id.tv_carnum);
        TextView mTvInfo = (TextView) holder.getView(R.id.tv_info);
        TextView mTvPhone = (TextView) holder.getView(R.id.tv_phone);
        ImageView mCheckBox = (ImageView) holder.getView(R.id.check_box);
        DriverInfo info = getItem(position);
        // The left-hand view is made visible on each bind, so every row in this list stays
        // tappable.
        rootView.setVisibility(View.VISIBLE);
        if (info != null) {
            // No display options are passed, so the image loader's configured defaults apply.
            ImageLoader.getInstance().displayImage(info.getDriveLicenseUrl(), mImgCarUrl);
            // The car-number field shows the driver name, and the info field shows the licence
            // number.
            mTvCarNum.setText(info.getName());
            mTvInfo.setText(info.getLicense_num());
            mTvPhone.setText(info.getMobile());
        }
        // The tags are set outside the null check so that a click still resolves the row position.
        rootView.setOnClickListener(mCheckedLis);
        mCheckBox.setTag(position);
        rootView.setTag(mCheckBox);
        mCheckBox.setImageResource(isSelect(position) ? R.mipmap.ic_check_checked : R.mipmap.ic_check_normal);
        return convertView;
    }

}
