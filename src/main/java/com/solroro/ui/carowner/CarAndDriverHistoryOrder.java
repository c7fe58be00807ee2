/*
 * Pages the signed-in user's history grabs from Api.getHistoryOrdersList, sending the user id, the
 * current user type and the comma-joined status filter held in mStatus. Every reload goes through
 * the list's triggerRefresh to onListViewRefresh and page 1, whether it comes from onResume, the
 * filter window or a pull; load more asks for mPage + 1. mPage advances only after a successful
 * response, and paging is enabled only when a full page came back. Row taps open the details,
 * while the row button goes either to the rating screen or to the details depending on user type
 * and status.
 */
package com.solroro.ui.carowner;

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
import com.solroro.base.Status;
import com.solroro.model.UserOrderInfo;
import com.solroro.response.MyOrdersResponse;
import com.solroro.ui.adapter.CarHistoryOrdersAdapter;
import com.solroro.ui.personal.setting.ActCarOwnerPingfen;
import com.solroro.util.ListUtil;
import com.solroro.util.LogUtil;
import com.solroro.util.ToastUtil;
import com.solroro.widget.SelectOrderStateWindow;
import com.ixdavan.library.widget.PullRefreshListView;

/**
 * 历史货单 of a car owner or driver: finished grabs (total status 5/6 to rate, 7 rated, 8
 * cancelled), filtered by state from the title; a row opens its details, its button the rating.
 */
public class CarAndDriverHistoryOrder extends BaseActivity implements PullRefreshListView.PullRefreshListener {
    /**
     * Every history status at once. The filter window narrows it to "5,6", "7" or "8".
     */
    private static final String ALL = "5,6,7,8";
    private PullRefreshListView mListView;
    private CarHistoryOrdersAdapter mAdapter;
    /**
     * Last page loaded successfully; 0 until the first response.
     */
    private int mPage;
    private String mStatus = ALL;

    public static Intent newIntent(Context context) {
        return new Intent(context, CarAndDriverHistoryOrder.class);
    }

    @Override
    protected int getLayoutId() {
        // A reused layout that supplies the pull-refresh list my_listview.
        return R.layout.layout_coupons_details;
    }

    @Override
    protected void initView() {
        super.initView();
        nvSetTitle(getString(R.string.history_order));
        nvShowRight().setText("筛选");
        nvShowRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStateWindow(v);
            }
        });
        mListView = (PullRefreshListView) findViewById(R.id.my_listview);
        // Load more stays off until a response shows a full page.
        mListView.setCanLoadMore(false);
        mListView.setCanRefresh(true);
        mListView.setPullRefreshListener(this);
        mAdapter = new CarHistoryOrdersAdapter(this);
        mAdapter.setLookOrderClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row index is read from the button's tag under R.id.look_order.
                UserOrderInfo info = mAdapter.getItem((Integer) v.getTag(R.id.look_order));
                if (info == null) {
                    return;
                }
                String status = info.getTotalstatus();
                // Owners rate a finished grab (5/6) or see their rating (7); else the details open.
                if (!Status.UserType.DRIVER_OWNER.equals(Constants.getUserInfo().getmTmpUserType())
                        && (Status.Order.WAIT_COMMENTS.equals(status) || Status.Order.FINISH_WAIT_COMMENTS.equals(status) || Status.Order.HAVE_COMMENTS.equals(status))) {
                    // The last argument is true only for status 7 and false for 5 and 6. The grab
                    // id is passed, not the order id.
                    startActivity(ActCarOwnerPingfen.newIntent(CarAndDriverHistoryOrder.this, info.getGraborder_id(), "", Status.Order.HAVE_COMMENTS.equals(status)));
                } else {
                    startActivity(CarAndDriverHistoryDetails.newIntent(CarAndDriverHistoryOrder.this, info.getOrderId()));
                }
            }
        });
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list's header row takes position 0.
                UserOrderInfo info = mAdapter.getItem(position - 1);
                // A null item is ignored.
                if (info != null) {
                    startActivity(CarAndDriverHistoryDetails.newIntent(CarAndDriverHistoryOrder.this, info.getOrderId()));
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return, so a grab rated from here shows its new state.
        mListView.triggerRefresh(true);
    }

    private void showStateWindow(View anchor) {
        // Each choice closes the window, sets mStatus and reloads from page 1.
        new SelectOrderStateWindow(this, new SelectOrderStateWindow.Listener() {
            @Override
            public void all(SelectOrderStateWindow window) {
                select(window, ALL);
            }

            @Override
            public void waiting(SelectOrderStateWindow window) {
                select(window, "5,6");
            }

            @Override
            public void hadfinish(SelectOrderStateWindow window) {
                select(window, "7");
            }

            @Override
            public void hadcancle(SelectOrderStateWindow window) {
                select(window, "8");
            }
        }, "已消单").showPopupWindow(anchor);
    }

    /**
     * The window is dismissed first; the refresh then reads the new mStatus when it builds its
     * request.
     */
    private void select(SelectOrderStateWindow window, String status) {
        window.dismiss();
        mStatus = status;
        mListView.triggerRefresh(true);
    }

    private void getData(final int page) {
        // mStatus is read when the request is built, so a filter change during a request applies
        // only to the next one.
        Api.getHistoryOrdersList(this, Constants.getUserInfo().getUserid(), Constants.getUserInfo().getmTmpUserType(), page,
                Constants.LIST_SIZE, mStatus, "", "", "", new Response.Listener<MyOrdersResponse>() {
                    @Override
                    public void onResponse(MyOrdersResponse response) {
                        if (response.isSucess()) {
                            mPage = page;
                            // Page 1 replaces the rows; later pages append.
                            if (mPage == 1) {
                                mAdapter.clearData();
                            }
                            if (response.getData() != null) {
                                mAdapter.addAllData(response.getData());
                            }
                            // With a page size of 10, a response of 10 rows keeps load more on,
                            // while 7 rows or none turn it off.
                            mListView.setCanLoadMore(!ListUtil.isEmpty(response.getData()) && response.getData().size() >= Constants.LIST_SIZE);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showShort(response.getMsg());
                        }
                        // Both completions run on every outcome, so neither the refresh nor the
                        // load-more indicator is left running.
                        mListView.onRefreshComplete(null);
                        mListView.onLoadMoreComplete();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtil.w(error);
                        ToastUtil.showShort(R.string.load_service_error);
                        mListView.onRefreshComplete(null);
                        mListView.onLoadMoreComplete();
                    }
                });
    }

    @Override
    public void onListViewRefresh() {
        getData(1);
    }

    @Override
    public void onListViewLoadMore() {
        // mPage is unchanged after a failed request, so the same page is asked for again next
        // time.
        getData(mPage + 1);
    }
}
