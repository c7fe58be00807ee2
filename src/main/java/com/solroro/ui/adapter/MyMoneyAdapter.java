/*
 * Binds balance-change rows. Each BankCardInfo supplies a type title, a signed amount, a time and
 * the running balance. The inoutcolor field picks both the sign and the colour of the amount and
 * the title. Rows are inflated once and reused through a ViewHolder stored as the row's tag.
 */
package com.solroro.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solroro.R;
import com.solroro.model.BankCardInfo;
import com.solroro.util.ColorUtil;
import com.ixdavan.library.base.BaseAdapter;

/**
 * 我的零钱适配器
 */
public class MyMoneyAdapter extends BaseAdapter<BankCardInfo> {
    public MyMoneyAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        BankCardInfo mInfo = getItem(position);
        ViewHolder mViewHolder;
        if (view == null) {
            mViewHolder = new ViewHolder();
            view = mInflater.inflate(R.layout.my_money_list_item, null);
            mViewHolder.mTvInfo = (TextView) view.findViewById(R.id.tv_title);
            mViewHolder.mTvInfoMoney = (TextView) view.findViewById(R.id.tv_title_money);
            mViewHolder.mTvTime = (TextView) view.findViewById(R.id.tv_time);
            mViewHolder.mTvAllMoney = (TextView) view.findViewById(R.id.tv_all_money);
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) view.getTag();
        }

        if (mInfo != null) {
            mViewHolder.mTvInfo.setText(mInfo.getType());

            // A value of 1 marks income, so a fee of 12.5 shows "+12.5" in green. Any other value,
            // null included, shows "-12.5" in red. Both title and amount are recoloured on every
            // bind so a reused row takes this row's colour.
            if ("1".equals( mInfo.getInoutcolor() )){
                mViewHolder.mTvInfoMoney.setText("+"+ mInfo.getFee());
                mViewHolder.mTvInfoMoney.setTextColor(ColorUtil.getMyColor(mContext,R.color.green));
                mViewHolder.mTvInfo.setTextColor(ColorUtil.getMyColor(mContext,R.color.green));
            }else {
                mViewHolder.mTvInfoMoney.setText("-"+ mInfo.getFee());
                mViewHolder.mTvInfoMoney.setTextColor(ColorUtil.getMyColor(mContext,R.color.red));
                mViewHolder.mTvInfo.setTextColor(ColorUtil.getMyColor(mContext,R.color.red));
            }


            if (!TextUtils.isEmpty(mInfo.getTs()))
                mViewHolder.mTvTime.setText(mInfo.getTs());
            // The balance is appended after 余额 as returned; for example, 100.00 gives 余额100.00.
            mViewHolder.mTvAllMoney.setText("余额" + mInfo.getBalance());
        }
        return view;
    }

    /**
     * Caches one row's four text views so reused rows skip the lookups.
     */
    private class ViewHolder {
        TextView mTvInfo;
        TextView mTvInfoMoney;
        TextView mTvTime;
        TextView mTvAllMoney;
    }
}
