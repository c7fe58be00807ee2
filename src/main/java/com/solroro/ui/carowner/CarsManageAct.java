/*
 * Shows the signed-in owner's cars in a pull-to-refresh list that is paged from the server through
 * getData. The screen also has an add button, a row tap that opens car details, a tap on a row's
 * picture that opens the license image, and a long press that confirms and then deletes a car.
 * getData is the single loader: page 1 clears the adapter before adding, later pages append, and
 * mPage tracks the last page that loaded successfully so load-more can ask for the next one. Loads
 * start from onResume, from the refresh triggered at the end of initView, and from the list's
 * refresh and load-more callbacks.
 */
package com.solroro.ui.carowner;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solroro.R;
import com.solroro.api.Api;
import com.solroro.base.BaseActivity;
import com.solroro.base.Constants;
import com.solroro.model.CarInfo;
import com.solroro.response.BaseResponse;
import com.solroro.response.CarsInfoResponse;
import com.solroro.ui.PicShowActivity;
import com.solroro.ui.adapter.CarsAdapter;
import com.solroro.util.ColorUtil;
import com.solroro.util.ListUtil;
import com.solroro.util.LogUtil;
import com.solroro.util.ToastUtil;
import com.ixdavan.library.widget.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 车主车辆管理
 */
public class CarsManageAct extends BaseActivity implements PullRefreshListView.PullRefreshListener {
    private PullRefreshListView mListView;
    private CarsAdapter mAdapter;
    /**
     * Last page the server returned successfully; it starts at 0 and is set only on success, so a
     * failed load-more leaves it unchanged and the next attempt asks for the same page again.
     */
    private int mPage;
    /**
     * Car of the last tapped or long-pressed row; the delete dialog reads this field when its
     * confirm button is pressed.
     */
    private CarInfo carInfo;
    public static Intent newIntent(Context context) {
        return new Intent(context, CarsManageAct.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 each time the screen becomes visible again, so cars added or edited in
        // other screens appear; with no user info nothing loads.
        if(Constants.getUserInfo()!=null)
            this.getData(Constants.getUserInfo().getUserid(), 1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_coupons_details;
    }

    @Override
    protected void initView() {
        super.initView();
        nvSetTitle("车辆管理");
        // 设置导航右键的样式
        nvShowRight().setTextColor(ColorUtil.getMyColor(this, R.color.red));
        this.nvSetRightText(R.string.add, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the add screen with null as its second argument; on return, onResume
                // reloads the list.
                startActivity(AddCarsAct.newIntent(CarsManageAct.this, null));
            }
        });
        mListView = (PullRefreshListView)findViewById(R.id.my_listview);
        // Load-more stays off until getData receives a full page.
        mListView.setCanLoadMore(false);
        mListView.setCanRefresh(true);
        mListView.setPullRefreshListener(this);
        mAdapter = new CarsAdapter(this);
        mListView.setAdapter(mAdapter);
        mAdapter.setPicShowList(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked picture view carries its row index as a tag, and the index is used
                // directly, without the one-row offset that item clicks subtract.
                int index = (Integer) v.getTag(R.id.car_pic_index);
                CarInfo info = mAdapter.getItem(index);
                List<String> pics = new ArrayList<String>();
                pics.add(info.getDriveLicenseUrl());
                // The list holds the one picture of the tapped row, so the viewer starts at it.
                startActivity(PicShowActivity.newIntent(CarsManageAct.this, pics, 0, false));
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are one higher than adapter indexes, so position 1 maps to the
                // first car at index 0; the null check skips a row for which the adapter returns
                // no car.
                carInfo = mAdapter.getItem(position -1);
                if (carInfo != null)
                {
                    startActivity(CarDetailsAct.newInent(CarsManageAct.this, carInfo.getCarId()));
                }

            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                carInfo = mAdapter.getItem(position -1);
                if (carInfo != null)
                {
                    new AlertDialog.Builder(CarsManageAct.this).setTitle("提示")
                            .setMessage("确定删除吗?").setPositiveButton("确定", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            deleteCar(carInfo);
                        }
                    })
                            .setNegativeButton("取消", null).create().show();
                }
                // Returning true consumes the long press, so the ordinary item click does not also
                // fire.
                return true;
            }
        });
        // Triggers the list's refresh so the first page loads when the screen opens.
        mListView.triggerRefresh(true);

    }

    /**
     * Requests one page of cars for userid, with an empty second filter and LIST_SIZE items per
     * page; results arrive asynchronously in the listeners below.
     */
    private void getData(String userid, final int page) {
        Api.carsList(this, userid, "", page, Constants.LIST_SIZE, new Response.Listener<CarsInfoResponse>()
                {
                    @Override
                    public void onResponse(CarsInfoResponse response) {
                        if (response.isSucess()) {
                            mPage = page;
                            // Page 1 replaces the whole list, while any later page appends to it.
                            if (mPage == 1) {
                                mAdapter.clearData();
                            }
                            if (response.getData() != null) {
                                mAdapter.addAllData(response.getData());
                            }
                            // A full page means more may exist: for example, with LIST_SIZE at 10,
                            // a reply of 10 cars enables load-more, while 7 cars or none disables
                            // it.
                            if (!ListUtil.isEmpty(response.getData()) && response.getData().size() >= Constants.LIST_SIZE)
                                mListView.setCanLoadMore(true);
                            else
                                mListView.setCanLoadMore(false);
                            mAdapter.notifyDataSetChanged();
                            // Both indicators are reset on every outcome, because this one method
                            // serves both refresh and load-more.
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

    private void deleteCar(final CarInfo car)
    {
        Api.deleteCar(this , car.getCarId(), new Response.Listener<BaseResponse>() {

            @Override
            public void onResponse(BaseResponse response) {
                if(response.isSucess()){
                    ToastUtil.showShort(response.getMsg());
                    // Removes the first entry equal to car at once, then reloads page 1, whose
                    // result clears and refills the adapter.
                    mAdapter.getData().remove(car);
                    mAdapter.notifyDataSetChanged();
                    // Reads the user id directly, so this reload relies on user info still being
                    // set.
                    getData(Constants.getUserInfo().getUserid(), 1);
                }else{
                    ToastUtil.showShort(response.getMsg());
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
        if(Constants.getUserInfo()!=null)
            this.getData(Constants.getUserInfo().getUserid(), 1);
    }

    @Override
    public void onListViewLoadMore() {
        // Asks for the page after the last successful one; for example, mPage 2 requests page 3.
        if(Constants.getUserInfo()!=null)
            this.getData(Constants.getUserInfo().getUserid(), mPage + 1);
    }
}
