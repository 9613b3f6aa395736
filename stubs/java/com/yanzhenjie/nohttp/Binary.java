// Stand-in for NoHttp's com.yanzhenjie.nohttp.Binary (a file part of a multipart request).
package com.yanzhenjie.nohttp;

import java.io.IOException;
import java.io.InputStream;

public interface Binary {

    String getFileName();

    String getMimeType();

    InputStream getInputStream() throws IOException;
}
