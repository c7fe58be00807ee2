/*
 * Shows a paged, pull-to-refresh list of the vehicles tied to one grab order. The grab order id
 * comes from the launch intent. initView sets up the list and starts a refresh. Refresh and
 * load-more call getData through Api.queryMyOrder, but only when an id is present. getData records
 * the page, replaces or appends the rows and decides whether another page may follow.
 */
package com.solroro.ui.goodsowner.userinfo.sendgoods;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solroro.R;
import com.solroro.api.Api;
import com.solroro.base.BaseActivity;
import com.solroro.base.Constants;
import com.solroro.response.MyOrdersResponse;
import com.solroro.ui.adapter.LookCarsAdapter;
import com.solroro.util.LogUtil;
import com.solroro.util.ToastUtil;
import com.ixdavan.library.widget.PullRefreshListView;

public class LookBelongsCarOfCars extends BaseActivity implements PullRefreshListView.PullRefreshListener {

	private LookCarsAdapter mAdapter;
	private PullRefreshListView mListView;
	private String graborderId;
	private int mPage;

	/**
	 * The key "graborder_id" must match what initView reads back.
	 */
	public static Intent newIntent(Context packageContext, String graborderId) {
		Intent intent = new Intent(packageContext, LookBelongsCarOfCars.class);
		intent.putExtra("graborder_id", graborderId);
		return intent;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_coupons_details;
	}

	@Override
	protected void initView() {
		super.initView();
		nvSetTitle("车辆");
		nvShowRight().setVisibility(View.GONE);
		// A missing extra leaves graborderId null, which makes the refresh and load-more handlers
		// send no request.
		graborderId = getIntent().getStringExtra("graborder_id");
		mListView = (PullRefreshListView) findViewById(R.id.my_listview);
		mListView.setCanLoadMore(false);
		mListView.setCanRefresh(true);
		mListView.setPullRefreshListener(this);
		mAdapter = new LookCarsAdapter(this);
		mListView.setAdapter(mAdapter);
		mListView.triggerRefresh(true);
	}

	/**
	 * mPage is set only on a successful reply, so a failed load-more asks for the same page again.
	 */
	private void getData(String graborder_id, final int page) {
		Api.queryMyOrder(this, graborder_id, page, Constants.LIST_SIZE,
				new Response.Listener<MyOrdersResponse>() {
					@Override
					public void onResponse(MyOrdersResponse response) {
						if (response.isSucess()) {
							mPage = page;
							// Page 1 clears the old rows before adding the new ones, and later
							// pages are appended.
							if (mPage == 1) {
								mAdapter.clearData();
							}
							// Null or empty data adds nothing, but an empty page 1 still leaves
							// the list cleared.
							if (response.getData() != null
									&& response.getData().size() > 0) {
								mAdapter.addAllData(response.getData());
							}
							// A full page turns load-more on; a shorter one is the last page.
							mListView.setCanLoadMore(response.getData() != null
									&& response.getData().size() >= Constants.LIST_SIZE);
							mAdapter.notifyDataSetChanged();
							// Both completion calls run on every path, so the indicator stops for
							// either kind of request.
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
						LogUtil.w(error);
						ToastUtil.showShort(R.string.load_service_error);
					}
				});
	}

	@Override
	public void onListViewRefresh() {
		// With an empty grab order id, a refresh sends no request at all.
		if (!TextUtils.isEmpty(graborderId))
			getData(graborderId, 1);
	}

	@Override
	public void onListViewLoadMore() {
		// Load-more continues from the last successful page, and only when an id is present.
		if (!TextUtils.isEmpty(graborderId))
			getData(graborderId, mPage + 1);
	}
}
