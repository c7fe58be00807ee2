/*
 * Lists the current user's drivers page by page and lets the user tick one or two of them,
 * returning their names and ids to the calling screen as the activity result. The adapter callback
 * records the ticked positions and the ticked drivers together, in tick order. getData appends
 * pages and clears all ticks when page 1 loads. The finish button checks how many drivers are
 * ticked and packs their names and ids as extras. The right nav text opens the add-driver screen,
 * and onResume reloads page 1 afterwards.
 */
package com.solroro.ui.carowner;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solroro.R;
import com.solroro.api.Api;
import com.solroro.base.BaseActivity;
import com.solroro.base.Constants;
import com.solroro.model.DriverInfo;
import com.solroro.response.DriverInfoResponse;
import com.solroro.ui.adapter.AssignDriverAdapter;
import com.solroro.ui.adapter.ChooseAssignDriverAdapter;
import com.solroro.util.ColorUtil;
import com.solroro.util.ListUtil;
import com.solroro.util.LogUtil;
import com.solroro.util.ToastUtil;
import com.ixdavan.library.widget.PullRefreshListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * function:指派司机()
 */
public class AssignedDriverAct extends BaseActivity implements PullRefreshListView.PullRefreshListener {

	private PullRefreshListView mListView;
	private ChooseAssignDriverAdapter mAdapter;
	private int mPage;
	private Button mBtnFinish;
	/**
	 * Adapter positions of the ticked rows; its size is the driver count that the finish button
	 * checks and sends.
	 */
	protected Set<Integer> mSelected = new HashSet<>();
	/**
	 * Ticked drivers in the order they were ticked; index 0 becomes driverOne and index 1 becomes
	 * driverTwo.
	 */
	protected List<DriverInfo> mTmpDriverList = new ArrayList<>();
	/**
	 * Driver of the row last ticked or unticked; only the select callback uses it.
	 */
	private DriverInfo info;
 
	public static Intent newIntent(Context ctx, String carId) {
		Intent intent = new Intent(ctx, AssignedDriverAct.class);
		intent.putExtra("carId", carId);
		return intent;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads page 1 on every resume, which clears all ticks, so a driver added in the
		// add-driver screen shows up on return.
		getData(Constants.getUserInfo().getUserid(), 1);
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.layout_coupons_details;
	}

