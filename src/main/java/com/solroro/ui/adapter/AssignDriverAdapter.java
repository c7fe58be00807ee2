/*
 * Lists cars as selectable rows, each showing a licence number, the actual load in tons and a
 * check image. Selection state lives in the base select adapter. Each row's root view carries its
 * check image as a tag, and the image carries the row position. This lets one shared click
 * listener find both, toggle selection through doSelected, redraw the image and report the new
 * counts to the caller's Listener.
 */
package com.solroro.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solroro.R;
import com.solroro.model.CarInfo;
import com.ixdavan.library.base.BaseSimpleSelectAdapter;

public class AssignDriverAdapter extends BaseSimpleSelectAdapter<CarInfo> {
    private View.OnClickListener mCheckedLis;

    public AssignDriverAdapter(Context context, final Listener listener) {
        super(context);
        // One listener instance serves every row, so it depends on getItemView having set both
        // tags before any click arrives.
        mCheckedLis = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ImageView img = (ImageView) v.getTag();
                int posi = (int) img.getTag();
                // The boolean returned by doSelected picks the icon: true shows the checked image,
                // false the normal one.
                img.setImageResource(doSelected(posi) ? R.mipmap.ic_check_checked : R.mipmap.ic_check_normal);
                listener.changeSelect(getCount(), getSelectNum(), posi);
            }
        };
    }

    @Override
    public int getItemResource(int viewType) {
        return R.layout.layout_assign_driver_item;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        View rootView = holder.getView(R.id.ly_root);
        TextView mTvCarNo = (TextView) holder.getView(R.id.tv_car_no);
        TextView mTvWeight = (TextView) holder.getView(R.id.tv_weight);
        ImageView checkBox = (ImageView) holder.getView(R.id.check_box);
        CarInfo info = getItem(position);
        mTvCarNo.setText(info.getLicenseNum());
        mTvWeight.setText(info.getActualLoad()+"吨");
        rootView.setOnClickListener(mCheckedLis);
        checkBox.setTag(position);
        rootView.setTag(checkBox);
        // The icon is reset from isSelect on every bind, since a recycled row may still show
        // another position's state.
        checkBox.setImageResource(isSelect(position) ? R.mipmap.ic_check_checked : R.mipmap.ic_check_normal);
        return convertView;
    }

    /**
     * Here size is getCount(), selected is getSelectNum() after the toggle, and position is the
     * tapped row.
     */
    public interface Listener{
        void changeSelect(int size, int selected, int position);
    }

}
