/*
 * Shows the signed-in user's orders that are still waiting for payment, in a pull-to-refresh list.
 * Opening the screen starts a refresh, and the refresh and load-more callbacks both go through
 * getData. getData asks the server for one page and then rebuilds or extends the adapter. It
 * records the page it got in mPage, so the next load-more asks for the page after it. Tapping a
 * row opens the settlement screen for that order.
 */
package com.solroro.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solroro.R;
import com.solroro.api.Api;
import com.solroro.base.BaseActivity;
import com.solroro.base.Constants;
import com.solroro.model.UserOrderInfo;
import com.solroro.response.MyOrdersResponse;
import com.solroro.ui.adapter.WaittingPayAdapter;
import com.solroro.ui.goodsowner.userinfo.sendgoods.SettlementWaitPayAct;
import com.solroro.util.ListUtil;
import com.solroro.util.ToastUtil;
import com.ixdavan.library.widget.PullRefreshListView;

/**
 * 待支付
 */
public class WaittingPayAct extends BaseActivity implements PullRefreshListView.PullRefreshListener {

    /**
     * Last page that loaded without error; load-more asks for mPage + 1. A failed request leaves
     * it as it was.
     */
    private int mPage;

    private PullRefreshListView mListView;
    private WaittingPayAdapter mAdapter;

    public static Intent newIntent(Context context) {
        return new Intent(context, WaittingPayAct.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_coupons_details;
    }

    @Override
    protected void initView() {
        super.initView();
        nvSetTitle("待支付");
        nvShowRight().setVisibility(View.GONE);
        mListView = (PullRefreshListView) findViewById(R.id.my_listview);
        // Load-more stays off until a full page arrives; getData then turns it on.
        mListView.setCanLoadMore(false);
        mListView.setCanRefresh(true);
        mListView.setPullRefreshListener(this);
        mAdapter = new WaittingPayAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The row position is shifted down by one to get the adapter index, so the row at
                // position 1 maps to adapter item 0.
                UserOrderInfo myOrders =mAdapter.getItem(position-1);
                // The settlement screen opens only when the adapter returns an order for that
                // index.
                if (myOrders!=null){

                    startActivity(SettlementWaitPayAct.newIntent(WaittingPayAct.this,myOrders.getDeliverId(), myOrders.getAccountid(), myOrders.getPayState(),"isFlag"));
                }

            }
        });
        // Starts a refresh as soon as the views are ready, so the screen opens with the list
        // loading.
        mListView.triggerRefresh(true);
    }

    /**
     * Page 1 replaces the adapter's contents; any other page is appended to them. The listener
     * fixes the requested page as final, so the reply is stored under the page that was asked for.
     */
    private void getData(String userid, final int page) {
        Api.waitPayOrder(this, userid, page, Constants.LIST_SIZE, new Response.Listener<MyOrdersResponse>() {
            @Override
            public void onResponse(MyOrdersResponse response) {
                if (response.isSucess()) {
                    // mPage moves only when the server reports success.
                    mPage = page;
                    if (mPage == 1) {
                        mAdapter.clearData();
                    }
                    if (response.getData() != null) {
                        mAdapter.addAllData(response.getData());
                    }
                    // A short or empty page means there is nothing more to fetch. For example,
                    // with a list size of 10, a reply of 7 rows turns load-more off, while 10 rows
                    // keep it on.
                    if (ListUtil.isEmpty(response.getData()) || response.getData().size() < Constants.LIST_SIZE) {
                        mListView.setCanLoadMore(false);
                    } else {
                        mListView.setCanLoadMore(true);
                    }
                    mAdapter.notifyDataSetChanged();
                    // Both indicators are completed on every outcome, so whichever action started
                    // the request stops spinning.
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
                mListView.onRefreshComplete(null);
                mListView.onLoadMoreComplete();
                ToastUtil.showShort(R.string.load_service_error);
            }
        });
    }

    @Override
    public void onListViewRefresh() {
        // Nothing is requested unless a user is logged in. A refresh always goes back to page 1.
        if (Constants.hashLogin()) {
            getData(Constants.getUserInfo().getUserid(), 1);
        }
    }

    @Override
    public void onListViewLoadMore() {
        if (Constants.hashLogin()) {
            getData(Constants.getUserInfo().getUserid(), mPage + 1);
        }
    }
}
