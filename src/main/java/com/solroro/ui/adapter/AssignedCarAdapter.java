/*
 * Lists driver orders as selectable rows showing the delivery number, driver name, star rating,
 * licence number, transported tons and a status line. Selection works as in AssignDriverAdapter:
 * the left-hand view holds the check image as a tag, the image holds its position, and one shared
 * click listener toggles selection and reports counts through AssignDriverAdapter.Listener. The
 * order status also decides whether that left-hand view, and so selection by tap, is shown at all.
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

public class AssignedCarAdapter extends BaseSimpleSelectAdapter<UserOrderInfo> {
    private View.OnClickListener mCheckedLis;

    public AssignedCarAdapter(Context context, final AssignDriverAdapter.Listener listener) {
        super(context);
        // This is the same toggle-and-report flow as the driver list, but only rows whose
        // left-hand view is visible can receive the tap.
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
        return R.layout.layout_assigned_car_item;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        View rootView = holder.getView(R.id.ly_left);
        TextView mTvGoodsNo = (TextView) holder.getView(R.id.tv_order_num);
        TextView mTvName = (TextView) holder.getView(R.id.tv_name);
        TextView mTvCarNo = (TextView) holder.getView(R.id.tv_car_no);
        TextView mTvOnfo = (TextView) holder.getView(R.id.tv_info);
        RatingBar mRatBar = (RatingBar) holder.getView(R.id.rat_siji);
        ImageView mCheckBox = (ImageView) holder.getView(R.id.check_box);
        TextView mTvOrderState = (TextView) holder.getView(R.id.tv_order_state);
        UserOrderInfo info = getItem(position);
        if (info != null) {
            mTvGoodsNo.setText("货单号: " + info.getDeliverId());
            mTvName.setText(info.getDriverName());
            // The star count is fixed at five before any rank is applied, and a non-empty rank
            // must parse as a float.
            mRatBar.setNumStars(5);
            if (!TextUtils.isEmpty(info.getStarts_rank())) {
                // A rank such as "4.5" keeps its half star.
                mRatBar.setRating(Float.valueOf(info.getStarts_rank()));
            }
            mTvCarNo.setText(info.getLicenseNum());
            mTvOnfo.setText("运输" + info.getActualTransTons() + "吨");
            // Status codes map to the state line as follows. "0", "1" and "1.1" show waiting for
            // loading, and "2" and "3" show waiting for unloading. "4" shows the driver's
            // settlement amount and keeps the left-hand view visible, while any other code shows
            // completed. So only status "4" leaves the row tappable for selection.
            String status = info.getStatus();
            // With an empty status the switch is skipped and neither view's visibility is touched.
            if (!TextUtils.isEmpty(status)) {
                switch (status) {
                    case "0":
                    case "1":
                    case "1.1":
                        rootView.setVisibility(View.GONE);
                        mTvOrderState.setVisibility(View.VISIBLE);
                        mTvOrderState.setText("等待装货");
                        break;
                    case "2":
                    case "3":
                        rootView.setVisibility(View.GONE);
                        mTvOrderState.setVisibility(View.VISIBLE);
                        mTvOrderState.setText("等待卸货");
                        break;
                    case "4":
                        rootView.setVisibility(View.VISIBLE);
                        mTvOrderState.setVisibility(View.VISIBLE);
                        mTvOrderState.setText("金额: ¥" + info.getSttleFeeDriver());
                        break;
                    default:
                        rootView.setVisibility(View.GONE);
                        mTvOrderState.setVisibility(View.VISIBLE);
                        mTvOrderState.setText("已完成");
                        break;
                }
            }

        }
        // The tags are set outside the null check, so the shared listener can resolve the row
        // position for any bound row.
        rootView.setOnClickListener(mCheckedLis);
        mCheckBox.setTag(position);
        rootView.setTag(mCheckBox);
        // The check icon is redrawn from the base class selection state on each bind.
        mCheckBox.setImageResource(isSelect(position) ? R.mipmap.ic_check_checked : R.mipmap.ic_check_normal);
        return convertView;
    }
}
