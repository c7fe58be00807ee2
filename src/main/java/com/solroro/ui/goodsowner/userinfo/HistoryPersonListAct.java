/*
 * Lists a user's history records of people from Api.getPersonData, page by page, and returns the
 * tapped person to the calling screen as a result. The caller passes a type string. A tapped row
 * is put in the "person" extra with RESULT_OK, and the activity then finishes. The right text in
 * the navigation bar asks for confirmation, then clears the whole history on the server through
 * deleteInfo. Paging follows the coupon list: refresh loads page 1, load-more loads mPage + 1, and
 * mPage changes only on success.
 */
package com.solroro.ui.goodsowner.userinfo;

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
import com.solroro.model.UsualPerson;
import com.solroro.response.BaseResponse;
import com.solroro.response.UsualPersonResponse;
import com.solroro.ui.adapter.HisotryPersonAdapter;
import com.solroro.util.ColorUtil;
import com.solroro.util.ListUtil;
import com.solroro.util.LogUtil;
import com.solroro.util.ToastUtil;
import com.ixdavan.library.widget.PullRefreshListView;

/**
 * 类描述：历史记录
 */
public class HistoryPersonListAct extends BaseActivity implements PullRefreshListView.PullRefreshListener {

    private PullRefreshListView mListView;
    private HisotryPersonAdapter mAdapter;
    /**
     * Last page that loaded successfully; onListViewLoadMore reads it.
     */
    private int mPage;

    public static Intent newIntent(Context context, String type) {
        Intent intent = new Intent(context, HistoryPersonListAct.class);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        // Reuses the coupon details layout, which provides the my_listview list used below.
        return R.layout.layout_coupons_details;
    }

    @Override
    protected void initView() {
        super.initView();
        nvSetTitle("历史记录");
        nvShowRight().setTextColor(ColorUtil.getMyColor(this, R.color.red));
        // Read once here and made final so the item click listener can use it.
        final String type = getIntent().getStringExtra("type");
        mListView = (PullRefreshListView) findViewById(R.id.my_listview);
        mListView.setCanLoadMore(false);
        mListView.setCanRefresh(true);
        mListView.setPullRefreshListener(this);
        mAdapter = new HisotryPersonAdapter(this);
        mListView.setAdapter(mAdapter);
        nvSetRightText(R.string.clear_all, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The delete request is sent only after the user confirms; cancelling does
                // nothing.
                new AlertDialog.Builder(HistoryPersonListAct.this).setMessage("确认清空历史记录吗?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        deleteInfo(Constants.getUserInfo().getUserid());
                    }
                }).setNegativeButton("取消", null).create().show();

            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position minus one gives the adapter index, as in the coupon list. A null item
                // is ignored and the screen stays open.
                UsualPerson person = mAdapter.getItem(i - 1);
                Intent intent = new Intent();
                if (person != null) {
                    // Both branches put the person into the result and finish, so the caller
                    // receives the same thing whatever type is.
                    if ("1".equals(type)) {
                        intent.putExtra("person", person);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        intent.putExtra("person", person);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }
        });
        // Placed after the listener and adapter are set up.
        mListView.triggerRefresh(true);
    }

    private void getData(String useid, final int page) {
        Api.getPersonData(this, useid, page, Constants.LIST_SIZE, new Response.Listener<UsualPersonResponse>() {
            @Override
            public void onResponse(UsualPersonResponse response) {
                if (response.isSucess()) {
                    mPage = page;
                    // Page 1 means a refresh, so old rows are dropped before the new ones are
                    // added.
                    if (mPage == 1) {
                        mAdapter.clearData();
                    }
                    if (response.getData() != null) {
                        mAdapter.addAllData(response.getData());
                    }
                    // Fewer rows than Constants.LIST_SIZE, or none at all, marks the last page and
                    // turns load-more off; a full page turns it on.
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
                LogUtil.w(volleyError);
                ToastUtil.showShort(R.string.load_service_error);
                // Ends both indicators because either gesture may have started this request.
                mListView.onRefreshComplete(null);
                mListView.onLoadMoreComplete();
            }
        });
    }

    /**
     * Deletes all history on the server; on success the list shown here is cleared too.
     */
    private void deleteInfo(String userid) {
        Api.deletePersonData(this, userid, new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                if (response.isSucess()) {
                    ToastUtil.showShort("清空成功");
                    // The local list is emptied without a new request, and mPage is left as it
                    // was.
                    mAdapter.clearData();
                    mAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showShort(response.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.w(volleyError);
                ToastUtil.showShort(R.string.load_service_error);
            }
        });
    }

    @Override
    public void onListViewRefresh() {
        // Requesting page 1 restarts paging from the beginning.
        getData(Constants.getUserInfo().getUserid(), 1);
    }

    @Override
    public void onListViewLoadMore() {
        // On success, getData stores this page number into mPage.
        getData(Constants.getUserInfo().getUserid(), mPage + 1);
    }
}
