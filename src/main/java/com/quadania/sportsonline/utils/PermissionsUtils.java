/*
 * Requests runtime permissions in one dialog and reports a partial refusal with a toast. The
 * Activity must forward its onRequestPermissionsResult call here for the toast to appear.
 */
package com.quadania.sportsonline.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请相机、存储、运动识别权限
 */
public class PermissionsUtils {
    private static final int REQUEST_CODE = 100;

    public static void requestAllPermissions(Activity activity) {
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.CAMERA);
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // ACTIVITY_RECOGNITION is a runtime permission only from Android Q, so it is requested
        // only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            permissions.add(Manifest.permission.ACTIVITY_RECOGNITION);
        }
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // Only permissions not yet granted are requested, and when all are granted no request is
        // made.
        if (!denied.isEmpty()) {
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), REQUEST_CODE);
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        // One toast shows at the first refusal. An empty grantResults array, as after an
        // interrupted request, shows nothing.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.showToast(activity, "部分权限未授予,相关功能可能无法使用");
                return;
            }
        }
    }
}
