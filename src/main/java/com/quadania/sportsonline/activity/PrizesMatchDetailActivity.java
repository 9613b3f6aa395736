/*
 * Shows one prize-contest entry screen. On start it fetches the user's sport-coin balance and the
 * contest details, then fills the poster, period, fee, entrant count and two HTML panels, and
 * lists the first page of entrants with a tappable footer that pulls further pages. The confirm
 * button opens a dialog that compares the balance with the fee and either starts a payment screen
 * for the shortfall or posts the entry; a successful entry reruns the whole load. The share icon
 * opens a dialog that stores the chosen target in platformType and requests a share link, and the
 * link response sends the content to a WeChat chat, the WeChat timeline, QQ or QZone. State shared
 * between the listeners lives in fields: the fee and balance for the dialog, page and the single
 * entrant list behind the adapter, and the chosen platform.
 */
package com.quadania.sportsonline.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;

import com.bumptech.glide.Glide;
import com.quadania.sportsonline.MyApplication;
import com.quadania.sportsonline.R;
import com.quadania.sportsonline.adapter.PrizesDetailsInfoAdapter;
import com.quadania.sportsonline.base.BaseActivity;
import com.quadania.sportsonline.constant.MyConstant;
import com.quadania.sportsonline.domain.MorePeopleInfo;
import com.quadania.sportsonline.domain.PrizesApplyInfo;
import com.quadania.sportsonline.domain.PrizesMatchDetalisInfo;
import com.quadania.sportsonline.domain.ShareInfo;
import com.quadania.sportsonline.domain.SportCoinInfo;
import com.quadania.sportsonline.net.HttpListener;
import com.quadania.sportsonline.net.JavaBeanRequest;
import com.quadania.sportsonline.utils.CircleTransformation;
import com.quadania.sportsonline.utils.Logger;
import com.quadania.sportsonline.utils.SPUtils;
import com.quadania.sportsonline.utils.ThreadUtils;
import com.quadania.sportsonline.view.ListViewForScrollView;
import com.quadania.sportsonline.wxapi.QQShareListener;
import com.quadania.sportsonline.wxapi.Util;
import com.tencent.connect.common.Constants;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.tauth.Tencent;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 有奖赛详情
 */

public class PrizesMatchDetailActivity extends BaseActivity {
    /**
     * Line limits for the expand and fold toggles: 15 lines when the intro or rule text is opened,
     * 2 when it is folded.
     */
    private int mTv_maxLines = 15;
    private int mTv_minLines = 2;
    /**
     * Expanded state of the rule and intro panels; each flips on every tap of its own 'more' row
     * and picks which branch of onClick runs.
     */
    private boolean mActRuleSwitch = false;
    private boolean mActDescSwitch = false;
    /**
     * Contest serial and type from the launching intent. The serial goes with every request here
     * and is null when the intent carries no extras.
     */
    private String mSerial;
    private String mType;
    private ImageView mIv_poster;
    private ImageView mIv_headImg;
    /**
     * Balance from the coin request. It keeps its default 0 until a response with code 0 arrives,
     * and initPayDialog compares it with the fee.
     */
    private int mSports_balance;
    private TextView mTv_time;
    private String mCutoffTime;
    private TextView mTv_bmPrize;
    /**
     * Entry fee string from the details response. initPayDialog parses it as an int, and it is
     * sent unchanged with the entry and payment requests.
     */
    private String mApplyf;
    private TextView mTv_bmNum;
    private Button mBtn_confirm;
    private RelativeLayout mRl_contestants;
    private NestedScrollView mScrollView;

