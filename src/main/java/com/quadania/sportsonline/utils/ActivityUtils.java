/*
 * Tracks one static Activity reference through Application lifecycle callbacks and uses it as both
 * context and launcher for new screens. init must run first, and the start methods need a tracked
 * activity.
 */
package com.quadania.sportsonline.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

/**
 * 记录当前Activity,从它启动新的页面
 */
public class ActivityUtils {
    private static Activity sCurrent;

    public static void init(Application application) {
        sCurrent = null;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Both created and resumed set the reference, so it points at whichever of those
                // events came last.
                sCurrent = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                sCurrent = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // The reference is cleared only when the destroyed activity is the tracked one, so
                // destroying a background activity leaves the current one in place.
                if (sCurrent == activity) {
                    sCurrent = null;
                }
            }
        });
    }

    public static Activity getCurrentActivity() {
        return sCurrent;
    }

    public static void startActivity(Class<?> cls) {
        startActivity(null, cls);
    }

    public static void startActivity(Bundle bundle, Class<?> cls) {
        // The new screen's Intent carries the bundle's extras only when a bundle is given.
        Intent intent = new Intent(sCurrent, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        sCurrent.startActivity(intent);
    }
}
