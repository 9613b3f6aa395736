/*
 * Signs a user in through QQ or WeChat and then registers the device's push ID with the server.
 * initData skips the screen when a token is already saved. Otherwise a tap calls authorize, whose
 * listener forwards user-info results to mHandler, and a completed authorization runs
 * initUserInfo. That sends the profile of whichever platform holds a valid authorization to the
 * login endpoint. On code 0, setDeviceID uploads the JPush registration ID under the returned
 * token, and only when that also returns code 0 is the token saved and HomeActivity opened. The
 * loginInfo field carries the login result from the first response to the second.
 */
package com.quadania.sportsonline.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.quadania.sportsonline.R;
import com.quadania.sportsonline.base.BaseActivity;
import com.quadania.sportsonline.constant.MyConstant;
import com.quadania.sportsonline.domain.LoginInfo;
import com.quadania.sportsonline.domain.SetDeviceIdInfo;
import com.quadania.sportsonline.net.HttpListener;
import com.quadania.sportsonline.net.JavaBeanRequest;
import com.quadania.sportsonline.utils.Logger;
import com.quadania.sportsonline.utils.SPUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashMap;

/**
 * 登陆
 */

public class LoginActivity extends BaseActivity {


    /**
     * ShareSDK platform objects. After the handler reports completion, initUserInfo reads their
     * stored authorization data, checking QQ before WeChat.
     */
    private Platform qq = ShareSDK.getPlatform(QQ.NAME);
    private Platform weixin = ShareSDK.getPlatform(Wechat.NAME);

    /**
     * Message codes sent from the platform listener to mHandler. The handler switches on these
     * values, so they must stay distinct.
     */
    private final static int MSG_AUTH_CANCEL = 1;
    private final static int MSG_AUTH_ERROR = 2;
    private final static int MSG_AUTH_COMPLETE = 3;

    private RelativeLayout mRl_qqLogin;
    private RelativeLayout mRl_wxLogin;
    /**
     * Both the login request and the device-ID request pass this same value 100, and each supplies
     * its own listener.
     */
    private int requestFlag = 100;
    private String Url = MyConstant.API.BASEURL + MyConstant.API.LOGIN;
    private String Url_set_device_id = MyConstant.API.BASEURL + MyConstant.API.SET_DEVICE_ID;

