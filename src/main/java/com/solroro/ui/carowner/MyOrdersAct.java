/*
 * Shows a user's goods orders in two tabbed pull-to-refresh lists: a left list and a right list,
 * only one of them visible at a time. The leftOrright flag records which tab is active, and
 * resume, pull-to-refresh and load-more all use it to choose a loader. The stored user type then
 * picks the endpoint: car owners use the myOrderList loaders, and every other type uses the
 * queryUserOrder ones. Each loader fills one adapter and updates the shared page counter mPage.
 * The screen registers with EventBus in initView and unregisters in onDestroy, so that
 * order-cancel events can drop the cancelled row and reload the left list.
 */
package com.solroro.ui.carowner;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solroro.R;
import com.solroro.api.Api;
import com.solroro.base.BaseActivity;
import com.solroro.base.Constants;
import com.solroro.base.Status;
import com.solroro.event.EventAction;
import com.solroro.model.UserOrderInfo;
import com.solroro.response.MyOrdersResponse;
import com.solroro.ui.adapter.MyGoodsInOrdersAdapter;
import com.solroro.ui.adapter.MyGoodsOrdersAdapter;
import com.solroro.ui.driverowner.MyOrderDetailsAct;
import com.solroro.util.ColorUtil;
import com.solroro.util.ListUtil;
import com.solroro.util.LogUtil;
import com.solroro.util.ToastUtil;
import com.ixdavan.library.widget.PullRefreshListView;

import de.greenrobot.event.EventBus;

/**
 * 订单
 */

public class MyOrdersAct extends BaseActivity implements View.OnClickListener, PullRefreshListView.PullRefreshListener {
    
    
    private PullRefreshListView mLeftList;
    private PullRefreshListView mRightList;
    private MyGoodsOrdersAdapter mLeftAdapter;
    private MyGoodsInOrdersAdapter mRightAdapter;
    private TextView mTvTagLeft;
    private TextView mTvTagRight;
    /**
     * True while the left tab is active. It starts true, and initView sets it again after the
     * first refreshes, so the left tab is the one in effect at startup.
     */
    private boolean leftOrright = true;
    /**
     * Last page that loaded successfully. One counter serves both lists, and it is set only in a
     * success callback, so a failed request leaves it where it was.
     */
    private int mPage;
    /**
     * Left-list item the user last tapped. The cancel-event handler uses it to drop that row at
     * once, before the reload arrives.
     */
    private UserOrderInfo info;
    
