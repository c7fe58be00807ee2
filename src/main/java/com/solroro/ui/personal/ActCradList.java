/*
 * Lists the user's bound bank cards in a pull-to-refresh list and lets the user add a card, unbind
 * one, or, when the screen is opened for selection, pick one. getData fetches the list on refresh,
 * on load-more and on every resume while logged in. Each row's delete button asks for confirmation
 * and calls deldeteCard, which removes the card from the adapter on success without fetching
 * again. The info field carries the tapped card from the delete click through to that removal. An
 * ISOK_TO_MAIN event posted on the EventBus also closes the screen.
 */
package com.solroro.ui.personal;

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
import com.solroro.event.EventAction;
import com.solroro.model.BankCardInfo;
import com.solroro.response.BaseResponse;
import com.solroro.response.MoneyCardListResponse;
import com.solroro.ui.adapter.YinhangCardAdapter;
import com.solroro.util.ColorUtil;
import com.solroro.util.ListUtil;
import com.solroro.util.LogUtil;
import com.solroro.util.ToastUtil;
import com.ixdavan.library.widget.PullRefreshListView;

import de.greenrobot.event.EventBus;

public class ActCradList extends BaseActivity implements PullRefreshListView.PullRefreshListener {

    private PullRefreshListView mListView;
    private YinhangCardAdapter mAdapter;
    private BankCardInfo info;
    private String chooseTypes;
    
    /**
     * Fetches again on each resume so that a card bound on ActBinDingCard appears on return. The
     * fetch is skipped when Constants.hashLogin() is false.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Constants.hashLogin()) {
            getData(Constants.getUserInfo().getUserid());
        }
    }
    
    /**
     * Only whether chooseCard is empty matters. Any non-empty value turns a row tap into a
     * selection that ends the screen with RESULT_OK and the card under "bankInfo".
     */
    public static Intent newIntent(Context context,String chooseCard) {
        Intent intent = new Intent(context, ActCradList.class);
        intent.putExtra("chooseCard", chooseCard);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_yinhang_card_list;
    }

    @Override
    protected void initView() {
        super.initView();
        // A registration error is printed and ignored, so the screen still opens. onDestroy
        // unregisters the same way.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        nvShowRight().setTextColor(ColorUtil.getMyColor(this, R.color.red));
        nvSetTitle("绑定银行卡");
        nvSetRightText(R.string.binding, new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ActCradList.this);
                String[] type = {"个体", "企业"};
                builder.setItems(type, new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is 0 for the first item and 1 for the second, so the bind screen
                        // receives type "1" for an individual or "2" for an enterprise.
                        String type = String.valueOf(which + 1);
                        ActCradList.this.startActivity(ActBinDingCard.newIntent(ActCradList.this,type));
                    }
                });
                builder.show();
            }
        });
        chooseTypes = getIntent().getStringExtra("chooseCard");
        mListView = (PullRefreshListView) findViewById(R.id.card_list);
        mListView.setCanLoadMore(false);
        mListView.setCanRefresh(true);
        mListView.setPullRefreshListener(this);
        mAdapter = new YinhangCardAdapter(this);
        mListView.setAdapter(mAdapter);
        mAdapter.setDeleteOnClick(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The tapped view must carry its row index as an Integer tag under R.id.del_index.
                Integer position = (Integer) v.getTag(R.id.del_index);
                // Kept in a field because both the confirm callback and deldeteCard's response use
                // it later.
                info = mAdapter.getItem(position);
                if ( info != null) {
                    new AlertDialog.Builder(ActCradList.this)
                    .setTitle("提示")
                    .setMessage("确定解除绑定吗?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deldeteCard(info.getCardId());
                        }
                    }).setNegativeButton("取消", null).create().show();
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(!TextUtils.isEmpty(chooseTypes)){
                    // The adapter index is taken as position - 1, one lower than the row position
                    // the list reports.
                    BankCardInfo bankInfo = mAdapter.getItem(position - 1);
                    Intent intent = new Intent();
                    intent.putExtra("bankInfo", bankInfo);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        // Requests the first load when the screen is built, with the refresh indicator shown.
        mListView.triggerRefresh(true);
    }
    
    private void getData(String userId) {
        // The three trailing arguments are empty strings and no page is sent, so each call asks
        // for the same list. The adapter is cleared before the new data is added.
        Api.getMoneyCardList(ActCradList.this, userId, "", "", "", new Response.Listener<MoneyCardListResponse>() {
            @Override
            public void onResponse(MoneyCardListResponse response) {
                if (response.isSucess()) {
                    mAdapter.clearData();
                    if (response.getData() != null) {
                        mAdapter.addAllData(response.getData());
                    }
                    // Load-more is enabled only when at least Constants.LIST_SIZE cards arrive. An
                    // empty, null or shorter result disables it.
                    if (ListUtil.isEmpty(response.getData()) || response.getData().size() < Constants.LIST_SIZE) {
                        mListView.setCanLoadMore(false);
                    } else {
                        mListView.setCanLoadMore(true);
                    }
                    mAdapter.notifyDataSetChanged();
                    // Both completion calls run on every outcome, errors included, so the list's
                    // indicators stop in each case.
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
    
    private void deldeteCard(String cardId) {
        Api.deleteCard(this, cardId, new Response.Listener<BaseResponse>() {
            
            @Override
            public void onResponse(BaseResponse response) {
                if(response.isSucess()){
                    ToastUtil.showShort("解除绑定成功");
                    // Removes the card held in info from the adapter's own list, so its row
                    // disappears without a new request.
                    mAdapter.getData().remove(info);
                    mAdapter.notifyDataSetChanged();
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
        getData(Constants.getUserInfo().getUserid());
    }

    @Override
    public void onListViewLoadMore() {
        // Load-more repeats the same request as a refresh, because getData takes no page.
        getData(Constants.getUserInfo().getUserid());
    }
    
    /**
     * Called by EventBus on the main thread. Only ISOK_TO_MAIN is handled; other types are
     * ignored.
     */
    public void onEventMainThread(EventAction action) {
        switch (action.getType()) {
            case ISOK_TO_MAIN:
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