    private RelativeLayout mRl_more_desc;
    private TextView mTv_more_desc;
    private ImageView mIv_push_desc;
    private ImageView mIv_pull_desc;
    private TextView mTv_packup_desc;
    private TextView mTv_desc;
    private RelativeLayout mRl_more_rule;
    private TextView mTv_more_rule;
    private ImageView mIv_push_rule;
    private ImageView mIv_pull_rule;
    private TextView mTv_packup_rule;
    private TextView mTv_rule;
    private ListViewForScrollView mListView;
    private TextView mTv_foot;
    private String mToken;
    private PrizesDetailsInfoAdapter mContestantsInfoPrizesAdapter;
    /**
     * Entrants from the latest details response; its items are copied into mTempData rather than
     * handed to the adapter.
     */
    private List<PrizesMatchDetalisInfo.DataBean.BmUserBean> mDatas;
    /**
     * The one list the adapter was built on. It is cleared and refilled for page 1 and appended to
     * for later pages, and is never replaced, so notifyDataSetChanged is enough to refresh the
     * list view.
     */
    private List mTempData = new ArrayList();
    /**
     * Each endpoint is the shared base URL plus its API path, fixed when the activity is
     * constructed.
     */
    private String get_prizes_detail_url = MyConstant.API.BASEURL + MyConstant.API.GET_PRIZES_ONE;
    private String prizes_apply_url = MyConstant.API.BASEURL + MyConstant.API.PRIZES_APPLY;
    private String getSportCoin_url = MyConstant.API.BASEURL + MyConstant.API.GET_SPORT_BALANCE;
    private String get_share_link_url = MyConstant.API.BASEURL + MyConstant.API.GET_SHARE_LINK;
    private String get_GD_info_url = MyConstant.API.BASEURL + MyConstant.API.GET_USER_GD_INFO;

    /**
     * Request codes passed as the first argument of request(...), one per endpoint.
     */
    private int get_prizes_detail_Flag = 100;
    private int prizes_apply_Flag = 101;
    private int getSportCoin_Flag = 102;
    private int get_share_link_Flag = 103;
    private int get_GD_info_Flag = 104;
    /**
     * These WebViews come from the Tencent smtt SDK rather than android.webkit; initWebViewSetting
     * configures them, and the details listener loads the intro and rule HTML into them.
     */
    private WebView mWebView_desc;
    private WebView mWebView_rule;
    /**
     * Fixed values sent as linktype and type with every share-link request; this type is separate
     * from mType, which comes from the intent.
     */
    private String linktype = "3";
    private String type = "1";

    @Override
    protected int setContentViewId() {
        return R.layout.activity_prizes_match_detail;
    }

