// Stand-in for NoHttp's com.yanzhenjie.nohttp.RequestMethod.
package com.yanzhenjie.nohttp;

public enum RequestMethod {
    POST
}
