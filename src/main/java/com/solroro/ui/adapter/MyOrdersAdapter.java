/*
 * Binds order rows that show the bidder: order number, a name, a star rating, the offered price
 * and tonnage, and a phone label that dials on tap. Every field comes from the UserOrderInfo and
 * its user record, so each item needs a non-null user. Each bind attaches a fresh click listener,
 * which reads the number from the phone label itself at tap time.
 */
package com.solroro.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.solroro.R;
import com.solroro.model.UserOrderInfo;
import com.solroro.util.CallPhoneUtil;
import com.ixdavan.library.base.BaseAdapter;

/**
 * 我的订单适配器
 */

public class MyOrdersAdapter extends BaseAdapter<UserOrderInfo> {


    public MyOrdersAdapter(Context context) {
        super( context );
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        UserOrderInfo mOrderInfo = getItem( position );
        ViewHolder mViewHolder;
        if (view == null){
            mViewHolder = new ViewHolder();
            view = mInflater.inflate( R.layout.my_orders_item, null);
            mViewHolder.mTvOrderId = (TextView) view.findViewById( R.id.tv_order_num );
            mViewHolder.mTvCompanyName = (TextView) view.findViewById( R.id.tv_company_name );
            mViewHolder.mRatBar = (RatingBar) view.findViewById( R.id.rat_siji );
            mViewHolder.mTvInfo = (TextView) view.findViewById( R.id.tv_info );
            mViewHolder.mTvCarOwnerPhone = (TextView) view.findViewById( R.id.tv_carowner_phone );

            view.setTag( mViewHolder );
        }else {
            mViewHolder = (ViewHolder) view.getTag();
        }
        // The phone label carries the whole order object as its plain tag, replaced on every bind.
        mViewHolder.mTvCarOwnerPhone.setTag( mOrderInfo );

        mViewHolder.mTvCarOwnerPhone.setVisibility(View.VISIBLE);
        mViewHolder.mTvCarOwnerPhone.setText(mOrderInfo.getUser().getAccount());

        mViewHolder.mTvOrderId.setText( mOrderInfo.getDeliverId() );
        // Fixes the bar at five stars, so a rank is read on a scale of five.
        mViewHolder.mRatBar.setNumStars( 5 );
        // The rating is the carrier's (the user's) rank, e.g. "4.5" gives 4.5 stars of 5; an empty
        // rank clears the stars a recycled row may still show.
        if (!TextUtils.isEmpty(mOrderInfo.getUser().getStartsRank())){
            // A non-empty rank must parse as a float, or Float.valueOf throws a
            // NumberFormatException during binding.
            mViewHolder.mRatBar.setRating( Float.valueOf( mOrderInfo.getUser().getStartsRank() ) );
        } else {
            mViewHolder.mRatBar.setRating( 0 );
        }

        // Identity type 1 shows the user's personal name. Any other value, null included, shows
        // the company name.
        if ("1".equals( mOrderInfo.getIdentity_type() )){
            mViewHolder.mTvCompanyName.setText( mOrderInfo.getUser().getName() );
        }else {
            mViewHolder.mTvCompanyName.setText( mOrderInfo.getUser().getCompanyName()  );
        }

        // For example, a price of 80 and 30 grabbed tons give "出价80元/吨,运输30吨".
        mViewHolder.mTvInfo.setText( "出价"+mOrderInfo.getPrice()+"元/吨,运输"+mOrderInfo.getGrabTons()+"吨" );

        // The holder is copied into a local so the anonymous listener can capture it. The listener
        // reads the label's text only when tapped, so it dials whatever number that view shows at
        // that moment.
        ViewHolder clickHolder = mViewHolder;
        mViewHolder.mTvCarOwnerPhone.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = clickHolder.mTvCarOwnerPhone.getText().toString();
                CallPhoneUtil.callPhone( mContext,phone );
            }
        } );

        return view;
    }
    private class ViewHolder{
        TextView mTvOrderId;
        TextView mTvCompanyName;
        RatingBar mRatBar;
        TextView mTvInfo;
        TextView mTvCarOwnerPhone;
    }
}
