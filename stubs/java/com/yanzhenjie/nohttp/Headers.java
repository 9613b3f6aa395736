// Stand-in for NoHttp's com.yanzhenjie.nohttp.Headers (response headers; the app reads none).
package com.yanzhenjie.nohttp;

public class Headers {
}
