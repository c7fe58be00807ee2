/*
 * Lists the signed-in user's saved addresses in a pull-to-refresh list and lets the user add, edit
 * or delete them. When opened with a start_end value of "1" or "2", it returns a tapped address to
 * the caller as a start or end point. getAddressList fetches one page and either rebuilds or
 * extends the adapter, recording the last loaded page in mPage for onListViewLoadMore to build on.
 * Deletion goes through a confirm dialog to deleteData, which drops the item locally only after
 * the server reports success.
 */
package com.solroro.ui.personal;

import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import com.solroro.model.CommonAddress;
import com.solroro.response.BaseResponse;
import com.solroro.response.GetCommentAddressResponse;
import com.solroro.ui.adapter.MyAddressManageAdapter;
import com.solroro.util.ColorUtil;
import com.solroro.util.ListUtil;
import com.solroro.util.LogUtil;
import com.solroro.util.ToastUtil;
import com.ixdavan.library.dialog.DialogUtil;
import com.ixdavan.library.widget.PullRefreshListView;

public class MyAddressManageAct extends BaseActivity implements PullRefreshListView.PullRefreshListener {
    private PullRefreshListView mListView;
    private MyAddressManageAdapter mAdapter;
    /**
     * Last page loaded successfully; it is set only in the success branch of getAddressList, so a
     * failed load-more keeps the old value and the next attempt asks for the same page again.
     */
    private int mPage;
    /**
     * Address picked by the most recent delete tap, read by the dialog's confirm button and
     * captured by deleteData.
     */
    private CommonAddress address;
    /**
     * Mode taken from the start_end extra: "1" picks a start address, "2" an end address, and any
     * other value, including null, leaves item taps without effect.
     */
    private String type;

    /**
     * The value is stored under start_end and read back into type in initView; the chosen address
     * comes back through setResult, so callers that need it start this screen for a result.
     */
    public static Intent newIntent(Context context, String start) {
        Intent i = new Intent(context, MyAddressManageAct.class);
        i.putExtra("start_end", start);
        return i;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_my_address_manage;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both branches request page 1 for the current user, so each return to the screen, for
        // example after adding or editing an address, rebuilds the list from the server.
        if(!TextUtils.isEmpty(type)) {
            getAddressList(Constants.getUserInfo().getUserid(), 1);
        }else{
            getAddressList(Constants.getUserInfo().getUserid(), 1);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        nvSetTitle("我的地址");
        nvShowRight().setTextColor(ColorUtil.getMyColor(this, R.color.red));
        type=getIntent().getStringExtra("start_end");
        mListView = (PullRefreshListView) findViewById(R.id.my_address_listview);
        mListView.setCanRefresh(true);
        // Load more starts off and is switched on only once getAddressList receives a full page.
        mListView.setCanLoadMore(false);
        mListView.setPullRefreshListener(this);
        mAdapter = new MyAddressManageAdapter(this);
        mListView.setAdapter(mAdapter);
        nvSetRightText(R.string.add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(AddMyAddressAct.newIntent(MyAddressManageAct.this));
            }
        });
        mListView.triggerRefresh(true);

        mAdapter.setDeleteOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tapped delete view carries its row's position under the del_index tag.
                final int posetion = (int) view.getTag(R.id.del_index);
                // The chosen item is kept in a field; deleteData keeps its own copy for its success
                // callback, so a second delete tap before the reply does not change what is removed.
                address = mAdapter.getItem(posetion);
                // A null item shows no dialog and sends no request.
                if(address!=null){
                    new AlertDialog.Builder(MyAddressManageAct.this).setTitle("提示").setMessage("确定删除吗?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The id is read when the user confirms, from the address field as it
                            // stands at that moment.
                            deleteData(address.getAddressId());
                        }
                    }).setNegativeButton("取消", null).create().show();
                }
            }
        });

        mAdapter.setEditOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Edit views carry their row position under the pic_index tag, and the whole
                // address object is handed to the edit screen.
                final int position = (int) view.getTag(R.id.pic_index);
                CommonAddress commonAddress = mAdapter.getItem(position);
                startActivity(EditMyAddressAct.newIntent(MyAddressManageAct.this, commonAddress));
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter item is looked up at position-1, so a tap at list position 3 returns
                // item 2. Its location and address text go back under start_* keys for type "1" or
                // end_* keys for type "2", and the screen closes.
                if(!TextUtils.isEmpty(type)){
                    if("1".equals(type)){
                        CommonAddress address = mAdapter.getItem(position-1);
                        Intent intent=new Intent();
                        intent.putExtra("start_loc",address.getLocation());
                        intent.putExtra("start_address",address.getAddress());
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                    if("2".equals(type)){
                        CommonAddress address = mAdapter.getItem(position-1);
                        Intent intent=new Intent();
                        intent.putExtra("end_loc",address.getLocation());
                        intent.putExtra("end_address",address.getAddress());
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Page 1 replaces the adapter contents and any higher page appends to them. Success, server
     * failure and network error all end both the refresh and load-more indicators, so neither is
     * left running after a reply.
     */
    private void getAddressList(String userId, final int page) {
        Api.getCommentAddressList(this, userId, "",page, Constants.LIST_SIZE, new Response.Listener<GetCommentAddressResponse>() {
            @Override
            public void onResponse(GetCommentAddressResponse response) {
                if (response.isSucess()) {
                    mPage=page;
                    if(mPage==1){
                        mAdapter.clearData();
                    }
                    // A null data list on page 1 still clears the adapter and adds nothing,
                    // leaving the list empty.
                    if(response.getData()!=null) {
                        mAdapter.addAllData(response.getData());
                    }

                    // A full page means more may follow: if LIST_SIZE were 10, a reply of 10 items
                    // turns load more on, while 7 items or an empty or null reply turns it off.
                    if (!ListUtil.isEmpty(response.getData())
                            && response.getData().size() >= Constants.LIST_SIZE) {
                        mListView.setCanLoadMore(true);
                    }else{
                        mListView.setCanLoadMore(false);
                    }
                    mAdapter.notifyDataSetChanged();
                    mListView.onRefreshComplete(null);
                    mListView.onLoadMoreComplete();
                }else{
                    // The adapter is left as it was; only the server's message is shown.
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
     * A progress dialog covers the request and is dismissed on every outcome. The list changes
     * only when the server reports success; on failure or network error it stays as it is.
     */
    private void deleteData(String addressId) {
        final CommonAddress deleted = address;
        final ProgressDialog loading = DialogUtil.getProgressDialog(this, "正在执行...");
        loading.show();
        Api.deleteAddress(this, addressId, new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                loading.dismiss();
                if (response.isSucess()) {
                    ToastUtil.showShort(response.getMsg());
                    // The captured item is removed from the adapter's data instead of reloading,
                    // so mPage and the pages already loaded are kept.
                    mAdapter.getData().remove(deleted);
                    mAdapter.notifyDataSetChanged();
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
        if(!TextUtils.isEmpty(type)) {
            getAddressList(Constants.getUserInfo().getUserid(), 1);
        }else{
            getAddressList(Constants.getUserInfo().getUserid(), 1);
        }
    }

    @Override
    public void onListViewLoadMore() {
        if(!TextUtils.isEmpty(type)) {
            getAddressList(Constants.getUserInfo().getUserid(), mPage + 1);
        }else{
            getAddressList(Constants.getUserInfo().getUserid(), mPage + 1);
        }
    }
}
