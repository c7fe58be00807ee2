/*
 * Shows the page at Api.URL_YU_CUN in a WebView, reusing the score-rule layout and hiding the
 * header's right-hand item.
 */
package com.solroro.ui.goodsowner.userinfo;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.solroro.R;
import com.solroro.api.Api;
import com.solroro.base.BaseActivity;

public class SaveMoneyAct extends BaseActivity {

    public static Intent newIntent(Context from) {
        return new Intent(from, SaveMoneyAct.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_score_rule;
    }

    @Override
    protected void initView() {
        super.initView();
        nvSetTitle("预存");
        nvShowRight().setVisibility(View.GONE);

        // The WebView is held only in a local variable, so no other method of the activity can
        // reach it later.
        WebView mWebView = (WebView) findViewById(R.id.my_web);
        mWebView.loadUrl(Api.URL_YU_CUN);
        mWebView.getSettings().setJavaScriptEnabled(true);
    }
}
