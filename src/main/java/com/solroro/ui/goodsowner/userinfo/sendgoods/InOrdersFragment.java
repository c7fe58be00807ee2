/*
 * Lists the logged-in user's goods for the combined status filter "3,4,6", with pull-to-refresh
 * and paging. The cached root view, first refresh in onActivityCreated and getData paging follow
 * the same pattern as the other list fragments. Each row offers two actions. Tapping the row opens
 * GoodsInfoDetailsAct, and the row's look-order button opens MyOrdersListAct for that delivery.
 * Both actions use the entry's deliver id.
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
import com.solroro.ui.adapter.InOrdersAdapter;
import com.solroro.ui.goodsowner.userinfo.getgoods.MyOrdersListAct;
import com.solroro.util.ListUtil;
import com.solroro.util.LogUtil;
import com.solroro.util.ToastUtil;
import com.ixdavan.library.widget.PullRefreshListView;

public class InOrdersFragment extends BaseFragment implements
		PullRefreshListView.PullRefreshListener {
	private View mRootView;
	private PullRefreshListView mListView;
	private InOrdersAdapter mAdapter;
	private int mPage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates the root view once and reuses it afterwards. A reused view is first detached
		// from its previous parent, since a view can have only one parent.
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
		return R.layout.in_order_fragment_listview;
	}

	@Override
	protected void initView(View view) {
		mListView = (PullRefreshListView) view
				.findViewById(R.id.in_order_listview);
		mListView.setPullRefreshListener(this);
		// Load-more stays off until getData sees a full page.
		mListView.setCanLoadMore(false);
		mListView.setCanRefresh(true);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row listener subtracts one from the list position to get the adapter index.
				DeliverInfo deInfo = mAdapter
						.getItem(position - 1);
				startActivity(GoodsInfoDetailsAct.newIntent(getActivity(),
						deInfo.getDeliverId()));

			}
		});

		// The click listener above reads mAdapter only when a row is tapped, so creating the
		// adapter after registering the listener is fine.
		mAdapter = new InOrdersAdapter(getActivity());
		mListView.setAdapter(mAdapter);
		mAdapter.setLookOrderClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The button's row index comes from its view tag and is used directly as an
				// adapter index, with no shift by one as in the row click.
				int pos = (Integer) v.getTag(R.id.look_order);
				DeliverInfo deInfo = mAdapter.getItem(pos);
				startActivity(MyOrdersListAct.newIntent(getActivity(),
						deInfo.getDeliverId()));

			}
		});

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Starts the first load once initView has finished wiring the list.
		mListView.triggerRefresh(true);
	}

	/**
	 * mPage is updated only after a successful reply, so a failed load-more leaves the next
	 * request pointing at the same page.
	 */
	private void getData(String userid,final int page,int count) {
		Api.getGoodsList(this, userid, page, count, "3,4,6",
				new Response.Listener<GetGoodsResponse>() {

					@Override
					public void onResponse(GetGoodsResponse getGoodsResponse) {
						if (getGoodsResponse.isSucess()) {
							mPage = page;
							if (mPage == 1) {
								mAdapter.clearData();
							}
							if (getGoodsResponse.getData() != null)
								mAdapter.addAllData(getGoodsResponse.getData());

							// A missing, empty or short page ends paging, and only a page of
							// exactly LIST_SIZE rows or more keeps load-more on.
							if (ListUtil.isEmpty(getGoodsResponse.getData())
									|| getGoodsResponse.getData().size() < Constants.LIST_SIZE) {
								mListView.setCanLoadMore(false);
							} else {
								mListView.setCanLoadMore(true);
							}

							mAdapter.notifyDataSetChanged();
							// Both completion calls run on success, failure and error alike, so
							// whichever indicator is showing gets stopped.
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
		// Refresh restarts at page 1 for the logged-in user.
		getData(Constants.getUserInfo().getUserid(), 1,Constants.LIST_SIZE);
	}

	@Override
	public void onListViewLoadMore() {
		// Requests the page after the last one that loaded successfully.
		getData(Constants.getUserInfo().getUserid(), mPage + 1,Constants.LIST_SIZE);
	}

}
