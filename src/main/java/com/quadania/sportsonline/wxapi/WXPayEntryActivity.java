package com.quadania.sportsonline.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quadania.sportsonline.MyApplication;
import com.quadania.sportsonline.constant.MyConstant;
import com.quadania.sportsonline.utils.SPUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信支付回调,结果码存入SP,由PayActivity读取
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        MyApplication.api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        SPUtils.putParam(MyConstant.WX_ERRCODE, resp.errCode);
        finish();
    }
}
