/*
 * Shows one coupon's details. The coupon passed in by CouponsAct is drawn in a header view, and a
 * list below it is filled from Api.couponsDetails. initView reads the coupon from the intent, sets
 * up the header and adapter, then starts a refresh. Both pull gestures call getData with the same
 * user and coupon id, so there is no paging.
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
import com.solroro.model.CouponsInfo;
import com.solroro.response.CouponsListResponse;
import com.solroro.ui.adapter.CouponsDetailsAdapter;
import com.solroro.util.LogUtil;
import com.solroro.util.ToastUtil;
import com.solroro.widget.CouponsDetailHeadView;
import com.ixdavan.library.widget.PullRefreshListView;

/**
 * 类描述：优惠券详情
 */
public class CouponsDetailsAct extends BaseActivity implements PullRefreshListView.PullRefreshListener {

    private PullRefreshListView mListView;
    private CouponsDetailsAdapter mAdapter;
    private CouponsInfo coupons;
    private CouponsDetailHeadView mHeadView;

    public static Intent newIntent(Context context, CouponsInfo info) {
        Intent intent = new Intent(context, CouponsDetailsAct.class);
        // Stored under the key "coupons", which initView reads back with getSerializableExtra.
        // info must be non-null, because refresh reads its coupon id.
        intent.putExtra("coupons", info);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_coupons_details;
    }

    @Override
    protected void initView() {
        super.initView();
        nvSetTitle("优惠券详情");
        coupons = (CouponsInfo) getIntent().getSerializableExtra("coupons");
        nvShowRight().setVisibility(View.GONE);
        mListView = (PullRefreshListView) findViewById(R.id.my_listview);
        // Load-more is never enabled anywhere in this class.
        mListView.setCanLoadMore(false);
        mListView.setCanRefresh(true);
        mListView.setPullRefreshListener(this);
        mHeadView = new CouponsDetailHeadView(this);
        mListView.addHeaderView(mHeadView);
        mAdapter = new CouponsDetailsAdapter(this);
        mListView.setAdapter(mAdapter);
        // The header is filled from the intent before any request, so the coupon shows even if the
        // details load fails.
        mHeadView.setData(coupons);
        mListView.triggerRefresh(true);
    }

    private void getData(String userId, String couponsId) {
        Api.couponsDetails(this, userId, couponsId, new Response.Listener<CouponsListResponse>() {
            @Override
            public void onResponse(CouponsListResponse response) {
                if (response.isSucess()) {
                    // Every successful response replaces the whole list.
                    mAdapter.clearData();
                    if (response.getData() != null) {
                        mAdapter.addAllData(response.getData());
                        // The header's details section is shown only when the response carries
                        // data, and it is hidden otherwise.
                        mHeadView.showDetailsInfo().setVisibility(View.VISIBLE);

                    }else{
                        mHeadView.showDetailsInfo().setVisibility(View.GONE);
                    }
                    mAdapter.notifyDataSetChanged();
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
                mListView.onRefreshComplete(null);
                LogUtil.w(volleyError);
                ToastUtil.showShort(R.string.load_service_error);
            }
        });
    }


    @Override
    public void onListViewRefresh() {
        // Needs a logged-in user from Constants and the coupon read in initView.
        getData(Constants.getUserInfo().getUserid(), coupons.getCouponsId());
    }

    @Override
    public void onListViewLoadMore() {
        // Sends the same request as refresh, so it reloads the full details.
        getData(Constants.getUserInfo().getUserid(), coupons.getCouponsId());
    }
}
