/*
 * Shows the settlement details of one goods order for a given account and lets the owner confirm
 * payment. initView reads four launch extras, shows a goods-details link only when isFlag is
 * non-empty and the pay button only when payStatus is "0". It then attaches a header and footer to
 * the pull-refresh list and triggers the first load. getData fetches the settlement rows, fills
 * the list and copies fee fields into the footer. The footer's pay button calls surePay, which on
 * success shows the server's remark and remaining time and hides the button.
 */
package com.solroro.ui.goodsowner.userinfo.sendgoods;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solroro.R;
import com.solroro.api.Api;
import com.solroro.base.BaseActivity;
import com.solroro.model.SettlementInfo;
import com.solroro.response.BaseResponse;
import com.solroro.response.SettlementInfoResponse;
import com.solroro.ui.adapter.SettlementWaitPayAdapter;
import com.solroro.util.ColorUtil;
import com.solroro.util.LogUtil;
import com.solroro.util.ToastUtil;
import com.solroro.widget.SettlementWaitpayFooterView;
import com.solroro.widget.SettlementWaitpayHeaderView;
import com.ixdavan.library.dialog.DialogUtil;
import com.ixdavan.library.widget.PullRefreshListView;

public class SettlementWaitPayAct extends BaseActivity implements PullRefreshListView.PullRefreshListener {
    private PullRefreshListView mListView;
    private SettlementWaitPayAdapter mAdapter;

    private SettlementWaitpayHeaderView headerView;
    private SettlementWaitpayFooterView footerView;
    private String goodsid;// goodsId
    private String accountId; // accountID

    /**
     * initView reads all four extras back; payStatus and isFlag only control which buttons are
     * shown.
     */
    public static Intent newIntent(Context context, String goodsId, String accountId, String payStatus, String isFlag) {
        Intent intent = new Intent(context, SettlementWaitPayAct.class);
        intent.putExtra("goodsId", goodsId);
        intent.putExtra("accountId", accountId);
        intent.putExtra("payStatus", payStatus);
        intent.putExtra("isFlag", isFlag);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_coupons_details;
    }

