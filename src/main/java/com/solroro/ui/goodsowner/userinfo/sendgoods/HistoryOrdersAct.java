/*
 * Shows the shipper's finished shipments in a pull-to-refresh list, filtered by order state. A
 * popup behind the right button sets mStatus and its label, then refreshes. Each refresh loads
 * page 1 through getData; load-more asks for mPage + 1. Tapping a row opens that shipment's
 * details.
 */
package com.solroro.ui.goodsowner.userinfo.sendgoods;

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
import com.solroro.model.DeliverInfo;
import com.solroro.response.GetGoodsResponse;
import com.solroro.ui.adapter.HistoryOrdersAdapter;
import com.solroro.util.ListUtil;
import com.solroro.util.LogUtil;
import com.solroro.util.ToastUtil;
import com.solroro.widget.SelectOrderStateWindow;
import com.ixdavan.library.widget.PullRefreshListView;

/**
 * 历史货单: the shipper's finished shipments (8 已完成, 9 待评论, 10 已评论), filtered by state
 * through the right text.
 */
public class HistoryOrdersAct extends BaseActivity implements PullRefreshListView.PullRefreshListener {

    private PullRefreshListView mListView;
    private HistoryOrdersAdapter mAdapter;
    /**
     * Last page that loaded successfully; it is only updated on success, so a failed load-more
     * asks for the same page again next time.
     */
    private int mPage;
    /**
     * Comma-separated state codes sent as the filter; the default asks for all three states.
     */
    private String mStatus = "8,9,10";

    public static Intent newIntent(Context context) {
        return new Intent(context, HistoryOrdersAct.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_history_orders;
    }

    @Override
    protected void initView() {
        super.initView();
        nvSetTitle("历史货单");
        nvShowRight().setText("全部");
        nvShowRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SelectOrderStateWindow(HistoryOrdersAct.this, new SelectOrderStateWindow.Listener() {
                    @Override
                    public void all(SelectOrderStateWindow window) {
                        // Each choice maps to state codes and a label: all to "8,9,10", waiting to
                        // "9", finished to "8", and the cancel callback to "10" labelled 已评论.
                        filter(window, "8,9,10", "全部");
                    }

                    @Override
                    public void waiting(SelectOrderStateWindow window) {
                        filter(window, "9", "待评论");
                    }

                    @Override
                    public void hadfinish(SelectOrderStateWindow window) {
                        filter(window, "8", "已完成");
                    }

                    @Override
                    public void hadcancle(SelectOrderStateWindow window) {
                        filter(window, "10", "已评论");
                    }
                }, "已评论").showPopupWindow(findViewById(R.id.nv_back));
            }
        });
        mListView = (PullRefreshListView) findViewById(R.id.history_listview);
        // Load-more stays off until a response shows a full page.
        mListView.setCanLoadMore(false);
        mListView.setCanRefresh(true);
        mListView.setPullRefreshListener(this);
        mAdapter = new HistoryOrdersAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the list's header row
                DeliverInfo info = mAdapter.getItem(position - 1);
                if (info != null) {
                    startActivity(GoodsInfoDetailsAct.newIntent(HistoryOrdersAct.this, info.getDeliverId()));
                }
            }
        });
        // Starts the first load the same way a filter change does.
        mListView.triggerRefresh(true);
    }

    /**
     * Dismisses the popup, then stores the new codes and label and reloads from the top with the
     * new filter.
     */
    private void filter(SelectOrderStateWindow window, String status, String label) {
        window.dismiss();
        mStatus = status;
        nvShowRight().setText(label);
        mListView.triggerRefresh(true);
    }

    private void getData(final int page) {
        Api.getHistoryGoodsList(this, Constants.getUserInfo().getUserid(), page, Constants.LIST_SIZE, mStatus, null, null, null,
                new Response.Listener<GetGoodsResponse>() {
                    @Override
                    public void onResponse(GetGoodsResponse response) {
                        if (response.isSucess()) {
                            // Page 1 clears the old rows before adding, so a refresh or filter
                            // change replaces the list, while later pages append.
                            mPage = page;
                            if (mPage == 1) {
                                mAdapter.clearData();
                            }
                            mAdapter.addAllData(response.getData());
                            // Load-more stays on only when a full page came back: with LIST_SIZE
                            // 10, 10 rows turn it on, while 7 rows or none turn it off.
                            mListView.setCanLoadMore(!ListUtil.isEmpty(response.getData()) && response.getData().size() >= Constants.LIST_SIZE);
                        } else {
                            ToastUtil.showShort(response.getMsg());
                        }
                        // Both indicators are completed, since this request may have come from
                        // either a refresh or a load-more.
                        mListView.onRefreshComplete(null);
                        mListView.onLoadMoreComplete();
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
        getData(1);
    }

    @Override
    public void onListViewLoadMore() {
        // Asks for the page after the last one loaded.
        getData(mPage + 1);
    }
}
