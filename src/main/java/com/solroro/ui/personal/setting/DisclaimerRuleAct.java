/*
 * Shows the special-statement page from Api.url_disclaimer in a WebView with JavaScript enabled.
 * It reuses the score-rule layout for its my_web view and hides the right navigation item.
 */
package com.solroro.ui.personal.setting;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.solroro.R;
import com.solroro.api.Api;
import com.solroro.base.BaseActivity;

public class DisclaimerRuleAct extends BaseActivity {
    /**
     * Takes no extras; the page is fixed.
     */
    public static Intent newIntent(Context context){
        return new Intent(context,DisclaimerRuleAct.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_score_rule;
    }

    protected void initView() {
        super.initView();
        nvSetTitle("特别声明");
        nvShowRight().setVisibility(View.GONE);
        WebView mWebView = (WebView) findViewById(R.id.my_web);
        mWebView.loadUrl(Api.url_disclaimer);
        mWebView.getSettings().setJavaScriptEnabled(true);

    }
}
