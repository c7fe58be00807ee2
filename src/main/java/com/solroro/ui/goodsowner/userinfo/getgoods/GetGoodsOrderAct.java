/*
 * Shows the goods owner's deliveries in two pull-to-refresh tabs: pending receipt (left) and
 * history (right). Both tabs call Api.getGoodsOrder and differ only in the status filter and the
 * adapter that gets the result. This activity is the single PullRefreshListener for both lists, so
 * the leftOrright flag, not the list that fired, decides which request a refresh or load-more
 * sends. One shared mPage holds the last page loaded successfully. Tapping a row opens
 * GetGoodsDetailsAct, and a pending row's look-order button opens MyOrdersListAct, each with the
 * delivery id.
 */
package com.solroro.ui.goodsowner.userinfo.getgoods;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.solroro.R;
import com.solroro.api.Api;
import com.solroro.base.BaseActivity;
import com.solroro.base.Constants;
import com.solroro.model.DeliverInfo;
import com.solroro.response.GetGoodsResponse;
import com.solroro.ui.adapter.GetGoodsHistoryAdapter;
import com.solroro.ui.adapter.GetGoodsOrdersAdapter;
import com.solroro.util.ColorUtil;
import com.solroro.util.ListUtil;
import com.solroro.util.LogUtil;
import com.solroro.util.ToastUtil;
import com.ixdavan.library.widget.PullRefreshListView;
import com.ixdavan.library.widget.PullRefreshListView.PullRefreshListener;

/**
 * <p>
 * [类功能说明] 待我收货的订单
 */
public class GetGoodsOrderAct extends BaseActivity implements OnClickListener, PullRefreshListener {

    /**
     * Last page number that came back successfully; both tabs write it, so a load-more asks for
     * mPage + 1 whichever tab set it last.
     */
    private int mPage;

    private PullRefreshListView mLeftList, mRightList;
    private GetGoodsOrdersAdapter mLeftAdapter;// 待收货
    private GetGoodsHistoryAdapter mRightAdapter;// 历史订单
    /**
     * Tab headers; onClick swaps their text and background colours to show which list is visible.
     */
    private TextView mTvTagLeft, mTvTagRight;

    /**
     * Takes no extras; the user id for each request is read from Constants.getUserInfo() when it
     * is sent.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, GetGoodsOrderAct.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_get_goods_list;
    }

    @Override
    protected void initView() {
        super.initView();
        nvSetTitle("待收货单");
        nvShowRight().setVisibility(View.GONE);
        mLeftList = (PullRefreshListView) findViewById(R.id.get_goods_left);
        mRightList = (PullRefreshListView) findViewById(R.id.get_goods_right);
        mTvTagLeft = (TextView) findViewById(R.id.tv_tag_left);
        mTvTagRight = (TextView) findViewById(R.id.tv_tag_right);
        mTvTagLeft.setOnClickListener(this);
        mTvTagRight.setOnClickListener(this);

        // Load-more stays off until a response returns a full page; the response handlers switch
        // it back on.
        mLeftList.setCanLoadMore(false);
        mLeftList.setCanRefresh(true);
        mLeftList.setPullRefreshListener(this);

        mRightList.setCanLoadMore(false);
        mRightList.setCanRefresh(true);
        mRightList.setPullRefreshListener(this);
        mLeftAdapter = new GetGoodsOrdersAdapter(this);
        mRightAdapter = new GetGoodsHistoryAdapter(this);
        mLeftList.setAdapter(mLeftAdapter);
        mRightList.setAdapter(mRightAdapter);

        // 进入运单列表
        mLeftAdapter.setLookOrderClick(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The row index comes from the tag stored under the R.id.look_order key on the
                // clicked view, not from a ListView position, so it is used without an offset.
                int position = (Integer) v.getTag(R.id.look_order);
                DeliverInfo deliverInfo = mLeftAdapter.getItem(position);
                if (deliverInfo == null) {
                    return;
                }
                // The delivery id is passed to MyOrdersListAct, which keeps it as its goodsId.
                startActivity(MyOrdersListAct.newIntent(GetGoodsOrderAct.this, deliverInfo.getDeliverId()));
            }
        });

        mLeftList.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position is reduced by one before the adapter lookup, so position 1
                // reads item 0; a null item means nothing is opened.
                DeliverInfo deliverInfo = mLeftAdapter.getItem(position - 1);
                if (deliverInfo == null) {
                    return;
                }
                startActivity(GetGoodsDetailsAct.newIntent(GetGoodsOrderAct.this, deliverInfo.getDeliverId()));
            }
        });
        mRightList.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same offset as the left list, applied to the history adapter.
                DeliverInfo deliverInfo = mRightAdapter.getItem(position - 1);
                if (deliverInfo == null) {
                    return;
                }
                startActivity(GetGoodsDetailsAct.newIntent(GetGoodsOrderAct.this, deliverInfo.getDeliverId()));
            }
        });

        // Both lists start a refresh on entry; because onListViewRefresh checks only leftOrright,
        // the request each one sends depends on the flag at that moment.
        mRightList.triggerRefresh(true);
        mLeftList.triggerRefresh(true);
    }

    /**
     * Starts true, so the pending tab is the default; only onClick changes it.
     */
    private boolean leftOrright = true;// true 左：左侧； false：右侧；

    @Override
    public void onListViewRefresh() {
        // A pull-to-refresh always requests page 1, and the response handler then clears the
        // adapter before refilling it.
        if (leftOrright) {
            // 待收货
            getData(Constants.getUserInfo().getUserid(), 1, Constants.LIST_SIZE, "1,2,3,4,6");
        } else {
            // 历史订单
            getHistoryData(Constants.getUserInfo().getUserid(), 1, Constants.LIST_SIZE, "8,9,10");
        }

    }

