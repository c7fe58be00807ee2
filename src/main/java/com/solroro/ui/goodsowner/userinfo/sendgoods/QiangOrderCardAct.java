/*
 * Lists the vehicles that have grabbed a goods order, lets the goods owner tick one or more of
 * them and confirms the choice with the server. initView reads the goods id and settle-way extras,
 * wires the pull-refresh list and adapter, and triggers the first load. getData fills the list
 * page by page, and the confirm button joins the ticked grab-order ids and passes them to sureCar.
 * The mSettleWay field is shared: list responses overwrite it with the server's value, the confirm
 * click overwrites it from the extra, and sureCar's callback reads it to choose between opening
 * the payment screen and closing.
 */
package com.solroro.ui.goodsowner.userinfo.sendgoods;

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
import com.solroro.model.UserOrderInfo;
import com.solroro.response.BaseResponse;
import com.solroro.response.MyOrdersResponse;
import com.solroro.ui.adapter.AssignDriverAdapter;
import com.solroro.ui.adapter.SureCarAdapter;
import com.solroro.util.ColorUtil;
import com.solroro.util.ListUtil;
import com.solroro.util.LogUtil;
import com.solroro.util.ToastUtil;
import com.ixdavan.library.widget.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 货主选择抢单车辆
 */
public class QiangOrderCardAct extends BaseActivity implements PullRefreshListView.PullRefreshListener {
    private PullRefreshListView mListView;
    private SureCarAdapter mAdapter;
    /**
     * Last page number that loaded successfully. It is set only inside a successful response, so a
     * failed load-more retries the same next page.
     */
    private int mPage;
    private String goodsId;
    private String mSettleWay; //结算方式 1:立即  2:期结

    /**
     * Grab-order ids kept in step with the adapter's tick state by the changeSelect callback:
     * ticking a row adds its id and unticking removes one matching entry.
     */
    protected List<String> mSelected = new ArrayList<>();


    /**
     * Builds the launch intent. The order id is stored under the "goodsId" key, which initView
     * reads back, and settleWay is later compared against the literal 期结 when the user confirms.
     */
    public static Intent newIntent (Context context, String orderId, String settleWay) {
        Intent intent = new Intent(context, QiangOrderCardAct.class);
        intent.putExtra("goodsId", orderId);
        intent.putExtra("settleWay", settleWay);
        return intent;
    }


    @Override
    protected void onResume () {
        super.onResume();
        // The emptiness check skips the reload when no goods id was passed in. Otherwise page 1 is
        // fetched again each time the screen returns to the foreground.
        if (!TextUtils.isEmpty(goodsId)) {
            getData(goodsId, 1);
        }
    }


    @Override
    protected int getLayoutId () {
        return R.layout.layout_coupons_details;
    }


    @Override
    protected void initView () {
        super.initView();
        nvSetTitle("抢单车辆");
        nvShowRight().setTextColor(ColorUtil.getMyColor(QiangOrderCardAct.this, R.color.red));

        goodsId = getIntent().getStringExtra("goodsId");
        final String settleWay = getIntent().getStringExtra("settleWay");

        mListView = (PullRefreshListView) findViewById(R.id.my_listview);
        // Load-more starts off and is switched on only by a response that returns a full page.
        mListView.setCanLoadMore(false);
        mListView.setCanRefresh(true);
        mListView.setPullRefreshListener(this);
        mAdapter = new SureCarAdapter(QiangOrderCardAct.this, new AssignDriverAdapter.Listener () {

            @Override
            public void changeSelect (int count, int selectCount, int postion) {

                // postion indexes the adapter directly, unlike the item click below. The adapter's
                // current select state for that row decides whether its grab-order id is added to
                // or removed from mSelected.
                UserOrderInfo info = mAdapter.getItem(postion);
                if (mAdapter.isSelect(postion)) {
                    mSelected.add(info.getGraborder_id());
                } else {
                    mSelected.remove(info.getGraborder_id());
                }

            }
        });
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener () {

            @Override
            public void onItemClick (AdapterView<?> parent, View view, int position, long id) {
                // List positions are shifted by one before indexing the adapter, so tapping list
                // position 1 opens adapter item 0.
                UserOrderInfo info = mAdapter.getItem(position - 1);
                startActivity(LookBelongsCarOfCars.newIntent(QiangOrderCardAct.this, info.getGraborder_id()));
            }
        });

