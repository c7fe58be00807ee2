/*
 * Shows a pull-to-refresh list of coupons for the current user, fetched page by page through
 * Api.getCouponsList with coupon state 0, and offers a header action that switches to CouponsAct.
 * initView wires the list and adapter and then triggers a refresh. Refresh and load-more both go
 * through getData, whose success handler keeps mPage, the adapter contents and the load-more flag
 * in step. A page number is recorded only after a successful response, so a failed load-more
 * leaves mPage unchanged and the next attempt asks for the same page again.
 */
package com.solroro.ui.goodsowner.userinfo;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solroro.R;
import com.solroro.api.Api;
import com.solroro.base.BaseActivity;
import com.solroro.base.Constants;
import com.solroro.response.CouponsListResponse;
import com.solroro.ui.adapter.OldCouponsAdapter;
import com.solroro.util.ColorUtil;
import com.solroro.util.ListUtil;
import com.solroro.util.LogUtil;
import com.solroro.util.ToastUtil;
import com.ixdavan.library.widget.PullRefreshListView;

public class OldCouponsAct extends BaseActivity implements PullRefreshListView.PullRefreshListener {
    private PullRefreshListView mListView;
    private OldCouponsAdapter mAdapter;
    /**
     * Number of the last page loaded successfully, counted from 1; it stays 0 until the first
     * success, and load-more always asks for mPage + 1.
     */
    private int mPage;

    public static Intent newIntent(Context from) {
        return new Intent(from, OldCouponsAct.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_old_coupons_list;
    }

    @Override
    protected void initView() {
        super.initView();
        nvSetTitle("过期券");

        nvShowRight().setTextColor(ColorUtil.getMyColor(this, R.color.red));
        // The activity finishes right after starting CouponsAct, so the two coupon screens replace
        // each other instead of stacking up on the back stack.
        nvSetRightText(R.string.can_use_conpous, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(CouponsAct.newIntent(OldCouponsAct.this));
                finish();
            }
        });

        mListView = (PullRefreshListView) findViewById(R.id.old_coupons);
        // Load-more starts off and is switched on only after a response returns a full page.
        mListView.setCanLoadMore(false);
        mListView.setCanRefresh(true);
        mListView.setPullRefreshListener(this);
        mAdapter = new OldCouponsAdapter(this);
        mListView.setAdapter(mAdapter);

        // The first load goes through onListViewRefresh, so no separate initial request is needed.
        mListView.triggerRefresh(true);
    }

    @Override
    public void onListViewRefresh() {
        // Refresh always asks for page 1, which makes the response handler clear the adapter
        // before adding rows.
        getData(Constants.getUserInfo().getUserid(), 0, 1);
    }

    @Override
    public void onListViewLoadMore() {
        // For example, once pages 1 and 2 are shown, mPage is 2 and this requests page 3.
        getData(Constants.getUserInfo().getUserid(), 0, mPage + 1);
    }

    private void getData(final String userid, final int couponsState, final int page) {

        Api.getCouponsList(this, userid, couponsState, page, Constants.LIST_SIZE,
                new Response.Listener<CouponsListResponse>() {
                    @Override
                    public void onResponse(CouponsListResponse response) {
                        if (response.isSucess()) {
                            mPage = page;
                            // Page 1 replaces the list, while any later page is appended to the
                            // rows already shown.
                            if (mPage == 1) {
                                mAdapter.clearData();
                            }

                            if (response.getData() != null) {
                                mAdapter.addAllData(response.getData());
                            }

                            // A page holding at least LIST_SIZE items may have more behind it. A
                            // shorter or empty page turns load-more off. If the last page holds
                            // exactly LIST_SIZE items, load-more stays on and the next request
                            // returns an empty page, which then turns it off.
                            if (!ListUtil.isEmpty(response.getData()) && response.getData().size() >= Constants.LIST_SIZE) {
                                mListView.setCanLoadMore(true);
                            } else {
                                mListView.setCanLoadMore(false);
                            }
                            mAdapter.notifyDataSetChanged();
                            // Both indicators are completed because the handler does not track
                            // whether a refresh or a load-more started the request.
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
                    public void onErrorResponse(VolleyError error) {
                        // The refresh and load-more indicators are completed here too, so they
                        // do not stay in progress after a network error.
                        LogUtil.w(error);
                        ToastUtil.showShort(R.string.load_service_error);
                        mListView.onRefreshComplete(null);
                        mListView.onLoadMoreComplete();
                    }
                }
        );
    }
}
