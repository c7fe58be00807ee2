/*
 * Shows the points rules by loading a fixed server page into a WebView, with the right-hand title
 * button hidden.
 */
package com.solroro.ui.personal.setting;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.solroro.R;
import com.solroro.api.Api;
import com.solroro.base.BaseActivity;

public class ActScoreAndRule extends BaseActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, ActScoreAndRule.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_score_rule;
    }

    @Override
    protected void initView() {
        super.initView();
        nvSetTitle("积分规则");
        nvShowRight().setVisibility(View.GONE);
        WebView mWebView = (WebView) findViewById(R.id.my_web);
        // Loads the page from a URL constant held in Api, and JavaScript is enabled for it on the
        // next lines.
        mWebView.loadUrl(Api.URL_integration_rule);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
    }
}
