/*
 * Handles WeChat payment results by saving the response code in shared preferences and then
 * finishing, with no toast; intent handling is inherited from WXEntryActivity.
 */
package com.quadania.sportsonline.wxapi;

import com.quadania.sportsonline.constant.MyConstant;
import com.quadania.sportsonline.utils.SPUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * 微信支付回调,结果码存入SP,由PayActivity读取
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        SPUtils.putParam(MyConstant.WX_ERRCODE, resp.errCode);
        finish();
    }
}
