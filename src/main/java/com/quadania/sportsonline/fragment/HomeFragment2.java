/*
 * Shows the user's daily step count on an arc view, with calorie and distance estimates, by
 * binding to a step-counting service and polling it every 500 ms through mDelayHandler. It
 * refetches the user profile on every resume. It pushes the current count to the server on start,
 * on pause and on the sync button. The share dialog sets platformType and requests a share link,
 * and the server's reply code then routes to WeChat, QQ or QZone sharing. While a stored
 * completion flag is unset, a delayed check opens a ViewPager guide about background whitelisting;
 * onDestroy undoes the handlers, binding and EventBus registration set up by initData.
 */
package com.quadania.sportsonline.fragment;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.quadania.sportsonline.base.BaseFragment;
import com.quadania.sportsonline.constant.MyConstant;
import com.quadania.sportsonline.domain.ShareInfo;
import com.quadania.sportsonline.domain.StepDataInfo;
import com.quadania.sportsonline.domain.SyncStepInfo;
import com.quadania.sportsonline.domain.UserInfo;
import com.quadania.sportsonline.net.HttpListener;
import com.quadania.sportsonline.net.JavaBeanRequest;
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
import com.today.step.lib.ISportStepInterface;
import com.today.step.lib.PreferencesHelper;
import com.today.step.lib.TodayStepManager;
import com.today.step.lib.TodayStepService;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One onClick serves all four clickable views registered in initEvent and dispatches on the view
 * id.
 */
public class HomeFragment2 extends BaseFragment implements View.OnClickListener  {

    /**
     * The only message id TodayStepCounterCall handles; each handled message posts another with
     * the same id, which keeps the poll running until onDestroy clears mDelayHandler.
     */
    private static final int REFRESH_STEP_WHAT = 0;
    /**
     * Full endpoint URLs are built once per instance from the base URL and each API path.
     */
    private String getUserInfo_url = MyConstant.API.BASEURL + MyConstant.API.USER_INFO;
    private String syncStep_url = MyConstant.API.BASEURL + MyConstant.API.SYNC_STEP;
    private String get_share_link_url = MyConstant.API.BASEURL + MyConstant.API.GET_SHARE_LINK;
    /**
     * Request ids passed to request(); each one is paired with its own listener, so the listeners
     * do not check the what argument.
     */
    private int getUserInfo_Flag = 100;
    private int syncStep_Flag = 101;
    private int get_share_link_Flag = 102;
    private String mToken;
    private TextView mTv_name;
    private TextView mTv_id;
    private Button mBtn_Registration;
    private Button mBtn_RecPrizes;
    private Button mBtn_syncData;
    private TextView mTv_tips;
    private StepArcView mStepArcView;
    //总的步数
    private int totalStep = 25000;
    List<StepDataInfo> list = null;
    /**
     * Last count read from the step service. Zero also means nothing has been read yet, and
     * onStart, onPause and onServiceConnected use that to skip syncing or text updates.
     */
    private int mStepSum;
    private String code;
    /**
     * Sent unchanged as "1" with every share-link request.
     */
    private String linktype = "1";
    private final int SHARE_ERROR = 1;
    /**
     * Shows the not-installed toast when a SHARE_ERROR message arrives, and also carries the
     * delayed whitelist check; onDestroy removes everything queued on it.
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
    private TextView mTv_consume;
    /**
     * Set by the share dialog to 1 (WeChat friend), 2 (Moments), 3 (QQ) or 4 (QZone), and read by
     * share_httpListener when the share-link reply arrives.
     */
    private int platformType; //分享的平台：QQZone,QQ,WeChat or WeChatMoments

    private ImageView mIv_cha;
    /**
     * True only for a sync-button tap, so only that reply's server message is toasted; the onStart
     * and onPause syncs clear it.
     */
    private boolean isBtnSync;
    /**
     * Hidden by a tap on mIv_cha and shown again on every onStart.
     */
    private RelativeLayout mRl_tips;

    /**
     * Stores flag in the arguments bundle under the key "flag".
     */
    public static HomeFragment2 newInstance(int flag){
        HomeFragment2 homeFragment2 = new HomeFragment2();
        Bundle bundle = new Bundle();
        bundle.putInt("flag",flag);
        homeFragment2.setArguments(bundle);
        return homeFragment2;
    }

