/*
 * Lists UserOrderInfo bids as selectable rows, built on a base adapter that inflates the item
 * layout and hands views back through a holder. Tapping a row's left area flips that row's
 * selection through doSelected and redraws its check image. It then reports the total count, the
 * selected count and the position to the listener given at construction. The row area, its check
 * image and the position are linked through tags that are set again on every bind.
 */
package com.solroro.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.solroro.R;
import com.solroro.model.UserOrderInfo;
import com.ixdavan.library.base.BaseSimpleSelectAdapter;

/**
 * 类描述：确认车辆
 */
public class SureCarAdapter extends BaseSimpleSelectAdapter<UserOrderInfo> {
    private View.OnClickListener mCheckedLis;

    public SureCarAdapter(Context context, final AssignDriverAdapter.Listener listener) {
        super(context);
        mCheckedLis = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked left area carries the check image as its tag, and the image carries
                // the row position as its own tag. getItemView sets both tags.
                ImageView img = (ImageView) v.getTag();
                int posi = (int) img.getTag();
                img.setImageResource(doSelected(posi) ? R.mipmap.ic_check_checked : R.mipmap.ic_check_normal);
                // The listener is told only after the icon has been redrawn, and it gets the
                // counts as they stand after the toggle.
                listener.changeSelect(getCount(), getSelectNum(), posi);
            }
        };

    }

    @Override
    public int getItemResource(int viewType) {
        return R.layout.qiang_order_car_item;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        View rootView = holder.getView(R.id.ly_left);
        TextView mTvName = holder.getView(R.id.tv_name);
        TextView mTvInfo = holder.getView(R.id.tv_car_info);
        ImageView checkBox = holder.getView(R.id.check_box);
        RatingBar mRatbar = holder.getView(R.id.rat_siji);
        UserOrderInfo oi = getItem(position);

        mRatbar.setNumStars(5);
        // Starts_rank may hold a half star, such as "4.5". When it is empty, the rating keeps its
        // previous value.
        if (!TextUtils.isEmpty(oi.getStarts_rank()))
            mRatbar.setRating(Float.valueOf(oi.getStarts_rank()));

        if ("1".equals(oi.getIdentity_type())) {
            mTvName.setText(oi.getName());
        } else
            mTvName.setText(oi.getCompany_name());
        mTvInfo.setText("出价" + oi.getPrice() + "元/吨,运输" + oi.getGrabTons() + "吨");

        rootView.setOnClickListener(mCheckedLis);
        checkBox.setTag(position);
        rootView.setTag(checkBox);
        // Redrawing the icon from isSelect on every bind keeps a recycled row from showing another
        // position's check state.
        checkBox.setImageResource(isSelect(position) ? R.mipmap.ic_check_checked : R.mipmap.ic_check_normal);

        return convertView;
    }

}
