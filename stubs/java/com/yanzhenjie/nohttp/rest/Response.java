// Stand-in for NoHttp's com.yanzhenjie.nohttp.rest.Response.
package com.yanzhenjie.nohttp.rest;

public class Response<T> {

    private final Request<T> mRequest;
    private final int mCode;
    private final T mResult;
    private final Exception mException;

    Response(Request<T> request, int code, T result, Exception exception) {
        mRequest = request;
        mCode = code;
        mResult = result;
        mException = exception;
    }

    public T get() {
        return mResult;
    }

    public Exception getException() {
        return mException;
    }

    public boolean isSucceed() {
        return mException == null;
    }

    public int responseCode() {
        return mCode;
    }

    public Request<T> request() {
        return mRequest;
    }

    @Override
    public String toString() {
        return "Response{code=" + mCode + ", result=" + mResult + ", exception=" + mException + "}";
    }
}
