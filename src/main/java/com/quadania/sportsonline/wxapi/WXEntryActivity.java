/*
 * An activity the WeChat SDK opens to deliver results: each incoming intent, from onCreate or
 * onNewIntent, goes to the shared IWXAPI, which calls back onReq or onResp here. A response
 * becomes a toast worded for authorization or for sharing. The activity finishes itself in both
 * callbacks.
 */
package com.quadania.sportsonline.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quadania.sportsonline.MyApplication;
import com.quadania.sportsonline.utils.ToastUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信分享、授权的回调
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current when an existing instance is reused, before the new
        // intent is handled.
        setIntent(intent);
        MyApplication.api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only SENDAUTH responses are reported as authorization; any other type is reported as a
        // share.
        String action = resp.getType() == ConstantsAPI.COMMAND_SENDAUTH ? "授权" : "分享";
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                ToastUtils.showToast(this, action + "成功");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ToastUtils.showToast(this, "取消" + action);
                break;
            default:
                // Any code other than OK and user cancel is shown together with its number.
                ToastUtils.showToast(this, action + "失败,errCode->" + resp.errCode);
                break;
        }
        finish();
    }
}
