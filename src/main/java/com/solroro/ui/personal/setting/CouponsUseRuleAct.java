/*
 * Shows the coupon-rules page from Api.url_couponUserRule in a WebView with JavaScript enabled. It
 * reuses the score-rule layout that holds my_web and hides the right navigation item.
 */
package com.solroro.ui.personal.setting;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.solroro.R;
import com.solroro.api.Api;
import com.solroro.base.BaseActivity;

/**
 * 描述。优惠卷规则
 */
public class CouponsUseRuleAct extends BaseActivity {
    /**
     * Takes no extras; the URL comes from Api.
     */
    public static Intent newIntent(Context context){
        return new Intent(context,CouponsUseRuleAct.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_score_rule;
    }

    protected void initView() {
        super.initView();
        nvSetTitle("优惠券规则");
        nvShowRight().setVisibility(View.GONE);
        WebView mWebView = (WebView) findViewById(R.id.my_web);
        mWebView.loadUrl(Api.url_couponUserRule);
        mWebView.getSettings().setJavaScriptEnabled(true);

    }
}
