// Stand-in for NoHttp's com.yanzhenjie.nohttp.rest.Response.
package com.yanzhenjie.nohttp.rest;

public class Response<T> {

    private final int mCode;
    private final T mResult;
    private final Exception mException;

    Response(int code, T result, Exception exception) {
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

    @Override
    public String toString() {
        return "Response{code=" + mCode + ", result=" + mResult + ", exception=" + mException + "}";
    }
}
