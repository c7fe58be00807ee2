/*
 * Lists the orders under one delivery using Api.queryGrabUser, with pull-to-refresh and paging. It
 * reloads page 1 whenever the activity resumes, and tapping a row opens DriverListAct with that
 * order's id and the delivery id.
 */
package com.solroro.ui.goodsowner.userinfo.getgoods;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.solroro.R;
import com.solroro.api.Api;
import com.solroro.base.BaseActivity;
import com.solroro.base.Constants;
import com.solroro.model.UserOrderInfo;
import com.solroro.response.MyOrdersResponse;
import com.solroro.ui.adapter.MyOrdersAdapter;
import com.solroro.util.ListUtil;
import com.solroro.util.LogUtil;
import com.solroro.util.ToastUtil;
import com.ixdavan.library.widget.PullRefreshListView;
import com.ixdavan.library.widget.PullRefreshListView.PullRefreshListener;

/**
 * <p>
 * [类功能说明] 接单物主列表
 */
public class MyOrdersListAct extends BaseActivity implements PullRefreshListener {

    /**
     * Delivery id taken from the intent; every request and every DriverListAct launch uses it.
     */
    private String goodsId;
    private PullRefreshListView mListView;
    private MyOrdersAdapter mAdapter;
    /**
     * Last page loaded successfully; load-more asks for the next one.
     */
    private int mPage;

    /**
     * The extra key "goodsId" must match the key initView reads back.
     */
    public static Intent newIntent(Context context, String goodsId) {
        Intent intent = new Intent(context, MyOrdersListAct.class);
        intent.putExtra("goodsId", goodsId);
        return intent;
    }

    @Override
    protected void onResume() {
        // Reloads page 1 every time the activity resumes, including on return from DriverListAct;
        // goodsId must already have been read by initView.
        super.onResume();
        getData(goodsId, 1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_coupons_details;
    }

    @Override
    protected void initView() {
        super.initView();
        nvSetTitle("我的运单");
        nvShowRight().setVisibility(View.GONE);
        mListView = (PullRefreshListView) findViewById(R.id.my_listview);
        // Load-more stays off until a response returns a full page.
        mListView.setCanLoadMore(false);
        mListView.setCanRefresh(true);
        mListView.setPullRefreshListener(this);
        mAdapter = new MyOrdersAdapter(this);
        mListView.setAdapter(mAdapter);
        goodsId = getIntent().getStringExtra("goodsId");
        mListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position is reduced by one before the adapter lookup, so position 1
                // reads item 0; a null item is ignored.
                UserOrderInfo model = mAdapter.getItem(position - 1);
                if (model == null) {
                    return;
                }
                startActivity(DriverListAct.newIntent(MyOrdersListAct.this, model.getOrderId(), goodsId));
            }
        });

        // Starts an initial refresh, in addition to the page-1 load in onResume.
        mListView.triggerRefresh(true);
    }

    /**
     * 获取数据
     * 
     * @param orderId 运单id
     * @param page 分页页面
     */
    private void getData(String orderId, final int page) {
        // The caller passes goodsId as orderId; the status string goes to the server unchanged,
        // and the page size is always LIST_SIZE.
        Api.queryGrabUser(this, orderId, "1.1,2,5,7", page, Constants.LIST_SIZE, new Listener<MyOrdersResponse>() {

            @Override
            public void onResponse(MyOrdersResponse response) {
                if (response.isSucess()) {
                    mPage = page;
                    if (mPage == 1) {
                        // Page 1 replaces the rows, and later pages append.
                        mAdapter.clearData();
                    }

                    if (response.getData() != null) {
                        mAdapter.addAllData(response.getData());
                    }
                    // Load-more is turned on only when the page came back full, at least LIST_SIZE
                    // items.
                    if (!ListUtil.isEmpty(response.getData()) && response.getData().size() >= Constants.LIST_SIZE) {
                        mListView.setCanLoadMore(true);
                    } else {
                        mListView.setCanLoadMore(false);
                    }
                    mAdapter.notifyDataSetChanged();
                    // Both spinners are stopped because this handler serves refresh and load-more
                    // alike.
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
                LogUtil.w(error);
                mListView.onRefreshComplete(null);
                mListView.onLoadMoreComplete();
                ToastUtil.showShort(R.string.load_service_error);
            }
        });
    }

    @Override
    public void onListViewRefresh() {
        // Refresh always restarts at page 1.
        getData(goodsId, 1);
    }

    @Override
    public void onListViewLoadMore() {
        // Requests the page after the last one that succeeded.
        getData(goodsId, mPage + 1);
    }
}
