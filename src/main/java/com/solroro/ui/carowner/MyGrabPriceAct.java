/*
 * Lets the user submit a price on a goods order, either as a first bid that assigns cars or as a
 * re-bid. The "type" extra picks the mode: empty shows the pull-to-refresh car list and sends
 * grabOrder with the chosen car ids, non-empty hides the list and sends resetPrice, returning the
 * new price to the caller. The user type picks where the cars come from, queryCanGrabOrderCars for
 * car owners or getCarByDriverId for drivers; both fill the same adapter page by page, with mPage
 * tracking the last page loaded. The adapter's selection callback keeps a running tonnage total in
 * allNum.
 */
package com.solroro.ui.carowner;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solroro.R;
import com.solroro.api.Api;
import com.solroro.base.BaseActivity;
import com.solroro.base.Constants;
import com.solroro.base.Status;
import com.solroro.model.CarInfo;
import com.solroro.response.BaseResponse;
import com.solroro.response.CarsInfoResponse;
import com.solroro.ui.adapter.AssignDriverAdapter;
import com.solroro.util.ColorUtil;
import com.solroro.util.ListUtil;
import com.solroro.util.LogUtil;
import com.solroro.util.ToastUtil;
import com.ixdavan.library.dialog.DialogUtil;
import com.ixdavan.library.widget.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 关于我的报价
 */
public class MyGrabPriceAct extends BaseActivity implements PullRefreshListView.PullRefreshListener {
    private AssignDriverAdapter mAdapter;
    private PullRefreshListView mListView;
    private Button mBtnSubmit;
    private EditText mEtPrice;
    /**
     * Last page loaded successfully; set only in the success listeners, so a failed load-more asks
     * for the same page next time.
     */
    private int mPage;
    private TextView mTvAllCars;
    private LinearLayout mlayoutAssignCar;
    /**
     * Car ids of selected rows, kept in step by the adapter callback; the submit handler builds
     * its id list from mAdapter.getSelectedObjects() instead.
     */
    protected List<String> mSelected = new ArrayList<String>();
    /**
     * Sum of actualLoad over the selected cars, in tons, shown in mTvAllCars.
     */
    private double allNum = 0;

    /**
     * goodsId is stored under "orderId". Pass an empty or null type for a first bid with car
     * selection; any non-empty type opens the re-bid mode.
     */
    public static Intent newIntent(Context context, String goodsId,String type) {
        Intent intent = new Intent(context, MyGrabPriceAct.class);
        intent.putExtra("orderId", goodsId);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_my_grab_price;
    }

