/*
 * Shows one group match named by the "serial" intent extra, lets the signed-in user sign up for
 * it, pages in more entrants, expands and collapses the description and rules, and shares a link
 * to WeChat or QQ. The view setup binds every widget, the data setup loads the avatar and sends
 * the detail request, and the detail listener fills the header and the entrant list. mSerial is
 * set when the detail request is built, and sign-up, paging and sharing all send it, so that
 * request has to go out first. Sharing has two steps: a dialog button stores platformType and asks
 * the server for share data, and the share listener reads platformType to choose the WeChat or QQ
 * path.
 */
package com.quadania.sportsonline.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.bumptech.glide.Glide;
import com.quadania.sportsonline.MyApplication;
import com.quadania.sportsonline.R;
import com.quadania.sportsonline.adapter.TeamDetailInfoAdapter;
import com.quadania.sportsonline.base.BaseActivity;
import com.quadania.sportsonline.constant.MyConstant;
import com.quadania.sportsonline.domain.MorePeopleInfo;
import com.quadania.sportsonline.domain.ShareInfo;
import com.quadania.sportsonline.domain.TeamBMInfo;
import com.quadania.sportsonline.domain.TeamDetailInfo;
import com.quadania.sportsonline.net.HttpListener;
import com.quadania.sportsonline.net.JavaBeanRequest;
import com.quadania.sportsonline.utils.CircleTransformation;
import com.quadania.sportsonline.utils.Logger;
import com.quadania.sportsonline.utils.SPUtils;
import com.quadania.sportsonline.utils.ThreadUtils;
import com.quadania.sportsonline.utils.TimeUtils;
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

import java.util.HashMap;
import java.util.List;

/**
 * Passes itself to setOnClickListener for every clickable view, so all clicks go through onClick.
 * initEvent uses widgets bound in initView, so initView must run first.
 */
public class TeamMatchDetailActivity extends BaseActivity {


    private TextView mTv_time, mTv_name_bm, mTv_bmNum, mTv_match_name, mTv_start_time, mTv_end_time;
    private ImageView mIv_headImg, mIv_logo;
    private Button mBtn_bm;
    /**
     * Line limits shared by the description and the rules: 15 lines when expanded and 2 when
     * collapsed.
     */
    private int mTv_maxLines = 15, mTv_minLines = 2;
    /**
     * false means collapsed. Each tap on the matching "more" row flips its flag.
     */
    private boolean mActRuleSwitch = false,mActDescSwitch = false;
    //活动详情和活动规则相关
    private RelativeLayout mRl_more_desc, mRl_more_rule;
    private TextView mTv_more_desc, mTv_packup_desc, mTv_more_rule, mTv_packup_rule, mTv_desc, mTv_rule;
    private ImageView mIv_push_desc, mIv_pull_desc, mIv_push_rule, mIv_pull_rule;

    /**
     * mToken comes from shared preferences and goes out as the "token" header on every request.
     * mSerial comes from the intent extras.
     */
    private String mToken,mSerial,code;
    private Bundle mBundle;
    /**
     * Each endpoint URL joins the base URL constant with one path constant.
     */
    private String get_group_detail_Url = MyConstant.API.BASEURL + MyConstant.API.GET_GROU_DETAIL;
    private String group_apply_Url = MyConstant.API.BASEURL + MyConstant.API.GROUP_APPLY;
    private String get_share_link_url = MyConstant.API.BASEURL + MyConstant.API.GET_SHARE_LINK;
    private String get_GD_info_url = MyConstant.API.BASEURL + MyConstant.API.GET_USER_GD_INFO;
    /**
     * Request ids 100, 101, 103 and 104 are passed to request(). Each request also has its own
     * listener.
     */
    private int get_group_detail_Flag = 100, group_apply_flag = 101,  get_share_link_Flag = 103, get_GD_info_Flag = 104;
    /**
     * Sent only with the share-link request. initGroupDetail declares a local type from the
     * extras, with default "1", that hides this field.
     */
    private String linktype = "4", type = "2";
    /**
     * The what value the share error listener posts and the handler checks.
     */
    private final int SHARE_ERROR = 1;
    private NestedScrollView mScrollView;
    private ListViewForScrollView mListView;
    /**
     * Entrant rows from the detail response. Paging appends to this same list and then calls
     * notifyDataSetChanged; it does not give the adapter a new list.
     */
    private List<TeamDetailInfo.DataBean.BmUserBean> mDatas;
    private TeamDetailInfoAdapter mTeamDetailInfoAdapter;
    /**
     * 1 is WeChat chat, 2 is WeChat moments, 3 is QQ and 4 is QQ zone. The share dialog sets it
     * and share_httpListener reads it.
     */
    private int platformType;
    /**
     * offset is the page size of 5. page starts at 1 and is pre-incremented on each footer tap, so
     * the first tap asks for page 2, the next for page 3.
     */
    private int offset = 5, page = 1;
    private TextView mTv_foot;

