/*
 * Shows one of two server pages in a WebView, chosen by the isLink extra. A non-empty value, such
 * as "1", loads the withdrawal-fee rules page with that title. Null or "" loads the terms-of-use
 * page instead.
 */
package com.solroro.ui.personal.setting;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.solroro.R;
import com.solroro.api.Api;
import com.solroro.base.BaseActivity;

public class ActUseTiaokuan extends BaseActivity {
    private static final String ARG_IS_LINK = "isLink";

    /**
     * Only whether isLink is empty matters; its text is never read.
     */
    public static Intent newIntent(Context context, String isLink) {
        Intent intent = new Intent(context, ActUseTiaokuan.class);
        intent.putExtra(ARG_IS_LINK,isLink);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_score_rule;
    }

    @Override
    protected void initView() {
        super.initView();
        String isLink = getIntent().getStringExtra(ARG_IS_LINK);
        // The same emptiness test picks the URL below, so the title and the page always match.
        if (!TextUtils.isEmpty(isLink)){
            nvSetTitle("提现收费规则");
        }else{
            nvSetTitle("使用条款");
        }

        nvShowRight().setVisibility(View.GONE);
        WebView mWebView= (WebView) findViewById(R.id.my_web);
        if (!TextUtils.isEmpty(isLink)){
            mWebView.loadUrl(Api.url_withdrawals);
        }else{
            mWebView.loadUrl(Api.url_userTerms);
        }

        mWebView.getSettings().setJavaScriptEnabled(true);
    }
}
