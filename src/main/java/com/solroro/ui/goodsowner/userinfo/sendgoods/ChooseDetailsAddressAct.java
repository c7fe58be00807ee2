/*
 * Screen for typing a detailed address with server-side suggestions. Each text change, when a user
 * is logged in, sends the full current text to Api.queryAddressByInfo, and a successful reply
 * replaces the adapter's contents with the returned addresses. Tapping a suggestion copies its
 * address into the edit box. The confirm button returns the trimmed box text as the
 * "start_address" extra with RESULT_OK and closes the screen. Pull-to-refresh and load-more
 * callbacks do nothing.
 */
package com.solroro.ui.goodsowner.userinfo.sendgoods;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solroro.R;
import com.solroro.api.Api;
import com.solroro.base.BaseActivity;
import com.solroro.base.Constants;
import com.solroro.model.CommonAddress;
import com.solroro.response.GetCommentAddressResponse;
import com.solroro.ui.adapter.ChooseDetailsAddressAdapter;
import com.solroro.util.LogUtil;
import com.solroro.util.ToastUtil;
import com.ixdavan.library.widget.PullRefreshListView;

/**
 * 输入详细地址
 */
public class ChooseDetailsAddressAct extends BaseActivity implements PullRefreshListView.PullRefreshListener, View.OnClickListener, TextWatcher {
    private ChooseDetailsAddressAdapter mAdapter;
    private PullRefreshListView mListView;
    private EditText mEtaddress;
    private Button mBtnSure;
    private int mPage;
    private String info;

    public static Intent newIntent(Context context) {
        return new Intent(context, ChooseDetailsAddressAct.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_choose_details_address;
    }

    @Override
    protected void initView() {
        super.initView();
        mEtaddress = (EditText) findViewById(R.id.et_address_info);
        mBtnSure = (Button) findViewById(R.id.btn_sure);
        mListView = (PullRefreshListView) findViewById(R.id.listview_address);
        mListView.setPullRefreshListener(this);
        mBtnSure.setOnClickListener(this);
        mAdapter = new ChooseDetailsAddressAdapter(this);
        mListView.setAdapter(mAdapter);
        // Holds the edit box's starting text; onClick reads the box again before returning a
        // result.
        info = mEtaddress.getText().toString().trim();
        mEtaddress.addTextChangedListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are one ahead of adapter indexes, so a tap at position 1 reads
                // adapter item 0.
                CommonAddress address = mAdapter.getItem(position - 1);
                if (address != null) {
                    mEtaddress.setText(address.getAddress());
                    info = address.getAddress();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:
                // Reads the box again so edits typed after picking a suggestion are what get
                // returned.
                info = mEtaddress.getText().toString().trim();
                Intent intent = new Intent();
                // With an empty box no result is set and the screen stays open.
                if (!TextUtils.isEmpty(info)) {
                    intent.putExtra("start_address", info);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    /**
     * 网络获取数据
     */
    private void getData(String info) {
        Api.queryAddressByInfo(this, info, new Response.Listener<GetCommentAddressResponse>() {
            @Override
            public void onResponse(GetCommentAddressResponse response) {
                if (response.isSucess()) {
                    // The list is cleared only on success, so a failed query keeps the previous
                    // suggestions.
                    mAdapter.clearData();
                    if (response.getData() != null) {
                        mAdapter.addAllData(response.getData());
                    }
                    mAdapter.notifyDataSetChanged();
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
     * Pulling the list does not reload; the suggestions change only when the text changes.
     */
    @Override
    public void onListViewRefresh() {

    }

    @Override
    public void onListViewLoadMore() {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String info = mEtaddress.getText().toString();
        // Suggestions are only requested for a logged-in user, using the full current text in s
        // rather than the changed part.
        if (Constants.hashLogin())
            getData(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
