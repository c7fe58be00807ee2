/*
 * Shows the service-terms page from Api.url_serviceRule in a WebView with JavaScript enabled. It
 * reuses the score-rule layout and hides the right navigation item.
 */
package com.solroro.ui.personal.setting;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.solroro.R;
import com.solroro.api.Api;
import com.solroro.base.BaseActivity;

public class ServiceRuleAct extends BaseActivity {
    /**
     * Takes no extras; the URL is fixed in Api.
     */
    public static Intent newIntent(Context context){
        return new Intent(context,ServiceRuleAct.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_score_rule;
    }

    protected void initView() {
        super.initView();
        nvSetTitle("服务条款");
        nvShowRight().setVisibility(View.GONE);
        WebView mWebView = (WebView) findViewById(R.id.my_web);
        mWebView.loadUrl(Api.url_serviceRule);
        mWebView.getSettings().setJavaScriptEnabled(true);

    }
}
