/*
 * Starts the local API server on the port taken from the sportsonline.api system property, then
 * launches the app's launcher activity under Robolectric. It gives background image loads about
 * two seconds of main-looper turns, then draws the activity's window into a PNG at
 * target/start.png.
 */
package com.quadania.sportsonline;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.net.URL;

import stubserver.ApiServer;

/** The start (README): the API stand-in, then the launcher activity under Robolectric; saves target/start.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        // Only the port of the configured URL is used, and the server listens on it.
        ApiServer.start(new URL(System.getProperty("sportsonline.api")).getPort());
        // The launcher intent is looked up from the package manager, so whichever activity the
        // manifest declares as launcher is the one started.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Each of the 100 turns runs the queued main-looper work and then sleeps 20 ms, about 2
        // seconds in all, so image results posted back from other threads get applied.
        for (int i = 0; i < 100; i++) { // pictures load in the background
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        View v = activity.getWindow().getDecorView();
        // createBitmap needs a positive width and height, so the decor view must already be laid
        // out by setup().
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream f = new FileOutputStream("target/start.png")) {
            // Quality 100 is passed, but PNG is lossless and ignores it.
            b.compress(Bitmap.CompressFormat.PNG, 100, f);
        }
        System.out.println("Started " + activity.getClass().getSimpleName() + ", screenshot target/start.png");
    }
}
