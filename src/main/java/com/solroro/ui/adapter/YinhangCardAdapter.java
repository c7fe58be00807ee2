/*
 * Lists BankCardInfo entries as bank card rows with name, ID number, bank and card number, plus an
 * unbind text. The owner supplies one click listener for that text through setDeleteOnClick. Each
 * bind tags the text with the row position under R.id.del_index, so the shared listener can tell
 * which card was tapped. Views are cached in a ViewHolder stored as the row's tag.
 */
package com.solroro.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solroro.R;
import com.solroro.model.BankCardInfo;
import com.ixdavan.library.base.BaseAdapter;

/**
 * 类描述：银行卡
 */
public class YinhangCardAdapter extends BaseAdapter<BankCardInfo>{
    /**
     * Set by the owner through setDeleteOnClick. It stays null until then, and the unbind text
     * is not clickable before that call.
     */
    private View.OnClickListener mDeleteOnClick;

    /**
     * getView attaches the listener during binding, so only rows bound after this call get it.
     * Rows already on screen keep what they had until they are rebound.
     */
    public void setDeleteOnClick(View.OnClickListener delete) {

        this.mDeleteOnClick = delete;

    }
    public YinhangCardAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder vh;
        BankCardInfo cardInfo = getItem(position);
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = mInflater.inflate(R.layout.yinhang_card_list_item, null);
            vh.mTvName = (TextView) convertView.findViewById(R.id.tv_name);
            vh.mTvIdcard = (TextView) convertView.findViewById(R.id.tv_idcard);
            vh.mTvYinhang = (TextView) convertView.findViewById(R.id.tv_yinhang);
            vh.mTvCardNum = (TextView) convertView.findViewById(R.id.tv_card_num);
            vh.mTvCancleBang = (TextView)convertView.findViewById(R.id.tv_cancle_bangding);
            convertView.setTag(vh);
        } else {

            vh = (ViewHolder) convertView.getTag();

        }
        // recycled rows must carry the current position for the delete click
        vh.mTvCancleBang.setTag(R.id.del_index, position);
        vh.mTvIdcard.setVisibility(View.VISIBLE);
        vh.mTvIdcard.setText("身份证号: " + cardInfo.getIdentity_num());
        vh.mTvName.setText(cardInfo.getName());
        vh.mTvYinhang.setText("开户行: " + cardInfo.getBankname());
        vh.mTvCardNum.setText("卡号: " + cardInfo.getCardnum());
        vh.mTvCancleBang.setText("解除绑定");
        // The same listener is set on every row, so the del_index tag is the only thing that tells
        // the rows apart.
        vh.mTvCancleBang.setOnClickListener(mDeleteOnClick);
        return convertView;

    }
    public class ViewHolder {
        TextView mTvName, mTvIdcard, mTvYinhang, mTvCardNum, mTvCancleBang;

    }
}
