/*
 * Footer view for a settlement that awaits payment. The constructor inflates its layout into this
 * view and caches the child views. setData then fills the amounts, an alert line, and either the
 * pay button or a remaining-minutes countdown from a SettlementInfo. The accessors at the end look
 * the pay button, alert and time views up again, so callers can attach listeners or change them.
 */
package com.solroro.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solroro.R;
import com.solroro.model.SettlementInfo;
import com.solroro.util.DateUtils;

public class SettlementWaitpayFooterView extends LinearLayout {

    private Context context;
    private LinearLayout mLyBottom;

    /**
     * Package-private view fields, set once in the constructor.
     */
    TextView mPayMethod, mTrsAllMoney, mCounterFee, mCoupons, mPayMoney, mAlertInfo, mTvLastPayTime;
    Button mBtnPay;

    public SettlementWaitpayFooterView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.settlement_wait_pay_footer_view, this);
        mPayMethod = (TextView) findViewById(R.id.pay_method);
        mTrsAllMoney = (TextView) findViewById(R.id.trs_all_money);
        mCounterFee = (TextView) findViewById(R.id.counter_fee);
        mCoupons = (TextView) findViewById(R.id.coupons);
        mPayMoney = (TextView) findViewById(R.id.pay_money);
        mAlertInfo = (TextView) findViewById(R.id.alert_info);
        mLyBottom = (LinearLayout) findViewById(R.id.ly_bottom);
        mBtnPay = (Button) findViewById(R.id.btn_pay);
        mTvLastPayTime = (TextView) findViewById(R.id.last_time);
    }

    /**
     * 根据结算信息设置 alertInfo 的信息、按钮是否显示、倒计时ui
     */
    public void setData(SettlementInfo info) {
        // A null info leaves every view as it was.
        if (info != null) {
            mPayMethod.setText(info.getSettle_way());
            // Each amount is the getter's value with the yuan suffix appended.
            mTrsAllMoney.setText(info.getTrans_fee() + "元");
            mCounterFee.setText(info.getCounter_fee() + "元");
            mCoupons.setText(info.getCoupons() + "元");
            mPayMoney.setText(info.getAccount_debit() + "元");
            // The alert is hidden only when the remaining fee string is exactly "0" or "0.00";
            // other zero forms such as "0.0" still show it.
            if ("0".equals(info.getLastneedpayFee()) || "0.00".equals(info.getLastneedpayFee())) {
                mAlertInfo.setVisibility(GONE);
            } else {
                mAlertInfo.setVisibility(VISIBLE);
                // A pay state of "1" shows the remark instead of the remaining amount.
                if ("1".equals(info.getPayState())) {
                    mAlertInfo.setText(info.getRemark());
                } else {
                    mAlertInfo.setText("还需支付¥" + info.getLastneedpayFee());
                    // The text is rebuilt as a spannable so that part of it can be colored.
                    SpannableStringBuilder builder = new SpannableStringBuilder(mAlertInfo.getText().toString());
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
                    // Index 4 skips the four-character prefix, so for "还需支付¥12.50" the red span
                    // covers "¥12.50". The end comes from mAlertInfo.length(), the length of the
                    // text set just above.
                    builder.setSpan(redSpan, 4, mAlertInfo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mAlertInfo.setText(builder);
                }
            }
            // A non-empty pay timestamp shows the countdown in place of the pay button.
            if (!TextUtils.isEmpty(info.getPayts())) {
                String time = DateUtils.minuteCountDown(info.getPayts());
                mBtnPay.setVisibility(View.GONE);
                mTvLastPayTime.setVisibility(View.VISIBLE);
                // time must be a decimal integer string, or Long.valueOf throws
                // NumberFormatException; negative values are shown as 0 minutes.
                if (Long.valueOf(time) < 0) {
                    mTvLastPayTime.setText("剩余: 0分钟");
                } else {
                    mTvLastPayTime.setText("剩余: " + time + "分钟");
                }
            } else {
                mBtnPay.setVisibility(View.VISIBLE);
                mTvLastPayTime.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Returns the same view held in mBtnPay, found again by id.
     */
    public Button mBtnSetOnClickLis() {
        return (Button) findViewById(R.id.btn_pay);
    }

    public TextView mTvAlertInfo() {
        return (TextView) findViewById(R.id.alert_info);
    }
    public TextView mTvLastPayTime() {
        return (TextView) findViewById(R.id.last_time);
    }
}
