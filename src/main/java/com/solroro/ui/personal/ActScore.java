/*
 * Shows the user's point total in a header view and a paged list of point records, with a button
 * that opens the rules screen. A refresh asks for page 1, and load-more asks for the page after
 * the last one that loaded. getData records that page in mPage, clears the list only for page 1
 * and appends items for every other page. Load-more starts off and is switched on only after a
 * full page arrives.
 */
package com.solroro.ui.personal;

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
import com.solroro.response.ScoreListResponse;
import com.solroro.ui.adapter.MyScoreDetailsAdapter;
import com.solroro.ui.personal.setting.ActScoreAndRule;
import com.solroro.util.ListUtil;
import com.solroro.util.LogUtil;
import com.solroro.util.ToastUtil;
import com.solroro.widget.MyScoreHeadView;
import com.ixdavan.library.widget.PullRefreshListView;

/**
 * 
 * 积分
 *
 */
public class ActScore extends BaseActivity implements PullRefreshListView.PullRefreshListener {

    private PullRefreshListView mListView;
    private MyScoreDetailsAdapter mAdapter;
    private MyScoreHeadView mHeadView;
    private Button mBtnScoreRule;
    /**
     * The last page number that loaded successfully; 0 until the first successful response.
     */
    private int mPage;
    
    public static Intent newIntent(Context context) {
        return new Intent(context, ActScore.class);
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.layout_score;
    }
    
    @Override
    protected void initView () {
        super.initView();
        nvSetTitle("积分");
        nvShowRight().setVisibility(View.GONE);
        mBtnScoreRule = (Button) findViewById(R.id.btn_score_rule);
        mListView = (PullRefreshListView) findViewById(R.id.list_socre_details);
        mListView.setCanLoadMore(false);
        mListView.setCanRefresh(true);
        mListView.setPullRefreshListener(this);
        mAdapter = new MyScoreDetailsAdapter(this);
        mHeadView = new MyScoreHeadView(this);
        mListView.addHeaderView(mHeadView);
        mListView.setAdapter(mAdapter);
        mBtnScoreRule.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                startActivity(ActScoreAndRule.newIntent(ActScore.this));
            }
        });
        // Requests the first load when the screen is built, with the refresh indicator shown.
        mListView.triggerRefresh(true);
    }

    private void getData(String userId, final int page) {
        Api.getScore(ActScore.this, userId, page, Constants.LIST_SIZE, new Response.Listener<ScoreListResponse>() {
            @Override
            public void onResponse(ScoreListResponse response) {
                if (response.isSucess()) {
                    // mPage changes only on success. For example, if page 1 succeeds and page 2
                    // fails, the next load-more asks for page 2 again.
                    mPage = page;
                    if (mPage == 1) {
                        mAdapter.clearData();
                    }
                    // An empty or null total shows "0" in the header rather than a blank.
                    if(!TextUtils.isEmpty(response.getTotalIntegral())){
                        mHeadView.setData(response.getTotalIntegral());
                    }else{
                        mHeadView.setData("0");
                    }
                    if (response.getData() != null) {
                        mAdapter.addAllData(response.getData());
                    }
                    // A page of exactly Constants.LIST_SIZE records keeps load-more on; a shorter
                    // page, or no data, turns it off.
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
            public void onErrorResponse(VolleyError error) {
                LogUtil.w(error);
                // On a network failure both indicators are stopped, and the list and mPage keep
                // their previous state.
                mListView.onRefreshComplete(null);
                mListView.onLoadMoreComplete();
                ToastUtil.showShort(R.string.load_service_error);

            }
        });
    }
    
    @Override
    public void onListViewRefresh() {
        // Always asks for page 1, which clears the adapter on success before the new records are
        // added.
        getData(Constants.getUserInfo().getUserid(), 1);
    }

    @Override
    public void onListViewLoadMore() {
        // For example, after three pages have loaded mPage is 3, so this requests page 4, whose
        // records are appended to the current ones.
        getData(Constants.getUserInfo().getUserid(), mPage + 1);
    }
}