    /**
     * Builds an explicit intent for this screen; no extras are needed because the user comes from
     * Constants.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, MyOrdersAct.class);
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.layout_get_goods_list;
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // In both branches, any user type other than CAR_OWNER takes the driver path.
        if (leftOrright) {
            if (Status.UserType.CAR_OWNER.equals(Constants.getUserInfo().getmTmpUserType())) {
                getData(Constants.getUserInfo().getUserid(), 1, Constants.LIST_SIZE);
            } else {
                driverGetDataLeft(Constants.getUserInfo().getUserid(), 1, Constants.LIST_SIZE);
            }
        } else {
            if (Status.UserType.CAR_OWNER.equals(Constants.getUserInfo().getmTmpUserType())) {
                getHistoryData(Constants.getUserInfo().getUserid(), 1, Constants.LIST_SIZE);
            } else {
                // Replaces the look-order listener installed in initView with null for non-owner
                // users before their right list loads.
                mRightAdapter.setLookOrderClick(null);
                driverGetDataRight(Constants.getUserInfo().getUserid(), 1, Constants.LIST_SIZE);
            }
        }
    }
    
    @Override
    protected void initView() {
        super.initView();
        try {
            // Wrapped in a try because a failed registration is only logged; the screen still
            // works, but it then gets no cancel events.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            LogUtil.w(e);
        }
        nvSetTitle("我的货单");
        nvShowRight().setTextColor(ColorUtil.getMyColor(this, R.color.red));
        mLeftList = (PullRefreshListView) findViewById(R.id.get_goods_left);
        mRightList = (PullRefreshListView) findViewById(R.id.get_goods_right);
        mTvTagLeft = (TextView) findViewById(R.id.tv_tag_left);
        mTvTagRight = (TextView) findViewById(R.id.tv_tag_right);
        mTvTagLeft.setText("当前货单");
        mTvTagRight.setText("进行中货单");
        mTvTagLeft.setOnClickListener(this);
        mTvTagRight.setOnClickListener(this);
        // Load-more starts disabled on both lists; a loader turns it on only after it receives a
        // full page.
        mLeftList.setCanLoadMore(false);
        mLeftList.setCanRefresh(true);
        mLeftList.setPullRefreshListener(this);
        mRightList.setCanLoadMore(false);
        mRightList.setCanRefresh(true);
        mRightList.setPullRefreshListener(this);
        mLeftAdapter = new MyGoodsOrdersAdapter(this);
        mRightAdapter = new MyGoodsInOrdersAdapter(this);
        mLeftList.setAdapter(mLeftAdapter);
        mRightList.setAdapter(mRightAdapter);
        // Button inside a right-list row that opens the assigned-car screen for that row's grab
        // order.
        mRightAdapter.setLookOrderClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row position comes from a view tag keyed by R.id.look_order, not from the
                // list, so the header offset used for item clicks is not applied here.
                int position = (Integer) v.getTag(R.id.look_order);
                UserOrderInfo info = mRightAdapter.getItem(position);
                if (info != null) {
                    startActivity(AssignedCarAct.newIntent(MyOrdersAct.this, info.getGraborder_id()));
                }
            }
        });
        mLeftList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // the list has a header row, so item positions are shifted by one
                info = mLeftAdapter.getItem(position - 1);
                if (info != null) {
                    // These are two separate checks rather than if/else, so a user type that is
                    // neither CAR_OWNER nor DRIVER_OWNER opens nothing, even though onResume loads
                    // the driver list for such users.
                    if (Status.UserType.CAR_OWNER.equals(Constants.getUserInfo().getmTmpUserType())) {
                        startActivity(CarGoodsDetailsAct.newIntent(MyOrdersAct.this, info.getOrderId()));
                    }
                    if (Status.UserType.DRIVER_OWNER.equals(Constants.getUserInfo().getmTmpUserType())) {
                        startActivity(MyOrderDetailsAct.newIntent(MyOrdersAct.this, info.getOrderId()));
                    }
                }
            }
        });
        
        mRightList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Same one-row header offset as the left list: a tap on position 3 reads adapter
                // item 2.
                UserOrderInfo info = mRightAdapter.getItem(position - 1);
                if (info != null) {
                    if (Status.UserType.CAR_OWNER.equals(Constants.getUserInfo().getmTmpUserType())) {
                        startActivity(CarGoodsDetailsAct.newIntent(MyOrdersAct.this, info.getOrderId()));
                    }
                    if (Status.UserType.DRIVER_OWNER.equals(Constants.getUserInfo().getmTmpUserType())) {
                        startActivity(MyOrderDetailsAct.newIntent(MyOrdersAct.this, info.getOrderId()));
                    }
                }
            }
        });


        // Right-hand title button that opens the combined owner and driver history-order screen.
        nvSetRightText(R.string.history_order, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(CarAndDriverHistoryOrder.newIntent(MyOrdersAct.this));
            }
        });
        // Both lists start refreshing right away so each tab has data before the user switches to
        // it. The tab flag is set for each, since the refresh loads the list that the flag names.
        leftOrright = false;
        mRightList.triggerRefresh(true);
        leftOrright = true;
        mLeftList.triggerRefresh(true);
    }
    
    @Override
    public void onListViewRefresh() {
        if (leftOrright) {
            if (Status.UserType.CAR_OWNER.equals(Constants.getUserInfo().getmTmpUserType())) {
                getData(Constants.getUserInfo().getUserid(), 1, Constants.LIST_SIZE);
            } else {
                driverGetDataLeft(Constants.getUserInfo().getUserid(), 1, Constants.LIST_SIZE);
            }
        } else {
            if (Status.UserType.CAR_OWNER.equals(Constants.getUserInfo().getmTmpUserType())) {
                getHistoryData(Constants.getUserInfo().getUserid(), 1, Constants.LIST_SIZE);
            } else {
                mRightAdapter.setLookOrderClick(null);
                driverGetDataRight(Constants.getUserInfo().getUserid(), 1, Constants.LIST_SIZE);
            }
        }
    }
    
    /**
     * Asks for the page after the last one loaded, which is appended to the list.
     */
    @Override
    public void onListViewLoadMore() {
        // Example: if mPage is 2, this requests page 3. Because mPage is shared, its value is
        // whatever the most recent successful load on either list set.
        if (leftOrright) {
            if (Status.UserType.CAR_OWNER.equals(Constants.getUserInfo().getmTmpUserType())) {
                getData(Constants.getUserInfo().getUserid(), mPage + 1, Constants.LIST_SIZE);
            } else {
                driverGetDataLeft(Constants.getUserInfo().getUserid(), mPage + 1, Constants.LIST_SIZE);
            }
        } else {
            if (Status.UserType.CAR_OWNER.equals(Constants.getUserInfo().getmTmpUserType())) {
                getHistoryData(Constants.getUserInfo().getUserid(), mPage + 1, Constants.LIST_SIZE);
            } else {
                mRightAdapter.setLookOrderClick(null);
                driverGetDataRight(Constants.getUserInfo().getUserid(), mPage + 1, Constants.LIST_SIZE);
            }
        }
    }
    
