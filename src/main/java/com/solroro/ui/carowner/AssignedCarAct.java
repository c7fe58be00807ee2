/*
 * Shows the vehicles that carry one order as a paged pull-to-refresh list, where the owner can
 * tick rows and confirm payment for them. initView reads the order id from the intent and wires
 * the adapter, the tick callback and the row taps. getData loads pages from Api.queryCarByOrderId
 * and shows or hides the right-hand confirm button. That button joins the ticked order ids with
 * commas and passes them to confirmFee, which clears the ticks and reloads page 1 on success.
 * Tapping a row opens a detail screen chosen by the row's status.
 */
package com.solroro.ui.carowner;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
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
import com.solroro.response.BaseResponse;
import com.solroro.response.MyOrdersResponse;
import com.solroro.ui.adapter.AssignDriverAdapter;
import com.solroro.ui.adapter.AssignedCarAdapter;
import com.solroro.util.ColorUtil;
import com.solroro.util.ListUtil;
import com.solroro.util.LogUtil;
import com.solroro.util.ToastUtil;
import com.ixdavan.library.widget.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * function:运输的车辆()
 */
public class AssignedCarAct extends BaseActivity implements PullRefreshListView.PullRefreshListener {

	private PullRefreshListView mListView;
	private AssignedCarAdapter mAdapter;
	/**
	 * Last page that loaded successfully; load-more asks for mPage + 1.
	 */
	private int mPage;
	private String orderId;
	/**
	 * Order ids of the ticked rows, in the order they were ticked; confirmFee sends them joined by
	 * commas.
	 */
	protected List<String> mSelected = new ArrayList<>();
	
	/**
	 * initView reads the "orderId" extra back, and every list request on this screen is scoped to
	 * that id.
	 */
	public static Intent newIntent(Context ctx, String orderId) {
		Intent intent = new Intent(ctx, AssignedCarAct.class);
		intent.putExtra("orderId", orderId);
		return intent;
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.layout_coupons_details;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads page 1 on every resume. On success that also empties mSelected and unticks every
		// row, so statuses changed in a detail screen show on return.
		getData(orderId, 1);
	}

