/*
 * Shows one leaderboard, picked by a period serial and a category type taken from the launching
 * Intent, and lets the user share it. initData reads the stored token and these extras, then asks
 * for page 1. ranking_httpListener fills the user's own row each time. On the first load it moves
 * the top three teammates into the podium views and gives the rest to the list. Footer clicks ask
 * for later pages and append them. A share dialog records the chosen platform in platformType,
 * then asks for a share link; share_httpListener reads platformType to route the link to WeChat,
 * QQ or QZone.
 */
package com.quadania.sportsonline.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;

import com.bumptech.glide.Glide;
import com.quadania.sportsonline.MyApplication;
import com.quadania.sportsonline.R;
import com.quadania.sportsonline.adapter.HonorDetailAdapter;
import com.quadania.sportsonline.base.BaseActivity;
import com.quadania.sportsonline.constant.MyConstant;
import com.quadania.sportsonline.domain.HonorDetailInfo;
import com.quadania.sportsonline.domain.ShareInfo;
import com.quadania.sportsonline.net.HttpListener;
import com.quadania.sportsonline.net.JavaBeanRequest;
import com.quadania.sportsonline.utils.CircleTransformation;
import com.quadania.sportsonline.utils.Logger;
import com.quadania.sportsonline.utils.SPUtils;
import com.quadania.sportsonline.utils.ThreadUtils;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HonorDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private ListView mLv_honor;
    private SwipeRefreshLayout mSwf;
    private TextView mTv_title_honor;
    private TextView mTv_time;
    private TextView mTv_myNum;
    private ImageView mIv_myHeadImg;
    private TextView mTv_myNickName;
    private TextView mTv_myIp;
    private TextView mTv_myStep;
    /**
     * Auth token read from SPUtils in initData and sent as the "token" header on both the ranking
     * and share-link requests.
     */
    private String mToken;
    /**
     * Period identifier from the Intent extras. It is sent with every ranking and share-link
     * request and shown in the header as "第" + serial + "期".
     */
    private String mSerial;
    private TextView mTv_first_name;
    private TextView mTv_first_step;
    private ImageView mIv_first;
    private TextView mTv_second_name;
    private TextView mTv_second_step;
    private ImageView mIv_sencond;
    private TextView mTv_third_name;
    private TextView mTv_third_step;
    private ImageView mIv_third;
    /**
     * Category from the Intent extras. Values 1, 2 and 3 choose the header title in initData; any
     * other value leaves the title untouched, but the value is still sent as "type".
     */
    private int mType;
    /**
     * Sent unchanged as "offset" with every ranking page request.
     */
    private int offset = 10;
    /**
     * Current ranking page, starting at 1. onClick pre-increments it before each footer request,
     * so the first "more" click asks for page 2.
     */
    private int page = 1;
    private String ranking_url = MyConstant.API.BASEURL + MyConstant.API.GET_RANKING;
    private String get_share_link_url = MyConstant.API.BASEURL + MyConstant.API.GET_SHARE_LINK;
    /**
     * Request identifiers passed to request(); the matching listener receives them back as "what".
     */
    private int ranking_Flag = 100;
    private int get_share_link_Flag = 103;
    /**
     * Footer text under the list. It doubles as the "load more" button and shows the end-of-list
     * text once no more data arrives.
     */
    private TextView mTv_foot;
    private HonorDetailAdapter mHonorDetailAdapter;
    private String code;
    /**
     * Share target chosen in the share dialog: 1 WeChat friend, 2 WeChat moments, 3 QQ, 4 QZone.
     * share_httpListener reads it when the link response arrives.
     */
    private int platformType;

    @Override
    protected int setContentViewId() {
        return R.layout.activity_honor_detail;
    }

    @Override
    protected void initView() {
        // Back and share icons belong to a shared title bar, which is hidden unless set visible
        // here.
        findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_share).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_title)).setText("荣誉榜");
        mLv_honor = (ListView) findViewById(R.id.listView);
        // The footer must be added before setAdapter runs in setListData. Its TextView is kept so
        // initEvent can make it clickable.
        View view = View.inflate(this, R.layout.layout_footview, null);
        mTv_foot = (TextView) view.findViewById(R.id.tv_more_footview);
        mLv_honor.addFooterView(view);
        //去掉分隔符,动态设置高度
        mLv_honor.setDivider(null);
        // With the divider drawable removed, this height only leaves a 10px gap between rows.
        mLv_honor.setDividerHeight(10);
        //SwipeRefreshLayout
        mSwf = (SwipeRefreshLayout) findViewById(R.id.swf);
        mSwf.setColorSchemeColors(Color.GREEN);
        mSwf.setOnRefreshListener(this);
        //头部控件
        mTv_title_honor = (TextView) findViewById(R.id.tv_title_honor);
        mTv_time = (TextView) findViewById(R.id.tv_time);
        mTv_myNum = (TextView) findViewById(R.id.tv_num);
        mIv_myHeadImg = (ImageView) findViewById(R.id.iv_headImg);
        mTv_myNickName = (TextView) findViewById(R.id.tv_name);
        mTv_myIp = (TextView) findViewById(R.id.tv_ip);
        mTv_myStep = (TextView) findViewById(R.id.tv_stepCount);

        mTv_first_name = (TextView) findViewById(R.id.tv_first_name);
        mTv_first_step = (TextView) findViewById(R.id.tv_first_step);
        mIv_first = (ImageView) findViewById(R.id.iv_first);

        mTv_second_name = (TextView) findViewById(R.id.tv_second_name);
        mTv_second_step = (TextView) findViewById(R.id.tv_second_step);
        mIv_sencond = (ImageView) findViewById(R.id.iv_second);

        mTv_third_name = (TextView) findViewById(R.id.tv_third_name);
        mTv_third_step = (TextView) findViewById(R.id.tv_third_step);
        mIv_third = (ImageView) findViewById(R.id.iv_third);

    }

    @Override
    protected void initData() {

        // Reads the stored token and falls back to "" when none is saved. The request then still
        // goes out, just with an empty header.
        mToken = (String) SPUtils.getParam("token", "");
        Bundle bundle = getIntent().getExtras();
        mSerial = bundle.getString("serial", "");
        mType = bundle.getInt("type");
        // The period number is shown before any network data arrives.
        mTv_time.setText("第" + mSerial + "期");

        switch (mType) {
            case 1:
                mTv_title_honor.setText("有奖赛区排名");
                break;
            case 2:
                mTv_title_honor.setText("组团赛区排名");
                break;
            case 3:
                mTv_title_honor.setText("目标赛区排名");
                break;
        }

        Logger.i(TAG, "serial : " + mSerial + "type : " + mType);
        // Starts the first ranking load. isMoreDate is still false, so the response goes through
        // initFirstDate.
        initRankingList(page);
    }

    private void initRankingList(int page) {
        //荣誉榜
        Request<HonorDetailInfo> params = new JavaBeanRequest<>(ranking_url, HonorDetailInfo.class);
        params.add("serial", mSerial);
        params.add("page", page);
        params.add("type", mType);
        params.add("offset", offset);
        params.addHeader("token", mToken);
        // The response arrives in ranking_httpListener. The constant offset and the current page
        // travel as query parameters.
        request(ranking_Flag, params, ranking_httpListener, false);
    }

    private void showTimeDialog() {
        //排名更新时间提示弹框
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.dialog_confirm_prizes);

        dialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ((TextView) dialog.findViewById(R.id.tv_msg_dialog)).setText("排名14:00更新一次,22:30公布结果");
        // The confirm button closes this screen as well as the dialog, so a ranking with no result
        // sends the user back.
        dialog.findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                dialog.dismiss();
            }
        });
    }

    HttpListener<HonorDetailInfo> ranking_httpListener = new HttpListener<HonorDetailInfo>() {
        @Override
        public void onSucceed(int what, Response<HonorDetailInfo> response) {
            // Both branches below run on every page, so the user's own row is refreshed with each
            // "load more" response too.
            HonorDetailInfo honorDetailInfo = response.get();
            if (honorDetailInfo.getCode() == 0) {
                Logger.i(TAG, honorDetailInfo.getMsg());
                // The self block is read without a null check. A success code is assumed to always
                // carry data.list.self.
                HonorDetailInfo.DataBean.ListBean.SelfBean selfBean = honorDetailInfo.getData().getList().getSelf();
                String myRanking = selfBean.getRanking();
                mTv_myNum.setText(myRanking);
                mTv_myIp.setText(selfBean.getIp());
                mTv_myNickName.setText(selfBean.getNickname());
                String avatar_url = selfBean.getAvatar();
                Glide.with(mContext).load(avatar_url).placeholder(R.drawable.ic_head).error(R.drawable.ic_head).centerCrop().transform(new CircleTransformation(mContext)).into(mIv_myHeadImg);
                mTv_myStep.setText(selfBean.getStep());

                // isMoreDate tells the first load apart from later pages. Only the first load
                // fills the podium.
                if (!isMoreDate){
                    Logger.i(TAG, "加载更多 false: ");
                    initFirstDate(honorDetailInfo, selfBean, myRanking);
                }else {
                    //点击加载更多
                    Logger.i(TAG, "加载更多 true: ");
                    try {
                        // If a later page has no teammate list, ArrayList.addAll(null) throws
                        // NullPointerException. The catch turns that into the end-of-list footer,
                        // so an empty page stops paging.
                        mDatas.addAll(honorDetailInfo.getData().getList().getTeammate());
                        setListData();
                    }catch (Exception e){
                        e.printStackTrace();
                        mTv_foot.setText("已经到达底部");
                    }
                }
            } else {
                // Any non-zero code counts as "no ranking yet". The dialog gives the update and
                // announcement times, and the footer is marked as at the end.
                showTimeDialog();
                mTv_foot.setText("已经到达底部");
            }
        }

        @Override
        public void onFailed(int what, Response<HonorDetailInfo> response) {
            // Only a toast and a log; page is not rolled back after a failed "more" request.
            showToast("请求失败" + " : " + response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());

        }
    };
    /**
     * Rows shown in the list below the podium. The first load fills the podium from its head and
     * then removes those entries; later pages are appended.
     */
    private List<HonorDetailInfo.DataBean.ListBean.TeammateBean> mDatas = new ArrayList<>();

    private void initFirstDate(HonorDetailInfo honorDetailInfo, HonorDetailInfo.DataBean.ListBean.SelfBean selfBean, String myRanking) {
        // A missing teammate list is skipped, so mDatas stays empty and the else branch below
        // shows an empty list.
        if (honorDetailInfo.getData().getList().getTeammate() != null) {
            mDatas.addAll(honorDetailInfo.getData().getList().getTeammate());
        }
        List<HonorDetailInfo.DataBean.ListBean.TeammateBean> tempDatas = new ArrayList<>();


        Logger.i(TAG, "Date size" + mDatas.size());
        // tempDatas grows by one before each initLeadData call, so index i always exists in it.
        // With 2 teammates, slots 0 and 1 are filled and the third podium keeps its layout
        // defaults.
        if (mDatas.size() <= 3) {
            for (int i = 0; i < mDatas.size(); i++) {
                tempDatas.add(mDatas.get(i));
                initLeadData(tempDatas, i);
            }
        } else {
            for (int i = 0; i < 3; i++) {
                tempDatas.add(mDatas.get(i));
                initLeadData(tempDatas, i);
            }
        }


        Logger.i(TAG, "Date size" + mDatas.size());

        //初始化页面
        if (mDatas.size() >= 3) {
            // Removes as many head entries as went to the podium, at most three. With 5 teammates,
            // entries 0 to 2 go to the podium and the 2 left appear in the list. The first
            // setListData call creates the adapter; later calls only notify it.
            for (int j = 0; j < 3; j++) {
                mDatas.remove(0);
                setListData();
            }
        } else if (mDatas.size() == 2) {
            for (int j = 0; j < 2; j++) {
                mDatas.remove(0);
                setListData();
            }
        } else if (mDatas.size() == 1) {
            for (int j = 0; j < 1; j++) {
                mDatas.remove(0);
                setListData();
            }
        } else {
            // No teammates at all. The adapter is still created so the footer shows, and paging is
            // marked finished.
            setListData();
            mTv_foot.setText("已经到达底部");
        }
    }

    /**
     * podiumIndex selects the podium slot, 0 to 2. Any other value changes nothing.
     */
    private void initLeadData(List<HonorDetailInfo.DataBean.ListBean.TeammateBean> tempDatas, int podiumIndex) {
        // Each case reads only its own index, so the caller must have added at least podiumIndex +
        // 1 entries to tempDatas.
        switch (podiumIndex) {
            case 0:
                mTv_first_name.setText(tempDatas.get(0).getNickname());
                mTv_first_step.setText(tempDatas.get(0).getStep());
                String avatar_item1 = tempDatas.get(0).getAvatar();
                Glide.with(mContext).load(avatar_item1).placeholder(R.drawable.ic_head2).error(R.drawable.ic_head2).centerCrop().transform(new CircleTransformation(mContext)).into(mIv_first);
                break;
            case 1:
                mTv_second_name.setText(tempDatas.get(1).getNickname());
                mTv_second_step.setText(tempDatas.get(1).getStep());
                String avatar_item2 = tempDatas.get(1).getAvatar();
                Glide.with(mContext).load(avatar_item2).placeholder(R.drawable.ic_head2).error(R.drawable.ic_head2).centerCrop().transform(new CircleTransformation(mContext)).into(mIv_sencond);
                break;
            case 2:
                mTv_third_name.setText(tempDatas.get(2).getNickname());
                mTv_third_step.setText(tempDatas.get(2).getStep());
                String avatar_item3 = tempDatas.get(2).getAvatar();
                Glide.with(mContext).load(avatar_item3).placeholder(R.drawable.ic_head2).error(R.drawable.ic_head2).centerCrop().transform(new CircleTransformation(mContext)).into(mIv_third);
                break;
        }
    }

    private void setListData() {
        // The adapter is created once, over mDatas. Later calls only notify it, so new rows must
        // be added to mDatas itself and not to a new list.
        if (mHonorDetailAdapter == null) {
            mHonorDetailAdapter = new HonorDetailAdapter(this, R.layout.item_honor_activity, mDatas);
            mLv_honor.setAdapter(mHonorDetailAdapter);
        } else {
            mHonorDetailAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initEvent() {
        // The activity is the click listener for all three views; onClick tells them apart by view
        // id.
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);
        mTv_foot.setOnClickListener(this);
    }

    /**
     * Turned on by the first footer click and never reset, so every later ranking response is
     * handled as a further page.
     */
    private boolean isMoreDate = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share:
                showShareDialog();

                break;
            case R.id.tv_more_footview:
                isMoreDate = true;
                // Pre-increment moves page forward before the request. A failed or empty page is
                // therefore not asked for again by the next click.
                initRankingList(++page);
                break;
        }
    }

    /**
     * type 2 sends to WeChat moments; any other value sends to a single chat. pic is only used to
     * make the thumbnail.
     */
    private void WXShare(final String url, final String title, final String desc, final String pic, final int type) {
        Logger.i(TAG, "微信分享 : " + url);

        ThreadUtils.runOnSubThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Glide's get() blocks until the image loads, which is why it runs on a worker
                    // thread. The bitmap is scaled to 15x15 to keep the thumbnail small.
                    final Bitmap thumb = Glide.with(HonorDetailActivity.this).load(pic).asBitmap().centerCrop().into(15, 15).get();
                    HonorDetailActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The WeChat message is built and sent back on the UI thread once the
                            // thumbnail is ready.
                            WXWebpageObject webpage = new WXWebpageObject();
                            webpage.webpageUrl = url;
                            WXMediaMessage msg = new WXMediaMessage(webpage);
                            msg.title = title;
                            msg.description = desc;
                            msg.thumbData = Util.bmpToByteArray(thumb, false);

                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            // Transaction ids are "webpage" plus the current milliseconds, so each
                            // request gets a different id.
                            req.transaction = buildTransaction("webpage");
                            req.message = msg;
                            //判断是分享到朋友圈还是会话
                            if (type == 2) {
                                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                            } else {
                                req.scene = SendMessageToWX.Req.WXSceneSession;
                            }
                            // Goes through the app-wide WeChat API object held by MyApplication.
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
     * A null type yields only the millisecond string; otherwise the type is used as a prefix.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Builds a QQ image-and-text share whose tap opens url. The outcome comes back through
     * onActivityResult to mIUiListener.
     */
    private void shareToQQ(final String url, final String title, final String desc, final String pic) {
        Logger.i(TAG, "QQ分享 : " + url);
        final Bundle params = new Bundle();
        // 设置分享类型为：图文分享（普通分享）
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        //分享标题
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title); // 标题
        //分享描述
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, desc);  // 摘要
        // 点击跳转URL
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);
        // 分享的图片URL
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, pic);
        // Fixed app name shown with the QQ share card.
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "途步运动");
        //分享操作放在主线程中执行
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The Tencent share must be started from the main thread with this activity, since
                // its result returns through onActivityResult.
                MyApplication.mTencent.shareToQQ(HonorDetailActivity.this, params, mIUiListener);
            }
        });
    }

    /**
     * Each platform option requests a share link with the matching code ("1" WeChat, "2" QQ) and
     * records its target in platformType. The cancel option only closes the dialog.
     */
    private void showShareDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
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
                // platformType is set after initShareData returns. The link response reads it only
                // later, in share_httpListener.
                initShareData("2");

                platformType = 3;
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.ll_zone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //QQ空间
                initShareData("2");
                platformType = 4;
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.ll_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //微信好友
                initShareData("1");
                platformType = 1;
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.ll_wechat_moments).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //微信朋友圈
                initShareData("1");
                platformType = 2;
                dialog.dismiss();
            }
        });
    }

    /**
     * Shares a webpage to QZone through ShareSDK instead of the Tencent SDK used for QQ. Results
     * come back through platformActionListener.
     */
    private void shareToQQZone(String url, String title, String content, String pic) {
        cn.sharesdk.framework.Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setTitleUrl(url); // 标题的超链接
        sp.setText(content);
        sp.setImageUrl(pic);
        sp.setSite(title);
        sp.setSiteUrl(url);
        // Webpage type, so title, text and image are shown as a link card pointing at url.
        sp.setShareType(cn.sharesdk.framework.Platform.SHARE_WEBPAGE);
        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        qzone.setPlatformActionListener(platformActionListener); // 设置分享事件回调
        // 执行图文分享
        qzone.share(sp);
    }

    // 回调监听
    public PlatformActionListener platformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            // 分享成功的回调
            showToast("分享成功");
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            // 分享失败的回调
            handler.sendEmptyMessage(SHARE_ERROR);
            // On error, both the "app not installed" message (via handler) and a generic failure
            // toast are shown.
            showToast("分享失败,请重试");
        }

        @Override
        public void onCancel(Platform platform, int i) {
            // 分享取消的回调
            showToast("分享取消");
        }
    };
    /**
     * The only message code handleMessage acts on; other message codes are ignored.
     */
    private final int SHARE_ERROR = 0x01;
    /**
     * Created as a field, so it runs on the looper of the thread that builds the activity.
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
     * Shared listener for QQ share results. It is passed to shareToQQ and to both Tencent result
     * handlers below.
     */
    QQShareListener mIUiListener = new QQShareListener();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gives every activity result to the Tencent SDK so it can tell its own share results from
        // others.
        Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);
        //QQ分享结果回调
        if (requestCode == Constants.REQUEST_API && (resultCode == Constants.REQUEST_QQ_SHARE || resultCode == Constants.REQUEST_QZONE_SHARE || resultCode == Constants.REQUEST_OLD_SHARE)) {
            // Share result codes from QQ, QZone and the older share path are also passed on as
            // result data to the same listener.
            Tencent.handleResultData(data, mIUiListener);
        }
    }

    /**
     * Routes the server-built title, text, image and link to one share method. The server's code
     * decides the WeChat or QQ family; platformType picks the target within it.
     */
    HttpListener<ShareInfo> share_httpListener = new HttpListener<ShareInfo>() {
        @Override
        public void onSucceed(int what, Response<ShareInfo> response) {
            //获得分享数据
            ShareInfo shareInfo = response.get();
            // Every field is taken from data with no null check before it is used.
            String title = shareInfo.getData().getTitle();
            String content = shareInfo.getData().getContent();
            String pic = shareInfo.getData().getPic();
            String url = shareInfo.getData().getUrl();
            Logger.i(TAG, "分享链接 : " + url);
            // A code of "1" is the WeChat family; platformType then picks chat (1) or moments (2).
            // Any other platformType sends nothing here.
            if (shareInfo.getData().getCode().equals("1")) {
                //微信 1 好友 2 朋友圈
                if (platformType == 1) {
                    //会话
                    WXShare(url, title, content, pic, 1);
                } else if (platformType == 2) {
                    //朋友圈
                    WXShare(url, title, content, pic, 2);
                }
            } else {
                // Any code other than "1" is handled as the QQ family: 3 goes to QQ and 4 to
                // QZone.
                if (platformType == 3) {
                    //QQ
                    shareToQQ(url, title, content, pic);
                } else if (platformType == 4) {
                    //QQ空间
                    shareToQQZone(url, title, content, pic);
                }
            }
        }

        @Override
        public void onFailed(int what, Response<ShareInfo> response) {
            showToast("请求失败" + " : " + response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());

        }
    };


    /**
     * Fixed link type sent with every share-link request.
     */
    private String linktype = "2";

    @Override
    public void onRefresh() {
        // Pull-to-refresh does not reload the ranking. It only shows a toast and stops the spinner
        // straight away.
        showToast("刷新成功");
        mSwf.setRefreshing(false);
    }

    /**
     * code selects the platform family the server builds the link for ("1" WeChat, "2" QQ);
     * share_httpListener reads it back from the response.
     */
    private void initShareData(String code) {
        //通过网络请求获得活动分享链接
        Request<ShareInfo> params = new JavaBeanRequest<>(get_share_link_url, ShareInfo.class);
        params.add("serial", mSerial);
        params.add("type", mType);
        // The logged-in user's id is sent as parentid, falling back to "" when none is stored.
        params.add("parentid", (String) SPUtils.getParam("userid", ""));
        params.add("code", code);
        params.add("linktype", linktype);
        params.addHeader("token", mToken);
        // The last argument is true here, while the ranking request passes false.
        request(get_share_link_Flag, params, share_httpListener, true);


    }

}
