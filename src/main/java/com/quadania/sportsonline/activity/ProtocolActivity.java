/*
 * Shows the platform agreement: initData configures the WebView, then requests the agreement with
 * type 1 and the stored token. On success the returned HTML is loaded into the WebView after a
 * style block that caps image width. A failed request only shows a toast and logs the error, and
 * the back button finishes the activity.
 */
package com.quadania.sportsonline.activity;

import android.os.Build;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.quadania.sportsonline.R;
import com.quadania.sportsonline.base.BaseActivity;
import com.quadania.sportsonline.constant.MyConstant;
import com.quadania.sportsonline.domain.ProtocolInfo;
import com.quadania.sportsonline.net.HttpListener;
import com.quadania.sportsonline.net.JavaBeanRequest;
import com.quadania.sportsonline.utils.Logger;
import com.quadania.sportsonline.utils.SPUtils;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

/*
    平台协议的activity
 */
public class ProtocolActivity extends BaseActivity {
    private WebView mWebView;
    private String get_protocol_url  = MyConstant.API.BASEURL+MyConstant.API.GET_PROTOCOL;

    private String mToken;

    @Override
    protected int setContentViewId() {
        return R.layout.activity_protocol;
    }

    @Override
    protected void initView() {
        mWebView = (WebView) findViewById(R.id.webview);
    }

    @Override
    protected void initData() {
        ((TextView)findViewById(R.id.tv_title)).setText("平台协议");

        mToken = (String) SPUtils.getParam("token","");

        // Settings are applied before the request is sent, so they are in place when the content
        // loads.
        initWebViewSetting();

        Request<ProtocolInfo> params = new JavaBeanRequest<ProtocolInfo>(get_protocol_url, ProtocolInfo.class);
        params.add("type", 1);
        params.addHeader("token",mToken);
        request(100, params, get_protocol_httpListener, false);
    }

    HttpListener<ProtocolInfo> get_protocol_httpListener = new HttpListener<ProtocolInfo>() {
        @Override
        public void onSucceed(int what, Response<ProtocolInfo> response) {
            ProtocolInfo protocolInfo = response.get();
            // Placed in front of the content, so the rule applies to every img inside it.
            String CSS_STYPE = "<head>" +
                "<style type=>" +
                "img{max-width:350px !important;}" +
                "</style>" +
                "</head>";//防止webview加载过宽
            // HTMLURL is the base URL, so relative links and image paths in the content resolve
            // against it.
            mWebView.loadDataWithBaseURL(MyConstant.API. HTMLURL, CSS_STYPE + protocolInfo.getData().getContent(),"text/html","utf-8",null);
        }
        @Override
        public void onFailed(int what, Response<ProtocolInfo> response) {
            showToast("请求失败 : " +response.getException().getMessage());
            Logger.i(TAG, "response fail"+response.getException().getMessage());
        }
    };

    private void initWebViewSetting() {
        //声明WebSettings子类
        WebSettings webSettings  = mWebView.getSettings();
        //如果访问的页面中有Javascript，则webview必须设置支持Javascript
        mWebView.getSettings().setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);//自适应屏幕
        // This later call is the one in effect, so JavaScript stays disabled for the loaded
        // content.
        webSettings.setJavaScriptEnabled(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets the page load http resources under the base URL whatever its scheme; the check
            // is needed because the setting only exists from API 21.
            webSettings.setMixedContentMode(webSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        //不阻止加载网络图片
        mWebView.getSettings().setBlockNetworkImage(false);

        // Returning true stops the WebView from navigating when a link is tapped. This overload is
        // only called from API 24; older devices use the String overload, which keeps the default
        // behavior.
        mWebView.setWebViewClient(new WebViewClient(){
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return true;
            }
        });
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back :
                finish();
                break;
        }
    }
}
