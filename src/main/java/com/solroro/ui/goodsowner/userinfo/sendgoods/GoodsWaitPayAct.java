/*
 * Shows a paged, pull-to-refresh list of orders awaiting payment for one goods id, with the
 * pending total shown above it. The goods id comes from the launch intent. onResume,
 * pull-to-refresh and load-more all go through getData, which asks Api.queryGrabUser for status
 * "1". getData fills the adapter, updates the total text and decides whether another page may
 * exist. mPage is shared between getData and onListViewLoadMore. Tapping a row opens
 * SettlementWaitPayAct for that order.
 */
package com.solroro.ui.goodsowner.userinfo.sendgoods;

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
import com.solroro.model.UserOrderInfo;
import com.solroro.response.MyOrdersResponse;
import com.solroro.ui.adapter.WaittingPayAdapter;
import com.solroro.util.ListUtil;
import com.solroro.util.LogUtil;
import com.solroro.util.ToastUtil;
import com.ixdavan.library.widget.PullRefreshListView;

public class GoodsWaitPayAct extends BaseActivity implements PullRefreshListView.PullRefreshListener {

	private WaittingPayAdapter mAdapter;
	private PullRefreshListView mListView;
	private String goodsId;
	private TextView mTvPayAllMoney;
	private int mPage;

	/**
	 * Stores the goods id under "goodsId", the same key initView reads back, so callers should
	 * launch the screen through this method.
	 */
	public static Intent newIntent(Context packageContext, String goodsId) {
		Intent intent = new Intent(packageContext, GoodsWaitPayAct.class);
		intent.putExtra("goodsId", goodsId);
		return intent;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads page 1 each time the screen comes back to the foreground, so a payment made on
		// the settlement screen is reflected. Page 1 clears the adapter before the new rows are
		// added.
		getData(goodsId, "1", 1);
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
		goodsId = getIntent().getStringExtra("goodsId");
		mListView = (PullRefreshListView) findViewById(R.id.my_listview);
		mTvPayAllMoney = (TextView) findViewById(R.id.tv_pay_all_money);
		// Load-more stays off until getData receives a full page.
		mListView.setCanLoadMore(false);
		mListView.setCanRefresh(true);
		mListView.setPullRefreshListener(this);
		mAdapter = new WaittingPayAdapter(this);
		mListView.setAdapter(mAdapter);
		mTvPayAllMoney.setVisibility(View.VISIBLE);
		mListView.triggerRefresh(true);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List positions run one ahead of adapter indexes, so tapping position 1 opens
				// adapter item 0.
				UserOrderInfo orderInfo = mAdapter
						.getItem(position - 1);
				if(orderInfo != null) {
					startActivity(SettlementWaitPayAct.newIntent(GoodsWaitPayAct.this,orderInfo.getDeliverId(),orderInfo.getAccountid(),orderInfo.getPayState(),""));
				}
			}
		});
	}

	/**
	 * page is final because the reply listeners read it after the request completes. mPage is
	 * written only on a successful reply, so a failed load-more asks for the same page again. For
	 * example, with mPage at 2, a failed request for page 3 leaves mPage at 2, and the next
	 * load-more asks for page 3 again.
	 */
	private void getData(String deliverId, String status, final int page) {
		Api.queryGrabUser(this, deliverId, status, page, Constants.LIST_SIZE,
				new Response.Listener<MyOrdersResponse>() {
					@Override
					public void onResponse(MyOrdersResponse response) {
						if (response.isSucess()) {
							if (response.getData() == null
									|| response.getData().size() == 0) {
								// An empty or missing first page hides the total instead of showing
								// a stale amount; an empty later page keeps the total of the rows shown.
								mTvPayAllMoney.setVisibility(page == 1 ? View.GONE : View.VISIBLE);
							} else {
								mTvPayAllMoney.setVisibility(View.VISIBLE);
								mTvPayAllMoney.setText("待支付:¥"
										+ response.getTotalPay());
							}
							// Recording the page here, after success, keeps onListViewLoadMore's
							// mPage + 1 pointing at the next page not yet loaded.
							mPage = page;
							if (mPage == 1) {
								mAdapter.clearData();
							}
							if (response.getData() != null) {
								mAdapter.addAllData(response.getData());
							}
							// A page with fewer than LIST_SIZE rows, or with no rows, is taken as
							// the last page and turns load-more off. Only a full page leaves it
							// on.
							if (ListUtil.isEmpty(response.getData())
									|| response.getData().size() < Constants.LIST_SIZE) {
								mListView.setCanLoadMore(false);
							} else {
								mListView.setCanLoadMore(true);
							}
							mAdapter.notifyDataSetChanged();
							// Both completion calls run on every path, so the list's indicator
							// stops whether the request came from refresh or from load-more.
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

						// Network failures leave the current rows and mPage untouched and only
						// report the error.
						ToastUtil.showShort(R.string.load_service_error);

						mListView.onRefreshComplete(null);
						mListView.onLoadMoreComplete();
					}
				});
	}

	@Override
	public void onListViewRefresh() {
		getData(goodsId, "1", 1);

	}

	@Override
	public void onListViewLoadMore() {
		// Continues from the last page that loaded successfully.
		getData(goodsId, "1", mPage + 1);

	}
}
