/*
 * A menu screen with three rows, each opening another screen: balance in MyMoneyAct, coupons in
 * CouponsAct and points in ActScore. It holds no data of its own and makes no requests.
 */
package com.solroro.ui.goodsowner.userinfo;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.solroro.R;
import com.solroro.base.BaseActivity;
import com.solroro.ui.personal.ActScore;

/**
 * 类描述：我的保险柜
 */
public class MyWalletAct extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mLayoutMoney;
    private RelativeLayout mLayoutScore;
    private RelativeLayout mLayoutYouhuiquan;//优惠券

    public static Intent newIntent(Context context) {
        return new Intent(context, MyWalletAct.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_my_wallet;
    }

    @Override
    protected void initView() {
        super.initView();
        nvSetTitle("我的保险柜");
        // The right navigation item is hidden; this screen offers no action there.
        nvShowRight().setVisibility(View.GONE);
        mLayoutMoney = (RelativeLayout) findViewById(R.id.ly_money);
        mLayoutYouhuiquan = (RelativeLayout) findViewById(R.id.ly_youhuiquan);
        mLayoutScore = (RelativeLayout) findViewById(R.id.ly_score);
        mLayoutMoney.setOnClickListener(this);
        mLayoutScore.setOnClickListener(this);
        mLayoutYouhuiquan.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each row's view id picks its target screen; any other id matches no case and does
        // nothing.
        switch (v.getId()) {
            case R.id.ly_money://账户余额
                startActivity(MyMoneyAct.newIntent(this));
                break;
            case R.id.ly_youhuiquan:
                startActivity(CouponsAct.newIntent(this));//优惠券
                break;
            case R.id.ly_score://我的积分
                startActivity(ActScore.newIntent(this));
                break;
        }
    }
}
