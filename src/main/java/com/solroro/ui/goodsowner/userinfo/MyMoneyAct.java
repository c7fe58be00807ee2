/*
 * Shows the account balance in a header and a list of records below it, both from Api.getYuE. A
 * popup on the navigation bar's right image offers withdraw and pre-deposit actions. getData
 * stores the balance in allmoney, which the withdraw action reads to decide whether to go on.
 * Before a withdrawal, the user's audit status from Constants decides whether an audit dialog is
 * shown or GetMoneyAct opens. Refresh and load-more both reload the whole list, since getData
 * always clears the adapter first.
 */
package com.solroro.ui.goodsowner.userinfo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.solroro.model.BankCardInfo;
import com.solroro.response.BankInfoResponse;
import com.solroro.ui.ActChangeType;
import com.solroro.ui.adapter.MyMoneyAdapter;
import com.solroro.ui.personal.GetMoneyAct;
import com.solroro.util.ListUtil;
import com.solroro.util.ToastUtil;
import com.solroro.widget.MyMoneyHeadView;
import com.solroro.widget.SelectOptionWindow;
import com.ixdavan.library.widget.PullRefreshListView;

public class MyMoneyAct extends BaseActivity implements PullRefreshListView.PullRefreshListener {
    private PullRefreshListView mListView;
    private MyMoneyAdapter mAdapter;
    private MyMoneyHeadView mHeadview;
    /**
     * Balance text from the last successful response whose data was non-null. It is empty or null
     * until then, which blocks withdrawal, and a later response with no data does not reset it.
     */
    private String allmoney;

    public static Intent newIntent(Context context) {
        return new Intent(context, MyMoneyAct.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_my_money;
    }

    @Override
    protected void initView() {
        super.initView();
        nvSetTitle("账户余额");
        mListView = (PullRefreshListView) findViewById(R.id.money_details_list);
        nvShowRightImage().setVisibility(View.VISIBLE);
        // The image button is shown and the text button hidden; the popup is anchored to the
        // image.
        nvShowRight().setVisibility(View.GONE);
        mListView.setCanLoadMore(false);
        mListView.setCanRefresh(true);
        mListView.setPullRefreshListener(this);
        mHeadview = new MyMoneyHeadView(this);
        mListView.addHeaderView(mHeadview);
        mAdapter = new MyMoneyAdapter(this);
        mListView.setAdapter(mAdapter);
        nvShowRightImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectOptionWindow popuwindow = new SelectOptionWindow(MyMoneyAct.this, new SelectOptionWindow.Listener() {
                    @Override
                    public void add(SelectOptionWindow window) {
                        // With no balance loaded, a toast is shown instead of any withdrawal step.
                        if (!TextUtils.isEmpty(allmoney)) {
                            Constants.getUserInfo().getAuditStatus();
                            // The status is read from Constants on each tap. "0" offers to start
                            // auditing through ActChangeType, "1" only shows a message, and "3"
                            // offers resubmission. Any other value, null included, goes on to
                            // GetMoneyAct.
                            if ("0".equals(Constants.getUserInfo().getAuditStatus())) {
                                new AlertDialog.Builder(MyMoneyAct.this).setMessage(R.string.no_audit_can_not_get_money).setPositiveButton("提交审核", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        startActivity(ActChangeType.newIntent(MyMoneyAct.this, "isFirst"));
                                    }
                                }).setNegativeButton("取消", null).create().show();
                            } else if ("1".equals(Constants.getUserInfo().getAuditStatus())) {
                                new AlertDialog.Builder(MyMoneyAct.this).setMessage(R.string.audit_in).setPositiveButton("确定", null).create().show();
                            } else if ("3".equals(Constants.getUserInfo().getAuditStatus())) {
                                new AlertDialog.Builder(MyMoneyAct.this).setMessage(R.string.audit_no_pass).setPositiveButton("提交审核", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // Identity type "1" resubmits through
                                        // AuthenticationGetiAct with "1"; any other value goes to
                                        // AuthenticationQiyeAct with "3".
                                        if ("1".equals(Constants.getUserInfo().getIdentityType())) {
                                            startActivity(AuthenticationGetiAct.newIntent(MyMoneyAct.this, "isFirst", "1"));
                                        } else {
                                            startActivity(AuthenticationQiyeAct.newIntent(MyMoneyAct.this, "isFirst", "3"));
                                        }
                                    }
                                }).setNegativeButton("取消", null).create().show();
                            } else {
                                // The balance string is passed on exactly as the server returned
                                // it.
                                startActivity(GetMoneyAct.newIntent(MyMoneyAct.this, allmoney));
                            }
                        } else {
                            ToastUtil.showShort("当前账户没有余额");
                        }

                        // Reached after every branch, including those that open a dialog, so the
                        // popup always closes.
                        window.dismiss();
                    }

                    @Override
                    public void sales(SelectOptionWindow window) {
                        // Opens SaveMoneyAct with no balance or audit check.
                        startActivity(SaveMoneyAct.newIntent(MyMoneyAct.this));
                        window.dismiss();
                    }
                }, "提现", "预存");
                popuwindow.showPopupWindow(nvShowRightImage());
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Subtracts two, one more than the lists with no added header, which accounts for
                // the MyMoneyHeadView above the rows. Only rows with a non-empty remark open a
                // dialog.
                BankCardInfo info = mAdapter.getItem(i - 2);
                if (info != null && !TextUtils.isEmpty(info.getRemark())) {
                    showAlertDialogNoCancel(info.getRemark(), "确定", null);
                }
            }
        });
        mListView.triggerRefresh(true);
    }

    private void getData(String userId) {
        Api.getYuE(this, userId, new Response.Listener<BankInfoResponse>() {
            @Override
            public void onResponse(BankInfoResponse response) {
                if (response.isSucess()) {
                    mAdapter.clearData();
                    if (response.getData() != null) {
                        // allmoney and the header change only when data is non-null; otherwise the
                        // balance shown earlier stays.
                        allmoney = response.getBalance();
                        mHeadview.setData(response.getBalance());
                        mAdapter.addAllData(response.getData());
                    }
                    // A full page enables load-more as in the other lists. Here, though, load-more
                    // calls the same getData, which clears and reloads instead of appending.
                    if (ListUtil.isEmpty(response.getData()) || response.getData().size() < Constants.LIST_SIZE) {
                        mListView.setCanLoadMore(false);
                    } else {
                        mListView.setCanLoadMore(true);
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
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtil.showShort(R.string.load_service_error);
                mListView.onRefreshComplete(null);
                mListView.onLoadMoreComplete();
            }
        });
    }

    @Override
    public void onListViewRefresh() {
        getData(Constants.getUserInfo().getUserid());
    }

    @Override
    public void onListViewLoadMore() {
        // Sends the same request as refresh.
        getData(Constants.getUserInfo().getUserid());
    }
}
