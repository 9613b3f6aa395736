/*
 * NoHttp request that always uses POST and turns the response body into an instance of the given
 * class with fastjson.
 */
package com.quadania.sportsonline.net;

import com.alibaba.fastjson.JSON;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.RestRequest;

import java.nio.charset.Charset;

/**
 * POST请求,返回的json解析为clazz
 */
public class JavaBeanRequest<T> extends RestRequest<T> {
    private Class<T> clazz;

    public JavaBeanRequest(String url, Class<T> clazz) {
        super(url, RequestMethod.POST);
        this.clazz = clazz;
    }

    @Override
    public T parseResponse(Headers responseHeaders, byte[] responseBody) throws Exception {
        // The body is decoded as UTF-8 whatever the response headers say, and a parse error is
        // thrown out of parseResponse.
        return JSON.parseObject(new String(responseBody, Charset.forName("UTF-8")), clazz);
    }
}
