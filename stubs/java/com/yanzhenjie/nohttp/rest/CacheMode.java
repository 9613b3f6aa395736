// Stand-in for NoHttp's com.yanzhenjie.nohttp.rest.CacheMode (accepted, no cache is kept).
package com.yanzhenjie.nohttp.rest;

public enum CacheMode {
    NONE_CACHE_REQUEST_NETWORK, ONLY_REQUEST_NETWORK
}