	@Override
	protected void initView() {
		super.initView();
		nvSetTitle("指派司机");
		nvShowRight().setTextColor(ColorUtil.getMyColor(this, R.color.red));
		final String carId = getIntent().getStringExtra("carId");

		mListView = (PullRefreshListView) findViewById(R.id.my_listview);
		mBtnFinish = (Button) findViewById(R.id.btn_finish);
		mBtnFinish.setVisibility(View.VISIBLE);
		mListView.setCanLoadMore(false);
		mListView.setCanRefresh(true);
		mListView.setPullRefreshListener(this);
		
		mAdapter = new ChooseAssignDriverAdapter(this, new AssignDriverAdapter.Listener() {
			
			@Override
			public void changeSelect(int flag, int size, int postion) {
				// isSelect reads the row's state after the toggle, so it decides between adding
				// and removing. The set and the list change together, so their sizes match.
				info = mAdapter.getItem(postion); 
				if (mAdapter.isSelect(postion)) {
					mSelected.add(postion);
					mTmpDriverList.add(info);
				}else{
					mSelected.remove(postion); 
					mTmpDriverList.remove(info);
				}
			}
		});
		mListView.setAdapter(mAdapter);
		// On this screen the right nav text opens the add-driver screen instead of confirming
		// anything.
		nvSetRightText(R.string.add_driver, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(AddDriverAct.newIntent(AssignedDriverAct.this));
			}
		});
		mBtnFinish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Zero ticks, or more than two selected objects in the adapter, are refused with a
				// toast. Otherwise one or two drivers are returned.
				if (mSelected.isEmpty()) {
					ToastUtil.showShort("请选择司机");
				} else if (mAdapter.getSelectedObjects().size()>2) {
					ToastUtil.showShort("最多只能指派两名司机");
				}else {
					Intent intent=new Intent();
					if(!TextUtils.isEmpty(carId)){
						// "size" is sent as the string "1" or "2".
						if(1 == mSelected.size()){
							intent.putExtra("size", "1");
							intent.putExtra("driverOne", mTmpDriverList.get(0).getName());
							intent.putExtra("driverIdOne", mTmpDriverList.get(0).getDriverId());
						}
						// With two ticks the tick order fills the slots: ticking row 3 and then
						// row 0 sends row 3's driver as driverOne and row 0's driver as driverTwo.
						if(2==mSelected.size()){
							intent.putExtra("size", "2");
							intent.putExtra("driverOne", mTmpDriverList.get(0).getName());
							intent.putExtra("driverTwo", mTmpDriverList.get(1).getName());
							intent.putExtra("driverIdOne", mTmpDriverList.get(0).getDriverId());
							intent.putExtra("driverIdTwo", mTmpDriverList.get(1).getDriverId());
						}						
						// The caller reads size, the names and the ids from this result and
						// receives RESULT_OK.
						setResult(RESULT_OK, intent);
						finish();
					}else{
						// Without a carId the result carries the same extras.
						if(1 == mSelected.size()){
							intent.putExtra("size", "1");
							intent.putExtra("driverOne", mTmpDriverList.get(0).getName());
							intent.putExtra("driverIdOne", mTmpDriverList.get(0).getDriverId());
						}
						if(2==mSelected.size()){
							intent.putExtra("size", "2");
							intent.putExtra("driverOne", mTmpDriverList.get(0).getName());
							intent.putExtra("driverTwo", mTmpDriverList.get(1).getName());
							intent.putExtra("driverIdOne", mTmpDriverList.get(0).getDriverId());
							intent.putExtra("driverIdTwo", mTmpDriverList.get(1).getDriverId());
						}					
						setResult(RESULT_OK, intent);
						finish();
					}
					
				}				
			}
		});
		
		mListView.triggerRefresh(true);
		
	}

	private void getData(String userid, final int page) {
		Api.driverList(this, userid, "", page, Constants.LIST_SIZE, new Response.Listener<DriverInfoResponse>(){
			@Override
			public void onResponse(DriverInfoResponse response) {
				if (response.isSucess()) {
					// Same paging rule as the vehicle list. Page 1 clears and later pages append,
					// and mPage advances only on success. Page 1 also drops the ticks, which name
					// positions and drivers of the replaced rows.
					mPage = page;
					if (mPage == 1) {
						mAdapter.clearData();
						mAdapter.selectAll(false);
						mSelected.clear();
						mTmpDriverList.clear();
					}
					if (response.getData() != null) {
						mAdapter.addAllData(response.getData());
					}
					// A full page turns load-more on; a short, empty or null page turns it off.
					if ((!ListUtil.isEmpty(response.getData())) && response.getData().size() >= Constants.LIST_SIZE) {
						mListView.setCanLoadMore(true);
					} else {
						mListView.setCanLoadMore(false);
					}
					mAdapter.notifyDataSetChanged();
					// Both completions run on every path, so neither the refresh nor the load-more
					// indicator is left running.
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
				ToastUtil.showShort(R.string.load_service_error);
				mListView.onRefreshComplete(null);
				mListView.onLoadMoreComplete();
			}
		});
	}
	

	@Override
	public void onListViewRefresh() {
		// Refresh and load-more do nothing while Constants.getUserInfo() is null.
		if (Constants.getUserInfo() != null) {
			getData(Constants.getUserInfo().getUserid(), 1);
		}
	}

	@Override
	public void onListViewLoadMore() {
		if (Constants.getUserInfo() != null) {
			// Asks for the page after the last one that loaded successfully.
			getData(Constants.getUserInfo().getUserid(), mPage + 1);
		}
	}
}
