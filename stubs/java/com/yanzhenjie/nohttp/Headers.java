// Stand-in for NoHttp's com.yanzhenjie.nohttp.Headers (response headers).
package com.yanzhenjie.nohttp;

import java.util.List;
import java.util.Map;

public class Headers {

    private final Map<String, List<String>> mHeaders;

    public Headers(Map<String, List<String>> headers) {
        mHeaders = headers;
    }

    public String getContentType() {
        for (Map.Entry<String, List<String>> e : mHeaders.entrySet()) {
            if ("Content-Type".equalsIgnoreCase(e.getKey()) && !e.getValue().isEmpty()) {
                return e.getValue().get(0);
            }
        }
        return null;
    }
}