    @Override
    protected void initView() {

        mIv_poster = (ImageView) findViewById(R.id.iv_poster);
        mIv_headImg = (ImageView) findViewById(R.id.iv_headImg);
        mTv_time = (TextView) findViewById(R.id.tv_time);
        mTv_bmPrize = (TextView) findViewById(R.id.tv_bmPrize);
        mTv_bmNum = (TextView) findViewById(R.id.tv_bmNum);
        mBtn_confirm = (Button) findViewById(R.id.btn_confirm);
        mRl_contestants = (RelativeLayout) findViewById(R.id.rl_contestants);
        mScrollView = (NestedScrollView) findViewById(R.id.scrollView);
        // Scrolls the nested scroll view back to the top when the views are bound.
        mScrollView.smoothScrollTo(0, 0);


        findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_title)).setText("有奖赛区");
        mRl_more_desc = (RelativeLayout) findViewById(R.id.rl_more_desc);
        mTv_more_desc = (TextView) findViewById(R.id.tv_more_desc);
        mIv_push_desc = (ImageView) findViewById(R.id.iv_push_desc);
        mIv_pull_desc = (ImageView) findViewById(R.id.iv_pull_desc);
        mTv_packup_desc = (TextView) findViewById(R.id.tv_packup_desc);
        mTv_desc = (TextView) findViewById(R.id.tv_desc);
        mRl_more_rule = (RelativeLayout) findViewById(R.id.rl_more_rule);
        mTv_more_rule = (TextView) findViewById(R.id.tv_more_rule);
        mIv_push_rule = (ImageView) findViewById(R.id.iv_push_rule);
        mIv_pull_rule = (ImageView) findViewById(R.id.iv_pull_rule);
        mTv_packup_rule = (TextView) findViewById(R.id.tv_packup_rule);
        mTv_rule = (TextView) findViewById(R.id.tv_rule);

        mListView = (ListViewForScrollView) findViewById(R.id.listView);
        View view = View.inflate(PrizesMatchDetailActivity.this, R.layout.layout_footview, null);
        mTv_foot = (TextView) view.findViewById(R.id.tv_more_footview);
        mListView.addFooterView(view);

        // 网页
        mWebView_desc = (WebView) findViewById(R.id.webview_desc);
        mWebView_rule = (WebView) findViewById(R.id.webview_rule);

        findViewById(R.id.iv_share).setVisibility(View.VISIBLE);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    private void initWebViewSetting() {
        // 规则
        WebSettings webSettings_rule = mWebView_rule.getSettings();
        //启用javascript
        mWebView_rule.getSettings().setJavaScriptEnabled(true);
        //在集时让网页大小自适应屏幕
        webSettings_rule.setLoadWithOverviewMode(true);
        webSettings_rule.setJavaScriptEnabled(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings_rule.setMixedContentMode(0);
        }
        mWebView_rule.getSettings().setBlockNetworkImage(false);
        //拦截Url
        mWebView_rule.setWebViewClient(new WebViewClient() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return true;
            }
        });
        // 介绍
        WebSettings webSettings_desc = mWebView_desc.getSettings();
        //启用javascript
        mWebView_desc.getSettings().setJavaScriptEnabled(true);
        //在集时让网页大小自适应屏幕
        webSettings_desc.setLoadWithOverviewMode(true);
        webSettings_desc.setJavaScriptEnabled(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings_desc.setMixedContentMode(0);
        }
        mWebView_desc.getSettings().setBlockNetworkImage(false);
        //拦截Url
        mWebView_desc.setWebViewClient(new WebViewClient() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return true;
            }
        });
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras the serial is null and the type falls back to "1". With extras, a missing
        // serial becomes the empty string.
        mSerial = bundle != null ? bundle.getString("serial", "") : null;
        mType = bundle != null ? bundle.getString("type", "1") : "1";
        Logger.i(TAG, "serial : " + mSerial + "type : " + mType);

        // The token, nickname, avatar and, in initShareData, the user id come from SPUtils with
        // empty-string defaults. The token goes into the header of every request made here.
        mToken = (String) SPUtils.getParam("token", "");
        String name = (String) SPUtils.getParam("nickname", "");
        ((TextView) findViewById(R.id.tv_name)).setText(name);
        String avatar = (String) SPUtils.getParam("avatar", "");
        // The avatar is cropped to a circle; the head drawable shows while it loads and if the
        // load fails.
        Glide.with(PrizesMatchDetailActivity.this)
                .load(avatar)
                .placeholder(R.drawable.ic_head)
                .error(R.drawable.ic_head)
                .centerCrop()
                .transform(new CircleTransformation(mContext))
                .into(mIv_headImg);

        initSportCoinBalance();

        initPrizesMatchDetails();

        initWebViewSetting();
    }

    /**
     * Sends only the token header; the result goes to sportBalance_httpListener.
     */
    private void initSportCoinBalance() {
        Request<SportCoinInfo> params = new JavaBeanRequest<>(getSportCoin_url, SportCoinInfo.class);
        params.addHeader("token", mToken);
        request(getSportCoin_Flag, params, sportBalance_httpListener, false);
    }

    HttpListener<SportCoinInfo> sportBalance_httpListener = new HttpListener<SportCoinInfo>() {
        @Override
        public void onSucceed(int what, Response<SportCoinInfo> response) {
            SportCoinInfo sportCoinInfo = response.get();
            // A non-zero code leaves the previous balance in place, which is 0 on the first load.
            if (sportCoinInfo.getCode() == 0) {
                mSports_balance = sportCoinInfo.getData().getSports_balance();
            }
        }

        @Override
        public void onFailed(int what, Response<SportCoinInfo> response) {
            showToast("请求失败 : "+ response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }
    };

    HttpListener<PrizesMatchDetalisInfo> prizesDetails_httpListener = new HttpListener<PrizesMatchDetalisInfo>() {
        @Override
        public void onSucceed(int what, Response<PrizesMatchDetalisInfo> response) {
            PrizesMatchDetalisInfo prizesMatchDetalisInfo = response.get();

            String poster_url = prizesMatchDetalisInfo.getData().getPic();
            Glide.with(mContext)
                    .load(poster_url)
                    .placeholder(R.drawable.bg_prizes_logo)
                    .error(R.drawable.bg_prizes_logo)
                    .fitCenter()
                    .into(mIv_poster);

            mDatas = prizesMatchDetalisInfo.getData().getBm_user();
            mCutoffTime = prizesMatchDetalisInfo.getData().getCutofftime();
            // The period label is built from the serial; for example, serial 12 gives 第12期.
            mTv_time.setText("第" + prizesMatchDetalisInfo.getData().getSerial() + "期");
            mApplyf = prizesMatchDetalisInfo.getData().getApplyf();
            mTv_bmPrize.setText("报名费:" + mApplyf + "元");
            mTv_bmNum.setText("已报名" + prizesMatchDetalisInfo.getData().getBm_count() + "人");
            // The style head caps image width at 350px and is put in front of both the intro and
            // the rule HTML. Both load against the HTML base URL, so relative links and images
            // resolve from there.
            String CSS_STYPE = "<head><style type=>img{max-width:350px !important;}</style></head>";
            mWebView_desc.loadDataWithBaseURL(MyConstant.API.HTMLURL, CSS_STYPE + prizesMatchDetalisInfo.getData().getIntro(), "text/html", "utf-8", null);
            mWebView_rule.loadDataWithBaseURL(MyConstant.API.HTMLURL, CSS_STYPE + prizesMatchDetalisInfo.getData().getRule(), "text/html", "utf-8", null);
            // A bm_type of "true" means the user has already entered, so the button is locked and
            // the entrant block is shown. Any other value leaves the button as it was, so after an
            // entry the changes made by prizesApply_httpListener stay in place.
            if (prizesMatchDetalisInfo.getData().getBm_type().equals("true")) {
                mBtn_confirm.setEnabled(false);
                mBtn_confirm.setText("已报名");
                mBtn_confirm.setBackgroundResource(R.drawable.btn_bg_shape_false);
                mRl_contestants.setVisibility(View.VISIBLE);
                findViewById(R.id.iv_share).setVisibility(View.VISIBLE);
            }
            // Clearing before refilling keeps a reload after entering from duplicating rows.
            mTempData.clear();
            mTempData.addAll(mDatas);
            page = 1;
            // An empty first page only changes the footer text, and any other first page brings
            // back the load-more text. The footer stays tappable and still requests the next page.
            if (mDatas.size() == 0) {
                mTv_foot.setText("暂无人报名");
            } else {
                mTv_foot.setText("点击加载更多");
            }
            setListData();
        }

        // On the first load a failure leaves mApplyf null, so the confirm button does nothing
        // until a later load succeeds.
        @Override
        public void onFailed(int what, Response<PrizesMatchDetalisInfo> response) {
            showToast("请求失败 : "+ response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }
    };

    private void initPrizesMatchDetails() {
        Request<PrizesMatchDetalisInfo> params = new JavaBeanRequest<>(get_prizes_detail_url, PrizesMatchDetalisInfo.class);
        params.add("serial", mSerial);
        params.add("type", mType);
        params.addHeader("token", mToken);
        request(get_prizes_detail_Flag, params, prizesDetails_httpListener, true);
    }

    /**
     * Builds the adapter on mTempData the first time, then only notifies it, because later changes
     * are made to that same list.
     */
    private void setListData() {
        if (mContestantsInfoPrizesAdapter == null) {
            mContestantsInfoPrizesAdapter = new PrizesDetailsInfoAdapter(PrizesMatchDetailActivity.this, R.layout.item_contestants_prizes, mTempData);
            mListView.setAdapter(mContestantsInfoPrizesAdapter);
        } else {
            mContestantsInfoPrizesAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initEvent() {
        mBtn_confirm.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);
        mRl_more_desc.setOnClickListener(this);
        mTv_packup_desc.setOnClickListener(this);
        mRl_more_rule.setOnClickListener(this);
        mTv_packup_rule.setOnClickListener(this);
        mTv_foot.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // The fee comes with the details; until they arrive there is nothing to pay.
                if (mApplyf != null) {
                    initPayDialog();
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share:
                showShareDialog();
                break;
            case R.id.rl_more_desc:
                // Each tap on the 'more' row toggles the panel. Expanded shows up to mTv_maxLines
                // lines, removes the gradient background and swaps the push arrow for the pull
                // arrow and the fold label; collapsed undoes each of these steps.
                mActDescSwitch = !mActDescSwitch;
                if (mActDescSwitch) {
                    mTv_desc.setMaxLines(mTv_maxLines);
                    mRl_more_desc.setBackground(null);
                    mTv_more_desc.setVisibility(View.GONE);
                    mIv_push_desc.setVisibility(View.GONE);
                    mIv_pull_desc.setVisibility(View.VISIBLE);
                    mTv_packup_desc.setVisibility(View.VISIBLE);
                } else {
                    mTv_desc.setMaxLines(mTv_minLines);
                    mRl_more_desc.setBackgroundResource(R.drawable.item_gradient_shape);
                    mTv_more_desc.setVisibility(View.VISIBLE);
                    mIv_push_desc.setVisibility(View.VISIBLE);
                    mIv_pull_desc.setVisibility(View.GONE);
                    mTv_packup_desc.setVisibility(View.GONE);
                }
                break;
            // The fold label collapses the intro to mTv_minLines lines and brings back the 'more'
            // row with its gradient and push arrow.
            case R.id.tv_packup_desc:
                mIv_pull_desc.setVisibility(View.GONE);
                mTv_packup_desc.setVisibility(View.GONE);
                mTv_desc.setMaxLines(mTv_minLines);
                mRl_more_desc.setBackgroundResource(R.drawable.item_gradient_shape);
                mTv_more_desc.setVisibility(View.VISIBLE);
                mIv_push_desc.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_more_rule:
                mActRuleSwitch = !mActRuleSwitch;
                if (mActRuleSwitch) {
                    mTv_rule.setMaxLines(mTv_maxLines);
                    mRl_more_rule.setBackground(null);
                    mTv_more_rule.setVisibility(View.GONE);
                    mIv_push_rule.setVisibility(View.GONE);
                    mIv_pull_rule.setVisibility(View.VISIBLE);
                    mTv_packup_rule.setVisibility(View.VISIBLE);
                } else {
                    mTv_rule.setMaxLines(mTv_minLines);
                    mRl_more_rule.setBackgroundResource(R.drawable.item_gradient_shape);
                    mTv_more_rule.setVisibility(View.VISIBLE);
                    mIv_push_rule.setVisibility(View.VISIBLE);
                    mIv_pull_rule.setVisibility(View.GONE);
                    mTv_packup_rule.setVisibility(View.GONE);
                }
                break;
            // Same folding steps as for the intro, applied to the rule panel.
            case R.id.tv_packup_rule:
                mIv_pull_rule.setVisibility(View.GONE);
                mTv_packup_rule.setVisibility(View.GONE);
                mTv_rule.setMaxLines(mTv_minLines);
                mRl_more_rule.setBackgroundResource(R.drawable.item_gradient_shape);
                mTv_more_rule.setVisibility(View.VISIBLE);
                mIv_push_rule.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_more_footview:
                // The counter is advanced before the request, so the first tap on the footer asks
                // for page 2. It goes back to 1 whenever the details reload the first page.
                page++;
                initMorePeople(page);
                break;
        }

    }

    /**
     * offset is the page size sent with each load-more request, and page counts the pages
     * requested so far.
     */
    private int offset = 5;
    private int page = 1;

    /**
     * Posts the serial, page and offset with the token. The parameter shadows the field, and the
     * caller passes the field value it has already advanced; for example, the second footer tap
     * sends page 3 with offset 5.
     */
    private void initMorePeople(int page) {
        Logger.i(TAG, "page : " + page);
        Request<MorePeopleInfo> params = new JavaBeanRequest<>(get_GD_info_url, MorePeopleInfo.class);
        params.add("serial", mSerial);
        Logger.i(TAG, "比赛编号 : " + mSerial);
        params.add("page", page);
        params.add("offset", offset);
        params.addHeader("token", mToken);
        request(get_GD_info_Flag, params, getGD_info_httpListener, false);
    }

    HttpListener<MorePeopleInfo> getGD_info_httpListener = new HttpListener<MorePeopleInfo>() {
        @Override
        public void onSucceed(int what, Response<MorePeopleInfo> response) {
            MorePeopleInfo morePeopleInfo = response.get();
            // Any non-zero code is taken as the end of the list and only changes the footer text.
            // Code 0 appends the returned rows to the shared list and refreshes the adapter. page
            // is not stepped back on the end code, so further taps keep asking for higher pages.
            if (morePeopleInfo.getCode() != 0) {
                mTv_foot.setText("已经到达底部");
            } else {
                mTempData.addAll(morePeopleInfo.getData());
                setListData();
            }
        }

        @Override
        public void onFailed(int what, Response<MorePeopleInfo> response) {
            showToast("请求失败 : "+ response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }
    };

    /**
     * Packs the link, title, summary and image into a default QQ share bundle and starts the share
     * on the main thread. The result reaches mIUiListener through onActivityResult.
     */
    private void shareToQQ(String url, String title, String desc, String pic) {
        Logger.i(TAG, "QQ分享 : " + url);
        final Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);//默认
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title);//标题
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, desc);//描述
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);//url
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, pic);//图片
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "途步运动");
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                MyApplication.mTencent.shareToQQ(PrizesMatchDetailActivity.this, params, mIUiListener);
            }
        });
    }

    /**
     * One listener instance serves both the QQ share call and the result forwarding in
     * onActivityResult.
     */
    QQShareListener mIUiListener = new QQShareListener();

    /**
     * Fetches the image as a 100 by 100 centre-cropped bitmap on a worker thread, because Glide's
     * get() blocks, then builds the WeChat web-page message on the UI thread. type 2 posts to the
     * timeline and any other value to a chat. A failed image load ends in the catch block, and no
     * request is sent.
     */
    private void WXShare(final String url, final String title, final String desc, final String pic, final int type) {
        Logger.i(TAG, "微信分享 : " + url);
        ThreadUtils.runOnSubThread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Bitmap thumb = Glide.with(PrizesMatchDetailActivity.this).load(pic).asBitmap().centerCrop().into(100, 100).get();
                    PrizesMatchDetailActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            WXWebpageObject webpage = new WXWebpageObject();
                            webpage.webpageUrl = url;
                            WXMediaMessage msg = new WXMediaMessage(webpage);
                            msg.title = title;
                            msg.description = desc;
                            msg.thumbData = Util.bmpToByteArray(thumb, false);
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            // The transaction id is a type prefix plus the current time, so
                            // repeated shares get different ids.
                            req.transaction = buildTransaction("webpage");
                            req.message = msg;
                            if (type == 2) {
                                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                            } else {
                                req.scene = SendMessageToWX.Req.WXSceneSession;
                            }
                            MyApplication.api.sendReq(req);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("分享失败,请重试");
                }
            }
        });
    }

    /**
     * With type "webpage" the result is "webpage" followed by the current millisecond count; a
     * null type gives only the digits.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * The custom layout is set as the window content after show(), and the option views are looked
     * up from that layout. Each option asks for share data, with code "1" for the WeChat targets
     * and "2" for the QQ targets, and records the target in platformType: 1 WeChat chat, 2 WeChat
     * timeline, 3 QQ, 4 QZone.
     */
    private void showShareDialog() {
        final android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(PrizesMatchDetailActivity.this).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.dialog_share);

        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.ll_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initShareData("2");
                // platformType is set in this same handler right after the request call, and
                // share_httpListener reads it when the link arrives.
                platformType = 3;
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.ll_zone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initShareData("2");
                platformType = 4;
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.ll_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initShareData("1");
                platformType = 1;
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.ll_wechat_moments).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initShareData("1");
                platformType = 2;
                dialog.dismiss();
            }
        });
    }

    /**
     * Shares through ShareSDK's QZone platform as a web page. The title serves as both the title
     * and the site name, and the link as both the title link and the site link; results go to
     * platformActionListener.
     */
    private void shareToQQZone(String url, String title, String content, String pic) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setTitleUrl(url); // 标题的超链接
        sp.setText(content);
        sp.setImageUrl(pic);
        sp.setSite(title);
        sp.setSiteUrl(url);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        //设置分享事件回调
        qzone.setPlatformActionListener(platformActionListener);
        // 执行图文分享
        qzone.share(sp);
    }

    /**
     * Callbacks for the ShareSDK share: toasts for success and cancel, and on error both the
     * handler's not-installed message and a retry toast.
     */
    public PlatformActionListener platformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            //回调信息，可以在这里获取详细信息
            showToast("分享成功");
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            handler.sendEmptyMessage(SHARE_ERROR);
            showToast("分享失败,请重试");
        }

        @Override
        public void onCancel(Platform platform, int i) {
            showToast("分享取消");
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);
        if (requestCode == Constants.REQUEST_API) {
            if (resultCode == Constants.REQUEST_QQ_SHARE || resultCode == Constants.REQUEST_QZONE_SHARE || resultCode == Constants.REQUEST_OLD_SHARE) {
                Tencent.handleResultData(data, mIUiListener);
            }
        }
    }

    /**
     * The handler is built without a Looper argument, so it posts to the main thread where the
     * activity is created; onError uses it to show the SHARE_ERROR message.
     */
    private final int SHARE_ERROR = 1;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHARE_ERROR:
                    showToast("您还未安装此应用，暂不支持此功能");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Opens the confirm dialog and picks one of two button actions by comparing the balance with
     * the fee. For example, with fee "20", a balance of 5 leads to the top-up branch, while a
     * balance of 20 or more leads to the entry branch.
     */
    private void initPayDialog() {
        final android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(PrizesMatchDetailActivity.this).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.dialog_confirm_team);

        dialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // mApplyf holds the integer string from the details response; the click waits for it.
        // mSports_balance stays 0 if the balance request failed or returned a non-zero code,
        // which sends the user to the top-up branch.
        if (mSports_balance < Integer.parseInt(mApplyf)) {
            ((TextView) dialog.findViewById(R.id.tv_msg_dialog)).setText("运动币不足,是否充值?");
            dialog.findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The shortfall is recomputed on click from the current fields; for example,
                    // fee 20 and balance 5 give 15, which PayActivity receives with MATCH_TYPE 1,
                    // the serial and the fee.
                    int amount_rc = Integer.parseInt(mApplyf) - mSports_balance;
                    Logger.i(TAG, "运动币" + mSports_balance + ",报名费" + mApplyf);
                    Bundle bundle = new Bundle();
                    bundle.putInt("MATCH_TYPE", 1);
                    bundle.putString("serial", mSerial);
                    bundle.putString("applyf", mApplyf);
                    bundle.putInt("amount_rc", amount_rc);
                    startActivity(bundle, PayActivity.class);
                    dialog.dismiss();
                }
            });
        } else {
            ((TextView) dialog.findViewById(R.id.tv_msg_dialog)).setText("报名本赛区需支付" + mApplyf + "元报名费,是否确认报名本赛区?");
            dialog.findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entry is posted only from this branch, where the balance covers the fee.
                    createMatch();
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Posts the serial and fee with the token; the reply goes to prizesApply_httpListener.
     */
    private void createMatch() {
        Request<PrizesApplyInfo> params = new JavaBeanRequest<>(prizes_apply_url, PrizesApplyInfo.class);
        params.add("serial", mSerial);
        params.add("applyf", mApplyf);
        params.addHeader("token", mToken);
        request(prizes_apply_Flag, params, prizesApply_httpListener, true);
    }

    HttpListener<PrizesApplyInfo> prizesApply_httpListener = new HttpListener<PrizesApplyInfo>() {
        @Override
        public void onSucceed(int what, Response<PrizesApplyInfo> response) {
            PrizesApplyInfo prizesApplyInfo = response.get();
            Logger.i(TAG, "result : " + prizesApplyInfo.toString());
            // The server message is shown as a toast for every code before the switch.
            showToast(prizesApplyInfo.getMsg());
            switch (prizesApplyInfo.getCode()) {
                // On code 0 the button is locked, here with a grey colour rather than the drawable
                // the details listener uses, and initData reruns both requests to refresh the
                // balance, entrants and count.
                case 0:     //报名成功
                    mBtn_confirm.setEnabled(false);
                    mBtn_confirm.setText("已报名");
                    mBtn_confirm.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.text_grey6));
                    mRl_contestants.setVisibility(View.VISIBLE);
                    initData();
                    break;
                // Codes 1 to 5 all hide the entrant block; any other code changes nothing beyond
                // the toast.
                case 1:
                    mRl_contestants.setVisibility(View.GONE);
                    break;
                case 2:
                    mRl_contestants.setVisibility(View.GONE);
                    break;
                case 3:
                    mRl_contestants.setVisibility(View.GONE);
                    break;
                case 4:
                    mRl_contestants.setVisibility(View.GONE);
                    break;
                case 5:
                    mRl_contestants.setVisibility(View.GONE);
                    break;
            }
        }

        @Override
        public void onFailed(int what, Response<PrizesApplyInfo> response) {
            showToast("请求失败 : "+ response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }
    };

    HttpListener<ShareInfo> share_httpListener = new HttpListener<ShareInfo>() {
        @Override
        public void onSucceed(int what, Response<ShareInfo> response) {
            // Routes on the code in the response data, not on the code sent. "1" goes to WeChat
            // for platformType 1 or 2, and anything else goes to QQ for 3 or QZone for 4. A
            // mismatch, such as code "1" with platformType 3, sends nothing.
            ShareInfo shareInfo = response.get();
            Log.i(TAG, "onSucceed: 获取分享内容" + shareInfo.toString());
            final String title = shareInfo.getData().getTitle();
            final String content = shareInfo.getData().getContent();
            final String pic = shareInfo.getData().getPic();
            final String url = shareInfo.getData().getUrl();
            Logger.i(TAG, "分享链接 : " + url);
            if (shareInfo.getData().getCode().equals("1")) {
                if (platformType == 1) {
                    WXShare(url, title, content, pic, 1);
                } else if (platformType == 2) {
                    WXShare(url, title, content, pic, 2);
                }
            } else {
                if (platformType == 3) {
                    shareToQQ(url, title, content, pic);
                } else if (platformType == 4) {
                    shareToQQZone(url, title, content, pic);
                }
            }
        }

        @Override
        public void onFailed(int what, Response<ShareInfo> response) {
            showToast("请求失败 : "+ response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }
    };

    /**
     * Posts the serial, the fixed type and linktype, the stored user id as parentid, and the
     * platform code: "1" from the WeChat options and "2" from the QQ ones.
     */
    private void initShareData(String code) {
        Request<ShareInfo> params = new JavaBeanRequest<>(get_share_link_url, ShareInfo.class);
        params.add("serial", mSerial);
        params.add("type", type);
        params.add("parentid", (String) SPUtils.getParam("userid", ""));
        params.add("code", code);
        params.add("linktype", linktype);
        params.addHeader("token", mToken);
        request(get_share_link_Flag, params, share_httpListener, true);
    }

    /**
     * Share target chosen in the dialog, 0 until the first choice; share_httpListener matches it
     * against 1 to 4.
     */
    private int platformType;
}
