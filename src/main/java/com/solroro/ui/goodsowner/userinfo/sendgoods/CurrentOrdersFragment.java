/*
 * Lists the logged-in user's current goods orders in a pull-to-refresh list and opens
 * GoodsInfoDetailsAct for a tapped order. Pages come from Api.getGoodsList: refresh asks for page
 * 1 and load-more for mPage + 1, with mPage advanced only after a successful reply. The fragment
 * registers with EventBus in initView and unregisters in onDestroy. When an order-cancel event
 * arrives it drops the last tapped order from the list if the ids match, then reloads page 1. The
 * root view is created once and reused across onCreateView calls, so the list and adapter survive.
 */
package com.solroro.ui.goodsowner.userinfo.sendgoods;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solroro.R;
import com.solroro.api.Api;
import com.solroro.base.BaseFragment;
import com.solroro.base.Constants;
import com.solroro.event.EventAction;
import com.solroro.model.DeliverInfo;
import com.solroro.response.GetGoodsResponse;
import com.solroro.ui.adapter.CurrentOrdersAdapter;
import com.solroro.util.ListUtil;
import com.solroro.util.LogUtil;
import com.solroro.util.ToastUtil;
import com.ixdavan.library.widget.PullRefreshListView;

import de.greenrobot.event.EventBus;

/**
 * 当前订单
 */
public class CurrentOrdersFragment extends BaseFragment implements PullRefreshListView.PullRefreshListener {
    private CurrentOrdersAdapter mAdapter;
    private PullRefreshListView mListView;
    /**
     * Number of the last page that loaded successfully; load-more asks for the page after it.
     */
    private int mPage;
    private View mRootView;
    /**
     * The order the user last tapped; the cancel event is matched against it.
     */
    private DeliverInfo mTmpInfo;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null){
            mRootView = super.onCreateView(inflater,container,savedInstanceState);
        } else {
            // The pager detached the old view but its wrapper still holds it.
            detachFromParent(mRootView);
        }

        return mRootView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_current_orders_list;
    }

    @Override
    protected void initView(View rootView) {
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            LogUtil.w(e);
        }
        mListView = (PullRefreshListView) rootView.findViewById(R.id.current_listview);
        mListView.setPullRefreshListener(this);
        // Load-more starts off and is turned on only after a full page arrives.
        mListView.setCanLoadMore(false);
        mListView.setCanRefresh(true);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are one ahead of adapter indexes, so position 1 opens adapter
                // item 0.
                mTmpInfo = mAdapter.getItem(position - 1);
                startActivity(GoodsInfoDetailsAct.newIntent(getActivity(),mTmpInfo.getDeliverId()));
            }
        });
        mAdapter = new CurrentOrdersAdapter(getActivity());
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the first load as a pull refresh once the activity exists.
        mListView.triggerRefresh(true);
    }

    /**
     * 网络获取数据
     */
    private void getData(String userid, final int page, int count) {
        Api.getGoodsList(this, userid,
                page, count,"1,2", new Response.Listener<GetGoodsResponse>() {
                    @Override
                    public void onResponse(GetGoodsResponse response) {
                        if (response.isSucess()) {
                            mPage = page;
                            // Page 1 replaces the list; later pages are appended to it.
                            if (mPage == 1) {
                                mAdapter.clearData();
                            }
                            if (response.getData() != null) {
                                mAdapter.addAllData(response.getData());
                            }
                            // A page shorter than Constants.LIST_SIZE means nothing follows: if
                            // LIST_SIZE were 10, a 7-item page turns load-more off.
                            if (ListUtil.isEmpty(response.getData())
                                    || (response.getData().size() < Constants.LIST_SIZE)) {
                                mListView.setCanLoadMore(false);
                            } else {
                                mListView.setCanLoadMore(true);
                            }
                            mAdapter.notifyDataSetChanged();
                            // Both completion calls run on every outcome, so whichever indicator
                            // (refresh or load-more) is spinning stops.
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
        getData(Constants.getUserInfo().getUserid(), 1, Constants.LIST_SIZE);
    }

    @Override
    public void onListViewLoadMore() {
        getData(Constants.getUserInfo().getUserid(), mPage + 1, Constants.LIST_SIZE);
    }

    /**
     * 事件总线通知监听
     */
    public void onEventMainThread(EventAction action){
        // Only CANCLE_GOODS_ORDER is handled; other event types are ignored.
        switch (action.getType()){
            case CANCLE_GOODS_ORDER:
                DeliverInfo goodInfo = (DeliverInfo) action.getData1();
                if (mTmpInfo != null){
                    // The cancelled order is removed locally at once, and the page-1 reload below
                    // then rebuilds the list from the server.
                    if (goodInfo.getDeliverId().equals(mTmpInfo.getDeliverId())){
                        mAdapter.getData().remove(mTmpInfo);
                        mAdapter.notifyDataSetChanged();
                    }
                }
                mAdapter.notifyDataSetChanged();
                getData(Constants.getUserInfo().getUserid(), 1, Constants.LIST_SIZE);
                break;
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Matches the registration in initView; errors are printed rather than thrown so
            // teardown continues.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }
}
