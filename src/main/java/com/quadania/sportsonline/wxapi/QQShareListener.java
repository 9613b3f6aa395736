/*
 * Turns the QQ SDK's complete, error and cancel callbacks for a share into a toast on the current
 * activity, adding the SDK's error message when the share fails.
 */
package com.quadania.sportsonline.wxapi;

import com.quadania.sportsonline.utils.ActivityUtils;
import com.quadania.sportsonline.utils.ToastUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * QQ分享结果提示
 */
public class QQShareListener implements IUiListener {

    @Override
    public void onComplete(Object response) {
        ToastUtils.showToast(ActivityUtils.getCurrentActivity(), "分享成功");
    }

    @Override
    public void onError(UiError e) {
        ToastUtils.showToast(ActivityUtils.getCurrentActivity(), "分享失败 : " + e.errorMessage);
    }

    @Override
    public void onCancel() {
        ToastUtils.showToast(ActivityUtils.getCurrentActivity(), "取消分享");
    }
}
