/*
 * Shows one target-match period: it loads the user's sports-coin balance and the match detail,
 * then fills the poster, the intro and rule HTML, a seven-day progress strip and a paged list of
 * registrants. Registering runs from the bottom buttons to a popup where a fee tier is picked,
 * then to a confirm dialog that either sends the apply request or opens PayActivity for the
 * shortfall. Sharing first asks the server for a link and then sends it to WeChat, QQ or QZone,
 * chosen by the platformType that the share dialog set. The flows share state in fields: mSerial
 * and mToken go into most requests, mId comes from the detail response, mPrizeRange and mRangeType
 * come from the tier choice, and mSports_balance comes from the balance response. onStart calls
 * initData, so every time the screen becomes visible all of this is fetched again.
 */
package com.quadania.sportsonline.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;

import com.bumptech.glide.Glide;
import com.quadania.sportsonline.MyApplication;
import com.quadania.sportsonline.R;
import com.quadania.sportsonline.adapter.TargetMatchDetailInfoAdapter;
import com.quadania.sportsonline.base.BaseActivity;
import com.quadania.sportsonline.constant.MyConstant.API;
import com.quadania.sportsonline.domain.MorePeopleInfo;
import com.quadania.sportsonline.domain.ShareInfo;
import com.quadania.sportsonline.domain.SportCoinInfo;
import com.quadania.sportsonline.domain.TargetCreateInfo;
import com.quadania.sportsonline.domain.TargetMatchDetailInfo;
import com.quadania.sportsonline.net.HttpListener;
import com.quadania.sportsonline.net.JavaBeanRequest;
import com.quadania.sportsonline.utils.CircleTransformation;
import com.quadania.sportsonline.utils.Logger;
import com.quadania.sportsonline.utils.SPUtils;
import com.quadania.sportsonline.utils.ScreenUtils;
import com.quadania.sportsonline.utils.ThreadUtils;
import com.quadania.sportsonline.view.FlowRadioGroup;
import com.quadania.sportsonline.view.ListViewForScrollView;
import com.quadania.sportsonline.wxapi.QQShareListener;
import com.quadania.sportsonline.wxapi.Util;
import com.tencent.connect.common.Constants;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.Tencent;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 目标赛区
 */
public class TargetMatchActivityDetail extends BaseActivity implements FlowRadioGroup.OnCheckedChangeListener {

    /**
     * Each endpoint is API.BASEURL joined with one path, and each is used by one request builder:
     * the detail URL by initMatchDeatil and the apply URL by createMatch.
     */
    private String get_target_detail_url = API.BASEURL + API.GET_TARGET_DETAIL;        //目标赛包详情
    private String target_apply_url = API.BASEURL + API.TARGET_APPLY;                 //目标赛包 - 报名

    /**
     * The balance URL is used by initSportCoinBalance, the share-link URL by initShareData and the
     * GD-info URL by initMorePeople, which pages through registrants.
     */
    private String getSportCoin_url = API.BASEURL + API.GET_SPORT_BALANCE;                //获取运动币余额
    private String get_share_link_url = API.BASEURL + API.GET_SHARE_LINK;                 //获取分享链接
    private String get_GD_info_url = API.BASEURL + API.GET_USER_GD_INFO;                  //目标赛包 - 列表

    /**
     * These values go to request() as the what code. None of the listeners in this class read
     * what, so each code only labels its request.
     */
    private int get_target_detail_Flag = 100;        //目标赛包详情
    private int target_apply_Flag = 101;             //目标赛包 - 报名
    private int getSportCoin_Flag = 102;             //获取运动币余额
    private int get_share_link_Flag = 103;           //获取分享链接
    private int get_GD_info_Flag = 104;              //目标赛包 - 列表

    /**
     * Read from the intent extras with "" as the default. It is sent as "serial" in the detail,
     * apply, more-people and share-link requests, but not in the balance request.
     */
    private String mSerial; //比赛期号
    /**
     * Only the detail request sends this value.
     */
    private String mType;
    private View mTitlebar;
    /**
     * Set from the detail response and sent as target_id by createMatch and in the PayActivity
     * bundle. It is null until the first detail response has arrived.
     */
    private String mId;

    private NestedScrollView mScrollView;

    private WebView mWebView_rule;
    private TextView mTv_rule;
    private ImageView mIv_poster, mIv_headImg, mIv_head, mIv_pull_desc, mIv_push_desc, mIv_push_rule, mIv_pull_rule, mIv_challenge;
    private TextView mTv_more_desc,
            mTv_packup_desc,
            mTv_more_rule,
            mTv_nickName,
            mTv_packup_rule,
            mTv_name,
            mTv_time,
            mTv_time2,
            mTv_bmNum,
            mTv_foot,
            mTv_msg;
    private RelativeLayout mRl_more_desc, mRl_more_rule, mRl_contestants, mRl_day1, mRl_day2, mRl_day3, mRl_day4, mRl_day5, mRl_day6, mRl_day7;
    private ListViewForScrollView mListView;
    private TargetMatchDetailInfoAdapter mTargetMatchDetailInfoAdapter;

    private Button mBtn_confirm_bottom, mBtn_confirm_bottom1;

    private String mAvatar;
    private String mToken;
    private PopupWindow mPopupWindow;
    private RadioButton mRb_free, mRb_first, mRb_second, mRb_third, mRb_fourth, mRb_fifth;
    private String mPrizesRange_sp;
    /**
     * The defaults for the message, mPrizeRange ("90") and mRangeType ("3") all match the 90 tier,
     * so confirming in the popup without touching a radio button uses tier 3.
     */
    private String prizesRange_msg = "报名本赛区需支付90元报名费,是否确认报名本赛区?";

