/*
 * Shows the signed-in user's profile and today's step count, syncs that count to a server, and
 * shares a link to WeChat or QQ. initData requests the user info and binds and starts StepService.
 * The service connection and its callback keep currentStep and the arc view up to date. The sync
 * button, onStart and onPause each post the step count. When currentStep is still 0 they fall back
 * to today's row in the local database. Sharing opens a dialog that sets platformType and fetches
 * a share link, and the link response then picks the share path.
 */
package com.quadania.sportsonline.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.bumptech.glide.Glide;
import com.quadania.sportsonline.MyApplication;
import com.quadania.sportsonline.R;
import com.quadania.sportsonline.base.BaseFragment;
import com.quadania.sportsonline.constant.MyConstant;
import com.quadania.sportsonline.domain.ShareInfo;
import com.quadania.sportsonline.domain.StepDataInfo;
import com.quadania.sportsonline.domain.SyncStepInfo;
import com.quadania.sportsonline.domain.UserInfo;
import com.quadania.sportsonline.net.HttpListener;
import com.quadania.sportsonline.net.JavaBeanRequest;
import com.quadania.sportsonline.pedometer.UpdateUiCallBack;
import com.quadania.sportsonline.service.StepService;
import com.quadania.sportsonline.utils.DbUtils;
import com.quadania.sportsonline.utils.Logger;
import com.quadania.sportsonline.utils.SPUtils;
import com.quadania.sportsonline.utils.ThreadUtils;
import com.quadania.sportsonline.view.StepArcView;
import com.quadania.sportsonline.wxapi.QQShareListener;
import com.quadania.sportsonline.wxapi.Util;
import com.tencent.connect.common.Constants;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.Tencent;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class HomeFragment extends BaseFragment implements View.OnClickListener {

    private Button mBtn_Registration;
    private Button mBtn_RecPrizes;
    private TextView mTv_name;
    private TextView mTv_id;

    private StepArcView mStepArcView;
    /**
     * Re-read from preferences before each user-info and sync request, while initShareData sends
     * whatever value this field last held.
     */
    private String mToken;


    private Button mBtn_syncData;
    private String getUserInfo_url = MyConstant.API.BASEURL + MyConstant.API.USER_INFO;
    private String syncStep_url = MyConstant.API.BASEURL + MyConstant.API.SYNC_STEP;
    private String get_share_link_url = MyConstant.API.BASEURL + MyConstant.API.GET_SHARE_LINK;
    /**
     * Request ids passed as the "what" argument of request, one distinct value per kind of call.
     */
    private int getUserInfo_Flag = 100;
    private int syncStep_Flag = 101;
    private int get_share_link_Flag = 102;

    /**
     * Target passed as the first argument of setCurrentCount on every update, so the arc always
     * shows the count out of 25000.
     */
    private int totalStep = 25000;
    /**
     * Zero means no count has arrived from the service yet, and it makes every sync read today's
     * database row instead.
     */
    private int currentStep = 0;
    /**
     * Holds the rows from the most recent database lookup of today's date, and is replaced on each
     * sync attempt.
     */
    List<StepDataInfo> list = null;

    /**
     * Constant link type sent with every share-link request, whichever platform is chosen.
     */
    private String linktype = "1";

    @Override
    public void initEvent() {
        mBtn_Registration.setOnClickListener(this);
        mBtn_RecPrizes.setOnClickListener(this);
        mBtn_syncData.setOnClickListener(this);
    }

    @Override
    protected View initView() {
        View rootView = View.inflate(mContext, R.layout.fragment_home, null);
        mTv_name = (TextView) rootView.findViewById(R.id.tv_name);
        mTv_id = (TextView) rootView.findViewById(R.id.tv_id);
        mStepArcView = (StepArcView) rootView.findViewById(R.id.stepArcView);
        mBtn_Registration = (Button) rootView.findViewById(R.id.btn_Registration);
        mBtn_RecPrizes = (Button) rootView.findViewById(R.id.btn_recPrizes);
        mBtn_syncData = (Button) rootView.findViewById(R.id.btn_syncData);


        return rootView;
    }

    @Override
    public void initData() {
        // Draws 0 of 25000 until the service connection delivers a real count.
        mStepArcView.setCurrentCount(totalStep, 0);
        mContext.mTv_title.setText("首页");
        initUserInfo();
        setupService();
    }

    /**
     * 初始化用户信息
     */
    private void initUserInfo() {
        // Falls back to an empty token when none is stored, and the request is still sent with it.
        mToken = (String) SPUtils.getParam("token", "");

        Request<UserInfo> params = new JavaBeanRequest<>(getUserInfo_url, UserInfo.class);
        // Skips the cache and always asks the network, so the name and id shown are current.
        params.setCacheMode(CacheMode.NONE_CACHE_REQUEST_NETWORK);
        params.addHeader("token", mToken);

        request(getUserInfo_Flag, params, getUserInfo_httpListener, true);
    }


    /**
     * 开启计步服务
     */
    private void setupService() {

        Intent intent = new Intent(mContext, StepService.class);
        // Keeps the result so that onDestroy unbinds only a binding that succeeded. The service is
        // also started, so it keeps running after the fragment unbinds.
        isBind = mContext.bindService(intent, conn, Context.BIND_AUTO_CREATE);
        mContext.startService(intent);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_Registration:
                // Switches the host activity's radio group to the challenge tab instead of opening
                // anything in this fragment.
                mContext.rg_radios.check(R.id.rb_challenge);

                break;
            case R.id.btn_recPrizes:
                share();
                break;

            case R.id.btn_syncData:
                // With no live count yet, takes the step string stored for today. An empty result
                // list throws at get(0), which the catch below swallows, so nothing is synced.
                if (currentStep == 0) {
                    try {
                        list = DbUtils.getQueryByWhere(StepDataInfo.class, "today", new String[]{getTodayDate()});
                        if (list != null) {
                            syncDate(list.get(0).getStep());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Logger.i(TAG, "当前步数 : " + currentStep);
                    // Converts the live count to text, for example 4321 becomes "4321", because
                    // the request takes a string parameter.
                    syncDate("" + currentStep);

                }

                break;
        }
    }

    /**
     * 同步数据
     */
    private void syncDate(String currentStep) {
        mToken = (String) SPUtils.getParam("token", "");
        Request<SyncStepInfo> params = new JavaBeanRequest<>(syncStep_url, SyncStepInfo.class);
        // Sent as the step_count form parameter, either the stored string from the database or the
        // live count as text.
        params.add("step_count", currentStep);
        params.addHeader("token", mToken);
        request(syncStep_Flag, params, syncStep_httpListener, true);
    }

    // 获取当前日期
    private String getTodayDate() {
        Date date = new Date(System.currentTimeMillis());
        // Four-digit year, two-digit month and two-digit day joined by hyphens, in the device's
        // default time zone, matched against the "today" column.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
//        date转字符串
        return sdf.format(date);
    }


    /**
     * Platform chosen in the share dialog: 1 WeChat friend, 2 WeChat Moments, 3 QQ, 4 the ShareSDK
     * QQ path. The share-link response reads it.
     */
    private int platformType;

    /**
     * 分享
     */
    private void share() {
        showShareDialog();
    }

    private void shareToQQ(String url, String title, String desc, String pic) {
        Logger.i(TAG, "QQ分享 : " + url);
        final Bundle params = new Bundle();
        // Plain text-and-image share type for the Tencent QQ SDK.
        params.putInt("req_type", QQShare.SHARE_TO_QQ_TYPE_DEFAULT); //设置分享的类型，图文分享(普通分享)
        //分享的标题
        params.putString("title", title);
        //分享的消息摘要
        params.putString("summary", desc);
        //这条分享消息被好友点击后的跳转URL。
        params.putString("targetUrl", url);
        //分享的图片URL
        params.putString("imageUrl", pic);
        //应用名称
        params.putString("appName", "途步运动");

        //在主线程中调起QQ分享
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                MyApplication.mTencent.shareToQQ(mContext, params, mIUiListener);
            }
        });
    }

  /**
   * One listener shared by shareToQQ and onActivityResult, so the QQ result comes back to the same
   * object that started the share.
   */
  QQShareListener mIUiListener=new QQShareListener();

    private boolean isBind=false;
    /**
     * 微信分享    获取到需要分享的链接后
     * @param url
     * @param title
     * @param desc
     * @param pic
     */
    private void WXShare(final String url, final String title, final String desc, final String pic, final int type) {
        Logger.i(TAG, "微信分享 : " + url);

        //在子线程中加载缩略图
        ThreadUtils.runOnSubThread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Bitmap thumb = Glide.with(mContext)
                            .load(pic)
                            .asBitmap()
                            .centerCrop()
                            .into(15, 15)
                            .get();

                    //回到主线程发送分享请求
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            WXWebpageObject webpage = new WXWebpageObject();
                            webpage.webpageUrl = url;
                            WXMediaMessage msg = new WXMediaMessage(webpage);
                            msg.title = title;
                            msg.description = desc;

                            msg.thumbData = Util.bmpToByteArray(thumb, false);

                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.transaction = buildTransaction("webpage");
                            req.message = msg;
                            // Type 2 posts to Moments (timeline) and any other value sends to a
                            // chat session.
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


    private String buildTransaction(String type) {
        // Appends the current millisecond time to the prefix, so a call at time 123456 with
        // "webpage" gives "webpage123456". With a null prefix only the number is used.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public PlatformActionListener platformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
            showToast("分享成功");
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            // Besides the failure toast, posts SHARE_ERROR so that the handler also shows the
            // app-not-installed message.
            handler.sendEmptyMessage(SHARE_ERROR);
            showToast("分享失败,请重试");
        }

        @Override
        public void onCancel(Platform platform, int i) {
            showToast("分享取消");
        }
    };

    /**
     * QQ空间分享
     *
     * @param url
     * @param title
     * @param content
     * @param pic
     */
    private void shareToQQZone(String url, String title, String content, String pic) {

        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setTitle(title);
        shareParams.setText(content);
        shareParams.setImageUrl(pic);
        shareParams.setSite(title);
        shareParams.setSiteUrl(url);
        // 配置平台实例
        Platform platform = ShareSDK.getPlatform(QQ.NAME);
        platform.setPlatformActionListener(platformActionListener);
        // 执行分享
        platform.share(shareParams);
    }


