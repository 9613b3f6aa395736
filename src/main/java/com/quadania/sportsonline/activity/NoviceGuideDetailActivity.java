/*
 * Shows one guide entry's HTML, received in the "content" extra, in a WebView. initData reads the
 * extra, falling back to an empty string, then initWebViewSetting configures the view. It blocks
 * link navigation and loads the HTML behind a style block that caps image width at 350px, using
 * HTMLURL as the base so relative paths resolve against it.
 */
package com.quadania.sportsonline.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.quadania.sportsonline.R;
import com.quadania.sportsonline.base.BaseActivity;
import com.quadania.sportsonline.constant.MyConstant;

public class NoviceGuideDetailActivity extends BaseActivity  {

    private WebView mWebView;
    private WebSettings mWebSettings;
    private String mContent;

    @Override
    protected int setContentViewId() {
        return R.layout.activity_novice_guide_detail;
    }

    @Override
    protected void initView() {
        mWebView = (WebView) findViewById(R.id.webview);
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.tv_title)).setText("新手指南");
        findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
        Bundle extras = getIntent().getExtras();
        mContent = extras.getString("content", "");
        initWebViewSetting();

    }

    private void initWebViewSetting() {

        mWebSettings = mWebView.getSettings();
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setJavaScriptEnabled(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later this lets http resources load even when the page base is
            // https.
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        mWebView.getSettings().setBlockNetworkImage(false);
        // 拦截页面内的所有链接跳转
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning true cancels every navigation, so tapped links never leave the loaded
                // content.
                return true;

            }
        });

        //限制图片显示大小的屏幕
        String CSS_STYPE = "<head><style type=>img{max-width:350px !important;}</style></head>";

        // Relative image and link paths in the content resolve against HTMLURL, and no history URL
        // is recorded.
        mWebView.loadDataWithBaseURL(MyConstant.API.HTMLURL, CSS_STYPE + mContent, "text/html", "utf-8", null);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.iv_back).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

        }

    }
}
