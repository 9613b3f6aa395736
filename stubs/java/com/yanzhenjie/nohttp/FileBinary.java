// Stand-in for NoHttp's com.yanzhenjie.nohttp.FileBinary.
package com.yanzhenjie.nohttp;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;

public class FileBinary extends BasicBinary {

    private final File mFile;

    public FileBinary(File file) {
        super(file.getName(), mimeOf(file.getName()));
        mFile = file;
    }

    private static String mimeOf(String name) {
        String mime = URLConnection.guessContentTypeFromName(name);
        return mime == null ? "application/octet-stream" : mime;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return new FileInputStream(mFile);
    }
}
