/*
 * Shows the user's coupons in a pull-to-refresh list that is loaded page by page from
 * Api.getCouponsList. initView wires up the list, adapter and listeners, then starts a refresh.
 * onListViewRefresh and onListViewLoadMore both go through getData, whose response callback shares
 * mPage and the adapter with them. Tapping a row opens CouponsDetailsAct for that coupon, the
 * navigation bar's right text opens OldCouponsAct, and the rule button opens CouponsUseRuleAct.
 */
package com.solroro.ui.goodsowner.userinfo;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solroro.R;
import com.solroro.api.Api;
import com.solroro.base.BaseActivity;
import com.solroro.base.Constants;
import com.solroro.model.CouponsInfo;
import com.solroro.response.CouponsListResponse;
import com.solroro.ui.adapter.CouponsAdapter;
import com.solroro.ui.personal.setting.CouponsUseRuleAct;
import com.solroro.util.ColorUtil;
import com.solroro.util.ListUtil;
import com.solroro.util.LogUtil;
import com.solroro.util.ToastUtil;
import com.ixdavan.library.widget.PullRefreshListView;

/**
 * 类描述：优惠券
 */
public class CouponsAct extends BaseActivity implements PullRefreshListView.PullRefreshListener, View.OnClickListener {

    private PullRefreshListView mListView;
    private CouponsAdapter mAdapter;
    /**
     * Last page number that loaded successfully; load-more asks for the page after it.
     */
    private int mPage;
    private Button mBtnRule;

    public static Intent newIntent(Context context) {
        return new Intent(context, CouponsAct.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_coupons_list;
    }

    @Override
    protected void initView() {
        super.initView();
        nvSetTitle("优惠券");
        nvShowRight().setTextColor(ColorUtil.getMyColor(this, R.color.red));
        nvSetRightText(R.string.guoqiquan, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(OldCouponsAct.newIntent(CouponsAct.this));
                // Finishing here means going back from OldCouponsAct skips this list.
                finish();
            }
        });
        mListView = (PullRefreshListView) findViewById(R.id.coupons_list);
        mBtnRule = (Button) findViewById(R.id.btn_use_rule);
        mBtnRule.setOnClickListener(this);
        // Load-more stays off until a response returns a full page; getData turns it on then.
        mListView.setCanLoadMore(false);
        mListView.setCanRefresh(true);
        mListView.setPullRefreshListener(this);
        mAdapter = new CouponsAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The click position is reduced by one before reading the adapter, so list
                // position 1 maps to the first coupon.
                CouponsInfo info = mAdapter.getItem(i - 1);
                startActivity(CouponsDetailsAct.newIntent(CouponsAct.this, info));
            }
        });
        // Placed after the refresh listener and adapter are set up.
        mListView.triggerRefresh(true);
    }

    @Override
    public void onListViewRefresh() {
        // Refresh always requests page 1 with state 1, which makes getData clear the adapter
        // before adding rows.
        getData(Constants.getUserInfo().getUserid(), 1, 1);
    }

    @Override
    public void onListViewLoadMore() {
        // Uses the same state 1 as refresh, so paging stays within one coupon state.
        getData(Constants.getUserInfo().getUserid(), 1, mPage + 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_use_rule:
                startActivity(CouponsUseRuleAct.newIntent(this));
                break;
        }
    }

    /**
     * page is final because the callback stores it into mPage, and only once the response
     * succeeds. If a load-more fails, mPage keeps its old value and the next pull asks for the
     * same page again.
     */
    private void getData(String userId, int state, final int page) {
        Api.getCouponsList(this, userId, state, page, Constants.LIST_SIZE, new Response.Listener<CouponsListResponse>() {
            @Override
            public void onResponse(CouponsListResponse response) {
                if (response.isSucess()) {
                    mPage = page;
                    if (mPage == 1) {
                        mAdapter.clearData();
                    }
                    if (response.getData() != null) {
                        mAdapter.addAllData(response.getData());
                    }
                    // A page shorter than Constants.LIST_SIZE counts as the last one. For example,
                    // if LIST_SIZE were 10, a page of 10 coupons enables load-more for the next
                    // page, while 7 coupons or an empty or null list disables it.
                    if (ListUtil.isEmpty(response.getData()) || response.getData().size() < Constants.LIST_SIZE) {
                        mListView.setCanLoadMore(false);
                    } else {
                        mListView.setCanLoadMore(true);
                    }
                    mAdapter.notifyDataSetChanged();
                    // Both indicators are ended because the same callback serves both refresh and
                    // load-more.
                    mListView.onRefreshComplete(null);
                    mListView.onLoadMoreComplete();
                } else {
                    ToastUtil.showShort(response.getMsg());
                    mListView.onRefreshComplete(null);
                    mListView.onLoadMoreComplete();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Both indicators are reset here, as in the failure branch above.
                mListView.onRefreshComplete(null);
                mListView.onLoadMoreComplete();
                LogUtil.w(volleyError);
                ToastUtil.showShort(R.string.load_service_error);
            }
        });
    }
}
