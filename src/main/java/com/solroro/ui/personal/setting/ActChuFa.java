/*
 * Shows the violation-penalty rules by loading a fixed server page into a WebView, with no
 * title-bar action.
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

public class ActChuFa extends BaseActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, ActChuFa.class);
    }

    @Override
    protected int getLayoutId() {
        // Reuses the score-rule layout, which supplies the my_web WebView.
        return R.layout.layout_score_rule;
    }

    @Override
    protected void initView() {
        super.initView();
        nvSetTitle("违规处罚");
        nvShowRight().setVisibility(View.GONE);

        WebView mWebView = (WebView) findViewById(R.id.my_web);
        //加载网页
        mWebView.loadUrl(Api.URL_CHU_FA);
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript is switched on for the loaded page.
        webSettings.setJavaScriptEnabled(true);
    }
}