    @Override
    public void onListViewLoadMore() {
        if (leftOrright) {
            // Load-more requests the page after mPage with the same status filter as refresh, so
            // the results append to the current list.
            getData(Constants.getUserInfo().getUserid(), mPage + 1, Constants.LIST_SIZE, "1,2,3,4,6");
        } else {
            getHistoryData(Constants.getUserInfo().getUserid(), mPage + 1, Constants.LIST_SIZE, "8,9,10");
        }

    }

    @Override
    public void onClick(View v) {
        // Each tab click shows one list, hides the other, sets leftOrright and reloads page 1 of
        // that tab, so its data is fresh every time it is shown.
        switch (v.getId()) {
            case R.id.tv_tag_left:
                mLeftList.setVisibility(View.VISIBLE);
                mRightList.setVisibility(View.GONE);
                leftOrright = true;
                mTvTagLeft.setTextColor(ColorUtil.getMyColor(this, R.color.green));
                mTvTagRight.setTextColor(ColorUtil.getMyColor(this, R.color.one_black));
                mTvTagLeft.setBackgroundColor(ColorUtil.getMyColor(this, R.color.white));
                mTvTagRight.setBackgroundColor(ColorUtil.getMyColor(this, R.color.light_gray));
                getData(Constants.getUserInfo().getUserid(), 1, Constants.LIST_SIZE, "1,2,3,4,6");
                break;
            case R.id.tv_tag_right:
                mLeftList.setVisibility(View.GONE);
                mRightList.setVisibility(View.VISIBLE);
                leftOrright = false;
                mTvTagLeft.setTextColor(ColorUtil.getMyColor(this, R.color.one_black));
                mTvTagRight.setTextColor(ColorUtil.getMyColor(this, R.color.green));
                mTvTagLeft.setBackgroundColor(ColorUtil.getMyColor(this, R.color.light_gray));
                mTvTagRight.setBackgroundColor(ColorUtil.getMyColor(this, R.color.white));
                getHistoryData(Constants.getUserInfo().getUserid(), 1, Constants.LIST_SIZE, "8,9,10");
                break;
        }
    }

    /**
     * @param userid 货主id
     * @param page 页码
     * @param count 每页数量
     * @param states 查询状态
     */
    private void getData(String userid, final int page, int count, String states) {
        // Requests pending deliveries with the given status filter and puts the result only into
        // the left list and adapter; the request runs asynchronously and both callbacks update the
        // UI.
        Api.getGoodsOrder(this, userid, page, count, states,// 待收货
                new Listener<GetGoodsResponse>() {

                    @Override
                    public void onResponse(GetGoodsResponse response) {
                        if (response.isSucess()) {
                            // mPage changes only on success, so after a failed load-more the same
                            // page is asked for again.
                            mPage = page;
                            if (mPage == 1) {
                                // Page 1 replaces the list, and later pages append to it.
                                mLeftAdapter.clearData();
                            }

                            if (response.getData() != null) {
                                mLeftAdapter.addAllData(response.getData());
                            }
                            // A full page means more may follow: if LIST_SIZE were 10, 10 items
                            // turn load-more on and 7 or 0 turn it off.
                            if (!ListUtil.isEmpty(response.getData()) && response.getData().size() >= Constants.LIST_SIZE) {
                                mLeftList.setCanLoadMore(true);
                            } else {
                                mLeftList.setCanLoadMore(false);
                            }
                            mLeftAdapter.notifyDataSetChanged();
                            // Both completion calls are made because the same handler serves
                            // refresh and load-more, and either spinner may be showing.
                            mLeftList.onRefreshComplete(null);
                            mLeftList.onLoadMoreComplete();
                        } else {
                            // Server-side failure: the server's message is shown and the existing
                            // rows are left as they are.
                            ToastUtil.showShort(response.getMsg());
                            mLeftList.onRefreshComplete(null);
                            mLeftList.onLoadMoreComplete();
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Transport error: it is logged, the spinners are stopped and a generic
                        // load error is shown.
                        LogUtil.w(error);
                        mLeftList.onRefreshComplete(null);
                        mLeftList.onLoadMoreComplete();
                        ToastUtil.showShort(R.string.load_service_error);
                    }
                });
    }

    /**
     * @param userid 货主id
     * @param page 页码
     * @param count 每页数量
     * @param states 查询状态
     */
    private void getHistoryData(String userid, final int page, int count, String states) {
        // Same flow as getData, but the result goes to the right list and history adapter.
        Api.getGoodsOrder(this, userid, page, count, states,// 历史订单
                new Listener<GetGoodsResponse>() {

                    @Override
                    public void onResponse(GetGoodsResponse response) {
                        if (response.isSucess()) {
                            // Writes the same mPage as the pending tab.
                            mPage = page;
                            if (mPage == 1) {
                                mRightAdapter.clearData();
                            }

                            if (response.getData() != null) {
                                mRightAdapter.addAllData(response.getData());
                            }
                            if (!ListUtil.isEmpty(response.getData()) && response.getData().size() >= Constants.LIST_SIZE) {
                                mRightList.setCanLoadMore(true);
                            } else {
                                mRightList.setCanLoadMore(false);
                            }
                            mRightAdapter.notifyDataSetChanged();
                            mRightList.onRefreshComplete(null);
                            mRightList.onLoadMoreComplete();
                        } else {
                            ToastUtil.showShort(response.getMsg());
                            mRightList.onRefreshComplete(null);
                            mRightList.onLoadMoreComplete();
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtil.w(error);
                        mRightList.onRefreshComplete(null);
                        mRightList.onLoadMoreComplete();
                        ToastUtil.showShort(R.string.load_service_error);
                    }
                });
    }
}
