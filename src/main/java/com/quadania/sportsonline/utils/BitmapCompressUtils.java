package com.quadania.sportsonline.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Encodes a bitmap as JPEG, lowering quality until it fits a size limit, and writes the bytes to a
 * temporary file.
 */
public class BitmapCompressUtils {

    /**
     * 压缩为不大于100KB的jpg,存入缓存目录
     */
    public static File compressImage(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Quality drops by 10 from 100 and stops at 10. At most ten encodes run, and the output
        // can still exceed 100 KB.
        while (baos.size() > 100 * 1024 && quality > 10) {
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        try {
            File file = File.createTempFile("upload", ".jpg");
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(baos.toByteArray());
            fos.close();
            return file;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
