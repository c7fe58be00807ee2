/*
 * Binds points-history rows. The entry type picks an income or spend caption around the points
 * amount, and a non-empty timestamp is formatted by DateUtils for the time field.
 */
package com.solroro.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solroro.R;
import com.solroro.model.ScoreInfo;
import com.solroro.util.DateUtils;
import com.ixdavan.library.base.BaseAdapter;

/**
 * 我的积分明细适配器
 */
public class MyScoreDetailsAdapter extends BaseAdapter<ScoreInfo> {

    public MyScoreDetailsAdapter(Context context) {
        super( context );
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ScoreInfo mInfo = getItem( position );
        ViewHolder mViewHolder;
        if (view == null){
            mViewHolder = new ViewHolder();
            view = mInflater.inflate( R.layout.score_details_item,null );
            mViewHolder.mTvInfo = (TextView) view.findViewById( R.id.tv_info );
            mViewHolder.mTvTime = (TextView) view.findViewById( R.id.tv_time );
            view.setTag( mViewHolder );
        }else {
            mViewHolder = (ViewHolder) view.getTag();
        }

        // Type 1 shows 收入: +n. Any other value, null included, shows 成功支出: +n; for example, 20
        // points give 成功支出: +20.
        if ("1".equals( mInfo.getType() )){
            mViewHolder.mTvInfo.setText( "收入: +"+mInfo.getIntegral() );
        }else {
            mViewHolder.mTvInfo.setText( "成功支出: +"+mInfo.getIntegral() );
        }
        if (!TextUtils.isEmpty(mInfo.getTs())){
            // The raw ts string goes to DateUtils.getTimeFormat, and only non-empty values reach
            // it.
            mViewHolder.mTvTime.setText(DateUtils.getTimeFormat(mInfo.getTs()));
        }

        return view;
    }
    private class ViewHolder{
        TextView mTvInfo;
        TextView mTvTime;
    }
}