    @Override
    public void onClick(View view) {
        // Each tab click shows one list and hides the other, flips leftOrright, styles the active
        // tag with green text on white and the inactive one with black on light gray, then reloads
        // page 1 of the newly shown list.
        switch (view.getId()) {
            case R.id.tv_tag_left:
                mLeftList.setVisibility(View.VISIBLE);
                mRightList.setVisibility(View.GONE);
                leftOrright = true;
                mTvTagLeft.setTextColor(ColorUtil.getMyColor(this, R.color.green));
                mTvTagRight.setTextColor(ColorUtil.getMyColor(this, R.color.one_black));
                mTvTagLeft.setBackgroundColor(ColorUtil.getMyColor(this, R.color.white));
                mTvTagRight.setBackgroundColor(ColorUtil.getMyColor(this, R.color.light_gray));
                if (Status.UserType.CAR_OWNER.equals(Constants.getUserInfo().getmTmpUserType())) {
                    getData(Constants.getUserInfo().getUserid(), 1, Constants.LIST_SIZE);
                } else {
                    driverGetDataLeft(Constants.getUserInfo().getUserid(), 1, Constants.LIST_SIZE);
                }
                break;
            case R.id.tv_tag_right:
                mLeftList.setVisibility(View.GONE);
                mRightList.setVisibility(View.VISIBLE);
                leftOrright = false;
                mTvTagLeft.setTextColor(ColorUtil.getMyColor(this, R.color.one_black));
                mTvTagRight.setTextColor(ColorUtil.getMyColor(this, R.color.green));
                mTvTagLeft.setBackgroundColor(ColorUtil.getMyColor(this, R.color.light_gray));
                mTvTagRight.setBackgroundColor(ColorUtil.getMyColor(this, R.color.white));
                if (Status.UserType.CAR_OWNER.equals(Constants.getUserInfo().getmTmpUserType())) {
                    getHistoryData(Constants.getUserInfo().getUserid(), 1, Constants.LIST_SIZE);
                } else {
                    // Same listener removal as in onResume and onListViewRefresh, applied whenever
                    // a non-owner opens the right tab.
                    mRightAdapter.setLookOrderClick(null);
                    driverGetDataRight(Constants.getUserInfo().getUserid(), 1, Constants.LIST_SIZE);
                }
                
                break;
            default:
                break;
        }
    }
    
