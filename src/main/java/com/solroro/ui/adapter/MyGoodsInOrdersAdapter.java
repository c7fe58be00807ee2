/*
 * Binds the list of waybill orders. Each UserOrderInfo fills the waybill number, the start and end
 * locations, the send time and a goods summary from its deliver record. A single listener set
 * through setLookOrderClick is shared by all rows and finds the row from the position tagged on
 * the button. Whether the button shows depends on the logged-in user's temporary type, which is
 * read from Constants on every bind.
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
 * 我的货单适配器
 */

public class MyGoodsInOrdersAdapter extends BaseAdapter<UserOrderInfo> {

    /**
     * Shared by the status button of every row. It is attached again on each bind, so a handler
     * set later reaches only rows bound after that.
     */
    private View.OnClickListener mBtnLookClick;
    public MyGoodsInOrdersAdapter(Context context) {
        super( context );
    }

    public void setLookOrderClick(View.OnClickListener click){
        this.mBtnLookClick = click;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        UserOrderInfo mOrdersInfo = getItem( position );
        ViewHolder mViewHolder;
        if (view == null){
            mViewHolder = new ViewHolder();
            view = mInflater.inflate( R.layout.layout_get_goods_list_item,null );
            mViewHolder.mOrdersNo = (TextView) view.findViewById( R.id.tv_orders_no );
            mViewHolder.mStartLocation = (TextView) view.findViewById( R.id.tv_start_loc );
            mViewHolder.mEndLocation = (TextView) view.findViewById( R.id.tv_end_loc );
            mViewHolder.mTvTime = (TextView) view.findViewById( R.id.tv_send_goods_time );
            mViewHolder.mGoodsType = (TextView) view.findViewById( R.id.tv_goods_type );
            mViewHolder.mBtnStatus = (Button) view.findViewById( R.id.btn_status );

            view.setTag( mViewHolder );
        }else {
            mViewHolder = (ViewHolder) view.getTag();
        }
        // The position under look_order is rewritten on each bind so a reused button points at the
        // row it now shows.
        mViewHolder.mBtnStatus.setTag( R.id.look_order,position );

        mViewHolder.mOrdersNo.setText( "货单号: "+mOrdersInfo.getDeliverId() );
        // Every order must carry a non-null deliver record, because the location, time and goods
        // lines all read from it.
        mViewHolder.mStartLocation.setText( mOrdersInfo.getDeliver().getStartLocation() );
        mViewHolder.mEndLocation.setText( mOrdersInfo.getDeliver().getEndLocation() );
        // The check is on getTs() but the shown text is getDeliver_time(); when ts is empty the
        // field is cleared, so a reused row never shows another order's time.
        if (!TextUtils.isEmpty(mOrdersInfo.getTs())){
            mViewHolder.mTvTime.setText( "发货时间 : "+mOrdersInfo.getDeliver().getDeliver_time() );
        } else {
            mViewHolder.mTvTime.setText( "" );
        }
        // The goods line joins type, name and tons. For example, Coal, Lump and 30 grabbed tons
        // give "Coal : Lump  30吨".
        mViewHolder.mGoodsType.setText( mOrdersInfo.getDeliver().getTransportProduct()+" : "+mOrdersInfo.getDeliver().getProductName()+"  "+mOrdersInfo.getGrabTons()+"吨" );
        mViewHolder.mBtnStatus.setOnClickListener( mBtnLookClick );
        // Driver owners get no button. For every other user type the button is made visible again
        // and relabelled, since a reused row may have been hidden.
        if (Status.UserType.DRIVER_OWNER.equals( Constants.getUserInfo().getmTmpUserType() ))
            mViewHolder.mBtnStatus.setVisibility( View.GONE );
        else {
            mViewHolder.mBtnStatus.setVisibility(View.VISIBLE);
            mViewHolder.mBtnStatus.setText( "查看运单" );

        }
        return view;
    }
    private class ViewHolder{
        TextView mOrdersNo;
        TextView mStartLocation;
        TextView mEndLocation;
        TextView mTvTime;
        TextView mGoodsType;
        Button mBtnStatus;
    }
}
