/*
 * Shows two pull-to-refresh message lists, trade messages on the left and system messages on the
 * right, both fetched through Api.getMessage with type "1" or "2" and paged by page number. The
 * leftOrRight flag records which list is active: the tab clicks set it, and the refresh and
 * load-more callbacks read it to choose getData or getOrtherMsgData. Tapping a trade message opens
 * a detail screen chosen by the message's user type and message type, while tapping a system
 * message opens an invoice screen or a version check. A delay action on a trade message opens a
 * dialog whose buttons confirm waiting or cancel the order, and either success reloads the first
 * trade page.
 */
package com.solroro.ui.personal;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solroro.R;
import com.solroro.api.Api;
import com.solroro.base.BaseActivity;
import com.solroro.base.Constants;
import com.solroro.model.MessageInfo;
import com.solroro.response.BaseResponse;
import com.solroro.response.MessageInfoResponse;
import com.solroro.response.VersionResponse;
import com.solroro.ui.adapter.MessageCenterAdapter;
import com.solroro.ui.carowner.CarGoodsDetailsAct;
import com.solroro.ui.carowner.CarOwnerSettlementDetails;
import com.solroro.ui.carowner.OrderTransportDetails;
import com.solroro.ui.driverowner.MyOrderDetailsAct;
import com.solroro.ui.goodsowner.userinfo.getgoods.TransportDetailsAct;
import com.solroro.ui.goodsowner.userinfo.sendgoods.GoodsInfoDetailsAct;
import com.solroro.ui.personal.setting.InvoiceIssueAct;
import com.solroro.util.ColorUtil;
import com.solroro.util.InstallAppTask;
import com.solroro.util.ListUtil;
import com.solroro.util.LogUtil;
import com.solroro.util.ToastUtil;
import com.ixdavan.library.widget.PullRefreshListView;

/**
 * 消息中心
 */
