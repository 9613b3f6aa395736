/*
 * Abstract base for fragments hosted by HomeActivity: it keeps that activity as mContext, builds
 * its view through the initView hook, runs initData then initEvent once the activity is created,
 * and routes HTTP calls through its own NoHttp queue, tagged with a cancel sign that onDestroy
 * uses to cancel them.
 */
package com.quadania.sportsonline.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quadania.sportsonline.activity.HomeActivity;
import com.quadania.sportsonline.net.HttpListener;
import com.quadania.sportsonline.net.HttpResponseListener;
import com.quadania.sportsonline.utils.ActivityUtils;
import com.quadania.sportsonline.utils.ToastUtils;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;

public abstract class BaseFragment extends Fragment {

    protected final String TAG = this.getClass().getSimpleName();
    protected HomeActivity mContext;
    private RequestQueue mQueue;
    private Object mCancelSign = new Object();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The cast throws ClassCastException if the host is not a HomeActivity, and the navigation
        // helpers below rely on it.
        mContext = (HomeActivity) getActivity();
        mQueue = NoHttp.newRequestQueue();
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Each view creation stops the queue made in onCreate, or by an earlier view, and starts a
        // fresh one, so request always adds to the newest queue.
        mQueue.stop();
        mQueue = NoHttp.newRequestQueue();
        return initView();
    }

    protected abstract View initView();

    public void initData() {

    }

    protected void toOtherFragment(int layoutID, BaseFragment fragment) {
        // A null fragment is ignored instead of being passed to the host.
        if (fragment != null) {
            mContext.addFragment(layoutID, fragment);
        }
    }

    /**
     * 移除当前fragment
     */
    protected void removeFragment() {
        mContext.removeFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView, so the view returned by initView already exists; initData comes
        // before initEvent.
        initData();
        initEvent();

        super.onActivityCreated(savedInstanceState);
    }

    public void initEvent() {

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mQueue.cancelBySign(mCancelSign);
        mQueue.stop();
    }

    public void showToast(String msg) {
        ToastUtils.showToast(getActivity(), msg);
    }


    public void startActivity(Class<?> activity) {
        ActivityUtils.startActivity(activity);
    }

    public void startActivity(Bundle bundle, Class<?> activity) {
        ActivityUtils.startActivity(bundle, activity);
    }

    public <T> void request(int what,Request<T> request, HttpListener<T> callback, boolean isLoading) {
        request.setCancelSign(mCancelSign);
        // The response listener gets the host activity, not this fragment.
        mQueue.add(what, request, new HttpResponseListener<>(mContext, request, callback, isLoading));
    }
}