    @Override
    protected int setContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        mRl_qqLogin = (RelativeLayout) findViewById(R.id.rl_qqLogin);
        mRl_wxLogin = (RelativeLayout) findViewById(R.id.rl_weixinLogin);


    }

    @Override
    protected void initEvent() {
        mRl_qqLogin.setOnClickListener(this);
        mRl_wxLogin.setOnClickListener(this);
        findViewById(R.id.tv_protocol).setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_qqLogin:
                //授权QQ登陆
                authorize(qq);
                break;

            case R.id.rl_weixinLogin:
                //授权微信登陆
                authorize(weixin);
                break;

            case R.id.tv_protocol:
                startActivity(ProtocolActivity.class);
                break;
            default:
                break;
        }

    }

    //微信登陆
    private void weixinLogin() {
        IWXAPI mMsgApi = WXAPIFactory.createWXAPI(mContext, null);
        mMsgApi.registerApp("YOUR_WECHAT_APP_ID");
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";

        req.state = "wechat_sdk_demo_test";
        mMsgApi.sendReq(req);
    }

    /**
     * Registers the listener before calling showUser(null), which asks for the user's profile, so
     * the result has somewhere to go. A null platform is ignored and nothing is requested.
     */
    private void authorize(Platform platform) {
        if (platform != null) {

            platform.SSOSetting(false);

            platform.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                    // Only results for ACTION_USER_INFOR are forwarded to the handler; other
                    // actions are dropped here, though onError still logs every failure.
                    if (action == Platform.ACTION_USER_INFOR) {
                        Message msg = new Message();
                        msg.what = MSG_AUTH_COMPLETE;
                        msg.arg2 = action;
                        msg.obj = new Object[]{platform.getName(), res};
                        mHandler.sendMessage(msg);
                    }
                }

                @Override
                public void onError(Platform platform, int action, Throwable t) {
                    if (action == Platform.ACTION_USER_INFOR) {
                        Message msg = new Message();
                        msg.what = MSG_AUTH_ERROR;
                        msg.arg2 = action;
                        msg.obj = t;
                        mHandler.sendMessage(msg);
                    }
                    Logger.i(TAG, t.getMessage());
                }

                @Override
                public void onCancel(Platform platform, int action) {
                    if (action == Platform.ACTION_USER_INFOR) {
                        Message msg = new Message();
                        msg.what = MSG_AUTH_CANCEL;
                        msg.arg2 = action;
                        msg.obj = platform;
                        mHandler.sendMessage(msg);
                    }
                }
            });
            platform.showUser(null);
        }
    }

    /**
     * Handles listener results on the thread that created it. Activity fields are set on the main
     * thread, so the toast and the login request start from the UI thread. Cancel only logs, and
     * error shows the throwable's message. Complete ignores msg.obj and reads the platform's
     * stored data instead.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_AUTH_CANCEL: {
                    //取消授权
                    Logger.i(TAG, "取消授权");
                }
                break;
                case MSG_AUTH_ERROR: {
                    //授权失败
                    Logger.i(TAG, "授权失败");
                    Throwable t = (Throwable) msg.obj;
                    showToast("微信: " + t.getMessage());
                    t.printStackTrace();
                }
                break;
                case MSG_AUTH_COMPLETE: {
                    //授权成功
                    Logger.i(TAG, "授权成功");
                    initUserInfo();
                }
                break;
            }
        }
    };

    @Override
    protected void initData() {
        // The token is saved in this class only after both requests succeed. When one exists, the
        // screen goes straight to HomeActivity and closes.
        String token = (String) SPUtils.getParam("token", "");
        if (!TextUtils.isEmpty(token)) {
            startActivity(HomeActivity.class);
            finish();
        }
    }


    //获取授权登陆的信息
    private LoginInfo loginInfo;

    /**
     * Builds the login request from whichever platform has valid authorization, checking QQ first,
     * so if both are authorized the QQ profile is used. dltype marks the source: 2 for QQ and 1
     * for WeChat, and only WeChat adds unionid. If neither platform is valid, the request is sent
     * with none of these fields.
     */
    private void initUserInfo() {
        Request<LoginInfo> params = new JavaBeanRequest<>(Url, LoginInfo.class);
        if (qq.isAuthValid()) {
            PlatformDb qqDb = qq.getDb();
            params.add("openid", qqDb.getUserId());
            // A missing nickname is replaced by a default so the field is always sent on this
            // path.
            if (qqDb.getUserName() == null) {
                params.add("nickname", "新用户");
            } else {
                params.add("nickname", qqDb.getUserName());
            }
            // Gender maps null or "m" to 1 and "f" to 2, and any other value adds no gender field.
            // For example, a stored "f" sends gender=2.
            if (qq.getDb().getUserGender() == null) {
                params.add("gender", "1");
            } else {
                if (qqDb.getUserGender().equals("m")) {
                    params.add("gender", "1");
                } else if (qqDb.getUserGender().equals("f")) {
                    params.add("gender", "2");
                }
            }
            params.add("avatar", qqDb.getUserIcon());
            params.add("dltype", "2");
        } else if (weixin.isAuthValid()) {
            PlatformDb weixinDb = weixin.getDb();
            params.add("openid", weixinDb.getUserId());
            if (weixinDb.getUserName() == null) {
                params.add("nickname", "新用户");
            } else {
                params.add("nickname", weixinDb.getUserName());
            }

            if (weixinDb.getUserGender() == null) {
                params.add("gender", "1");
            } else {
                if (weixinDb.getUserGender().equals("m")) {
                    params.add("gender", "1");
                } else if (weixinDb.getUserGender().equals("f")) {
                    params.add("gender", "2");
                }
            }
            params.add("avatar", weixinDb.getUserIcon());
            String unionid = (String) weixin.getDb().get("unionid");
            params.add("unionid", unionid);
            params.add("dltype", "1");
        }
        // The reply goes to httpListener, which stores it in loginInfo before the device-ID step
        // runs.
        request(requestFlag, params, httpListener, true);

        Logger.i(TAG, "ID:" + weixin.getDb().getUserId() + "name:" + weixin.getDb().getUserName() + "gender:" + weixin.getDb().getUserGender() + "avatar:" + weixin.getDb().getUserIcon());
    }

    /**
     * Keeps the reply in the loginInfo field, because setDeviceID and setDeviceIdListener later
     * read the token from it. Code 0 moves on to the device-ID upload. Any other code shows the
     * server's message and leaves the user on this screen.
     */
    private HttpListener<LoginInfo> httpListener = new HttpListener<LoginInfo>() {
        @Override
        public void onSucceed(int what, Response<LoginInfo> response) {
            LoginInfo loginInfo = response.get();
            LoginActivity.this.loginInfo = loginInfo;
            if (loginInfo.getCode() == 0) {
                setDeviceID();
            } else {
                showToast(loginInfo.getMsg());
                Logger.i(TAG, "result : " + loginInfo.getMsg() + "," + loginInfo.getCode() + "," + loginInfo.toString());
            }
        }

        @Override
        public void onFailed(int what, Response<LoginInfo> response) {
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }
    };

    /**
     * Second step of sign-in. Only a code 0 reply saves the token from loginInfo and leaves for
     * HomeActivity. Otherwise the user stays here and can tap a login option again.
     */
    private HttpListener<SetDeviceIdInfo> setDeviceIdListener = new HttpListener<SetDeviceIdInfo>() {
        @Override
        public void onSucceed(int what, Response<SetDeviceIdInfo> response) {
            SetDeviceIdInfo deviceIdInfo = response.get();
            Logger.i(TAG, "deviceIdInfo : " + deviceIdInfo.toString());
            if (deviceIdInfo.getCode() == 0) {
                SPUtils.putParam("token", loginInfo.getData().getToken());
                Logger.i(TAG, "Token saved");
                startActivity(HomeActivity.class);
                finish();
            } else {
                showToast("RegistrationID上传服务器失败，稍后重试");
            }
        }

        @Override
        public void onFailed(int what, Response<SetDeviceIdInfo> response) {
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());

        }
    };

    /**
     * Must run after a code 0 login reply, since it reads the token from loginInfo. The JPush
     * registration ID goes in device_id and the token in a header.
     */
    private void setDeviceID() {
        Request<SetDeviceIdInfo> params = new JavaBeanRequest<>(Url_set_device_id, SetDeviceIdInfo.class);
        params.add("device_id", JPushInterface.getRegistrationID(getApplicationContext()));
        params.addHeader("token", loginInfo.getData().getToken());
        Logger.i(TAG, "RegistrationID:" + JPushInterface.getRegistrationID(getApplicationContext()));

        request(requestFlag, params, setDeviceIdListener, false);
    }


    @Override
    protected void onDestroy() {
        // Drops pending auth messages so a late listener result cannot show a toast or start a
        // request for a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