public class MessageCenterAct extends BaseActivity implements View.OnClickListener,
        PullRefreshListView.PullRefreshListener {

    private TextView mMsgLeft, mMsgRight;
    private PullRefreshListView mListView;
    /**
     * Adapter for the left trade list; its click, paging and delay handlers all read from it.
     */
    private MessageCenterAdapter mAdapter;
    /**
     * Adapter for the right system list.
     */
    private MessageCenterAdapter rightAdapter;
    private PullRefreshListView mRightList;
    /**
     * Non-null only while an update download started from updateDialog is in progress.
     */
    private InstallAppTask mInstallAppTask;
    /**
     * Last page number loaded successfully. Both fetch methods write it, so it holds the page of
     * whichever list answered last, and load-more asks for one page past it.
     */
    private int mPage;
    /**
     * True when the trade list is the target of refresh and load-more; false for the system list.
     */
    private boolean leftOrRight = true;

    public static Intent newIntent(Context context) {
        return new Intent(context, MessageCenterAct.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_message_center;
    }

    @Override
    protected void initView() {
        super.initView();

        nvSetTitle("消息中心");
        nvShowRight().setVisibility(View.GONE);

        mMsgLeft = (TextView) findViewById(R.id.tv_msg_left);
        mMsgRight = (TextView) findViewById(R.id.tv_msg_right);
        mListView = (PullRefreshListView) findViewById(R.id.msg_list);
        mRightList = (PullRefreshListView) findViewById(R.id.msg_right_list);

        // Load-more stays off until a response shows that a full page came back.
        mListView.setCanRefresh(true);
        mListView.setCanLoadMore(false);
        mListView.setPullRefreshListener(this);

        mRightList.setCanRefresh(true);
        mRightList.setCanLoadMore(false);
        mRightList.setPullRefreshListener(this);

        // 左侧交易消息
        mAdapter = new MessageCenterAdapter(this);
        mListView.setAdapter(mAdapter);
        
        // 右侧系统消息
        rightAdapter = new MessageCenterAdapter(this);
        mRightList.setAdapter(rightAdapter);

        mMsgLeft.setOnClickListener(this);
        mMsgRight.setOnClickListener(this);

        // 左侧交易消息点击处理
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list's click positions are one ahead of the adapter's positions, so the
                // click position is shifted down by one before the lookup.
                MessageInfo msgInfo = mAdapter.getItem(position - 1);
                String type = String.valueOf(msgInfo.getMessageType());
                String user  = msgInfo.getUsertype();
                // A message with an empty user type opens nothing, and so does a user type other
                // than "1", "2" or "3".
                if(!TextUtils.isEmpty(user)){
                	// 1.司机/车队 车主
                	if("1".equals(user)){
                		// For driver or fleet messages, type "3" opens the order transport
                		// details, "11" the invoice, "16" the settlement, and any other type the
                		// goods details. All of these use the order id except the invoice, which
                		// uses the biz id.
                		switch (type) {
                        case "3"://订单
                            startActivity(OrderTransportDetails.newIntent(MessageCenterAct.this, msgInfo.getOrderId(), ""));
                            break;
                        case "11":// 开票
                            startActivity(InvoiceIssueAct.newIntent(MessageCenterAct.this, msgInfo.getBizId(), "", ""));
                            break;
                        case "16":// 待结算结款结算页面
                        	startActivity(CarOwnerSettlementDetails.newIntent(MessageCenterAct.this, msgInfo.getOrderId(), ""));
                        	break;
                        default:
                            startActivity(CarGoodsDetailsAct.newIntent(MessageCenterAct.this, msgInfo.getOrderId()));
                            break;
                		}
                	// 2.货主
                	}else if("2".equals(user)){
                		// For goods-owner messages, type "3" opens the waybill with the order and
                		// driver ids, "11" the invoice, and any other type the goods details by
                		// biz id.
                		switch (type) {
                        case "3":// 运单
                            startActivity(TransportDetailsAct.newIntent(MessageCenterAct.this, msgInfo.getOrderId(), msgInfo.getDriverid(),""));
                            break;
                        case "11":// 开票
                            startActivity(InvoiceIssueAct.newIntent(MessageCenterAct.this, msgInfo.getBizId(), "", ""));
                            break;
                        default:
                            startActivity(GoodsInfoDetailsAct.newIntent(MessageCenterAct.this, msgInfo.getBizId()));
                            break;
                		}
                	// 3.物流公司
                	}else if("3".equals(user)){
                		// Logistics-company messages open order details by biz id whatever their
                		// message type.
                		startActivity(MyOrderDetailsAct.newIntent(MessageCenterAct.this,msgInfo.getBizId()));
                	}
                }
               
            }
        });

        // 右侧系统消息点击处理
        mRightList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the same one-position shift as the trade list.
                MessageInfo msgInfo = rightAdapter.getItem(position - 1);
                String type = String.valueOf(msgInfo.getMessageType());
                // The branch depends on the logged-in user's type, not on a field of the message.
                String userType = Constants.getUserInfo().getmTmpUserType();
                // User types "1" and "2" both route by message type through otherMsg.
                if("1".equals(userType)){ 		//司机/车队
                	otherMsg(type, msgInfo.getBizId());
                }else if("2".equals(userType)){ //货主
                	otherMsg(type, msgInfo.getBizId());
                }else{
                	// Any other user type runs a version check no matter which message was tapped.
                	updateVersion();//其他跳转至软件升级
                }
            }
        });

        mAdapter.setDelayTimeHandle(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter stores the row's position under the delay_time tag key, and it is
                // used with no offset, unlike the row-click handlers.
                int position = (int) v.getTag(R.id.delay_time);
                final MessageInfo msgInfo = mAdapter.getItem(position);
                if (msgInfo != null) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(MessageCenterAct.this);
                    // The dialog shows the message text. Its positive button confirms waiting and
                    // its negative button cancels the order, both for the message's order id.
                    dialog.setMessage(msgInfo.getMessageContent())
                            .setPositiveButton("确认等待", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    confirmDelayTime(msgInfo.getOrderId());
                                }
                            }).setNegativeButton("取消订单", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            delayTimeHandleCancle(msgInfo.getOrderId());
                        }
                    }).create().show();
                }
            }
        });

        // onListViewRefresh picks its request from leftOrRight, so the flag is set to match each
        // list before its refresh is triggered. It ends on true, the same state a click on the
        // left tab sets.
        leftOrRight = false;
        mRightList.triggerRefresh(true);
        leftOrRight = true;
        mListView.triggerRefresh(true);
    }

    /**
     * 系统消息详情跳转
     */
    private void otherMsg(String msgType, String invoiceId) {
        // Type "12" runs the version check and "14" opens the invoice for the given id. Type "13",
        // any other type and an empty type do nothing.
        if (!TextUtils.isEmpty(msgType)) {
            switch (msgType) {
                case "12":
                    updateVersion();
                    break;
                case "14":
                    startActivity(InvoiceIssueAct.newIntent(this, invoiceId,"",""));
                    break;
                case "13":
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each tab click makes its own list visible, hides the other, swaps the two tab
        // backgrounds and reloads page 1, but only when a user is logged in.
        switch (v.getId()) {
            case R.id.tv_msg_left:
                leftOrRight = true;
                mRightList.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                mMsgLeft.setBackgroundColor(ColorUtil.getMyColor(this, R.color.white));
                mMsgRight.setBackgroundColor(ColorUtil.getMyColor(this, R.color.light_gray));

                if (Constants.hashLogin()) {
                    getData(Constants.getUserInfo().getUserid(), "1", 1);
                }
                break;
            case R.id.tv_msg_right:
                leftOrRight = false;
                mRightList.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
                mMsgLeft.setBackgroundColor(ColorUtil.getMyColor(this, R.color.light_gray));
                mMsgRight.setBackgroundColor(ColorUtil.getMyColor(this, R.color.white));
                if (Constants.hashLogin()) {
                    getOrtherMsgData(Constants.getUserInfo().getUserid(), "2", 1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取交易信息
     */
    private void getData(String userid, String type, final int page) {
        // Requests one page of LIST_SIZE trade messages. On success the page is added to the left
        // adapter, and every outcome, success, server failure or network error, ends the list's
        // refresh and load-more indicators.
        Api.getMessage(this, userid, type, page, Constants.LIST_SIZE, new
                Response.Listener<MessageInfoResponse>() {
                    @Override
                    public void onResponse(MessageInfoResponse response) {
                        if (response.isSucess()) {
                            // Page 1 replaces the list contents, while later pages are appended to
                            // what is already shown.
                            mPage = page;
                            if (mPage == 1) {
                                mAdapter.clearData();
                            }
                            if (response.getData() != null) {
                                mAdapter.addAllData(response.getData());
                            }
                            // A full page of exactly LIST_SIZE items keeps load-more on; a page
                            // one item short, or an empty or missing page, turns it off.
                            if (ListUtil.isEmpty(response.getData()) || response.getData().size() < Constants.LIST_SIZE) {
                                mListView.setCanLoadMore(false);
                            } else {
                                mListView.setCanLoadMore(true);
                            }
                            mAdapter.notifyDataSetChanged();
                            // Both completion calls run every time, since one request may have
                            // been started by either a refresh or a load-more.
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
      * 获取系统消息
      */
    private void getOrtherMsgData(String userid, String type, final int page) {
        // Mirrors getData for the system list and rightAdapter, including the page-1 reset and the
        // LIST_SIZE load-more rule.
        Api.getMessage(this, userid, type, page, Constants.LIST_SIZE, new
                Response.Listener<MessageInfoResponse>() {
                    @Override
                    public void onResponse(MessageInfoResponse response) {
                        if (response.isSucess()) {
                            // Writes the same mPage field that getData uses.
                            mPage = page;
                            if (mPage == 1) {
                                rightAdapter.clearData();
                            }
                            if (response.getData() != null) {
                                rightAdapter.addAllData(response.getData());
                            }
                            if (ListUtil.isEmpty(response.getData()) || response.getData().size() < Constants.LIST_SIZE) {
                            	mRightList.setCanLoadMore(false);
                            } else {
                            	mRightList.setCanLoadMore(true);
                            }
                            rightAdapter.notifyDataSetChanged();
                            mRightList.onRefreshComplete(null);
                            mRightList.onLoadMoreComplete();
                        } else {
                            ToastUtil.showShort(response.getMsg());
                            mRightList.onRefreshComplete(null);
                            mRightList.onLoadMoreComplete();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                       LogUtil.w(error);
                        ToastUtil.showShort(R.string.load_service_error);
                        mRightList.onRefreshComplete(null);
                        mRightList.onLoadMoreComplete();
                    }
                });
    }

    @Override
    public void onListViewRefresh() {
        // Unlike the tab clicks, refresh and load-more read the user id without checking the login
        // state first.
        if (leftOrRight) {
            getData(Constants.getUserInfo().getUserid(), "1", 1);
        } else {
            getOrtherMsgData(Constants.getUserInfo().getUserid(), "2", 1);
        }
    }

    @Override
    public void onListViewLoadMore() {
        if (leftOrRight) {
            // Asks for the page after mPage. A failed request leaves mPage unchanged, so the next
            // load-more asks for the same page again.
            getData(Constants.getUserInfo().getUserid(), "1", mPage + 1);
        } else {
            getOrtherMsgData(Constants.getUserInfo().getUserid(), "2", mPage + 1);
        }
    }

    /**
     * 货方延时到达--取消订单
     *
     * @param orderId 订单Id
     */
    private void delayTimeHandleCancle(String orderId) {
        // Cancels the order for a delayed arrival. On success the server message is shown and the
        // trade list reloads from page 1; a failure only shows a toast.
        Api.delayTimeOrderHandle(this, orderId, new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                if (response.isSucess()) {
                    ToastUtil.showShort(response.getMsg());
                    // Reloads page 1 directly, whichever list leftOrRight currently points to.
                    getData(Constants.getUserInfo().getUserid(), "1", 1);
                } else {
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

    /**
     * 货方延时到达--确认等待
     *
     * @param orderId 订单Id
     */
    private void confirmDelayTime(String orderId) {
        // Confirms waiting for a delayed arrival, with the same toast and page-1 trade reload on
        // success as the cancel path.
        Api.confirmDelayTimeOrder(this, orderId, new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                if (response.isSucess()) {
                    ToastUtil.showShort(response.getMsg());
                    getData(Constants.getUserInfo().getUserid(), "1", 1);
                } else {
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

    /**
     * 版本更新
     */
    private void updateVersion() {
        // Fetches the latest version info. The update dialog appears only when a download url is
        // present and the server's version code is higher than the app's own.
        Api.versionUpdate(this, new Response.Listener<VersionResponse>() {
            @Override
            public void onResponse(VersionResponse response) {
                if (response.isSucess()) {
                    if (response.getData() != null && !TextUtils.isEmpty(response.getData().getUrl()))  {
                        // The version code is parsed from a string. For example, a server code
                        // "25" against a local 24 opens the dialog, while "24" falls through to
                        // the latest-version toast.
                        if (Long.valueOf(response.getData().getVersioncode()) > Constants.AppInfo.getVsersionCode()) {
                            updateDialog(getString(R.string.find_new_update),
                                    response.getData().getContent(), response.getData().getUrl());
                            return;
                        }
                    }
                    // Reached when the data or url is missing or the server version is not newer.
                    ToastUtil.showShort(R.string.this_is_the_latest_version);
                } else {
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

    /**
     * 更新提示弹框
     *
     * @param title   标题
     * @param message 更新内容
     */
    private void updateDialog(String title, String message, final String url) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(title).setMessage(message).setPositiveButton(R.string
                .update, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A tap while a download is still running starts nothing, because mInstallAppTask
                // is still non-null.
                if (mInstallAppTask == null) {
                    mInstallAppTask = new InstallAppTask(MessageCenterAct.this, getString
                            (R.string.app_update), url);
                    mInstallAppTask.setOnLoadListener(new InstallAppTask.OnLoadListener() {
                        @Override
                        public void onFail() {
                            // On failure or success the task is cancelled and cleared, so a later
                            // tap on the update button can start a new download.
                            if (mInstallAppTask != null)
                                mInstallAppTask.cancel(true);
                            mInstallAppTask = null;
                            ToastUtil.showShort(R.string.update_error);
                        }

                        @Override
                        public void onSecuses() {
                            if (mInstallAppTask != null)
                                mInstallAppTask.cancel(true);
                            mInstallAppTask = null;
                        }
                    });
                    // Starts the download for the url given to updateDialog. The negative button
                    // has no listener and only closes the dialog.
                    mInstallAppTask.execute();
                }
            }
        }).setNegativeButton(R.string.cancel, null).create().show();
    }

}
