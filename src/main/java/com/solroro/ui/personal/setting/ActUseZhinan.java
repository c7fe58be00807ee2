/*
 * Shows the user guide page from Api.url_userGuide in a WebView with JavaScript enabled. It reuses
 * the score-rule layout for its my_web view and hides the right navigation item.
 */
package com.solroro.ui.personal.setting;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.solroro.R;
import com.solroro.api.Api;
import com.solroro.base.BaseActivity;

public class ActUseZhinan extends BaseActivity {

    /**
     * Takes no extras, because the page URL is fixed.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, ActUseZhinan.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_score_rule;
    }

    @Override
    protected void initView() {
        super.initView();
        nvSetTitle("使用指南");
        nvShowRight().setVisibility(View.GONE);
        WebView mWebView = (WebView) findViewById(R.id.my_web);
        mWebView.loadUrl(Api.url_userGuide);
        mWebView.getSettings().setJavaScriptEnabled(true);

    }

}