    @Override
    protected int setContentViewId() {
        return R.layout.activity_team_match_detail;
    }

    @Override
    protected void initView() {

        mToken = (String) SPUtils.getParam("token", "");

        mScrollView = (NestedScrollView) findViewById(R.id.scrollView);
        // Starts the nested scroll view at the top.
        mScrollView.smoothScrollTo(0, 0);

        findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_title)).setText("组团赛区");
        findViewById(R.id.iv_share).setVisibility(View.VISIBLE);

        //--------活动信息-------------
        mTv_time = (TextView) findViewById(R.id.tv_time);
        mTv_name_bm = (TextView) findViewById(R.id.tv_name_bm);
        // Shows the nickname stored in preferences. It is not taken from the detail response.
        mTv_name_bm.setText((String) SPUtils.getParam("nickname", ""));

        mTv_bmNum = (TextView) findViewById(R.id.tv_bmNum);

        mIv_headImg = (ImageView) findViewById(R.id.iv_headImg);
        mBtn_bm = (Button) findViewById(R.id.btn_confirm);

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

        //布局下列表和footView
        mListView = (ListViewForScrollView) findViewById(R.id.listView);
        // The footer is inflated with no parent and added before any adapter is set. Older Android
        // versions require addFooterView to be called before setAdapter.
        View view = View.inflate(this,R.layout.layout_footview,null);
        mTv_foot = (TextView) view.findViewById(R.id.tv_more_footview);
        mListView.addFooterView(view);

        mTv_match_name = (TextView) findViewById(R.id.tv_name);

        mTv_start_time = (TextView) findViewById(R.id.tv_start_time);
        mTv_end_time = (TextView) findViewById(R.id.tv_end_time);

        mIv_logo = (ImageView) findViewById(R.id.iv_logo);


        //--------活动信息结束-------
    }

    @Override
    protected void initData() {

        // The token is read again here, so later requests use the current stored value.
        mToken = (String) SPUtils.getParam("token", "");

        // initGroupDetail reads "serial" and "type" from these extras.
        mBundle = getIntent().getExtras();
        String avatar = (String) SPUtils.getParam("avatar", "");
        // A circular crop of the stored avatar URL. ic_head is shown while it loads and if it
        // fails.
        Glide.with(this).load(avatar)
                .placeholder(R.drawable.ic_head).error(R.drawable.ic_head).centerCrop().transform(new CircleTransformation(mContext)).into(mIv_headImg);

        initGroupDetail();

    }

    private void initGroupDetail() {
        // A missing extra gives an empty serial, which is still sent.
        mSerial = mBundle.getString("serial", "");
        String type = mBundle.getString("type","1");
        Logger.i(TAG, "比赛编号:" + mSerial + ",type:"+type);
        Request<TeamDetailInfo> params = new JavaBeanRequest<>(get_group_detail_Url, TeamDetailInfo.class);
        params.add("serial", mSerial);
        params.add("type",type);
        params.addHeader("token", mToken);
        // Sends the detail request with id 100. The answer arrives in
        // get_group_detail_httpListener.
        request(get_group_detail_Flag, params, get_group_detail_httpListener, true);
    }

    HttpListener<TeamDetailInfo> get_group_detail_httpListener = new HttpListener<TeamDetailInfo>() {
        @Override
        public void onSucceed(int what, Response<TeamDetailInfo> response) {
            // Fills the header from the response data and then rebuilds the entrant list.
            TeamDetailInfo teamDetailInfo = response.get();
            String pic_url = teamDetailInfo.getData().getPic();
            Glide.with(mContext)
                    .load(pic_url)
                    .centerCrop()
                    .into(mIv_logo);

            // Shows the serial wrapped in period text, so serial 12 reads as issue 12.
            mTv_time.setText("第" + teamDetailInfo.getData().getSerial() + "期");
            mTv_bmNum.setText("已报名" + teamDetailInfo.getData().getBm_count() + "人");
            mTv_match_name.setText(teamDetailInfo.getData().getHeading());
            mTv_start_time.setText(teamDetailInfo.getData().getStarttime());
            // The cutoff arrives as a timestamp and is converted with TimeUtils.stampToStr. The
            // start time is shown exactly as received.
            mTv_end_time.setText(TimeUtils.stampToStr(teamDetailInfo.getData().getCutofftime()));
            mTv_desc.setText(teamDetailInfo.getData().getIntro());
            mTv_rule.setText(teamDetailInfo.getData().getRule());

            // Replaces the list reference with the entrants from this response.
            mDatas = teamDetailInfo.getData().getBm_user();


            // isBm_type returns a String, and the button is disabled only when it equals "true".
            // Any other value leaves it enabled with its layout text.
            if (teamDetailInfo.getData().isBm_type().equals("true")){
                mBtn_bm.setEnabled(false);
                mBtn_bm.setText("已报名");
                mBtn_bm.setBackgroundResource(R.drawable.btn_bg_shape_false);
            }

            setListData();

        }

        @Override
        public void onFailed(int what, Response<TeamDetailInfo> response) {

            // Shows the exception message as a toast and also logs it.
            showToast("请求失败 : " + response.getException().getMessage());

            Logger.i(TAG, "response fail" + response.getException().getMessage());

        }
    };

    /**
     * The first call builds the adapter from mDatas with the team item layout. Later calls only
     * notify the adapter that its data changed.
     */
    private void setListData() {
            if (mTeamDetailInfoAdapter == null) {
                mTeamDetailInfoAdapter = new TeamDetailInfoAdapter(this, R.layout.item_contestants_team, mDatas);
                mListView.setAdapter(mTeamDetailInfoAdapter);
            } else {
                mTeamDetailInfoAdapter.notifyDataSetChanged();
            }

    }

    @Override
    protected void initEvent() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);
        mRl_more_desc.setOnClickListener(this);
        mTv_packup_desc.setOnClickListener(this);
        mRl_more_rule.setOnClickListener(this);
        mTv_packup_rule.setOnClickListener(this);
        mBtn_bm.setOnClickListener(this);

        //footView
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
            case R.id.rl_more_desc:
                // Flips the flag, and the branch below applies the matching state.
                mActDescSwitch = mActDescSwitch?false:true;
                // Expanded state: allow up to 15 lines, remove the gradient overlay, hide the
                // "more" label and down arrow, and show the up arrow and the pack-up label. The
                // else branch restores the 2-line collapsed state.
                if (mActDescSwitch){
                    mTv_desc.setMaxLines(mTv_maxLines);
                    mRl_more_desc.setBackground(null);
                    mTv_more_desc.setVisibility(View.GONE);
                    mIv_push_desc.setVisibility(View.GONE);
                    mIv_pull_desc.setVisibility(View.VISIBLE);
                    mTv_packup_desc.setVisibility(View.VISIBLE);
                }else{
                    mTv_desc.setMaxLines(mTv_minLines);
                    mRl_more_desc.setBackgroundResource(R.drawable.item_gradient_shape);
                    mTv_more_desc.setVisibility(View.VISIBLE);
                    mIv_push_desc.setVisibility(View.VISIBLE);
                    mIv_pull_desc.setVisibility(View.GONE);
                    mTv_packup_desc.setVisibility(View.GONE);
                }
                break;
            // Pack-up applies the same view state as the collapsed branch above.
            case R.id.tv_packup_desc:
                mIv_pull_desc.setVisibility(View.GONE);
                mTv_packup_desc.setVisibility(View.GONE);
                mTv_desc.setMaxLines(mTv_minLines);
                mRl_more_desc.setBackgroundResource(R.drawable.item_gradient_shape);
                mTv_more_desc.setVisibility(View.VISIBLE);
                mIv_push_desc.setVisibility(View.VISIBLE);
                break;
            // The rules block uses the same expand and collapse logic as the description, with its
            // own flag and views.
            case R.id.rl_more_rule:
                mActRuleSwitch = mActRuleSwitch?false:true;
                if (mActRuleSwitch){
                    mTv_rule.setMaxLines(mTv_maxLines);
                    mRl_more_rule.setBackground(null);
                    mTv_more_rule.setVisibility(View.GONE);
                    mIv_push_rule.setVisibility(View.GONE);
                    mIv_pull_rule.setVisibility(View.VISIBLE);
                    mTv_packup_rule.setVisibility(View.VISIBLE);
                }else{
                    mTv_rule.setMaxLines(mTv_minLines);
                    mRl_more_rule.setBackgroundResource(R.drawable.item_gradient_shape);
                    mTv_more_rule.setVisibility(View.VISIBLE);
                    mIv_push_rule.setVisibility(View.VISIBLE);
                    mIv_pull_rule.setVisibility(View.GONE);
                    mTv_packup_rule.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_packup_rule:
                mIv_pull_rule.setVisibility(View.GONE);
                mTv_packup_rule.setVisibility(View.GONE);
                mTv_rule.setMaxLines(mTv_minLines);
                mRl_more_rule.setBackgroundResource(R.drawable.item_gradient_shape);
                mTv_more_rule.setVisibility(View.VISIBLE);
                mIv_push_rule.setVisibility(View.VISIBLE);
                break;

            case R.id.btn_confirm:
                joinMatch();
                break;

            case R.id.tv_more_footview:
                // The field is advanced first, and the new value is the page requested.
                initMorePeople(++page);
                break;
            default:
                break;
        }

    }

    /**
     * The page parameter hides the field of the same name. serial, page, offset and token make up
     * the whole request.
     */
    private void initMorePeople(int page) {
        Logger.i(TAG,"page : " + page);
        Request<MorePeopleInfo> params = new JavaBeanRequest<>(get_GD_info_url, MorePeopleInfo.class);
        params.add("serial",mSerial);
        Logger.i(TAG,"比赛编号 : "+mSerial);
        params.add("page", page);
        params.add("offset", offset);
        params.addHeader("token",mToken);
        request(get_GD_info_Flag, params, getGD_info_httpListener, false);
    }

    HttpListener<MorePeopleInfo> getGD_info_httpListener = new HttpListener<MorePeopleInfo>() {
        @Override
        public void onSucceed(int what, Response<MorePeopleInfo> response) {
            MorePeopleInfo morePeopleInfo = response.get();
            // A non-zero code is treated as the end of the list and only changes the footer text.
            // Code 0 appends the returned entrants and refreshes the list.
            if (morePeopleInfo.getCode() != 0){
                mTv_foot.setText("已经到达底部");
            }else {
                mDatas.addAll(morePeopleInfo.getData());
                setListData();
            }


        }

        @Override
        public void onFailed(int what, Response<MorePeopleInfo> response) {

            showToast("请求失败 : " + response.getException().getMessage());

            Logger.i(TAG, "response fail" + response.getException().getMessage());

        }
    };
    //微信分享
    private void WXShare(final String url, final String title, final String desc, final String pic, final int type) {
        // Builds a WeChat webpage message. The thumbnail is fetched on a worker thread because
        // Glide's get() blocks, and the message is then assembled and sent on the UI thread.
        Logger.i(TAG, "微信分享 : " + url);
        ThreadUtils.runOnSubThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Blocks until the picture is loaded as a 100 by 100 centre-cropped bitmap. If
                    // anything fails, the catch below prints the stack trace and nothing is sent.
                    final Bitmap thumb = Glide.with(TeamMatchDetailActivity.this)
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
                            // The bitmap is turned into bytes with Util.bmpToByteArray for the
                            // WeChat thumbnail.
                            msg.thumbData = Util.bmpToByteArray(thumb, false);

                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            // The transaction id is "webpage" followed by the current time in
                            // milliseconds.
                            req.transaction = buildTransaction("webpage");
                            req.message = msg;

                            // 1: moments, 0: chat session
                            if (type == 2)
                                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                            else
                                req.scene = SendMessageToWX.Req.WXSceneSession;
                            // Sends through the WeChat API object held by MyApplication. A type of
                            // 2 goes to the timeline and any other value goes to a chat session.
                            MyApplication.api.sendReq(req);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    private String buildTransaction(final String type) {
        // With a null type the id is only the millisecond time. Otherwise the type is prefixed.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private void showShareDialog() {

        // The dialog is shown before its window content is replaced with dialog_share, which sets
        // the custom layout on a window that already exists.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.dialog_share);

        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Each platform button asks for share data with code "2" for QQ targets or "1" for WeChat
        // targets, records the target in platformType, and closes the dialog.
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

    /**
     * One QQ listener receives both shareToQQ callbacks and the results forwarded from
     * onActivityResult.
     */
    QQShareListener mIUiListener = new QQShareListener();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result to the Tencent SDK. For REQUEST_API results with a QQ,
        // QZone or old-style share code, it also calls handleResultData.
        Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);
        if (requestCode == Constants.REQUEST_API) {
            if (resultCode == Constants.REQUEST_QQ_SHARE ||
                    resultCode == Constants.REQUEST_QZONE_SHARE
                    || resultCode == Constants.REQUEST_OLD_SHARE) {
                Tencent.handleResultData(data, mIUiListener);
            }
        }

    }

    //QQ分享
    private void shareToQQ(String url, String title, String desc, String pic) {
        // Builds the QQ default share bundle with title, summary, target URL, image URL and app
        // name, then runs the SDK share call on the main thread.
        Logger.i(TAG, "QQ分享 : " + url);
        final Bundle params = new Bundle();
        params.putInt("req_type", QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString("title", title);
        params.putString("summary", desc);
        params.putString("targetUrl", url);
        params.putString("imageUrl", pic);
        params.putString("appName", "途步运动");
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                MyApplication.mTencent.shareToQQ(TeamMatchDetailActivity.this, params, mIUiListener);
            }
        });

    }
    /**
     * Only shareToQQZone registers this ShareSDK listener. On error it posts SHARE_ERROR to the
     * handler and also shows a retry toast right away.
     */
    public PlatformActionListener platformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(final Platform platform, int i, HashMap<String, Object> hashMap) {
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
    /**
     * Shows the not-installed toast when a SHARE_ERROR message arrives. onDestroy clears its
     * queue.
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
    HttpListener<ShareInfo> share_httpListener = new HttpListener<ShareInfo>() {
        @Override
        public void onSucceed(int what, Response<ShareInfo> response) {
            ShareInfo shareInfo = response.get();

            String title = shareInfo.getData().getTitle();
            String content = shareInfo.getData().getContent();
            String pic = shareInfo.getData().getPic();
            String url = shareInfo.getData().getUrl();
            Logger.i(TAG, "分享链接 : " + url);
            // A data code of "1" picks the WeChat branch, and any other code picks the QQ branch.
            // platformType then chooses within that branch. For example, WeChat moments sends code
            // "1" and sets platformType 2, so WXShare gets type 2 and posts to the timeline.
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

            showToast("请求失败 : " + response.getException().getMessage());

            Logger.i(TAG, "response fail" + response.getException().getMessage());

        }
    };

    //QQZone分享
    private void shareToQQZone(String url, String title, String content, String pic) {
        // Shares to QQ zone through ShareSDK's QQ platform. The title is also used as the site
        // name, and the link goes in as the site URL.
        final Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setText(content);
        sp.setImageUrl(pic);
        sp.setSite(title);
        sp.setSiteUrl(url);
        Platform platform = ShareSDK.getPlatform(QQ.NAME);
        platform.setPlatformActionListener(platformActionListener);
        platform.share(sp);
    }

    HttpListener<TeamBMInfo> group_apply_httpListener = new HttpListener<TeamBMInfo>() {
        @Override
        public void onSucceed(int what, Response<TeamBMInfo> response) {
            TeamBMInfo teamBMInfo = response.get();

            // Code 0 is success: the button is disabled and greyed, but its text is left
            // unchanged. Other codes show nothing.
            if (teamBMInfo.getCode() == 0){
                showToast("报名成功");
                mBtn_bm.setEnabled(false);
                mBtn_bm.setBackgroundResource(R.drawable.btn_bg_shape_false);
            }



        }

        @Override
        public void onFailed(int what, Response<TeamBMInfo> response) {

            showToast("请求失败 : " + response.getException().getMessage());

            Logger.i(TAG, "response fail" + response.getException().getMessage());

        }
    };

    /**
     * Signs the user up for the current serial. The token header identifies the user.
     */
    private void joinMatch() {
        Request<TeamBMInfo> params = new JavaBeanRequest<>(group_apply_Url, TeamBMInfo.class);
        params.add("serial",mSerial);
        params.addHeader("token",mToken);

        request(group_apply_flag, params, group_apply_httpListener, true);

    }


    /**
     *
     * @param code 1代表是微信，2代表是qq
     */
    private void initShareData(String code) {
        // Asks the server for title, content, picture and URL of the share link. parentid is the
        // stored userid, and type and linktype come from the fields.
        Request<ShareInfo> params = new JavaBeanRequest<>(get_share_link_url, ShareInfo.class);

        params.add("serial", mSerial);
        params.add("type", type);
        params.add("parentid", (String) SPUtils.getParam("userid", ""));
        params.add("code", code);
        params.add("linktype", linktype);

        Logger.i(TAG,
                 mSerial + "\n" + type + "\n" + (String) SPUtils.getParam("userid", "") + "\n" + code + "\n" + linktype
        );

        params.addHeader("token",mToken);

        request(get_share_link_Flag, params, share_httpListener, true);

    }

    @Override
    protected void onDestroy() {
        // Drops any queued SHARE_ERROR message so the handler does not show a toast after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