        nvSetRightText(R.string.sure, new View.OnClickListener () {

            @Override
            public void onClick (View v) {
                //确认车辆
                if (mAdapter.getSelectNum() == 0) {
                    ToastUtil.showShort("请选择车辆");
                } else {
                    // Joins the ticked grab-order ids with commas and then cuts the trailing
                    // comma: ids a and b give "a,b," and then "a,b".
                    StringBuffer orderIds = new StringBuffer();
                    for (int i = 0; i < mAdapter.getSelectedObjects().size(); i++) {
                        orderIds.append(mAdapter.getSelectedObjects().get(i).getGraborder_id()).append(",");
                    }
                    String mGraborderId = orderIds.subSequence(0, orderIds.length() - 1).toString();
                    // Any settle way other than the literal 期结, including null, maps to "1". The
                    // callback in sureCar reads this value to decide where to go next.
                    if ("期结".equals(settleWay)) {
                        mSettleWay = "2";
                    } else {
                        mSettleWay = "1";
                    }
                    if (TextUtils.isEmpty(mSettleWay)) {
                        return;
                    }
                    if ("2".equals(mSettleWay)) {

                        sureCar(goodsId, mGraborderId);
                    } else {
                        sureCar(goodsId, mGraborderId);
                    }
                }
            }
        });

        // Starts the first pull-refresh, which reaches getData for page 1 through
        // onListViewRefresh.
        mListView.triggerRefresh(true);
    }

    /**
     * Requests one page of grab-car rows for the order. On success, page 1 clears the rows and all
     * ticks before appending, so a refresh does not keep stale selections. A full page (at least
     * Constants.LIST_SIZE rows) enables load-more, and anything shorter disables it. Success, a
     * server error and a network error all end both the refresh and the load-more spinners, so the
     * list is not left waiting.
     */
    private void getData (String orderId, final int page) {
        Api.getGrabCarList(this, orderId, page, Constants.LIST_SIZE,
                new Response.Listener<MyOrdersResponse> () {

                    @Override
                    public void onResponse (MyOrdersResponse response) {
                        if (response.isSucess()) {
                            // The server's settle way replaces whatever the field held. The
                            // confirm click later overwrites it again from the launch extra.
                            mSettleWay = response.getSettleWay();
                            mPage = page;
                            if (mPage == 1) {
                                mAdapter.clearData();
                                mAdapter.selectAll(false);
                            }
                            if(response.getData() != null) {
                                mAdapter.addAllData(response.getData());
                            }
                            if (!ListUtil.isEmpty(response.getData())
                                    && response.getData().size() >= Constants.LIST_SIZE) {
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
                }, new Response.ErrorListener () {

                    @Override
                    public void onErrorResponse (VolleyError error) {
                        LogUtil.w(error);
                        ToastUtil.showShort(R.string.load_service_error);
                        mListView.onRefreshComplete(null);
                        mListView.onLoadMoreComplete();
                    }
                });
    }


    /**
     * Sends the goods id and the comma-joined grab-order ids. On success, settle way "1" opens the
     * waiting-for-payment screen for the goods while this screen stays open, and any other value
     * just closes this screen. A failure only shows a toast, so the user can retry.
     */
    private void sureCar (String goodId, String graborderId) {
        Api.sureCar(this, goodId, graborderId, new Response.Listener<BaseResponse> () {

            @Override
            public void onResponse (BaseResponse response) {
                if (response.isSucess()) {
                    //立即支付则跳转
                    if ("1".equals(mSettleWay)) {
                        startActivity(GoodsWaitPayAct.newIntent(QiangOrderCardAct.this, goodsId));
                    } else {
                        finish();
                    }

                } else {
                    ToastUtil.showShort(response.getMsg());
                }
            }
        }, new Response.ErrorListener () {

            @Override
            public void onErrorResponse (VolleyError error) {
                LogUtil.w(error);
                ToastUtil.showShort(R.string.load_service_error);
            }
        });
    }


    @Override
    public void onListViewRefresh () {
        getData(goodsId, 1);
    }


    @Override
    public void onListViewLoadMore () {
        // Asks for the page after the last one that loaded; with mPage at 2 this requests page 3.
        getData(goodsId, mPage + 1);
    }
}
