/*
 * Binds each UserOrderInfo awaiting payment to a row with its pay number, delivery number,
 * tonnage, remaining amount and a payment status. The status comes from the pay state and from a
 * minute countdown that DateUtils.minuteCountDown derives from the pay timestamp. Rows are
 * recycled through a ViewHolder held in the view's tag.
 */
package com.solroro.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solroro.R;
import com.solroro.model.UserOrderInfo;
import com.solroro.util.DateUtils;
import com.ixdavan.library.base.BaseAdapter;

/**
 * 类描述：等待支付适配器
 */
public class WaittingPayAdapter extends BaseAdapter<UserOrderInfo> {

    public WaittingPayAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        UserOrderInfo ti = getItem(position);
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = mInflater.inflate(R.layout.layout_wait_pay, null);
            vh.mTvPayId = (TextView) convertView.findViewById(R.id.tv_pay_id);
            vh.mTvGoodsId = (TextView) convertView.findViewById(R.id.tv_trs_goodsid);
            vh.mTvTrsWeight = (TextView) convertView.findViewById(R.id.tv_trs_num);
            vh.mTvMoney = (TextView) convertView.findViewById(R.id.tv_pay_money);
            vh.mTvPayState = (TextView) convertView.findViewById(R.id.tv_pay_state);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // A null item skips all binding, so a recycled row keeps showing the previous item's
        // texts.
        if (ti != null) {
            vh.mTvPayId.setText("支付单号 : " + ti.getAccountid());
            vh.mTvGoodsId.setText("货单号 : " + ti.getDeliverId());
            vh.mTvTrsWeight.setText("运输吨位 : " + ti.getGrabTons() + "吨");
            vh.mTvMoney.setText("金额 : \u00A5 " + ti.getLastneedpayFee());


            String time = "";
            if (!TextUtils.isEmpty(ti.getPayts())) {
                time = DateUtils.minuteCountDown(ti.getPayts());
            }
            // A pay state of "0" or empty, or no pay timestamp, means unpaid, so no countdown is
            // shown.
            if("0".equals(ti.getPayState()) || "".equals(ti.getPayState()) || TextUtils.isEmpty(time)){
                vh.mTvPayState.setText("未支付");
            }else {
                // time is parsed as a long, so it must hold a whole number. A negative value such
                // as -3 shows 剩余: 0分钟, while 12 shows 剩余: 12分钟.
                if (Long.valueOf(time) < 0) {
                    vh.mTvPayState.setText("剩余: 0分钟");
                } else {
                    vh.mTvPayState.setText("剩余: " + time + "分钟");
                }
            }

        }

        return convertView;
    }

    private class ViewHolder {
        TextView mTvPayId, mTvGoodsId, mTvTrsWeight, mTvMoney, mTvPayState;
    }
}