    /**
     * Attaches listeners to views assigned in initView, so that method has to have run first.
     */
    @Override
    public void initEvent() {
        mBtn_Registration.setOnClickListener(this);
        mBtn_RecPrizes.setOnClickListener(this);
        mBtn_syncData.setOnClickListener(this);
        mIv_cha.setOnClickListener(this);
    }

    @Override
    protected View initView() {
        // Inflated with a null parent, so the layout's root attributes are not resolved against a
        // container.
        View rootView = View.inflate(mContext, R.layout.fragment_home, null);
        mTv_name = (TextView) rootView.findViewById(R.id.tv_name);
        mTv_id = (TextView) rootView.findViewById(R.id.tv_id);
        mTv_tips = (TextView) rootView.findViewById(R.id.tv_tips);
        mStepArcView = (StepArcView) rootView.findViewById(R.id.stepArcView);
        mBtn_Registration = (Button) rootView.findViewById(R.id.btn_Registration);
        mBtn_RecPrizes = (Button) rootView.findViewById(R.id.btn_recPrizes);
        mBtn_syncData = (Button) rootView.findViewById(R.id.btn_syncData);
        mTv_consume = (TextView) rootView.findViewById(R.id.tv_consume);

        mIv_cha = (ImageView) rootView.findViewById(R.id.iv_cha);
        mRl_tips = (RelativeLayout) rootView.findViewById(R.id.rl_tips);
        return rootView;
    }

    /**
     * Registers with EventBus (paired with the unregister in onDestroy), draws 0 of totalStep on
     * the arc, starts and binds the step service, then schedules the whitelist check.
     */
    @Override
    public void initData() {
        Log.i("测试","initData");
        EventBus.getDefault().register(this);
        // Selecting the tips text lets it scroll if its layout uses a marquee ellipsis.
        mTv_tips.setSelected(true);
        mStepArcView.setCurrentCount(totalStep,0);
        // mContext is the hosting activity as typed by BaseFragment, which exposes the shared
        // title view.
        mContext.mTv_title.setText("首页");

        initStep();

        setIsCompleteWhite();

    }

