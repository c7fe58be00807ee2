/*
 * Lists the drivers for one order and opens TransportDetailsAct for the driver that is tapped.
 * Data comes from Api.getDriver, called with the order id from the launching intent and the
 * current user's temporary user type. There is no paging: refresh, load-more and onResume all send
 * the same request, and each successful response replaces the whole adapter content. initView
 * reads orderId and triggers a refresh, and onResume requests the list again each time the
 * activity resumes.
 */
package com.solroro.ui.goodsowner.userinfo.getgoods;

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
import com.solroro.model.TransportInfo;
import com.solroro.response.TransportResponse;
import com.solroro.ui.adapter.TheDriverAdapter;
import com.solroro.util.ListUtil;
import com.solroro.util.LogUtil;
import com.solroro.util.ToastUtil;
import com.ixdavan.library.widget.PullRefreshListView;

public class DriverListAct extends BaseActivity implements PullRefreshListView.PullRefreshListener {
    private PullRefreshListView mListView;
    private TheDriverAdapter mAdapter;
    /**
     * Read from the "orderid" extra in initView. It is used by every request and passed on to the
     * details screen.
     */
    private String orderId;

    /**
     * The extra keys "orderid" and "goodsId" must match the keys read in initView.
     */
    public static Intent newIntent(Context context, String orderId, String goodsId) {
        Intent intent = new Intent(context, DriverListAct.class);
        intent.putExtra("orderid", orderId);
        intent.putExtra("goodsId", goodsId);
        return intent;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the list every time the activity comes back to the foreground, for example after
        // returning from the details screen.
        getData(orderId, Constants.getUserInfo().getmTmpUserType());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_coupons_details;
    }

    @Override
    protected void initView() {
        super.initView();
        nvSetTitle("司机详情");
        orderId = getIntent().getStringExtra("orderid");
        String goodsId = getIntent().getStringExtra("goodsId");
        nvShowRight().setVisibility(View.GONE);
        mListView = (PullRefreshListView) findViewById(R.id.my_listview);
        mListView.setCanLoadMore(false);
        mListView.setCanRefresh(true);
        mListView.setPullRefreshListener(this);
        mAdapter = new TheDriverAdapter(this);
        mListView.setAdapter(mAdapter);

        mListView.triggerRefresh(true);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is reduced by one to turn it into an adapter index. If no
                // item is found there, the click does nothing.
                TransportInfo info = mAdapter.getItem(position-1);
                if (info != null) {
                    // The driver id comes from the tapped row, and an empty string is passed as
                    // the last argument.
                    startActivity(TransportDetailsAct.newIntent(DriverListAct.this, orderId,
                            info.getDriverId(), ""));
                }
            }
        });
    }

    private void getData(String orderId, String type) {
        Api.getDriver(this, orderId, type, new Response.Listener<TransportResponse>() {
            @Override
            public void onResponse(TransportResponse response) {
                if (response.isSucess()) {
                    // The adapter is cleared before adding because the request takes no page
                    // number and returns the whole list each time.
                    mAdapter.clearData();
                    if (response.getData() != null) {
                        mAdapter.addAllData(response.getData());
                    }
                    // Load-more is switched on when at least LIST_SIZE drivers come back. Even
                    // then, a load-more only repeats the same request and replaces the list.
                    if (!ListUtil.isEmpty(response.getData()) && response.getData().size() >= Constants.LIST_SIZE) {
                        mListView.setCanLoadMore(true);
                    } else {
                        mListView.setCanLoadMore(false);
                    }
                    mAdapter.notifyDataSetChanged();
                    // Both indicators are completed, because either a refresh or a load-more may
                    // have started this request.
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
        getData(orderId, Constants.getUserInfo().getmTmpUserType());
    }

    @Override
    public void onListViewLoadMore() {
        // Load-more sends exactly the same request as refresh, so it reloads the list instead of
        // appending to it.
        getData(orderId, Constants.getUserInfo().getmTmpUserType());
    }
}
