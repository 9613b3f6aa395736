// Stand-in for Tencent QQ SDK com.tencent.tauth.Tencent: shares complete at once; the last QQ Bundle is kept.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

public class Tencent {

    private static Bundle sLastQQShare;

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public static synchronized Bundle getLastQQShare() {
        return sLastQQShare;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        synchronized (Tencent.class) {
            sLastQQShare = params;
        }
        listener.onComplete(new JSONObject());
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        listener.onComplete(new JSONObject());
    }

    // Shares report at once and start no activity, so no result here is ours.
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public static void handleResultData(Intent data, IUiListener listener) {
    }
}
