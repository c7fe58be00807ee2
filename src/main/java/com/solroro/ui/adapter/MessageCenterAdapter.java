/*
 * Binds message-center rows for a list. Each MessageInfo's type picks a title and an icon, and its
 * create time and content fill the text fields. A delay-processing flag decides whether a trailing
 * label shows and whether it gets the shared handler set through setDelayTimeHandle. Row views are
 * inflated once and then reused through a ViewHolder kept as the row's tag. Each bind copies the
 * current handler field into the label, so the handler should be set before rows are bound.
 */
package com.solroro.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solroro.R;
import com.solroro.model.MessageInfo;
import com.solroro.util.ColorUtil;
import com.ixdavan.library.base.BaseAdapter;

/**
 * 消息中心适配器
 */
public class MessageCenterAdapter extends BaseAdapter<MessageInfo> {


    /**
     * One listener shared by the flag label of every unhandled row. It tells which row was tapped
     * by reading the position tag on the clicked view.
     */
    private View.OnClickListener mDelayTimeHandle;

    public MessageCenterAdapter(Context context) {
        super(context);
    }

    public void setDelayTimeHandle(View.OnClickListener delayTimeHandle) {
        this.mDelayTimeHandle = delayTimeHandle;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        MessageInfo mInfo = getItem(position);
        ViewHolder mViewHolder;
        // A null view means no recycled row was offered. The layout is inflated, and its children
        // are looked up once and cached in a new holder.
        if (view == null) {
            mViewHolder = new ViewHolder();
            view = mInflater.inflate(R.layout.message_center_item, null);
            mViewHolder.mMsgImage = (ImageView) view.findViewById( R.id.msg_image );
            mViewHolder.mMsgTitle = (TextView) view.findViewById( R.id.msg_tv_title );
            mViewHolder.mMsgTime = (TextView) view.findViewById( R.id.msg_tv_time );
            mViewHolder.mMsgInfo = (TextView) view.findViewById( R.id.msg_tv_info );
            mViewHolder.mTvDelayTimeFlag = (TextView) view.findViewById( R.id.tv_delaytime_flag );
            view.setTag( mViewHolder );
        } else {
            mViewHolder = (ViewHolder) view.getTag();
        }
        // The position is stored under a key id on every bind, reused rows included. This lets the
        // shared listener read the row's current position rather than the one it first showed.
        mViewHolder.mTvDelayTimeFlag.setTag( R.id.delay_time,position );

        if (mInfo != null) {
            // The type is turned into text and matched against fixed codes; for example, 3 gives
            // 物流通知 with the logistics icon. Codes with no branch, such as 7 or 9, fall through to
            // 未知 with the price icon.
            String type = String.valueOf( mInfo.getMessageType() );
            if ("1".equals( type )) {
                mViewHolder.mMsgTitle.setText( "成单通知" );
                mViewHolder.mMsgImage.setBackgroundResource( R.mipmap.ic_price_msg );
            } else if ("0".equals( type )) {
                mViewHolder.mMsgTitle.setText( "议价通知" );
                mViewHolder.mMsgImage.setBackgroundResource( R.mipmap.ic_price_msg );
            } else if ("2".equals( type )) {
                mViewHolder.mMsgTitle.setText( "支付通知" );
                mViewHolder.mMsgImage.setBackgroundResource( R.mipmap.ic_pay_msg );
            } else if ("3".equals( type )) {
                mViewHolder.mMsgTitle.setText( "物流通知" );
                mViewHolder.mMsgImage.setBackgroundResource( R.mipmap.ic_goods_liu_msg );
            } else if ("4".equals( type )) {
                mViewHolder.mMsgTitle.setText( "消单通知" );
                mViewHolder.mMsgImage.setBackgroundResource( R.mipmap.ic_goods_liu_msg );
            } else if ("5".equals( type )) {
                mViewHolder.mMsgTitle.setText( "消单通知" );
                mViewHolder.mMsgImage.setBackgroundResource( R.mipmap.ic_goods_liu_msg );
            } else if ("6".equals( type )) {
                mViewHolder.mMsgTitle.setText( "延时通知" );
                mViewHolder.mMsgImage.setBackgroundResource( R.mipmap.ic_goods_liu_msg );
            } else if ("8".equals( type )) {
                mViewHolder.mMsgTitle.setText( "期结到期" );
                mViewHolder.mMsgImage.setBackgroundResource( R.mipmap.ic_change_msg );
            } else if ("10".equals( type )) {
                mViewHolder.mMsgTitle.setText( "结算通知" );
                mViewHolder.mMsgImage.setBackgroundResource( R.mipmap.ic_change_msg );
            } else if ("11".equals( type )) {
                mViewHolder.mMsgTitle.setText( "发票开具" );
                mViewHolder.mMsgImage.setBackgroundResource( R.mipmap.ic_change_msg );
            } else if ("12".equals( type )) {
                mViewHolder.mMsgTitle.setText( "版本更新" );
                mViewHolder.mMsgImage.setBackgroundResource( R.mipmap.ic_new_version_msg );
            } else if ("13".equals( type )) {
                mViewHolder.mMsgTitle.setText( "扰乱平台" );
                mViewHolder.mMsgImage.setBackgroundResource( R.mipmap.ic_voice_msg );
            } else if ("14".equals( type )) {
                mViewHolder.mMsgTitle.setText( "发票邮寄" );
                mViewHolder.mMsgImage.setBackgroundResource( R.mipmap.ic_voice_msg );
            }else if ("15".equals( type )) {
                mViewHolder.mMsgTitle.setText( "赔偿通知" );
                mViewHolder.mMsgImage.setBackgroundResource( R.mipmap.ic_price_msg );
            } else if ("16".equals( type )) {
                mViewHolder.mMsgTitle.setText( "期结付款" );
                mViewHolder.mMsgImage.setBackgroundResource( R.mipmap.ic_price_msg );
            }
            else {
                mViewHolder.mMsgTitle.setText( "未知" );
                mViewHolder.mMsgImage.setBackgroundResource( R.mipmap.ic_price_msg );
            }
            mViewHolder.mMsgTime.setText( mInfo.getCreateTime() );
            mViewHolder.mMsgInfo.setText( mInfo.getMessageContent() );
            // A null or empty flag hides the label. A value of 1 shows 已处理 in red with no handler,
            // and any other value shows 处理 in black and attaches the shared handler.
            if (!TextUtils.isEmpty( mInfo.getDelayprocessflag() )) {
                mViewHolder.mTvDelayTimeFlag.setVisibility( View.VISIBLE );
                if ("1".equals( mInfo.getDelayprocessflag() )) {
                    mViewHolder.mTvDelayTimeFlag.setText( "已处理" );
                    mViewHolder.mTvDelayTimeFlag.setTextColor( ColorUtil.getMyColor( mContext,R.color.red ) );
                    // The listener is cleared because this view may come from a row that had the
                    // handler attached.
                    mViewHolder.mTvDelayTimeFlag.setOnClickListener( null );
                } else {
                    mViewHolder.mTvDelayTimeFlag.setText( "处理" );
                    mViewHolder.mTvDelayTimeFlag.setTextColor( ColorUtil.getMyColor( mContext,R.color.one_black ) );
                    mViewHolder.mTvDelayTimeFlag.setOnClickListener( mDelayTimeHandle );
                }
            }else {
                // The label is hidden when there is no flag, so a reused row never shows a label
                // from a previous message.
                mViewHolder.mTvDelayTimeFlag.setVisibility( View.GONE );
            }
        }

        return view;
    }

    /**
     * Caches the child views of one row so that getView skips the findViewById lookups when a row
     * is reused.
     */
    private class ViewHolder {
        ImageView mMsgImage;
        TextView mMsgTitle;
        TextView mMsgInfo;
        TextView mMsgTime;
        TextView mTvDelayTimeFlag;
    }
}