	@Override
	protected void initView() {
		super.initView();
		nvSetTitle("运输的车辆");
		orderId = getIntent().getStringExtra("orderId");
		nvShowRight().setTextColor(ColorUtil.getMyColor(this, R.color.red));
		// The confirm button starts hidden; getData shows it only when a loaded order has status
		// CONSIGNOR_CONFIRM_MONEY.
		nvShowRight().setVisibility(View.GONE);

		mListView = (PullRefreshListView) findViewById(R.id.my_listview);
		// Load-more stays off until a full page comes back.
		mListView.setCanLoadMore(false);
		mListView.setCanRefresh(true);
		mListView.setPullRefreshListener(this);
		mAdapter = new AssignedCarAdapter(this, new AssignDriverAdapter.Listener() {
			@Override
			public void changeSelect(int selectTag, int size, int postion) {
				// The adapter has already flipped the row's state, so isSelect tells a tick from
				// an untick. remove drops one matching id, so ticking and unticking the same row
				// keeps the list in step with the adapter.
				final UserOrderInfo info = mAdapter.getItem(postion); 
				if (mAdapter.isSelect(postion)) {
					mSelected.add(info.getOrderId());
				}else{
					mSelected.remove(info.getOrderId()); 
				}
				
			}
		});
		mListView.setAdapter(mAdapter);
		mListView.triggerRefresh(true);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position is offset by one for the list header
				final  UserOrderInfo info = mAdapter.getItem(position-1);
				if(null != info) {
					final String status = info.getStatus();
					if (TextUtils.isEmpty(status)) {
						return;
					}
					// The first four statuses open the transport details with the confirming
					// user's id. CONSIGNOR_CONFIRM_GOODS and any other status open the settlement
					// details with the status passed along.
					switch (status) {
					case Status.Order.TO_BE_CONFIRMED:
					case Status.Order.WAIT_PAY:
					case Status.Order.HAD_PAY_WAIT_GET_GOODS:
					case Status.Order.CONFIRM_GOODS_WAIT_RECEIVING:
						startActivity(OrderTransportDetails.newIntent(AssignedCarAct.this, info.getOrderId(), info.getConfirmgoodsuserid()));
						break;
					case Status.Order.CONSIGNOR_CONFIRM_GOODS:
						startActivity(CarOwnerSettlementDetails.newIntent(AssignedCarAct.this, info.getOrderId(), info.getStatus()));
						break;
					default:
						startActivity(CarOwnerSettlementDetails.newIntent(AssignedCarAct.this, info.getOrderId(), info.getStatus()));
						break;
					}
					;
				}
			}
		});
		
	}

	/**
	 * Page 1 replaces the adapter contents and drops the selection; later pages append. mPage
	 * changes only on success, so a failed load-more asks for the same page again.
	 */
	private void getData(String orderId, final int page) {
		Api.queryCarByOrderId(this, orderId, page, Constants.LIST_SIZE, new Response.Listener<MyOrdersResponse>(){
			@Override
			public void onResponse(MyOrdersResponse response) {
				if(response.isSucess()){
					mPage = page;
					if (mPage == 1) {
						mAdapter.clearData();
						mSelected.clear();
						mAdapter.selectAll(false);
					}
					if (response.getData() != null) {
						// show the confirm button only when an order has status "4"
						for(int i=0;i<response.getData().size();i++){
							// The loop stops at the first status "4" order and shows the button.
							// If page 1 has none, the last row hides it; a later page without one
							// leaves it as the earlier pages set it. With an empty list the
							// button keeps its previous state.
							if(Status.Order.CONSIGNOR_CONFIRM_MONEY.equals(response.getData().get(i).getStatus())){
								nvShowRight().setVisibility(View.VISIBLE);
								nvSetRightText(R.string.sure_money, new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										if(!TextUtils.isEmpty(orderId)){
											// The empty check also keeps the trim below from
											// asking for a length of -1.
											if(0 == mSelected.size()){
												ToastUtil.showShort("请选择收款项");
											}else{
												// Each id is appended with a trailing comma and the
												// last character is then cut off: ids A and B give
												// "A,B," and then "A,B".
												StringBuffer orderIds = new StringBuffer();
												for(int i = 0; i < mSelected.size(); i ++) {
													orderIds.append(mSelected.get(i)).append(",");
												}
												confirmFee(orderIds.subSequence(0, orderIds.length() - 1).toString());
											}
										}
										
									}
								});
								break;
							}else if (mPage == 1) {
								nvShowRight().setVisibility(View.GONE);
							}
						}
						mAdapter.addAllData(response.getData());
					}
					// Load-more is enabled only for a full page. If LIST_SIZE were 10, a page of 7
					// rows ends paging, and so does a null or empty page.
					if ((!ListUtil.isEmpty(response.getData())) && response.getData().size() >= Constants.LIST_SIZE) {
						mListView.setCanLoadMore(true);
					} else {
						mListView.setCanLoadMore(false);
					}
					mAdapter.notifyDataSetChanged();
					// Both completions run on success, server failure and network error alike, so
					// whichever gesture started the request stops its indicator.
					mListView.onRefreshComplete(null);
					mListView.onLoadMoreComplete();
				}else{
					ToastUtil.showShort(response.getMsg());
					mListView.onRefreshComplete(null);
					mListView.onLoadMoreComplete();
				}
				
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
	
	/**
	 * 确认收款
	 * @param orderIds
	 */
	private void confirmFee(String orderIds){
		Api.carConfirmMoney(this, orderIds, new Response.Listener<BaseResponse>() {

			@Override
			public void onResponse(BaseResponse response) {
				// On success the ticks and the button are reset before page 1 is fetched again, so
				// the list shows the statuses after payment.
				if(response.isSucess()){
					ToastUtil.showShort(response.getMsg());
					mSelected.clear();
					mAdapter.selectAll(false);
					nvShowRight().setVisibility(View.GONE);
					getData(orderId, 1);
				}else{
					// A refused confirmation keeps the ticks as they were, so the same selection
					// can be sent again.
					showAlertDialogNoCancel(response.getMsg(), "确定",null);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtil.w(error);
				ToastUtil.showShort(R.string.load_service_error);
			}
		});
	}

	@Override
	public void onListViewRefresh() {
		// Refresh does nothing unless Constants.hashLogin() returns true, and the list stays as it
		// is.
		if (Constants.hashLogin()) {
			getData(orderId, 1);
		}
	}

	@Override
	public void onListViewLoadMore() {
		if (Constants.hashLogin()) {
			// Asks for the page after the last one that loaded successfully.
			getData(orderId, mPage + 1);
		}
	}
}
