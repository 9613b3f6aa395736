/*
 * Process-wide setup that runs before any activity. It may repoint the API base addresses, then
 * initialises activity tracking, the "shared" preferences store, NoHttp, JPush, the QQ and WeChat
 * handles and step counting. The static mTencent and api fields are assigned here, so code that
 * reads them relies on onCreate having run.
 */
package com.quadania.sportsonline;

import android.app.Application;

import com.quadania.sportsonline.constant.MyConstant;
import com.quadania.sportsonline.utils.ActivityUtils;
import com.quadania.sportsonline.utils.SPUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.today.step.lib.TodayStepManager;
import com.yanzhenjie.nohttp.NoHttp;

import cn.jpush.android.api.JPushInterface;

public class MyApplication extends Application {
    public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static Tencent mTencent;
    public static IWXAPI api;

    @Override
    public void onCreate() {
        super.onCreate();
        // 系统属性sportsonline.api为服务器根地址,如 http://127.0.0.1:8080/
        String root = System.getProperty("sportsonline.api");
        if (root != null) {
            MyConstant.API.BASEURL = root + "Home";
            MyConstant.API.HTMLURL = root;
        }
        ActivityUtils.init(this);
        SPUtils.getInstance(this, "shared");
        NoHttp.initialize(this);
        JPushInterface.init(this);
        mTencent = Tencent.createInstance(QQ_APP_ID, this);
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        // registerApp is called on the api instance created on the line above, so these two steps
        // stay in this order.
        api.registerApp(WX_APP_ID);
        TodayStepManager.init(this);
    }
}
