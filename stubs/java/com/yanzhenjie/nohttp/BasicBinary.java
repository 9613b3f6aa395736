// Stand-in for NoHttp's com.yanzhenjie.nohttp.BasicBinary.
package com.yanzhenjie.nohttp;

public abstract class BasicBinary implements Binary {

    private final String mFileName;
    private final String mMimeType;

    public BasicBinary(String fileName, String mimeType) {
        mFileName = fileName;
        mMimeType = mimeType;
    }

    @Override
    public String getFileName() {
        return mFileName;
    }

    @Override
    public String getMimeType() {
        return mMimeType;
    }
}
