/*
 * Lists the signed-in owner's drivers in a pull-to-refresh list paged from the server, with add,
 * detail, picture and delete actions. getData loads one page: page 1 clears the adapter, later
 * pages append, and mPage records the last page that loaded successfully for load-more. Loads
 * start from onResume, from the refresh triggered at the end of initView, and from the list's
 * refresh and load-more callbacks. A tap opens DriverDetailsAct with the driver's id. A long press
 * asks for confirmation and then calls deleteDriver, which removes the driver from the adapter
 * only after the server reports success.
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
import com.solroro.model.DriverInfo;
import com.solroro.response.BaseResponse;
import com.solroro.response.DriverInfoResponse;
import com.solroro.ui.PicShowActivity;
import com.solroro.ui.adapter.DriverAdapter;
import com.solroro.util.ColorUtil;
import com.solroro.util.ListUtil;
import com.solroro.util.LogUtil;
import com.solroro.util.ToastUtil;
import com.ixdavan.library.widget.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 车主司机管理
 *
 */
public class DriverManageAct extends BaseActivity implements PullRefreshListView.PullRefreshListener {
    private PullRefreshListView mListView;
    /**
     * Last page loaded successfully; it is set only in the success branch, so a failed load-more
     * retries the same page number.
     */
    private int mPage;
    private DriverAdapter mAdapter;
    /**
     * Row chosen by the last tap or long press; the delete dialog and deleteDriver read it.
     */
    private DriverInfo driverInfo;
    public static Intent newIntent(Context context) {
        return new Intent(context, DriverManageAct.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 on every return to the screen, so a driver added through AddDriverAct
        // shows up; nothing loads without user info.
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
        nvSetTitle("司机管理");
        // 设置导航右键的样式
        nvShowRight().setTextColor(ColorUtil.getMyColor(this, R.color.red));
        mListView = (PullRefreshListView)findViewById(R.id.my_listview);
        // Load-more is enabled only once a page comes back full.
        mListView.setCanLoadMore(false);
        mListView.setCanRefresh(true);
        mListView.setPullRefreshListener(this);
        mAdapter = new DriverAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions sit one above adapter indexes, so position 1 maps to index 0;
                // rows for which the adapter returns null are ignored.
                driverInfo = mAdapter.getItem(position -1);
                if (driverInfo != null)
                {
                    startActivity(DriverDetailsAct.newIntent(DriverManageAct.this, driverInfo.getDriverId()));
                }
            }
        });
        nvSetRightText(R.string.add, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(AddDriverAct.newIntent(DriverManageAct.this));
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                driverInfo = mAdapter.getItem(position -1);
                if (driverInfo != null)
                {
                    new AlertDialog.Builder(DriverManageAct.this).setTitle("提示")
                            .setMessage("确定删除吗?").setPositiveButton("确定", new android.content.DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // The id is read from the field when confirm is pressed, and
                            // deleteDriver snapshots the same field to pick the entry it removes.
                            deleteDriver(driverInfo.getDriverId());
                        }
                    })
                            .setNegativeButton("取消", null).create().show();
                }
                // Consuming the long press keeps the ordinary item click from firing after it.
                return true;
            }
        });
        mAdapter.setPicShowList(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picture view carries its row index as a tag, used directly without the
                // one-row offset of item clicks.
                int index = (Integer) v.getTag(R.id.driver_pic_index);
                DriverInfo info = mAdapter.getItem(index);
                List<String> pics = new ArrayList<String>();
                pics.add(info.getDriveLicenseUrl());
                // The list holds the one picture of the tapped row, so the viewer starts at it.
                startActivity(PicShowActivity.newIntent(DriverManageAct.this, pics, 0, false));
            }
        });

        // Fires the list's refresh so the first page loads when the screen opens.
        mListView.triggerRefresh(true);

    }

    /**
     * Fetches one page of drivers for userid, with an empty second filter and LIST_SIZE rows per
     * page; results arrive asynchronously.
     */
    private void getData(String userid, final int page) {
        Api.driverList(this, userid, "", page, Constants.LIST_SIZE, new Response.Listener<DriverInfoResponse>()
                {
                    @Override
                    public void onResponse(DriverInfoResponse response) {
                        if (response.isSucess()) {
                            mPage = page;
                            // Page 1 replaces the list, while later pages append to it.
                            if (mPage == 1) {
                                mAdapter.clearData();
                            }
                            if (response.getData() != null) {
                                mAdapter.addAllData(response.getData());
                            }

                            // Fewer rows than LIST_SIZE means the last page was reached: with
                            // LIST_SIZE at 20, 20 rows keep load-more on and 13 rows turn it off.
                            if (!ListUtil.isEmpty(response.getData()) && response.getData().size() >= Constants.LIST_SIZE)
                                mListView.setCanLoadMore(true);
                            else
                                mListView.setCanLoadMore(false);
                            mAdapter.notifyDataSetChanged();
                            // Both indicators are cleared whichever action started the load.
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

    private void deleteDriver(String driverId)
    {
        // Snapshot of the selected driver, taken when deletion starts; the success handler removes
        // this object from the adapter's list.
        final DriverInfo deleted = driverInfo;
        Api.deleteDriver(this, driverId, new Response.Listener<BaseResponse>() {

            @Override
            public void onResponse(BaseResponse response) {
                if(response.isSucess()){
                    ToastUtil.showShort(response.getMsg());
                    // Removes the driver confirmed for deletion, even if another row was picked
                    // meanwhile. There is no reload, so the list shows only this local change.
                    mAdapter.getData().remove(deleted);
                    mAdapter.notifyDataSetChanged();
                }else{
                    ToastUtil.showShort(response.getMsg());
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the list is left as it was and only a message is shown.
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
        // Requests the page after mPage; for example, page 3 after page 2 succeeded.
        if(Constants.getUserInfo()!=null)
            this.getData(Constants.getUserInfo().getUserid(), mPage + 1);
    }
}