    /**
     * 日期变化时重置白名单完成状态，并在未完成时弹出白名单引导。
     */
    private void setIsCompleteWhite() {
        // Compares today's yyyy-MM-dd string with the stored one. When they differ, the completion
        // flag is reset and today is stored, so the guide can appear again on the first run of a
        // new day.
        if (!getTodayDate().equals(PreferencesHelper.getOldDate(mContext))){
            PreferencesHelper.setIsCompleteWhite(mContext,false);
            Log.e(TAG,"第二天了" + PreferencesHelper.getIsCompleteWhite(mContext));
            PreferencesHelper.setOldDate(mContext,getTodayDate());
        }

        // The 1000 ms delay runs on handler, which onDestroy clears. The guide is shown only when
        // neither the completion flag nor the date-change flag is set.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Both flags are read when the delayed task runs, one second after initData, not
                // when it was scheduled.
                boolean isDateChange = PreferencesHelper.getIsDateChange(getContext());
                boolean isCompleteWhite = PreferencesHelper.getIsCompleteWhite(getContext());
                if (!isCompleteWhite && !isDateChange){
                    String brand = Build.BRAND;
                    Log.i("测试", "品牌:"+brand);
                    // Every case falls through to default, so any brand reaches
                    // showWhiteListDialog; the brand string only changes the pictures inside the
                    // dialog.
                    switch (brand){
                        case "HONOR":
                        case "Xiaomi":
                        case "vivo":
                        case "samsung":
                        default:
                            showWhiteListDialog(brand);
                            break;
                    }
                }
            }
        },1000);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event){
        if (event.equals("white")){
        }

    }

    /**
     * 获取用户信息
     */
    private void initUserInfo(){
        // The token is reread from preferences on each call and is also kept in mToken, which
        // initShareData sends without rereading.
        mToken = (String) SPUtils.getParam("token", "");
        Log.i("测试", "token->***");
        Request<UserInfo> params = new JavaBeanRequest<>(getUserInfo_url, UserInfo.class);
        params.setCacheMode(CacheMode.NONE_CACHE_REQUEST_NETWORK);
        params.addHeader("token", mToken);
        request(getUserInfo_Flag, params, getUserInfo_httpListener, true);
    }

    HttpListener<UserInfo> getUserInfo_httpListener = new HttpListener<UserInfo>() {
        @Override
        public void onSucceed(int what, Response<UserInfo> response) {
            UserInfo userInfo = response.get();
            // Stops on a missing body or data block, so the name, ID and saved preferences stay as
            // they were.
            if (userInfo == null || userInfo.getData() == null) return;
            Logger.i(TAG,"result : " + userInfo.toString());
            mTv_name.setText(userInfo.getData().getNickname());
            mTv_id.setText("ID:" + userInfo.getData().getUserid());
            SPUtils.putParam("nickname",userInfo.getData().getNickname());
            SPUtils.putParam("avatar",userInfo.getData().getAvatar());
            // Stores the numeric getId() under "userid", not the displayed getUserid().
            // initShareData sends this value as parentid.
            SPUtils.putParam("userid",userInfo.getData().getId());

        }

        @Override
        public void onFailed(int what, Response<UserInfo> response) {
            // Assumes the failed response carries an exception; its message is shown as is.
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(TAG,"response fail" + response.getException().getMessage());
        }
    };

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_Registration:
                // Switches the host activity's tab by checking its radio button instead of
                // starting a screen here.
                mContext.rg_radios.check(R.id.rb_challenge);
                break;
            case R.id.btn_recPrizes:
                share();
                break;
            case R.id.btn_syncData:
                Logger.i(TAG,"当前步数: "+mStepSum);
                // Set before the request so that syncStep_httpListener toasts the server's reply
                // for this tap.
                isBtnSync = true;
                //同步当前步数到服务器
                syncDate("" + mStepSum);
                break;
            case R.id.iv_cha:
                mRl_tips.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 同步步数
     * @param currentStep
     */
    private void syncDate(String currentStep) {
        // Rereads the token because onStart can call this before onResume has run initUserInfo.
        mToken = (String) SPUtils.getParam("token", "");
        Request<SyncStepInfo> params = new JavaBeanRequest<>(syncStep_url, SyncStepInfo.class);
        // The step count is sent as a decimal string built by the callers.
        params.add("step_count", currentStep);
        params.addHeader("token", mToken);
        request(syncStep_Flag, params, syncStep_httpListener, true);
    }
    HttpListener<SyncStepInfo> syncStep_httpListener = new HttpListener<SyncStepInfo>() {
        @Override
        public void onSucceed(int what, Response<SyncStepInfo> response) {
            // The reply is parsed but only used for the toast on a button-triggered sync.
            SyncStepInfo syncStepInfo = response.get();

            if (isBtnSync) {
                showToast(syncStepInfo.getMsg());
            }
        }

        @Override
        public void onFailed(int what, Response<SyncStepInfo> response) {
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(TAG,"response fail" + response.getException().getMessage());
        }
    };

    /**
     * 获取今天的日期
     * @return
     */
    private String getTodayDate(){
        // Formats with the default time zone, so the day boundary that resets the whitelist flag
        // is the device's local midnight.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    private void share() {
        showShareDialog();
    }

    /**
     * Fills the parameter keys the QQ SDK reads for a default text-and-link share, then calls the
     * SDK on the main thread. Results go to mIUiListener, which onActivityResult also feeds.
     */
    private void shareToQQ(String url, String title, String desc, String pic) {
        Logger.i(TAG,"QQ分享 : "+url);
        final Bundle params = new Bundle();
        params.putInt("req_type", QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString("title", title);
        params.putString("summary", desc);
        params.putString("targetUrl", url);
        params.putString("imageUrl", pic);
        params.putString("appName", "途步运动");

        //QQ Share 在主线程执行
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                MyApplication.mTencent.shareToQQ(mContext,params,mIUiListener);
            }
        });
    }

    /**
     * One listener instance is shared by shareToQQ and both Tencent result hooks in
     * onActivityResult.
     */
    QQShareListener mIUiListener = new QQShareListener();

    /**
     * Glide's get() blocks until the image is ready, so the thumbnail loads on a worker thread and
     * the WeChat request is then built and sent on the main thread. A type of 2 targets Moments;
     * any other value targets a friend chat.
     */
    private void WXShare(final String url, final String title, final String desc, final String pic, final int type) {
        Logger.i(TAG,"微信分享 : " + url);
        ThreadUtils.runOnSubThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The picture URL from the share-link reply is decoded to a 100 by 100
                    // centre-cropped bitmap for the message thumbnail.
                    final Bitmap thumb = Glide.with(mContext)
                            .load(pic)
                            .asBitmap()
                            .centerCrop()
                            .into(100, 100).get();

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
                            // The tag is "webpage" followed by the current millisecond count,
                            // giving each request its own transaction id.
                            req.transaction = buildTransaction("webpage");
                            req.message = msg;

                            if (type == 2) {
                                //分享到 朋友圈
                                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                            } else {
                                //微信好友 会话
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
     * Prefixes the millisecond clock with type, or returns the bare clock value when type is null.
     */
    private String buildTransaction(final String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 选择分享方式
     *
     */
    private void showShareDialog() {
        // The content view is set on the window after show(), so the AlertDialog's own layout,
        // installed when it is first shown, does not replace it.
        AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.dialog_share);
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // The QQ and QZone choices ask for code "2" and the WeChat choices ask for "1".
        // platformType is set right after the request starts and is read in the reply listener.
        dialog.findViewById(R.id.ll_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initShareData("2");
                platformType = 3;
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.ll_zone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initShareData("2");
                platformType = 4;
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.ll_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initShareData("1");
                platformType = 1;
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.ll_wechat_moments).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initShareData("1");
                platformType = 2;
                dialog.dismiss();
            }
        });

    }

    /**
     * Callback for the ShareSDK QZone share only. On error it posts SHARE_ERROR, which shows the
     * not-installed toast, as well as a generic failure toast.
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


    /**
     * 分享到QQ空间
     *
     * @param url
     * @param name
     * @param desc
     */
    private void shareToQQZone(String url, String name, String desc, String pic) {
        // Builds ShareSDK webpage parameters with the link as both title and site URL, then shares
        // through the QZone platform with platformActionListener as the callback.
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(name);
        sp.setTitleUrl(url); // 标题的超链接
        sp.setText(desc);
        sp.setImageUrl(pic);
        sp.setSite(name);
        sp.setSiteUrl(url);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        Platform platform = ShareSDK.getPlatform(QZone.NAME);
        platform.setPlatformActionListener(platformActionListener); // 设置分享事件回调
        // 执行分享
        platform.share(sp);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);

        if (requestCode == Constants.REQUEST_API) {
            if (resultCode == Constants.REQUEST_QQ_SHARE || resultCode == Constants.REQUEST_QZONE_SHARE || resultCode == Constants.REQUEST_OLD_SHARE) {
                Tencent.handleResultData(data, mIUiListener);
            }
        }
    }

    /**
     *
     * 分享
     *
     * @param code 1：微信分享，2：qq分享
     */
    private void initShareData(String code) {
        //初始化分享
        Request<ShareInfo> params = new JavaBeanRequest<>(get_share_link_url, ShareInfo.class);
        // Network only, so a fresh link is fetched for every share.
        params.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
        //获取我的id
        params.add("parentid", (String) SPUtils.getParam("userid", ""));
        // The sent code asks the server for a WeChat or QQ link; the reply's own code decides the
        // route below.
        params.add("code", code);
        params.add("linktype", linktype);
        // Uses whatever token the last initUserInfo or syncDate call left in mToken.
        params.addHeader("token", mToken);
        Logger.i(TAG,"分享参数: code :" + code + "Link_Type :" +linktype);

        request(get_share_link_Flag, params, share_httpListener, true);
    }

    HttpListener<ShareInfo> share_httpListener = new HttpListener<ShareInfo>() {
        @Override
        public void onSucceed(int what, Response<ShareInfo> response) {
            ShareInfo shareInfo = response.get();
            // A reply without data shows the server message and starts no share.
            if (shareInfo.getData() == null) {
                showToast(shareInfo.getMsg());
                return;
            }
            String title = shareInfo.getData().getTitle();
            String content = shareInfo.getData().getContent();
            String pic = shareInfo.getData().getPic();
            String url = shareInfo.getData().getUrl();

            Logger.i(TAG,"分享链接 : " + url);

            // Routes on the code the server returned. A WeChat code paired with platformType 3 or
            // 4, or a QQ code with 1 or 2, matches no branch and shares nothing.
            if (shareInfo.getData().getCode().equals("1")) {
                //微信相关
                if (platformType == 1) {
                    WXShare(url, title, content, pic, 1);

                } else if (platformType == 2) {
                    WXShare(url, title, content, pic, 2);
                }

            } else {
                //QQ相关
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
            Logger.i(TAG,"response fail" + response.getException().getMessage());
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending share-error messages and the whitelist check are dropped, and the step poll
        // stops, so nothing runs after the fragment is gone.
        handler.removeCallbacksAndMessages(null);
        mDelayHandler.removeCallbacksAndMessages(null);

        if (serviceconnection != null) {
            getActivity().unbindService(serviceconnection);

        }

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        initUserInfo();
    }

    /** 计步监听器的间隔时间. */
    private long TIME_INTERVAL_REFRESH = 500;
    // 计步服务
    private ISportStepInterface iSportStepInterface;

    /**
     * 服务(计步器)初始化
     */
    private void initStep() {
        // The service is started as well as bound, so it keeps counting after this binding ends.
        // BIND_AUTO_CREATE creates it if it is not running.
        TodayStepManager.init(getActivity().getApplication());

        Intent intent = new Intent(getActivity(), TodayStepService.class);
        getActivity().startService(intent);
        getActivity().bindService(intent, serviceconnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * The callback runs on the thread that created the fragment. Its messages form the 500 ms
     * polling loop started in onServiceConnected.
     */
    private Handler mDelayHandler = new Handler(new TodayStepCounterCall());
    private ServiceConnection serviceconnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Wraps the binder in the AIDL proxy; the polling callback uses this field from then
            // on.
            iSportStepInterface = ISportStepInterface.Stub.asInterface(service);
            try {
                mStepSum = iSportStepInterface.getCurrentTimeSportStep();
                Logger.i(TAG, "当前步数:" + mStepSum);
                // A zero count leaves the text unchanged. For 1000 steps the text reads 37.3 kcal
                // (1000 × 0.6 × 60 × 1.036 / 1000 = 37.296) and 0.60 km.
                if (mStepSum != 0){
                    //1.卡路里 2.公里
                    mTv_consume.setText(getCalorieByStep(mStepSum) + " 千卡 "  + getDistanceByStep(mStepSum) + " 公里");
                }
                updateStepCount();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // Polling starts even if the first remote read failed, so a later poll can still pick
            // up the count.
            mDelayHandler.sendEmptyMessageDelayed(REFRESH_STEP_WHAT, TIME_INTERVAL_REFRESH);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * 更新步数
     */
    private void updateStepCount() {
        // Redraws the arc as mStepSum out of totalStep; mStepSum must be updated first.
        mStepArcView.setCurrentCount(totalStep,  mStepSum);
    }


    /**
     * One polling step: reads the service count, and redraws only on a change. If the service
     * reports 1200 while mStepSum holds 1180, the arc redraws with 1200; a repeat of 1200 causes
     * no redraw. It always schedules the next poll.
     */
    class TodayStepCounterCall implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_STEP_WHAT: {
                    //每隔500毫秒获取一次计步数据刷新UI
                    int step = mStepSum;
                    // The interface stays null until onServiceConnected runs; until then, or when
                    // the remote call fails, mStepSum is not touched.
                    if (iSportStepInterface != null) {
                        try {
                            step = iSportStepInterface.getCurrentTimeSportStep();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        if (mStepSum != step) {
                            mStepSum = step;
                            updateStepCount();
                        }
                    }
                    mDelayHandler.sendEmptyMessageDelayed(REFRESH_STEP_WHAT, TIME_INTERVAL_REFRESH);
                    break;
                }
            }
            // Returning false lets the Handler's own handleMessage run as well, and that method
            // does nothing here.
            return false;
        }

    }

    /**
     * 每一步按0.6米计算。
     *
     * 根据步数获取约等于的距离，单位是公里。
     *
     * @param steps 步数
     * @return
     */
    public static String getDistanceByStep(long steps){
        // 0.6 m per step, shown in km with two decimals in the default locale: 2500 steps gives
        // 2500 × 0.6 / 1000 = 1.5, shown as "1.50".
        return String.format("%.2f", steps * 0.60f / 1000f);
    }

    /**
     * 根据步数获取卡路里数，单位是千卡，保留一位小数。
     * @param steps 步数
     * @return
     */
    public static String getCalorieByStep(long steps) {
        // 每步按0.6米计算，再乘以系数 60 * 1.036 / 1000
        return String.format("%.1f", steps * 0.6f *60 * 1.036f / 1000f);
    }

    @Override
    public void onStart() {
        if (mStepSum != 0){
            isBtnSync = false;
            syncDate("" + mStepSum);
            Logger.i(TAG, "回显步数:" + mStepSum);
            mTv_consume.setText(getCalorieByStep(mStepSum) + " 千卡 "  + getDistanceByStep(mStepSum) + " 公里");
        }
        // The tips bar comes back on every start, even after mIv_cha hid it.
        mRl_tips.setVisibility(View.VISIBLE);
        super.onStart();
    }

    @Override
    public void onPause() {
        if (mStepSum != 0){
            isBtnSync = false;
            syncDate("" + mStepSum);
            //1.卡路里 2.公里
            mTv_consume.setText(getCalorieByStep(mStepSum) + " 千卡 "  + getDistanceByStep(mStepSum) + " 公里");
        }
        super.onPause();
    }

    /**
     * 根据手机品牌显示加入白名单的引导弹窗
     */
    private void showWhiteListDialog(String brand) {

        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_white_list,null);
        Dialog dialog = new Dialog(getContext(), R.style.bottom_list_dialog);
        dialog.setCanceledOnTouchOutside(true); // 外部点击取消

        dialog.setContentView(dialogView);
        dialog.setCancelable(false);
        dialog.show();

        /**
         * 准备数据源
         */
        List<View> viewList = new ArrayList<>();
        ViewPager pager = (ViewPager) dialogView.findViewById(R.id.vp);
        View view1 = View.inflate(getContext(), R.layout.view_white_1, null);
        View view2 = View.inflate(getContext(), R.layout.view_white_2, null);
        viewList.add(view1);
        viewList.add(view2);

        ImageView iv1 = (ImageView) view1.findViewById(R.id.iv_pic_1);
        ImageView iv2 = (ImageView) view2.findViewById(R.id.iv_pic_2);
        TextView tvRemind1 = (TextView) view1.findViewById(R.id.tv_remind_1);
        TextView tvRemind2 = (TextView) view1.findViewById(R.id.tv_remind_2);
        // The arrows live in the dialog's content view, so they are looked up through the dialog
        // and not through a page.
        final ImageView ivLeft = (ImageView) dialog.findViewById(R.id.iv_left);
        final ImageView ivRight = (ImageView) dialog.findViewById(R.id.iv_right);
        switch (brand){
            case "HONOR":
                iv1.setImageResource(R.drawable.huawei1);
                iv2.setImageResource(R.drawable.huawei2);
                break;
            case "Xiaomi":
                iv1.setImageResource(R.drawable.xiaomi1);
                iv2.setImageResource(R.drawable.xiaomi2);
                break;
            case "vivo":
                iv1.setImageResource(R.drawable.vivo1);
                iv2.setImageResource(R.drawable.vivo2);
                break;
            case "samsung":
                iv1.setImageResource(R.drawable.samsung1);
                iv2.setImageResource(R.drawable.samsung2);
                break;
            default:
                tvRemind1.setVisibility(View.GONE);
                tvRemind2.setText("请参考对应的手机品牌,对APP进行锁定后台运行");
                iv1.setImageResource(R.drawable.common);
                ivLeft.setVisibility(View.GONE);
                ivRight.setVisibility(View.GONE);
                // The second page is removed before the adapter is created, so the pager gets a
                // count of 1 and cannot swipe.
                viewList.remove(1);
                break;
        }

        // The arrows jump straight to page 0 or page 1; onPageSelected then swaps which arrow is
        // visible.
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pager.setCurrentItem(0);
            }
        });
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pager.setCurrentItem(1);
            }
        });

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 shows only the right arrow and page 1 shows only the left, so each arrow
                // points to the page that can still be reached.
                switch (position){
                    case 0:
                        ivLeft.setVisibility(View.GONE);
                        ivRight.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        ivLeft.setVisibility(View.VISIBLE);
                        ivRight.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        MyPageAdapter adapter = new MyPageAdapter(viewList);
        pager.setAdapter(adapter);

        dialogView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Saves the completion flag, which keeps the delayed check from showing the guide again
        // until a date change resets it.
        dialogView.findViewById(R.id.iv_complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PreferencesHelper.setIsCompleteWhite(getContext(),true);
                dialog.dismiss();
            }
        });
    }

    /**
     * Serves a fixed list of already inflated views. Each page's key object is its own view, so
     * isViewFromObject compares by identity.
     */
    public class MyPageAdapter extends PagerAdapter {

        private List<View> viewList;
        public MyPageAdapter(List<View> viewList){
            this.viewList = viewList;
        }

        @Override
        public int getCount() {
            // The count follows the list size given at construction: 2 pages, or 1 for the generic
            // brand case.
            return viewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the stored view to the pager and returns it as the key that isViewFromObject
            // matches.
            container.addView(viewList.get(position));
            return viewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

    }

}