    @Override
    protected void initView() {
        super.initView();
        // Placeholder title; both branches below replace it.
        nvSetTitle("我的底价");
        final String orderId = getIntent().getStringExtra("orderId");
        final String type = getIntent().getStringExtra("type");
        mListView = (PullRefreshListView) findViewById(R.id.driver_list);
        mBtnSubmit = (Button) findViewById(R.id.btn_submit);
        mEtPrice = (EditText) findViewById(R.id.et_update_price);
        mTvAllCars = (TextView) findViewById(R.id.tv_all_cars);//总计载重
        mlayoutAssignCar = (LinearLayout) findViewById(R.id.ly_assign_car);//选择车辆
        // Load-more starts off and is switched on only after a page comes back full.
        mListView.setCanLoadMore(false);
        mListView.setCanRefresh(true);
        mListView.setPullRefreshListener(this);
        mAdapter = new AssignDriverAdapter(this, new AssignDriverAdapter.Listener() {
            @Override
            public void changeSelect(int count, int selectCount, int position) {
                CarInfo selectedCar = mAdapter.getItem(position);
                // A selected row adds its load and a deselected one subtracts it. Example:
                // selecting cars with loads "10.5" and "20" shows "总计30.5吨"; deselecting the first
                // then shows "总计20.0吨".
                if (mAdapter.isSelect(position)){
                    mSelected.add(selectedCar.getCarId());
                    // A load that fails to parse, null included, is caught and skipped, so that
                    // car never changes the total in either direction.
                    try {
                        allNum += Double.valueOf(selectedCar.getActualLoad());//增加string转化为double，在转化成双精度
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else {
                    mSelected.remove(selectedCar.getCarId());
                    try {
                        allNum -= Double.valueOf(selectedCar.getActualLoad());//减少string转化为double，在转化成双精度
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                mTvAllCars.setText("总计"+allNum+"吨");
            }
        });
        mListView.setAdapter(mAdapter);
        if (TextUtils.isEmpty(type)) {
            nvSetTitle("我的报价");
            mListView.setVisibility(View.VISIBLE);
            mlayoutAssignCar.setVisibility(View.VISIBLE);
        } else {
            nvSetTitle("重新出价");
            //只有重新出价界面，隐藏车辆选择
            mListView.setVisibility(View.GONE);
            mlayoutAssignCar.setVisibility(View.GONE);
        }
        // With no user info neither list is loaded; a user type other than these two also loads
        // nothing.
        if (Constants.getUserInfo() != null) {
            if (Status.UserType.CAR_OWNER.equals(Constants.getUserInfo().getmTmpUserType())) {//车主
                nvShowRight().setVisibility(View.VISIBLE);
                // Car owners see the add button and get the list of cars that can take orders,
                // starting at page 1.
                getData(Constants.getUserInfo().getUserid(), 1);
            } else if (Status.UserType.DRIVER_OWNER.equals(Constants.getUserInfo().getmTmpUserType())) {//司机
                nvShowRight().setVisibility(View.GONE);
                getCarByDriverId(Constants.getUserInfo().getUserid(), 1);
            }
        }
        // Runs for every user type; only the visibility set above differs.
        nvShowRight().setTextColor(ColorUtil.getMyColor(this, R.color.red));
        nvSetRightText(R.string.add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(AddCarsAct.newIntent(MyGrabPriceAct.this, null));
            }
        });
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String price = mEtPrice.getText().toString();
                if (TextUtils.isEmpty(type)) {
                    //抢单方法
                    if (mAdapter.getSelectedObjects().size() == 0) {
                        ToastUtil.showShort("请选择指派车辆");
                    } else {
                        // Each id gets a trailing comma, so ids A and B give "A,B,"; the substring
                        // below drops the last comma to give "A,B". This runs only with at least
                        // one car selected, so the buffer is never empty there.
                        StringBuffer carId = new StringBuffer();
                        for (int i = 0; i < mAdapter.getSelectedObjects().size(); i++) {
                            carId.append(mAdapter.getSelectedObjects().get(i).getCarId()).append(",");
                        }
                        if (TextUtils.isEmpty(price)) {
                            ToastUtil.showShort("报价不能为空");
                        } else {
                            String carIds = carId.substring(0, carId.length() - 1).toString();
                            // Returns only when the user is not logged in and the order id is
                            // empty together; if the user is logged in or the id is non-empty,
                            // grabOrder is called.
                            if (!Constants.hashLogin() && TextUtils.isEmpty(orderId)) {
                                return;
                            } else {
                                grabOrder(Constants.getUserInfo().getUserid(), orderId, price, carIds);
                            }
                        }
                    }

                } else {
                    //重新出价方法
                    resetPrice(orderId, price);
                }

            }
        });
    }

    /**
     * page is captured by the listener and written to mPage only on success. Page 1 clears the
     * adapter first, so a refresh replaces the list and later pages append to it.
     */
    private void getData(String userid, int page) {
        //可抢单的车辆
        Api.queryCanGrabOrderCars(this, userid, "2", page, Constants.LIST_SIZE, new Response.Listener<CarsInfoResponse>() {
            @Override
            public void onResponse(CarsInfoResponse response) {
                if (response.isSucess()) {
                    mPage = page;
                    if (mPage == 1) {
                        mAdapter.clearData();
                    }
                    if (response.getData() != null) {
                        mAdapter.addAllData(response.getData());
                    }
                    // A full page means more may follow: if LIST_SIZE were 10, a page of 10
                    // enables load-more, while a page of 7 or an empty page disables it.
                    if (!ListUtil.isEmpty(response.getData()) && response.getData().size() >= Constants.LIST_SIZE) {
                        mListView.setCanLoadMore(true);
                    } else {
                        mListView.setCanLoadMore(false);
                    }
                    mAdapter.notifyDataSetChanged();
                    // Both completion calls run on every path, so neither the refresh nor the
                    // load-more indicator is left spinning.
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

    /**
     * Same paging, clearing and load-more rules as getData, but the list holds the cars bound to
     * this driver.
     */
    private void getCarByDriverId(String userid, int page) {
        Api.getCarByDriverId(this, userid, page, Constants.LIST_SIZE, new Response.Listener<CarsInfoResponse>() {
            @Override
            public void onResponse(CarsInfoResponse response) {
                if (response.isSucess()) {
                    mPage = page;
                    if (mPage == 1) {
                        mAdapter.clearData();
                    }
                    if (response.getData() != null) {
                        mAdapter.addAllData(response.getData());
                    }
                    if (!ListUtil.isEmpty(response.getData()) && response.getData().size() >= Constants.LIST_SIZE) {
                        mListView.setCanLoadMore(true);
                    } else {
                        mListView.setCanLoadMore(false);
                    }
                    mAdapter.notifyDataSetChanged();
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

    /**
     * 抢单报价
     *
     * @param userId
     * @param goodsId
     * @param price
     * @param carId
     */
    private void grabOrder(String userId, String goodsId, String price, String carId) {
        final ProgressDialog loading = DialogUtil.getProgressDialog(MyGrabPriceAct.this, "正在执行...");
        loading.show();
        Api.grabOrder(MyGrabPriceAct.this, userId, goodsId, price, carId, new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                loading.dismiss();
                if (response.isSucess()) {
                    String massage = "";
                    // Both user types get the same message; any other type gets an empty one.
                    if (Status.UserType.CAR_OWNER.equals(Constants.getUserInfo().getmTmpUserType())) {
                        massage = "请耐心等待货主确认";
                    } else if (Status.UserType.DRIVER_OWNER.equals(Constants.getUserInfo().getmTmpUserType())) {
                        massage = "请耐心等待货主确认";
                    }
                    showAlertDialogNoCancel(massage, "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                } else {
                    ToastUtil.showShort(response.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                LogUtil.w(error);
                ToastUtil.showShort(R.string.load_service_error);
            }
        });
    }

    /**
     * 重新修改价格
     *
     * @param orderid
     * @param price
     */
    private void resetPrice(String orderid, final String price) {
        final ProgressDialog loading = DialogUtil.getProgressDialog(MyGrabPriceAct.this, "loading...");
        loading.show();
        Api.resetPrice(MyGrabPriceAct.this, orderid, price, new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                loading.dismiss();
                if (response.isSucess()) {
                    ToastUtil.showShort(response.getMsg());
                    Intent intent = new Intent();
                    intent.putExtra("price", price);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtil.showShort(response.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                LogUtil.w(error);
                ToastUtil.showShort(R.string.load_service_error);
            }
        });
    }

    @Override
    public void onListViewRefresh() {
        if (Status.UserType.CAR_OWNER.equals(Constants.getUserInfo().getmTmpUserType())) {
            getData(Constants.getUserInfo().getUserid(), 1);
        } else if (Status.UserType.DRIVER_OWNER.equals(Constants.getUserInfo().getmTmpUserType())) {
            getCarByDriverId(Constants.getUserInfo().getUserid(), 1);
        }
    }

    @Override
    public void onListViewLoadMore() {
        if (Status.UserType.CAR_OWNER.equals(Constants.getUserInfo().getmTmpUserType())) {
            getData(Constants.getUserInfo().getUserid(), mPage + 1);
        } else if (Status.UserType.DRIVER_OWNER.equals(Constants.getUserInfo().getmTmpUserType())) {
            getCarByDriverId(Constants.getUserInfo().getUserid(), mPage + 1);
        }


    }
}