/**
 * Message code that the handler turns into the app-not-installed toast.
 */
private final int SHARE_ERROR=1;
    private void showShareDialog() {

        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        dialog.show();
        // The custom layout goes in after show(), because an AlertDialog installs its own content
        // when it is first shown and would replace a layout set earlier.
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
                // Code "2" asks the server for a QQ link and "1" for a WeChat link. The server's
                // code in the reply chooses the branch.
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the returned intent to the Tencent SDK so that mIUiListener hears the outcome of
        // the QQ share.
        Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);

        // QQ分享请求的返回结果
        if (requestCode == Constants.REQUEST_API) {
            // For the share result codes the data is also handed to handleResultData with the same
            // listener.
            if (resultCode == Constants.REQUEST_QQ_SHARE || resultCode == Constants.REQUEST_QZONE_SHARE || resultCode == Constants.REQUEST_OLD_SHARE) {
                Tencent.handleResultData(data, mIUiListener);
            }
        }
    }

    private void initShareData(String code) {
        Request<ShareInfo> params = new JavaBeanRequest<>(get_share_link_url, ShareInfo.class);
        params.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
        // The user id saved by the user-info listener, or an empty string if that request has
        // never succeeded.
        params.add("parentid", (String) SPUtils.getParam("userid",""));
        params.add("code", code);
        params.add("linktype", linktype);
        params.addHeader("token",mToken);
        Logger.i(TAG, "分享参数: code :" + code + "Link_Type :" + linktype);
        request(get_share_link_Flag, params, share_httpListener, true);
    }


    HttpListener<ShareInfo> share_httpListener = new HttpListener<ShareInfo>() {
        @Override
        public void onSucceed(int what, Response<ShareInfo> response) {
            ShareInfo shareInfo = response.get();
            String title = shareInfo.getData().getTitle();
            String content = shareInfo.getData().getContent();
            String pic = shareInfo.getData().getPic();
            String url = shareInfo.getData().getUrl();
            Logger.i(TAG, "分享链接 : " + url);

            // The reply's code picks the platform family and platformType picks the target inside
            // it. A mismatch, such as code "1" with platformType 3, shares nothing.
            if (shareInfo.getData().getCode().equals("1")) {
                //微信
                if (platformType == 1) {//分享给微信好友
                    WXShare(url, title, content, pic, 1);
                } else if (platformType == 2) {
                    WXShare(url, title, content, pic, 2);
                }

            } else {
                //QQ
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
    /**
     * 得到当前用户信息
     */
    HttpListener<UserInfo> getUserInfo_httpListener = new HttpListener<UserInfo>() {
        @Override
        public void onSucceed(int what, Response<UserInfo> response) {
            UserInfo userInfo = response.get();
            Logger.i(TAG, "result : " + userInfo.toString());
            mTv_name.setText(userInfo.getData().getNickname());
            // Shows getUserid() here, while the preference key "userid" below stores getId(),
            // which later becomes the share parentid.
            mTv_id.setText("ID:" + userInfo.getData().getUserid());
            //保存用户昵称、头像与id
            SPUtils.putParam("nickname", userInfo.getData().getNickname());
            SPUtils.putParam("avatar", userInfo.getData().getAvatar());
            SPUtils.putParam("userid", userInfo.getData().getId());
        }

        @Override
        public void onFailed(int what, Response<UserInfo> response) {
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }
    };


    /**
     * 计步数的服务
     */
    ServiceConnection conn = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to StepService's own binder type, which is valid only for this
            // in-process service.
            StepService stepService = ((StepService.StepBinder) service).getService();
            // This takes the count already held by the service, so a sync sends it. Later changes
            // arrive only through the callback below.
            currentStep = stepService.getStepCount();
            mStepArcView.setCurrentCount(totalStep, currentStep);
            //设置步数监听回调
            stepService.registerCallback(new UpdateUiCallBack() {
                @Override
                public void updateUi(int stepCount) {
                    currentStep = stepCount;
                    mStepArcView.setCurrentCount(totalStep, stepCount);
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    HttpListener<SyncStepInfo> syncStep_httpListener = new HttpListener<SyncStepInfo>() {
        @Override
        public void onSucceed(int what, Response<SyncStepInfo> response) {
            SyncStepInfo syncStepInfo = response.get();
            Logger.i(TAG, "result : " + syncStepInfo.toString());
            // Shows the server's own message whether or not it reports success.
            showToast(syncStepInfo.getMsg());
        }

        @Override
        public void onFailed(int what, Response<SyncStepInfo> response) {
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending SHARE_ERROR message so that no toast fires after the fragment is gone.
        handler.removeCallbacksAndMessages(null);
        if (isBind){
            mContext.unbindService(conn);
        }


    }

    @Override
    public void onStart() {
        // Syncs with the same fallback as the sync button each time the fragment starts, then
        // refreshes the user info.
        if (currentStep == 0) {
            try {
                list = DbUtils.getQueryByWhere(StepDataInfo.class, "today", new String[]{getTodayDate()});
                if (list != null) {
                    syncDate(list.get(0).getStep());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Logger.i(TAG, "当前步数 : " + currentStep);
            syncDate("" + currentStep);

        }
        initUserInfo();
        super.onStart();
    }

    @Override
    public void onPause() {
        // Repeats the sync on pause, so the server receives the latest count whenever the user
        // leaves this screen.
        if (currentStep == 0) {
            try {
                list = DbUtils.getQueryByWhere(StepDataInfo.class, "today", new String[]{getTodayDate()});
                if (list != null) {
                    syncDate(list.get(0).getStep());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Logger.i(TAG, "当前步数 : " + currentStep);
            syncDate("" + currentStep);

        }

        initUserInfo();
        super.onPause();
    }

    /**
     * A no-argument Handler runs on the looper of the thread that creates the fragment, so share
     * errors reported from other threads are shown there.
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
}