    private WebView mWebView_desc;
    private LinearLayout mLl_date;
    /**
     * Line limits for mTv_rule: 15 while the rule section is expanded and 2 while it is collapsed.
     */
    private int mTv_maxLines = 15;
    private int mTv_minLines = 2;
    /**
     * These flags track the expanded state of the rule and intro sections. Each tap on the
     * matching "more" row flips its flag.
     */
    private boolean mActRuleSwitch = false;
    private boolean mActDescSwitch = false;
    /**
     * mPrizeRange is the fee that showPayDialog compares with the balance. mRangeType is the tier
     * code sent as "grade". onCheckedChanged keeps them paired: 0/1, 30/2, 90/3, 300/4, 900/5,
     * 1200/6.
     */
    private String mPrizeRange = "90";
    private String mRangeType = "3";
    private String code;
    /**
     * Set by the share dialog (1 for WeChat chat, 2 for WeChat moments, 3 for QQ, 4 for QZone) and
     * read by share_httpListener when the link arrives.
     */
    private int platformType;
    /**
     * Fixed values sent as "linktype" and "type" with every share-link request.
     */
    private String linktype = "5";
    private String type = "3";

    @Override
    protected int setContentViewId() {
        return R.layout.activity_target_match_detail;
    }

    /**
     * Binds the views and shows the back and share icons in the title bar. The footer view is
     * inflated and added to the list here, before any adapter exists, and its text view mTv_foot
     * becomes the load-more trigger that initEvent wires up.
     */
    @Override
    protected void initView() {
        findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_title)).setText("目标赛区");
        findViewById(R.id.iv_share).setVisibility(View.VISIBLE);

        mIv_poster = (ImageView) findViewById(R.id.iv_poster);
        mIv_headImg = (ImageView) findViewById(R.id.iv_headImg);
        mIv_head = (ImageView) findViewById(R.id.iv_head);
        mTv_nickName = (TextView) findViewById(R.id.tv_nickname);
        mTv_msg = (TextView) findViewById(R.id.tv_msg);
        mTv_time = (TextView) findViewById(R.id.tv_time);
        mTv_time2 = (TextView) findViewById(R.id.tv_time2);
        mTv_name = (TextView) findViewById(R.id.tv_name);
        mTv_bmNum = (TextView) findViewById(R.id.tv_bmNum);
        mScrollView = (NestedScrollView) findViewById(R.id.scrollView);
        // Asks the scroll view to start at the top.
        mScrollView.smoothScrollTo(0, 0);

        mBtn_confirm_bottom = (Button) findViewById(R.id.btn_confirm2);
        mBtn_confirm_bottom1 = (Button) findViewById(R.id.btn_confirm1);

        mTitlebar = findViewById(R.id.titlelbar);

        mRl_more_desc = (RelativeLayout) findViewById(R.id.rl_more_desc);
        mTv_more_desc = (TextView) findViewById(R.id.tv_more_desc);
        mIv_push_desc = (ImageView) findViewById(R.id.iv_push_desc);

        mIv_pull_desc = (ImageView) findViewById(R.id.iv_pull_desc);
        mTv_packup_desc = (TextView) findViewById(R.id.tv_packup_desc);

        mWebView_desc = (WebView) findViewById(R.id.webview_desc);


        mLl_date = (LinearLayout) findViewById(R.id.ll_date);

        mRl_more_rule = (RelativeLayout) findViewById(R.id.rl_more_rule);
        mTv_more_rule = (TextView) findViewById(R.id.tv_more_rule);
        mIv_push_rule = (ImageView) findViewById(R.id.iv_push_rule);
        mIv_pull_rule = (ImageView) findViewById(R.id.iv_pull_rule);
        mTv_packup_rule = (TextView) findViewById(R.id.tv_packup_rule);

        mTv_rule = (TextView) findViewById(R.id.tv_rule);
        mWebView_rule = (WebView) findViewById(R.id.webview_rule);

        mListView = (ListViewForScrollView) findViewById(R.id.listView);
        // Inflated with no parent, so the footer takes the list's layout parameters when
        // addFooterView attaches it.
        View view = View.inflate(TargetMatchActivityDetail.this, R.layout.layout_footview, null);

        mTv_foot = (TextView) view.findViewById(R.id.tv_more_footview);
        mListView.addFooterView(view);

        mRl_contestants = (RelativeLayout) findViewById(R.id.rl_contestants);

        // One mark per challenge day, 1 to 7. setTargetDay sets each to a finished or unfinished
        // icon, or clears it.
        mIv_unfinish1 = (ImageView) findViewById(R.id.iv_unfinish1);
        mIv_unfinish2 = (ImageView) findViewById(R.id.iv_unfinish2);
        mIv_unfinish3 = (ImageView) findViewById(R.id.iv_unfinish3);
        mIv_unfinish4 = (ImageView) findViewById(R.id.iv_unfinish4);
        mIv_unfinish5 = (ImageView) findViewById(R.id.iv_unfinish5);
        mIv_unfinish6 = (ImageView) findViewById(R.id.iv_unfinish6);
        mIv_unfinish7 = (ImageView) findViewById(R.id.iv_unfinish7);


        // Day containers whose background setTargetDay switches to ic_sport_begin once that day
        // has a result entry.
        mRl_day1 = (RelativeLayout) findViewById(R.id.rl_day1);
        mRl_day2 = (RelativeLayout) findViewById(R.id.rl_day2);
        mRl_day3 = (RelativeLayout) findViewById(R.id.rl_day3);
        mRl_day4 = (RelativeLayout) findViewById(R.id.rl_day4);
        mRl_day5 = (RelativeLayout) findViewById(R.id.rl_day5);
        mRl_day6 = (RelativeLayout) findViewById(R.id.rl_day6);
        mRl_day7 = (RelativeLayout) findViewById(R.id.rl_day7);
        mIv_challenge = (ImageView) findViewById(R.id.iv_challenge);
    }

    /**
     * A response with code 0 stores the balance in mSports_balance. Any other code shows the
     * server message and leaves the old balance, which starts at 0. Until this succeeds, any fee
     * above 0 sends showPayDialog down the recharge path.
     */
    HttpListener<SportCoinInfo> sportBalance_httpListener = new HttpListener<SportCoinInfo>() {
        @Override
        public void onSucceed(int what, Response<SportCoinInfo> response) {
            SportCoinInfo sportCoinInfo = response.get();
            if (sportCoinInfo.getCode() != 0) {
                showToast(sportCoinInfo.getMsg());
            } else {
                mSports_balance = sportCoinInfo.getData().getSports_balance();
                Logger.i(TAG, "运动币余额" + mSports_balance);
            }
        }

        @Override
        public void onFailed(int what, Response<SportCoinInfo> response) {
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }
    };
    /**
     * Defaults to 0 and is only written by the balance listener.
     */
    private int mSports_balance;

    /**
     * Fills the whole screen from one detail response. This runs on the first load, again after a
     * successful apply and again on each onStart.
     */
    HttpListener<TargetMatchDetailInfo> targetDetails_httpListener = new HttpListener<TargetMatchDetailInfo>() {

        @Override
        public void onSucceed(int what, Response<TargetMatchDetailInfo> response) {
            TargetMatchDetailInfo targetMatchDetailInfo = response.get();
            Log.i(TAG, "onSucceed: " + targetMatchDetailInfo.toString());
            String poster_url = targetMatchDetailInfo.getData().getPic();
            // If the poster fails to load, bg_habit_logo is shown, and it is also the placeholder
            // while loading.
            Glide.with(mContext).load(poster_url).placeholder(R.drawable.bg_habit_logo).error(R.drawable.bg_habit_logo).fitCenter().into(mIv_poster);
            Glide.with(mContext).load(mAvatar).placeholder(R.drawable.ic_head).error(R.drawable.ic_head).centerCrop().transform(new CircleTransformation(mContext)).into(mIv_headImg);
            // Stored for the apply request and for PayActivity.
            mId = targetMatchDetailInfo.getData().getId();
            mTv_time.setText("第" + targetMatchDetailInfo.getData().getSerial() + "期");
            mTv_time2.setText("第" + targetMatchDetailInfo.getData().getSerial() + "期");
            mTv_bmNum.setText(targetMatchDetailInfo.getData().getBm_count() + "人报名");
            // This style block is put in front of the intro and rule HTML to cap image width at
            // 350px, so wide images fit the WebView.
            String CSS_STYPE = "<head><style type=>img{max-width:350px !important;}</style></head>";
            // API.HTMLURL is the base URL, so relative links and image paths in the HTML resolve
            // against it.
            mWebView_desc.loadDataWithBaseURL(API.HTMLURL, CSS_STYPE + targetMatchDetailInfo.getData().getIntro(), "text/html", "utf-8", null);
            // The rule text goes both into mTv_rule, whose line count the expand toggle changes,
            // and into the rule WebView as HTML.
            mTv_rule.setText(targetMatchDetailInfo.getData().getRule());
            mWebView_rule.loadDataWithBaseURL(API.HTMLURL, CSS_STYPE + targetMatchDetailInfo.getData().getRule(), "text/html", "utf-8", null);
            Glide.with(mContext).load(mAvatar).placeholder(R.drawable.ic_head).error(R.drawable.ic_head).centerCrop().transform(new CircleTransformation(mContext)).into(mIv_head);
            List<TargetMatchDetailInfo.DataBean.ResultBean> targetList = targetMatchDetailInfo.getData().getResult();

            // Any failure while building the day strip is caught and printed, so the registration
            // state and the registrant list below are still updated.
            try {
                setTargetDay(targetMatchDetailInfo, targetList);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // bm_type arrives as a String. Only the exact value "false" counts as not registered
            // and shows the sign-up views. Any other value, "true" included, takes the registered
            // branch, which disables btn_confirm1 and relabels it.
            if (targetMatchDetailInfo.getData().isBm_type().equals("false")) {
                mBtn_confirm_bottom.setVisibility(View.VISIBLE);
                findViewById(R.id.rl_bm).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_result).setVisibility(View.GONE);
                findViewById(R.id.cd_target).setVisibility(View.GONE);

            } else {
                mBtn_confirm_bottom.setVisibility(View.GONE);
                mRl_contestants.setVisibility(View.VISIBLE);
                mBtn_confirm_bottom1.setEnabled(false);
                mBtn_confirm_bottom1.setText("已报名");
                mBtn_confirm_bottom1.setBackgroundResource(R.drawable.btn_bg_shape_false);
                findViewById(R.id.rl_bm).setVisibility(View.GONE);
                findViewById(R.id.cd_target).setVisibility(View.VISIBLE);

                // timeCompare(today, starttime) is true once today's date is on or after the start
                // date. On the start day itself both parse to the same midnight, so the match
                // counts as started and the result area is shown.
                if (timeCompare(getTodayDate(), targetMatchDetailInfo.getData().getStarttime())) {
                    findViewById(R.id.ll_result).setVisibility(View.VISIBLE);
                    findViewById(R.id.btn_sign_up).setVisibility(View.GONE);
                    mIv_challenge.setVisibility(View.VISIBLE);
                    findViewById(R.id.rl_time2).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.ll_result).setVisibility(View.GONE);
                    findViewById(R.id.btn_sign_up).setVisibility(View.VISIBLE);
                    mIv_challenge.setVisibility(View.GONE);
                    findViewById(R.id.rl_time2).setVisibility(View.VISIBLE);
                    // Overwrites the "day N" text that setTargetDay just put in mTv_msg with the
                    // registrant count, because the match has not started.
                    mTv_msg.setText(targetMatchDetailInfo.getData().getBm_count() + "人报名");
                }
            }

            // The first page from the detail response replaces the backing list in place, and page
            // goes back to 1, so every refetch restarts paging.
            mDatas = targetMatchDetailInfo.getData().getBm_user();
            mTempData.clear();
            mTempData.addAll(mDatas);
            page = 1;
            // With no registrants the footer shows a notice instead of the load-more text, which
            // any other first page brings back. It stays clickable.
            if (mDatas.size() == 0) {
                mTv_foot.setText("暂无人报名");
            } else {
                mTv_foot.setText("点击加载更多");
            }
            setListData();
        }

        @Override
        public void onFailed(int what, Response<TargetMatchDetailInfo> response) {
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }
    };

    /**
     * Sets up both WebViews the same way: overview-mode loading, network images allowed, mixed
     * content allowed on Lollipop and later, and a client that intercepts link taps.
     */
    private void initWebViewSetting() {
        WebSettings webSettings_rule = mWebView_rule.getSettings();
        mWebView_rule.getSettings().setJavaScriptEnabled(true);
        webSettings_rule.setLoadWithOverviewMode(true);
        webSettings_rule.setJavaScriptEnabled(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings_rule.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        mWebView_rule.getSettings().setBlockNetworkImage(false);
        // Returning true consumes every navigation request, so tapping a link in the rule HTML
        // leaves the loaded content in place.
        mWebView_rule.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return true;
            }
        });

        WebSettings webSettings_desc = mWebView_desc.getSettings();
        mWebView_desc.getSettings().setJavaScriptEnabled(true);
        webSettings_desc.setLoadWithOverviewMode(true);
        webSettings_desc.setJavaScriptEnabled(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings_desc.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        mWebView_desc.getSettings().setBlockNetworkImage(false);
        mWebView_desc.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return true;
            }
        });
    }

    /**
     * Reads the period serial and type from the extras, and the cached nickname, avatar and token
     * from SPUtils. It then starts the balance and detail requests. onStart calls this, so it runs
     * on every start and not only once.
     */
    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        mSerial = bundle.getString("serial", "");
        mType = bundle.getString("type", "");
        mPrizesRange_sp = (String) SPUtils.getParam("prizesRange", "90");
        mTv_name.setText((String) SPUtils.getParam("nickname", ""));
        mTv_nickName.setText((String) SPUtils.getParam("nickname", ""));
        mAvatar = (String) SPUtils.getParam("avatar", "");
        // Shows the cached avatar at once. The detail response loads it again into both head
        // images.
        Glide.with(this).load(mAvatar).placeholder(R.drawable.ic_head).error(R.drawable.ic_head).centerCrop().transform(new CircleTransformation(mContext)).into(mIv_headImg);
        mToken = (String) SPUtils.getParam("token", "");
        // The balance and detail requests are independent, and nothing here orders their replies.
        // showPayDialog uses whatever balance has arrived by the time it opens.
        initSportCoinBalance();
        initMatchDeatil();
        initWebViewSetting();
    }

    /**
     * Sends only the token header; the balance is tied to the token, not to the match.
     */
    private void initSportCoinBalance() {
        Request<SportCoinInfo> params = new JavaBeanRequest<>(getSportCoin_url, SportCoinInfo.class);
        params.addHeader("token", mToken);
        request(getSportCoin_Flag, params, sportBalance_httpListener, false);
    }

    /**
     * Requests the detail for mSerial and mType. creatTargetInfo_httpListener calls this again
     * after an apply, so the registered layout shows up.
     */
    private void initMatchDeatil() {
        Request<TargetMatchDetailInfo> params = new JavaBeanRequest<>(get_target_detail_url, TargetMatchDetailInfo.class);
        params.add("serial", mSerial);
        params.add("type", mType);
        params.addHeader("token", mToken);
        request(get_target_detail_Flag, params, targetDetails_httpListener, true);
    }

    /**
     * Formats the current date with the same yyyy-MM-dd pattern that timeCompare and timeCompare3
     * parse, so those comparisons work on whole days in the default time zone.
     */
    private String getTodayDate() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    /**
     * The current clock time as HH:mm:ss, matching the pattern that timeCompare2 parses.
     */
    private String getCurrentTime() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        return sdf.format(date);
    }

    /**
     * Returns true when begin's date is on or after end's date. Example: equal dates give true,
     * and the day before end gives false. A string that cannot be parsed prints the error and
     * returns false.
     */
    private boolean timeCompare(String begin, String end) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date beginTime;
        Date endTime;
        try {
            beginTime = sdf.parse(begin);
            endTime = sdf.parse(end);
            if (beginTime.getTime() >= endTime.getTime()) {
                return true;
            } else {
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Both strings are parsed with HH:mm:ss only, so they land on the same base day and only the
     * time of day is compared. Example: "22:29:59" against "22:30:00" gives false, and "22:30:00"
     * gives true.
     */
    private boolean timeCompare2(String begin, String end) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        Date beginTime;
        Date endTime;
        try {
            beginTime = sdf.parse(begin);
            endTime = sdf.parse(end);
            if (beginTime.getTime() >= endTime.getTime()) {
                return true;
            } else {
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The mirror of timeCompare: true when begin's date is on or before end's date, and false on a
     * parse error. It is used to test whether today is still within the match.
     */
    private boolean timeCompare3(String begin, String end) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date beginTime;
        Date endTime;
        try {
            beginTime = sdf.parse(begin);
            endTime = sdf.parse(end);
            if (beginTime.getTime() <= endTime.getTime()) {
                return true;

            } else {
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * dayNum is the number of result entries. Entry i lights slot i+1 only when its days field
     * equals i+1, so an entry at the wrong position leaves its slot untouched, and entries past
     * the seventh are ignored. A result of "1" shows the finished icon, and any other value shows
     * the unfinished icon.
     */
    private void setTargetDay(TargetMatchDetailInfo targetMatchDetailInfo, List<TargetMatchDetailInfo.DataBean.ResultBean> targetList) throws Exception {
        int dayNum = targetList.size();
        // The "day N" text comes straight from the list size. Example: three entries show day 3.
        mTv_msg.setText("运动第" + dayNum + "天");
        targetMatchDetailInfo.getData().getStep();

        if (targetList.size() > 0 && targetList.get(0).getDays().equals("1")) {
            mRl_day1.setBackgroundResource(R.drawable.ic_sport_begin);
            if (targetList.get(0).getResult().equals("1")) {
                mIv_unfinish1.setImageResource(R.drawable.ic_finish);
            } else {
                mIv_unfinish1.setImageResource(R.drawable.ic_unfinish);
            }

        }
        if (targetList.size() > 1 && targetList.get(1).getDays().equals("2")) {
            mRl_day2.setBackgroundResource(R.drawable.ic_sport_begin);
            if (targetList.get(1).getResult().equals("1")) {
                mIv_unfinish2.setImageResource(R.drawable.ic_finish);
            } else {
                mIv_unfinish2.setImageResource(R.drawable.ic_unfinish);
            }
        }
        if (targetList.size() > 2 && targetList.get(2).getDays().equals("3")) {
            mRl_day3.setBackgroundResource(R.drawable.ic_sport_begin);
            if (targetList.get(2).getResult().equals("1")) {
                mIv_unfinish3.setImageResource(R.drawable.ic_finish);
            } else {
                mIv_unfinish3.setImageResource(R.drawable.ic_unfinish);
            }
        }
        if (targetList.size() > 3 && targetList.get(3).getDays().equals("4")) {
            mRl_day4.setBackgroundResource(R.drawable.ic_sport_begin);
            if (targetList.get(3).getResult().equals("1")) {
                mIv_unfinish4.setImageResource(R.drawable.ic_finish);
            } else {
                mIv_unfinish4.setImageResource(R.drawable.ic_unfinish);
            }
        }
        if (targetList.size() > 4 && targetList.get(4).getDays().equals("5")) {
            mRl_day5.setBackgroundResource(R.drawable.ic_sport_begin);
            if (targetList.get(4).getResult().equals("1")) {
                mIv_unfinish5.setImageResource(R.drawable.ic_finish);
            } else {
                mIv_unfinish5.setImageResource(R.drawable.ic_unfinish);
            }
        }
        if (targetList.size() > 5 && targetList.get(5).getDays().equals("6")) {
            mRl_day6.setBackgroundResource(R.drawable.ic_sport_begin);
            if (targetList.get(5).getResult().equals("1")) {
                mIv_unfinish6.setImageResource(R.drawable.ic_finish);
            } else {
                mIv_unfinish6.setImageResource(R.drawable.ic_unfinish);
            }
        }
        if (targetList.size() > 6 && targetList.get(6).getDays().equals("7")) {
            mRl_day7.setBackgroundResource(R.drawable.ic_sport_begin);
            if (targetList.get(6).getResult().equals("1")) {
                mIv_unfinish7.setImageResource(R.drawable.ic_finish);
            } else {
                mIv_unfinish7.setImageResource(R.drawable.ic_unfinish);
            }
        }

        // 比赛期间且未到 22:30 时，当天结果尚未确定，清除当天的标记
        if (timeCompare3(getTodayDate(), targetMatchDetailInfo.getData().getEndtime())) {
            // An empty list is skipped, so dayNum is at least 1 here. Before 22:30:00 local time
            // the slot numbered by the list size is cleared, so with three entries day 3's mark
            // disappears. Sizes above 7 match no case and clear nothing.
            if (!targetList.isEmpty()) {
                if (!timeCompare2(getCurrentTime(), "22:30:00")) {
                    switch (dayNum) {
                        case 1:
                            mIv_unfinish1.setImageResource(0);
                            break;
                        case 2:
                            mIv_unfinish2.setImageResource(0);
                            break;
                        case 3:
                            mIv_unfinish3.setImageResource(0);
                            break;
                        case 4:
                            mIv_unfinish4.setImageResource(0);
                            break;
                        case 5:
                            mIv_unfinish5.setImageResource(0);
                            break;
                        case 6:
                            mIv_unfinish6.setImageResource(0);
                            break;
                        case 7:
                            mIv_unfinish7.setImageResource(0);
                            break;
                    }
                }
            }
        }

        // The challenge icon is only set once all seven entries exist. Each "1" sets the finished
        // icon, and the first "0" sets the failed icon and stops the loop. Example: 1,1,0,1,...
        // ends as failed, and seven "1"s end as finished. Any other value changes nothing for that
        // entry.
        if (targetList.size() == 7) {
            for (int i = 0; i < targetList.size(); i++) {
                String result = targetList.get(i).getResult();
                if (result.equals("0")) {
                    mIv_challenge.setImageResource(R.drawable.ic_challenge_fail);
                    break;
                } else if (result.equals("1")) {
                    mIv_challenge.setImageResource(R.drawable.ic_challenge_finish);
                }
            }
        }
    }


    private ImageView mIv_unfinish1;
    private ImageView mIv_unfinish2;
    private ImageView mIv_unfinish3;
    private ImageView mIv_unfinish4;
    private ImageView mIv_unfinish5;
    private ImageView mIv_unfinish6;
    private ImageView mIv_unfinish7;

    /**
     * mDatas holds the first page from the detail response. mTempData is the list the adapter
     * shows: that first page plus every page added by load-more.
     */
    private List<TargetMatchDetailInfo.DataBean.BmUserBean> mDatas;
    private List mTempData = new ArrayList<>();
    /**
     * Sent as "offset" with every page request and never changed.
     */
    private int offset = 5;
    /**
     * The last page requested. The detail response sets it to 1, and a footer tap increments it
     * before the request, so the first load-more asks for page 2.
     */
    private int page = 1;
    /**
     * The adapter is built only once, around the mTempData list itself, and later calls only
     * notify it. mTempData must therefore be changed in place, through clear and addAll, and never
     * reassigned, or the list would stop updating.
     */
    private void setListData() {
        if (mTargetMatchDetailInfoAdapter == null) {
            mTargetMatchDetailInfoAdapter = new TargetMatchDetailInfoAdapter(TargetMatchActivityDetail.this, R.layout.item_contestants_target, mTempData);
            mListView.setAdapter(mTargetMatchDetailInfoAdapter);
        } else {
            mTargetMatchDetailInfoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * This activity handles clicks for the title-bar icons, the two confirm buttons, both expand
     * rows, both pack-up labels and the list footer. The popup's own buttons are wired in
     * initPopupWindow.
     */
    @Override
    protected void initEvent() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);
        findViewById(R.id.btn_confirm1).setOnClickListener(this);
        mBtn_confirm_bottom.setOnClickListener(this);
        mBtn_confirm_bottom1.setOnClickListener(this);
        mRl_more_desc.setOnClickListener(this);
        mTv_packup_desc.setOnClickListener(this);
        mRl_more_rule.setOnClickListener(this);
        mTv_packup_rule.setOnClickListener(this);
        mTv_foot.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share:
                showShareDialog();
                break;
            // btn_confirm exists only inside the popup, so mPopupWindow is set whenever this runs.
            // The pay dialog uses the message and fee from the last tier choice, and the popup
            // closes behind it.
            case R.id.btn_confirm:
                showPayDialog(prizesRange_msg, mPrizeRange);
                mPopupWindow.dismiss();
                break;
            // Both bottom buttons open the tier popup. After registration, btn_confirm1 is
            // disabled by the detail listener.
            case R.id.btn_confirm1:
                initPopupWindow();
                break;
            case R.id.btn_confirm2:
                initPopupWindow();
                break;

            // Only the popup's close icon reaches this case; the pay dialog's iv_close has its own
            // listener.
            case R.id.iv_close:
                mPopupWindow.dismiss();
                break;

            // Expanding raises mTv_rule to 15 lines, removes the gradient overlay and swaps the
            // "more" row for the pack-up row. Collapsing reverses each step and goes back to 2
            // lines.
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
            // The intro is HTML in a WebView, so this toggle changes no line limit. It only swaps
            // the overlay and labels and shows or hides mLl_date.
            case R.id.rl_more_desc:
                mActDescSwitch = !mActDescSwitch;
                if (mActDescSwitch) {
                    mRl_more_desc.setBackground(null);
                    mTv_more_desc.setVisibility(View.GONE);
                    mIv_push_desc.setVisibility(View.GONE);
                    mIv_pull_desc.setVisibility(View.VISIBLE);
                    mTv_packup_desc.setVisibility(View.VISIBLE);
                    mLl_date.setVisibility(View.VISIBLE);
                } else {
                    mRl_more_desc.setBackgroundResource(R.drawable.item_gradient_shape);
                    mTv_more_desc.setVisibility(View.VISIBLE);
                    mIv_push_desc.setVisibility(View.VISIBLE);
                    mIv_pull_desc.setVisibility(View.GONE);
                    mTv_packup_desc.setVisibility(View.GONE);
                    mLl_date.setVisibility(View.GONE);
                }
                break;
            // Restores the same collapsed views as the false branch of rl_more_desc.
            // mActDescSwitch is not changed here.
            case R.id.tv_packup_desc:
                mIv_pull_desc.setVisibility(View.GONE);
                mTv_packup_desc.setVisibility(View.GONE);
                mLl_date.setVisibility(View.GONE);
                mRl_more_desc.setBackgroundResource(R.drawable.item_gradient_shape);
                mTv_more_desc.setVisibility(View.VISIBLE);
                mIv_push_desc.setVisibility(View.VISIBLE);
                break;
            // The same collapse as the false branch of rl_more_rule, including the return to 2
            // lines. mActRuleSwitch is not changed here.
            case R.id.tv_packup_rule:
                mIv_pull_rule.setVisibility(View.GONE);
                mTv_packup_rule.setVisibility(View.GONE);
                mTv_rule.setMaxLines(mTv_minLines);
                mRl_more_rule.setBackgroundResource(R.drawable.item_gradient_shape);
                mTv_more_rule.setVisibility(View.VISIBLE);
                mIv_push_rule.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_more_footview:
                // Increments the page before requesting it, so successive taps ask for pages 2, 3
                // and so on.
                initMorePeople(++page);
                break;
        }
    }

    /**
     * The page parameter hides the field of the same name. Each request asks for that page of the
     * period's registrants, with the fixed offset of 5.
     */
    private void initMorePeople(int page) {
        Logger.i(TAG, "page : "+page);
        Request<MorePeopleInfo> params = new JavaBeanRequest<>(get_GD_info_url, MorePeopleInfo.class);
        params.add("serial", mSerial);
        Logger.i(TAG, "比赛编号 : "+mSerial);
        params.add("page", page);
        params.add("offset", offset);
        params.addHeader("token", mToken);
        request(get_GD_info_Flag, params, getGD_info_httpListener, false);
    }

    /**
     * A non-zero code is taken as the end of the list: the footer text changes but the footer
     * stays clickable. With code 0 the new page is appended to mTempData and the adapter is
     * refreshed.
     */
    HttpListener<MorePeopleInfo> getGD_info_httpListener = new HttpListener<MorePeopleInfo>() {
        @Override
        public void onSucceed(int what, Response<MorePeopleInfo> response) {
            MorePeopleInfo morePeopleInfo = response.get();
            if (morePeopleInfo.getCode() != 0) {
                mTv_foot.setText("已经到达底部");
            } else {
                mTempData.addAll(morePeopleInfo.getData());
                setListData();
            }
        }

        @Override
        public void onFailed(int what, Response<MorePeopleInfo> response) {
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }
    };

    /*******************分享*******************/
    private void shareToQQ(String url, String title, String desc, String pic) {
        // Builds a default QQ share bundle with title, summary, target URL, image URL and app
        // name, then calls the QQ SDK on the main thread. Results go to mIUiListener, which
        // onActivityResult also feeds.
        Logger.i(TAG, "QQ分享 : " + url);
        final Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, desc);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, pic);
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "途步运动");
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                MyApplication.mTencent.shareToQQ(TargetMatchActivityDetail.this, params, mIUiListener);
            }
        });
    }

    /**
     * The same listener is given to shareToQQ and to both Tencent callbacks in onActivityResult.
     */
    QQShareListener mIUiListener = new QQShareListener();

    /**
     * Glide's get() blocks until the image is ready, so the 100x100 center-cropped thumbnail is
     * fetched on a worker thread. The WeChat request is then built back on the UI thread. A type
     * of 2 targets moments, and any other value targets a chat. If the image load throws, the
     * share stops after printing the stack trace.
     */
    private void WXShare(final String url, final String title, final String desc, final String pic, final int type) {
        Logger.i(TAG, "微信分享 : " + url);
        ThreadUtils.runOnSubThread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Bitmap thumb = Glide
                            .with(TargetMatchActivityDetail.this)
                            .load(pic)
                            .asBitmap()
                            .centerCrop()
                            .into(100, 100)
                            .get();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            WXWebpageObject webpage = new WXWebpageObject();
                            webpage.webpageUrl = url;
                            WXMediaMessage msg = new WXMediaMessage(webpage);
                            msg.title = title;
                            msg.description = desc;
                            msg.thumbData = Util.bmpToByteArray(thumb, false);
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            // Gives each request an identifier such as "webpage" followed by the
                            // current milliseconds, so WeChat callbacks can be told apart.
                            req.transaction = buildTransaction("webpage");
                            req.message = msg;
                            if (type == 2) {
                                req.scene = SendMessageToWX.Req.WXSceneTimeline;  // 目标场景 ： 微信朋友圈
                            } else {
                                req.scene = SendMessageToWX.Req.WXSceneSession;  // 目标场景 ： 微信好友
                            }
                            MyApplication.api.sendReq(req);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //构造一个唯一的标识用于区分请求
    private String buildTransaction(final String type) {
        // With a null type the identifier is just the current milliseconds.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    //初始化分享数据
    private void initShareData(String code) {
        // The code argument is "1" for the WeChat options and "2" for the QQ options, and is sent
        // with the serial, the cached user id as parentid and the fixed type and linktype. The
        // reply's code decides which branch share_httpListener takes.
        Request<ShareInfo> params = new JavaBeanRequest<>(get_share_link_url, ShareInfo.class);
        params.add("serial", mSerial);
        params.add("type", type);
        params.add("parentid", (String) SPUtils.getParam("userid", ""));
        params.add("code", code);
        params.add("linktype", linktype);
        params.addHeader("token", mToken);
        request(get_share_link_Flag, params, share_httpListener, true);
    }

    HttpListener<ShareInfo> share_httpListener = new HttpListener<ShareInfo>() {
        @Override
        public void onSucceed(int what, Response<ShareInfo> response) {
            final ShareInfo shareInfo = response.get();
            String title = shareInfo.getData().getTitle();
            String content = shareInfo.getData().getContent();
            String pic = shareInfo.getData().getPic();
            String url = shareInfo.getData().getUrl();
            Logger.i(TAG, "分享链接 : " + url);
            // Any code other than "1" takes the QQ branch, and "1" takes the WeChat branch. Inside
            // each branch only the matching platformType shares. Example: platformType 1 with a
            // reply code of "2" shares nothing.
            if (!shareInfo.getData().getCode().equals("1")) {
                if (platformType == 3) {
                    shareToQQ(url, title, content, pic);
                } else if (platformType == 4) {
                    shareToQQZone(url, title, content, pic);
                }
            } else {
                if (platformType == 1) {
                    WXShare(url, title, content, pic, 1);
                } else if (platformType == 2) {
                    WXShare(url, title, content, pic, 2);
                }
            }
        }

        @Override
        public void onFailed(int what, Response<ShareInfo> response) {
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }
    };

    /**
     * Receives the result of the ShareSDK QZone share. On error it posts SHARE_ERROR, so the
     * handler shows the install prompt as well as the failure toast.
     */
    public PlatformActionListener platformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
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
    private final int SHARE_ERROR = 1;
    /**
     * The handler is created along with the activity, so it is bound to the thread that builds the
     * activity, and messages from onError are handled there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SHARE_ERROR) {
                showToast("您还未安装此应用，暂不支持此功能");
            }
        }
    };

    /**
     * Shares a webpage to QZone through ShareSDK. The title and URL are used both for the page
     * itself and for the site fields, and platformActionListener reports the outcome.
     */
    private void shareToQQZone(String url, String title, String content, String pic) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setTitleUrl(url);
        sp.setText(content);
        sp.setImageUrl(pic);
        sp.setSite(title);
        sp.setSiteUrl(url);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        Platform platform = ShareSDK.getPlatform(QZone.NAME);
        platform.setPlatformActionListener(platformActionListener);
        platform.share(sp);
    }


    /**
     * 显示分享对话框
     */
    private void showShareDialog() {
        // The dialog is shown before its window content is set, and the option views are looked up
        // only after setContentView puts dialog_share in place. Each option sends the link
        // request, records platformType and closes the dialog.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_share);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result to the Tencent SDK with the shared listener. For
        // REQUEST_API results carrying one of the three share codes, the data is also handed to
        // handleResultData.
        Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);
        if (requestCode == Constants.REQUEST_API) {
            if (resultCode == Constants.REQUEST_QQ_SHARE || resultCode == Constants.REQUEST_QZONE_SHARE || resultCode == Constants.REQUEST_OLD_SHARE) {
                Tencent.handleResultData(data, mIUiListener);
            }
        }
    }

    /**
     * 初始化popupWindow
     */
    private void initPopupWindow() {

        // A new popup and a new set of radio buttons are built on each call. The popup is as wide
        // as the bottom button and as tall as the screen minus the title bar. It is anchored to
        // that button and moved up by the button's height, so it covers the button.
        int screenHeight = ScreenUtils.getScreenHeight(TargetMatchActivityDetail.this);
        int titleBarHeight = mTitlebar.getHeight();
        View view = LayoutInflater.from(this).inflate(R.layout.popup_price, null);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        view.findViewById(R.id.btn_confirm).setOnClickListener(this);
        FlowRadioGroup radioGroup = (FlowRadioGroup) view.findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(this);

        mRb_free = (RadioButton) view.findViewById(R.id.rb_free);
        mRb_first = (RadioButton) view.findViewById(R.id.rb_first);
        mRb_second = (RadioButton) view.findViewById(R.id.rb_second);
        mRb_third = (RadioButton) view.findViewById(R.id.rb_third);
        mRb_fourth = (RadioButton) view.findViewById(R.id.rb_fourth);
        mRb_fifth = (RadioButton) view.findViewById(R.id.rb_fifth);
        mPopupWindow = new PopupWindow(view, mBtn_confirm_bottom.getWidth(), screenHeight - titleBarHeight);
        // A focusable popup with a background drawable closes on an outside touch or the back key,
        // and that runs the dismiss listener below.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0xa14c4b4b));
        mPopupWindow.showAsDropDown(mBtn_confirm_bottom, 0, -mBtn_confirm_bottom.getHeight());
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity window while the popup is open. The dismiss listener sets alpha back
        // to 1 however the popup closes.
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * grade here is the fee string, parsed with Integer.parseInt, and is compared with the current
     * balance. Example: a balance of 50 against a fee of 90 offers a recharge, while a balance of
     * 90 against 90 offers to register. The free tier's fee of 0 goes to the register path
     * whenever the balance is 0 or more.
     */
    private void showPayDialog(final String msg, final String grade) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_confirm_prizes);

        dialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Logger.i(TAG, "运动币" + mSports_balance + ",报名费" + grade);
        if (mSports_balance < Integer.parseInt(grade)) {
            ((TextView) dialog.findViewById(R.id.tv_msg_dialog)).setText("运动币不足,是否充值?");
            dialog.findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The shortfall uses the balance at the moment of the click. Example: fee 90
                    // minus balance 50 gives 40.
                    int amount_rc = Integer.parseInt(grade) - mSports_balance;
                    Bundle bundle = new Bundle();
                    // PayActivity receives everything needed to finish this registration after
                    // paying: match type 3, serial, target id, the tier as grade and the shortfall.
                    bundle.putInt("MATCH_TYPE", 3);
                    bundle.putString("serial", mSerial);
                    bundle.putString("target_id", mId);
                    bundle.putString("grade", mRangeType);
                    bundle.putInt("amount_rc", amount_rc);
                    startActivity(bundle, PayActivity.class);
                    dialog.dismiss();
                }
            });
        } else {
            ((TextView) dialog.findViewById(R.id.tv_msg_dialog)).setText(msg);
            dialog.findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the apply request first and then closes the dialog; the result arrives
                    // in creatTargetInfo_httpListener.
                    createMatch();
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Shows the server message whatever code comes back, then reloads the detail so the buttons
     * and result area match the new state.
     */
    HttpListener<TargetCreateInfo> creatTargetInfo_httpListener = new HttpListener<TargetCreateInfo>() {

        @Override
        public void onSucceed(int what, Response<TargetCreateInfo> response) {
            TargetCreateInfo targetCreateInfo = response.get();
            Logger.i(TAG, "result : " + targetCreateInfo.getData().toString());
            showToast(targetCreateInfo.getMsg());
            initMatchDeatil();
        }

        @Override
        public void onFailed(int what, Response<TargetCreateInfo> response) {
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }
    };

    /**
     * Only the tier code is sent as "grade". mPrizeRange is only logged here, because the fee
     * check already ran in showPayDialog.
     */
    private void createMatch() {
        Logger.i(TAG, "比赛编号 " + mSerial + " 主键ID " + mId + " 价格档位 " + mPrizeRange);
        Request<TargetCreateInfo> params = new JavaBeanRequest<>(target_apply_url, TargetCreateInfo.class);
        params.add("serial", mSerial);
        params.add("target_id", mId);
        params.add("grade", mRangeType);
        params.addHeader("token", mToken);
        request(target_apply_Flag, params, creatTargetInfo_httpListener, true);
    }

    /**
     * Maps the checked radio button to a message, fee and tier code. An id that matches none of
     * them leaves the last choice. The fields outlive the popup, so a later popup starts with the
     * previous choice until a button is checked.
     */
    @Override
    public void onCheckedChanged(FlowRadioGroup group, int checkedId) {

        if (checkedId == mRb_free.getId()) {
            prizesRange_msg = "本赛区免费,是否确认报名本赛区";
            mPrizeRange = "0";
            mRangeType = "1";
        } else if (checkedId == mRb_first.getId()) {
            prizesRange_msg = "报名本赛区需支付30元报名费,是否确认报名本赛区?";
            mPrizeRange = "30";
            mRangeType = "2";

        } else if (checkedId == mRb_second.getId()) {
            prizesRange_msg = "报名本赛区需支付90元报名费,是否确认报名本赛区?";
            mPrizeRange = "90";
            mRangeType = "3";

        } else if (checkedId == mRb_third.getId()) {
            prizesRange_msg = "报名本赛区需支付300元报名费,是否确认报名本赛区?";
            mPrizeRange = "300";
            mRangeType = "4";
        } else if (checkedId == mRb_fourth.getId()) {
            prizesRange_msg = "报名本赛区需支付900元报名费,是否确认报名本赛区?";
            mPrizeRange = "900";
            mRangeType = "5";
        } else if (checkedId == mRb_fifth.getId()) {
            prizesRange_msg = "报名本赛区需支付1200元报名费,是否确认报名本赛区?";
            mPrizeRange = "1200";
            mRangeType = "6";
        }
    }

    @Override
    protected void onStart() {
        // On the first start the adapter is still null. Then initData runs again, so coming back
        // from another screen, such as PayActivity, refetches the balance, the detail and the
        // first page of registrants.
        mListView.setAdapter(mTargetMatchDetailInfoAdapter);
        initData();
        super.onStart();
    }
}