    @Override
    protected void initView() {
        super.initView();
        nvSetTitle("支付");
        goodsid = getIntent().getStringExtra("goodsId");
        accountId = getIntent().getStringExtra("accountId"); // 账户ID
        String payStatus = getIntent().getStringExtra("payStatus");
        String isFlag = getIntent().getStringExtra("isFlag");
        // isFlag is tested only for emptiness, so any non-empty value, even "0", shows the
        // look-goods-order button.
        if (!TextUtils.isEmpty(isFlag)) {
            nvShowRight().setVisibility(View.VISIBLE);
            nvShowRight().setTextColor(ColorUtil.getMyColor(SettlementWaitPayAct.this, R.color.red));
            nvSetRightText(R.string.look_goods_order, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(GoodsInfoDetailsAct.newIntent(SettlementWaitPayAct.this, goodsid));
                }
            });
        } else {
            nvShowRight().setVisibility(View.GONE);
        }

        mListView = (PullRefreshListView) findViewById(R.id.my_listview);
        mListView.setCanLoadMore(false);
        mListView.setCanRefresh(true);
        mListView.setPullRefreshListener(this);
        footerView = new SettlementWaitpayFooterView(this);
        headerView = new SettlementWaitpayHeaderView(this);

        // The header and footer are added before setAdapter, so they sit above and below the
        // settlement rows.
        mListView.addHeaderView(headerView);
        mListView.addFooterView(footerView);

        mAdapter = new SettlementWaitPayAdapter(this);
        mListView.setAdapter(mAdapter);

        footerView.mBtnSetOnClickLis().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens when the launch intent carried no account id.
                if (!TextUtils.isEmpty(accountId)) {
                    surePay(accountId);
                }

            }
        });

        // Only payStatus "0" shows the pay button and any other non-empty value hides it. A
        // missing or empty payStatus leaves the button as the footer laid it out.
        if (!TextUtils.isEmpty(payStatus)) {
            if ("0".equals(payStatus)) {
                footerView.mBtnSetOnClickLis().setVisibility(View.VISIBLE);
            } else {
                footerView.mBtnSetOnClickLis().setVisibility(View.GONE);
            }
        }

        // Starts the first load through onListViewRefresh.
        mListView.triggerRefresh(true);
    }

    // 加载结算详情
    private void getData(String goodsId, final String accountId) {
        // Each call shows its own progress dialog and dismisses it in both callbacks. A
        // SettlementInfo is built from the first row's payts and payState plus the response-level
        // settle way, account debit, counter fee, transport fee, coupons, last-needed-pay fee and
        // remark. That object is then handed to the footer.
        final ProgressDialog loading = DialogUtil.getProgressDialog(this, "loading...");
        loading.show();

        Api.sureSettlementDetails(this, goodsId, accountId,
                new Response.Listener<SettlementInfoResponse>() {

                    @Override
                    public void onResponse(SettlementInfoResponse response) {
                        loading.dismiss();
                        if (response.isSucess()) {
                            // Rows are cleared before the emptiness check. An empty or missing
                            // data list therefore leaves the list empty, while the header and
                            // footer keep whatever the previous load gave them.
                            mAdapter.clearData();
                            if (response.getData() != null && response.getData().size() > 0) {
                                SettlementInfo settlementInfo = new SettlementInfo();
                                settlementInfo.setPayts(response.getData().get(0).getPayts());
                                settlementInfo.setSettle_way(response.getSettle_way());
                                settlementInfo.setAccount_debit(response.getAccount_debit());
                                settlementInfo.setCounter_fee(response.getCounter_fee());
                                settlementInfo.setTrans_fee(response.getTrans_fee());
                                settlementInfo.setCoupons(response.getCoupons());
                                settlementInfo.setPayState(response.getData().get(0).getPayState());
                                settlementInfo.setLastneedpayFee(response.getLastneedpayFee());
                                settlementInfo.setRemark(response.getRemark());

                                // The header receives only the account id, not any field of the
                                // response.
                                headerView.setData(accountId);

                                footerView.setData(settlementInfo);
                                mAdapter.addAllData(response.getData());
                            }
                            // The spinners are stopped on success, on a server error and in the
                            // error listener alike.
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
                        loading.dismiss();
                        LogUtil.w(error);
                        ToastUtil.showShort(R.string.load_service_error);
                        mListView.onRefreshComplete(null);
                        mListView.onLoadMoreComplete();
                    }
                });
    }

    // 确认支付
    private void surePay(String accountId) {
        // Calls preConfirmFee for the account. On success the footer updates from the server's
        // remark and remaining time, and the pay button is hidden so it cannot be pressed again on
        // this screen. On failure only a toast appears and the button stays.
        final ProgressDialog loading = DialogUtil.getProgressDialog(this, "正在执行...");
        loading.show();

        Api.preConfirmFee(this, accountId, new Response.Listener<BaseResponse>() {

            @Override
            public void onResponse(BaseResponse response) {
                loading.dismiss();
                if (response.isSucess()) {

                    ToastUtil.showShort(response.getMsg());
                    // Both branches hide the last-pay-time line first; it is shown again below
                    // only when a remaining time came back.
                    if (TextUtils.isEmpty(response.getRemark())) {
                        footerView.mTvLastPayTime().setVisibility(View.GONE);
                        footerView.mTvAlertInfo().setVisibility(View.GONE);
                        footerView.mTvAlertInfo().setText(response.getRemark());
                    } else {
                        footerView.mTvLastPayTime().setVisibility(View.GONE);
                        footerView.mTvAlertInfo().setVisibility(View.VISIBLE);
                        footerView.mTvAlertInfo().setText(response.getRemark());
                    }
                    if (TextUtils.isEmpty(response.getRemaintime())) {
                        footerView.mTvLastPayTime().setVisibility(View.GONE);

                    } else {
                        footerView.mTvLastPayTime().setVisibility(View.VISIBLE);
                        // The remaining time is placed inside fixed text: a value of "15" is shown
                        // as 剩余15分钟.
                        footerView.mTvLastPayTime().setText("剩余" + response.getRemaintime() + "分钟");
                    }
                    footerView.mBtnSetOnClickLis().setVisibility(View.GONE);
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
        getData(goodsid, accountId);
    }

    @Override
    public void onListViewLoadMore() {
        // Loading more repeats the full details request rather than asking for a next page.
        // Because getData clears the rows first, the result replaces the list.
        getData(goodsid, accountId);
    }
}
