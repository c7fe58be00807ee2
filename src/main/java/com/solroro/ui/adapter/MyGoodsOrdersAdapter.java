/*
 * Binds grabbed-order rows using the same layout and text fields as the waybill list. The status
 * button then becomes a label whose text and background show who assigned the order and whether
 * the cargo owner has confirmed it. The branch depends on the logged-in user's temporary type, the
 * order's total status and its is_myorder flag. One listener set through setLookOrderClick is
 * shared by all rows, and each button carries its row position for that listener.
 */
package com.solroro.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.solroro.R;
import com.solroro.base.Constants;
import com.solroro.base.Status;
import com.solroro.model.UserOrderInfo;
import com.ixdavan.library.base.BaseAdapter;

/**
 * 我的抢单适配器
 */

public class MyGoodsOrdersAdapter extends BaseAdapter<UserOrderInfo> {

    private View.OnClickListener mBtnLookClick;

    public MyGoodsOrdersAdapter(Context context) {
        super(context);
    }

    public void setLookOrderClick(View.OnClickListener click) {
        this.mBtnLookClick = click;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        UserOrderInfo mOrdersInfo = getItem(position);
        ViewHolder mViewHolder;
        if (view == null) {
            mViewHolder = new ViewHolder();
            view = mInflater.inflate(R.layout.layout_get_goods_list_item, null);
            mViewHolder.mOrdersNo = (TextView) view.findViewById(R.id.tv_orders_no);
            mViewHolder.mStartLocation = (TextView) view.findViewById(R.id.tv_start_loc);
            mViewHolder.mEndLocation = (TextView) view.findViewById(R.id.tv_end_loc);
            mViewHolder.mTvTime = (TextView) view.findViewById(R.id.tv_send_goods_time);
            mViewHolder.mGoodsType = (TextView) view.findViewById(R.id.tv_goods_type);
            mViewHolder.mBtnStatus = (Button) view.findViewById(R.id.btn_status);

            view.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) view.getTag();
        }
        // Rewritten on every bind so the shared listener gets the position of the order now shown,
        // not the one the reused row held before.
        mViewHolder.mBtnStatus.setTag(R.id.look_order, position);

        mViewHolder.mOrdersNo.setText("货单号: " + mOrdersInfo.getDeliverId());
        mViewHolder.mStartLocation.setText(mOrdersInfo.getDeliver().getStartLocation());
        mViewHolder.mEndLocation.setText(mOrdersInfo.getDeliver().getEndLocation());
        // Time text shows only when ts is non-empty; otherwise it is cleared, so a reused row
        // never keeps the previous order's time.
        if (!TextUtils.isEmpty(mOrdersInfo.getTs())) {
            mViewHolder.mTvTime.setText("发货时间 : " + mOrdersInfo.getDeliver().getDeliver_time());
        } else {
            mViewHolder.mTvTime.setText("");
        }
        // Joined as type, name and tons; for example, Steel, Coil and 12 give "Steel : Coil  12吨".
        mViewHolder.mGoodsType.setText(mOrdersInfo.getDeliver().getTransportProduct() + " : " + mOrdersInfo.getDeliver().getProductName() + "  " + mOrdersInfo.getGrabTons() + "吨");
        mViewHolder.mBtnStatus.setOnClickListener(mBtnLookClick);

        // Car owners see only the confirmation state: TO_BE_CONFIRMED gives 货主考虑中, and any other
        // status gives 货主已接受. Text and background are set together on each path, so a reused
        // button never pairs one order's label with another order's shape.
        if (Status.UserType.CAR_OWNER.equals(Constants.getUserInfo().getmTmpUserType())) {
            if (Status.Order.TO_BE_CONFIRMED.equals( mOrdersInfo.getTotalstatus() )){
                mViewHolder.mBtnStatus.setText( "货主考虑中" );
                mViewHolder.mBtnStatus.setBackgroundResource( R.drawable.qiang_bg_shape );
            }else {
                mViewHolder.mBtnStatus.setBackgroundResource( R.drawable.had_qiang_bg_shape );
                mViewHolder.mBtnStatus.setText("货主已接受");
            }

        } else {
            // For other user types, an is_myorder of 0 shows 企业分配 whatever the status. Any other
            // value, null included, falls through to the same confirmation labels that car owners
            // see.
            if ("0".equals(mOrdersInfo.getIs_myorder())) {
                mViewHolder.mBtnStatus.setText("企业分配");
                mViewHolder.mBtnStatus.setBackgroundResource(R.drawable.carowner_give_bg_shape);
            } else {
                if (Status.Order.TO_BE_CONFIRMED.equals( mOrdersInfo.getTotalstatus() )){
                    mViewHolder.mBtnStatus.setText( "货主考虑中" );
                    mViewHolder.mBtnStatus.setBackgroundResource( R.drawable.qiang_bg_shape );
                }else {
                    mViewHolder.mBtnStatus.setBackgroundResource( R.drawable.had_qiang_bg_shape );
                    mViewHolder.mBtnStatus.setText("货主已接受");
                }
            }
        }

        return view;
    }

    /**
     * Caches one row's views. The status button is both label and click target, and its row
     * position is tagged under look_order.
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
