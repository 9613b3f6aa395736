/*
 * Adapts NoHttp's OnResponseListener to HttpListener. Results go straight to the callback with the
 * same what code. onStart and onFinish show and hide an optional LoadingDialog around the request.
 */
package com.quadania.sportsonline.net;

import android.app.Activity;

import com.quadania.sportsonline.dialog.LoadingDialog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

/**
 * 请求时显示加载框,结果交给HttpListener
 */
public class HttpResponseListener<T> implements OnResponseListener<T> {
    private Activity mActivity;
    private LoadingDialog mDialog;
    private HttpListener<T> callback;

    /**
     * The dialog exists only when isLoading is true; otherwise onStart and onFinish do nothing.
     * The request argument is not stored.
     */
    public HttpResponseListener(Activity context, Request<T> request, HttpListener<T> httpCallback, boolean isLoading) {
        this.mActivity = context;
        this.callback = httpCallback;
        if (isLoading) {
            mDialog = new LoadingDialog(context, null);
        }
    }

    @Override
    public void onStart(int what) {
        // Showing is skipped when the activity is finishing, and the dialog never shows a second
        // time while it is already visible.
        if (mDialog != null && !mActivity.isFinishing() && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    @Override
    public void onSucceed(int what, Response<T> response) {
        callback.onSucceed(what, response);
    }

    @Override
    public void onFailed(int what, Response<T> response) {
        callback.onFailed(what, response);
    }

    @Override
    public void onFinish(int what) {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
