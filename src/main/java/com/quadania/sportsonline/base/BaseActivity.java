/*
 * Abstract base for the app's activities: onCreate locks portrait, creates a NoHttp request queue,
 * inflates the layout a subclass names, makes the status bar transparent, then calls the initView,
 * initData and initEvent hooks in that order and registers a connectivity receiver that reports to
 * onNetWorkStataChanged. Subclasses send HTTP calls through request, which tags each one with a
 * per-activity cancel sign so onDestroy can cancel them before stopping the queue.
 */
package com.quadania.sportsonline.base;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.quadania.sportsonline.activity.HomeActivity;
import com.quadania.sportsonline.net.HttpListener;
import com.quadania.sportsonline.net.HttpResponseListener;
import com.quadania.sportsonline.receiver.NetWorkReceiver;
import com.quadania.sportsonline.utils.ActivityUtils;
import com.quadania.sportsonline.utils.Logger;
import com.quadania.sportsonline.utils.SPUtils;
import com.quadania.sportsonline.utils.ScreenUtils;
import com.quadania.sportsonline.utils.StatusBar;
import com.quadania.sportsonline.utils.ToastUtils;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;

public abstract class BaseActivity extends AppCompatActivity implements
        NetWorkReceiver.onNetWorkStataChangedListener, View.OnClickListener {

    /**
     * Holds the runtime subclass's simple name, not BaseActivity, so each screen logs under its
     * own tag.
     */
    protected final String TAG = this.getClass().getSimpleName();
    protected Context mContext;
    private long mPreClickTime;
    private NetWorkReceiver mMyReceiver;
    private RequestQueue mQueue;
    private Object mCancelSign = new Object();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so the orientation is fixed and mQueue exists before any
        // subclass hook can call request.
        setBaseConfig();
        setContentView(setContentViewId());
        setScreen();
        // Assigned only after setScreen, so an override of setScreen sees mContext as null and
        // must use this instead.
        mContext = this;
        StatusBar.setTransparentStatusBar(this);
        SPUtils.getInstance(mContext, "shared");
        // The three hooks run after setContentView, so views from the layout can already be found
        // in any of them.
        initView();
        initData();
        initEvent();
        registerReceiver();
    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        mMyReceiver = new NetWorkReceiver();
        mMyReceiver.setOnNetWorkStataChangedListener(this);
        registerReceiver(mMyReceiver, intentFilter);
    }

    private void setBaseConfig() {
        ScreenUtils.setPortrait(this);
        Logger.isDebug = true;
        mQueue = NoHttp.newRequestQueue();
    }

    protected void setScreen() {

    }

    protected void initView() {

    }

    protected void initEvent() {
    }


    public void startActivity(Class<?> activity) {
        ActivityUtils.startActivity(activity);
    }

    public void startActivity(Bundle bundle, Class<?> activity) {
        ActivityUtils.startActivity(bundle, activity);
    }

    protected abstract int setContentViewId();

    protected abstract void initData();

    @Override
    public abstract void onClick(View v);

    @Override
    public void onNetWorkStataChanged(String mNetWorkTypeName) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration at the end of onCreate; only requests sent through request
        // carry mCancelSign, so only those are cancelled here.
        unregisterReceiver(mMyReceiver);
        mQueue.cancelBySign(mCancelSign);
        mQueue.stop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public <T> void request(int  what, Request<T> request, HttpListener<T> callback, boolean isLoading) {
        request.setCancelSign(mCancelSign);
        mQueue.add(what, request, new HttpResponseListener<>(this, request, callback, isLoading));
    }


    @Override
    public void onBackPressed() {
        // On HomeActivity, back finishes the activity directly instead of the default handling,
        // which would first pop any fragment back stack.
        if (this instanceof HomeActivity) {
            finish();
        }else{
            super.onBackPressed();
        }
    }

    protected void showToast(String msg) {
        ToastUtils.showToast(this, msg);
    }

}
