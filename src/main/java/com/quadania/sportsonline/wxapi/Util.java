/*
 * Compresses a bitmap to JPEG at quality 85 and returns the bytes, for use as WeChat share
 * thumbnails.
 */
package com.quadania.sportsonline.wxapi;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class Util {

    /**
     * 微信分享缩略图转为字节数组
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 85, output);
        // Recycling happens only after compress has written the bytes; once recycled, the bitmap
        // cannot be drawn or compressed again.
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
