// Stand-in for NoHttp's com.yanzhenjie.nohttp.rest.RequestQueue: worker threads, results on the main thread.
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class RequestQueue {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "NoHttp");
            t.setDaemon(true);
            return t;
        }
    });

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Request<?>> mRequests = new ArrayList<>();
    private volatile boolean mStopped;

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        if (mStopped) {
            return;
        }
        synchronized (mRequests) {
            mRequests.add(request);
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!request.mCanceled && !mStopped) {
                    listener.onStart(what);
                }
            }
        });
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Response<T> response = request.mCanceled || mStopped ? null : request.execute();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (mRequests) {
                            mRequests.remove(request);
                        }
                        if (request.mCanceled || mStopped) {
                            return;
                        }
                        if (response.isSucceed()) {
                            listener.onSucceed(what, response);
                        } else {
                            listener.onFailed(what, response);
                        }
                        listener.onFinish(what);
                    }
                });
            }
        });
    }

    public void cancelBySign(Object sign) {
        synchronized (mRequests) {
            for (Request<?> request : mRequests) {
                if (sign != null && sign.equals(request.mCancelSign)) {
                    request.mCanceled = true;
                }
            }
        }
    }

    public void stop() {
        mStopped = true;
    }
}
