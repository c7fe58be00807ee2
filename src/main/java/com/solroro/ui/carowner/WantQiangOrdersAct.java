/*
 * Loads the grab hall page by page through Api.grabOrderList. The request carries the type and
 * date filters from mProductType and mTime, plus the start and end places as typed in the two
 * fields when it is built. The type dialog, the date window and the search button each change the
 * filters and then call triggerRefresh, which reaches onListViewRefresh and asks for page 1. Page
 * 1 replaces the rows and later pages append. mPage moves only on success, and load more opens
 * only after a full page.
 */
package com.solroro.ui.carowner;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solroro.R;
import com.solroro.api.Api;
import com.solroro.base.BaseActivity;
import com.solroro.base.Constants;
import com.solroro.model.DeliverInfo;
import com.solroro.response.GetGoodsResponse;
import com.solroro.ui.MainActivity;
import com.solroro.ui.adapter.CarWantQiangGoodsAdapter;
import com.solroro.util.ListUtil;
import com.solroro.util.LogUtil;
import com.solroro.util.ToastUtil;
import com.solroro.widget.SelectTimeWindow;
import com.ixdavan.library.widget.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 抢单大厅: the open goods a car owner or driver can grab, filtered by product type, route and
 * shipping date; a row opens its details.
 */
public class WantQiangOrdersAct extends BaseActivity implements PullRefreshListView.PullRefreshListener, View.OnClickListener {
    private PullRefreshListView mListView;
    private CarWantQiangGoodsAdapter mAdapter;
    private TextView mTvType, mTvTime;
    private EditText mEtStart, mEtEnd;
    /**
     * Last page loaded successfully; load more asks for the next.
     */
    private int mPage;
    // Filters as sent; "" means no filter.
    private String mProductType = "", mTime = "";

    public static Intent newIntent(Context context) {
        return new Intent(context, WantQiangOrdersAct.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_want_qiang_orders;
    }

    @Override
    protected void initView() {
        super.initView();
        nvSetTitle("抢单大厅");
        nvShowRight().setVisibility(View.GONE);
        mTvType = (TextView) findViewById(R.id.tv_filter_type);
        mTvTime = (TextView) findViewById(R.id.tv_filter_time);
        mEtStart = (EditText) findViewById(R.id.et_filter_start);
        mEtEnd = (EditText) findViewById(R.id.et_filter_end);
        mTvType.setOnClickListener(this);
        mTvTime.setOnClickListener(this);
        findViewById(R.id.btn_search).setOnClickListener(this);

        mListView = (PullRefreshListView) findViewById(R.id.my_listview);
        // Load more starts off and is switched on only by a full page.
        mListView.setCanLoadMore(false);
        mListView.setCanRefresh(true);
        mListView.setPullRefreshListener(this);
        mAdapter = new CarWantQiangGoodsAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list's header row takes position 0.
                DeliverInfo info = mAdapter.getItem(position - 1);
                // A null item is ignored.
                if (info != null) {
                    startActivity(GrabOrderDetailsAct.newIntent(WantQiangOrdersAct.this, info.getDeliverId()));
                }
            }
        });
        // Loads the first page as soon as the screen is built, with no filters set.
        mListView.triggerRefresh(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_filter_type:
                // Index 0 is the "all" entry, so types.get(which) is a real product type only when
                // which is greater than 0.
                final List<String> types = new ArrayList<>();
                types.add("全部");
                // While MainActivity has no product types loaded, only the "all" entry is offered.
                if (MainActivity.productType != null) {
                    types.addAll(MainActivity.productType);
                }
                new AlertDialog.Builder(this).setTitle("货物类型")
                        .setItems(types.toArray(new String[types.size()]), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Picking the first entry clears the filter and restores the
                                // placeholder label.
                                mProductType = which == 0 ? "" : types.get(which);
                                mTvType.setText(which == 0 ? "货物类型" : mProductType);
                                mListView.triggerRefresh(true);
                            }
                        }).create().show();
                break;
            case R.id.tv_filter_time:
                // The keyboard is hidden before the date popup opens.
                hideKeyboard();
                new SelectTimeWindow(this, new SelectTimeWindow.Listener() {
                    @Override
                    public void cancle(SelectTimeWindow window, String name) {
                        // Cancel clears the date filter.
                        window.dismiss();
                        mTime = "";
                        mTvTime.setText("发货日期");
                        mListView.triggerRefresh(true);
                    }

                    @Override
                    public void select_finish(SelectTimeWindow window, String dateTime) {
                        // The cut keeps the text up to and including the first 日. A string without
                        // 日 gives index -1 + 1 = 0, so both the filter and the label become empty.
                        window.dismiss();
                        // The picker gives "yyyy年MM月dd日 H时"; the filter is the day only.
                        mTime = dateTime.substring(0, dateTime.indexOf('日') + 1);
                        mTvTime.setText(mTime);
                        mListView.triggerRefresh(true);
                    }
                }).showPopupWindow(mTvTime);
                break;
            case R.id.btn_search:
                hideKeyboard();
                // Search only reloads. getData reads the start and end fields itself when it
                // builds the request.
                mListView.triggerRefresh(true);
                break;
        }
    }

    private void getData(final int page) {
        // The place fields are read here rather than stored, so text typed without pressing search
        // still applies to the next pull or load more.
        Api.grabOrderList(this, page, Constants.LIST_SIZE, mProductType, mEtStart.getText().toString().trim(),
                mEtEnd.getText().toString().trim(), mTime, new Response.Listener<GetGoodsResponse>() {
                    @Override
                    public void onResponse(GetGoodsResponse response) {
                        if (response.isSucess()) {
                            mPage = page;
                            if (mPage == 1) {
                                // Page 1 clears the rows first; later pages append.
                                mAdapter.clearData();
                            }
                            if (response.getData() != null) {
                                mAdapter.addAllData(response.getData());
                            }
                            // Load more opens only when the page came back as long as
                            // Constants.LIST_SIZE; a shorter or empty page ends paging.
                            mListView.setCanLoadMore(!ListUtil.isEmpty(response.getData()) && response.getData().size() >= Constants.LIST_SIZE);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showShort(response.getMsg());
                        }
                        // Both indicators are completed on success and on a server error message
                        // alike.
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
        // Load more uses the filters as they are now, which may differ from page 1's if the fields
        // were edited in between.
        getData(mPage + 1);
    }
}
