/*
 * Lists the logged-in user's goods for status filter "7", with pull-to-refresh and paging. The
 * root view is inflated once and kept, so the list and adapter survive the fragment's view being
 * rebuilt. onActivityCreated starts the first refresh. Both refresh and load-more call getData,
 * which replaces or appends rows depending on the page and switches load-more on or off. Tapping a
 * row opens GoodsInfoDetailsAct for that entry.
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
import com.solroro.model.DeliverInfo;
import com.solroro.response.GetGoodsResponse;
import com.solroro.ui.adapter.HadCancleOrdersAdapter;
import com.solroro.util.ListUtil;
import com.solroro.util.LogUtil;
import com.solroro.util.ToastUtil;
import com.ixdavan.library.widget.PullRefreshListView;

public class HadCancleOrdersFragment extends BaseFragment implements
		PullRefreshListView.PullRefreshListener {
	private View mRootView;
	private PullRefreshListView mListView;
	private HadCancleOrdersAdapter mAdapter;
	private int mPage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is created only the first time. Later calls detach it from its old parent
		// before returning it, because a view can have only one parent.
		if (mRootView == null) {
			mRootView = super.onCreateView(inflater, container,
					savedInstanceState);
		} else {
			// The pager detached the old view but its wrapper still holds it.
			detachFromParent(mRootView);
		}
		return mRootView;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.had_cancle_order_listview;
	}

	@Override
	protected void initView(View view) {
		mListView = (PullRefreshListView) view
				.findViewById(R.id.had_cancle_listview);
		mListView.setPullRefreshListener(this);
		// Load-more stays off until a full page arrives.
		mListView.setCanLoadMore(false);
		mListView.setCanRefresh(true);
		mAdapter = new HadCancleOrdersAdapter(getActivity());
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List positions run one ahead of adapter indexes, so position 1 maps to adapter
				// item 0.
				DeliverInfo deInfo = mAdapter
						.getItem(position - 1);
				startActivity(GoodsInfoDetailsAct.newIntent(getActivity(),
						deInfo.getDeliverId()));

			}
		});

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Starts the first load after initView has set up the list and adapter.
		mListView.triggerRefresh(true);
	}

	/**
	 * mPage changes only on a successful reply, so a failed load-more retries the same page number
	 * next time.
	 */
	private void getData(String userid, final int page,int count) {
		Api.getGoodsList(this, userid, page, count, "7",
				new Response.Listener<GetGoodsResponse>() {

					@Override
					public void onResponse(GetGoodsResponse getGoodsResponse) {
						if (getGoodsResponse.isSucess()) {
							mPage = page;
							// Page 1 replaces the list contents, and any later page is appended to
							// them.
							if (mPage == 1) {
								mAdapter.clearData();
							}
							if (getGoodsResponse.getData() != null)
								mAdapter.addAllData(getGoodsResponse.getData());

							// An empty page, or one shorter than LIST_SIZE, marks the end of the
							// data and turns load-more off.
							if (ListUtil.isEmpty(getGoodsResponse.getData())
									|| getGoodsResponse.getData().size() < Constants.LIST_SIZE) {
								mListView.setCanLoadMore(false);
							} else {
								mListView.setCanLoadMore(true);
							}

							mAdapter.notifyDataSetChanged();
							// Both completion calls run on every path, so the indicator stops
							// whether a refresh or a load-more was pending.
							mListView.onRefreshComplete(null);
							mListView.onLoadMoreComplete();
						} else {
							ToastUtil.showShort(getGoodsResponse.getMsg());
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
		// A refresh always restarts at page 1 for the current user's id.
		getData(Constants.getUserInfo().getUserid(), 1,Constants.LIST_SIZE);
	}

	@Override
	public void onListViewLoadMore() {
		// Asks for the page after the last one that loaded successfully.
		getData(Constants.getUserInfo().getUserid(), mPage + 1,Constants.LIST_SIZE);
	}

}