    /**
     * Loads a car owner's left list through myOrderList with a fixed status filter string. The
     * size argument is sent to the server, but the full-page check below compares against
     * Constants.LIST_SIZE.
     */
    private void getData(String userid, final int page, int size) {

        Api.myOrderList(this, userid, page, size, "0,1,1.1", new Response.Listener<MyOrdersResponse>() {
            @Override
            public void onResponse(MyOrdersResponse response) {
                if (response.isSucess()) {
                    mPage = page;
                    // A page-1 reply clears the adapter first, so a refresh replaces the rows
                    // while later pages are appended.
                    if (mPage == 1) {
                        mLeftAdapter.clearData();
                    }
                    if (response.getData() != null) {
                        mLeftAdapter.addAllData(response.getData());
                    }
                    // Load-more stays enabled only after a full page: with a page size of 10, a
                    // reply of 10 items enables it and a reply of 7 disables it. An empty or null
                    // list also disables it.
                    if (!ListUtil.isEmpty(response.getData()) && response.getData().size() >= Constants.LIST_SIZE) {
                        mLeftList.setCanLoadMore(true);
                    } else {
                        mLeftList.setCanLoadMore(false);
                    }
                    mLeftAdapter.notifyDataSetChanged();
                    // Both the refresh and load-more indicators are stopped, since a single
                    // callback serves both kinds of request.
                    mLeftList.onRefreshComplete(null);
                    mLeftList.onLoadMoreComplete();
                } else {
                    ToastUtil.showShort(response.getMsg());
                    mLeftList.onRefreshComplete(null);
                    mLeftList.onLoadMoreComplete();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or parse error gets the same cleanup as a failure reply, but with a
                // generic load-error message.
                LogUtil.w(error);
                mLeftList.onRefreshComplete(null);
                mLeftList.onLoadMoreComplete();
                ToastUtil.showShort(R.string.load_service_error);
            }
        });
    
    }
    
    /**
     * Driver version of the left-list loader: it uses the queryUserOrder endpoint with the same
     * filter string as getData, and its callbacks are otherwise identical.
     */
    private void driverGetDataLeft(String userid, final int page, int size) {
        Api.queryUserOrder(this, userid, page, size, "0,1,1.1", new Response.Listener<MyOrdersResponse>() {
            @Override
            public void onResponse(MyOrdersResponse response) {
                if (response.isSucess()) {
                    mPage = page;
                    if (mPage == 1) {
                        mLeftAdapter.clearData();
                    }
                    if (response.getData() != null) {
                        mLeftAdapter.addAllData(response.getData());
                    }
                    if (!ListUtil.isEmpty(response.getData()) && response.getData().size() >= Constants.LIST_SIZE) {
                        mLeftList.setCanLoadMore(true);
                    } else {
                        mLeftList.setCanLoadMore(false);
                    }
                    mLeftAdapter.notifyDataSetChanged();
                    mLeftList.onRefreshComplete(null);
                    mLeftList.onLoadMoreComplete();
                } else {
                    ToastUtil.showShort(response.getMsg());
                    mLeftList.onRefreshComplete(null);
                    mLeftList.onLoadMoreComplete();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.w(error);
                mLeftList.onRefreshComplete(null);
                mLeftList.onLoadMoreComplete();
                ToastUtil.showShort(R.string.load_service_error);
            }
        });
        
    }
    
    /**
     * Driver loader for the right list: it calls queryUserOrder with its own status filter and
     * fills mRightAdapter and mRightList.
     */
    private void driverGetDataRight(String userid, final int page, int size) {
        Api.queryUserOrder(this, userid, page, size, "2,3,4", new Response.Listener<MyOrdersResponse>() {
            @Override
            public void onResponse(MyOrdersResponse response) {
                if (response.isSucess()) {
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
    
    /**
     * Car owner's right-list loader: it calls myOrderList with a wider filter string than
     * driverGetDataRight and also fills the right adapter.
     */
    private void getHistoryData(String userid, final int page, int size) {

        Api.myOrderList(this, userid, page, size, "2,3,4,5", new Response.Listener<MyOrdersResponse>() {
            @Override
            public void onResponse(MyOrdersResponse response) {
                if (response.isSucess()) {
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
    
    
    /**
     * Named by greenrobot EventBus convention, so events are delivered on the main thread and the
     * adapter can be changed directly here.
     */
    public void onEventMainThread(EventAction action) {
        
        switch (action.getType()) {
            case CAR_CANCLE_ORDER:
                // The cancelled order id travels in the event's data4 slot for owner cancels and
                // in data5 for driver cancels.
                String orderId = (String) action.getData4();
                // The row is removed early only if it is the one the user last tapped; any other
                // cancelled order disappears when the reload below arrives.
                if (info != null && orderId.equals(info.getOrderId())) {
                     mLeftAdapter.getData().remove(info);
                     mLeftAdapter.notifyDataSetChanged();
                }
                mLeftAdapter.notifyDataSetChanged();
                // An owner's cancel reloads page 1 of the owner's list, a driver's the driver's.
                getData(Constants.getUserInfo().getUserid(), 1, Constants.LIST_SIZE);
                break;
            case DRIVER_CANCLE_ORDER:
                String mOrderId = (String) action.getData5();
                if (info != null && mOrderId.equals(info.getOrderId())) {
                     mLeftAdapter.getData().remove(info);
                     mLeftAdapter.notifyDataSetChanged();
                }
                mLeftAdapter.notifyDataSetChanged();
                driverGetDataLeft(Constants.getUserInfo().getUserid(), 1, Constants.LIST_SIZE);
                break;
            default:
                break;
        }
    }
    
    @Override
    public void onDestroy() {
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
    
}
