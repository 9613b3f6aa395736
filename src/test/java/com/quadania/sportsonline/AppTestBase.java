package com.quadania.sportsonline;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quadania.sportsonline.utils.SPUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;
import java.util.concurrent.Callable;

import stubserver.ApiServer;

/** Base of the app's tests: the API stand-in on the port the build reserved, login, waiting for answers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String ROOT = System.getProperty("sportsonline.api");
    private static ApiServer sServer;

    @Before
    public void startServer() throws Exception {
        if (sServer == null) {
            try {
                sServer = ApiServer.start(new URL(ROOT).getPort());
            } catch (BindException alreadyRunning) {
                // another sandbox of this JVM started it
            }
        }
    }

    /** The stand-in's state, for a case no client call makes. */
    protected static stubserver.Store store() {
        return sServer.store();
    }

    /** Pumps the main looper until the condition holds (answers arrive from the network threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            try {
                if (condition.call()) return;
            } catch (RuntimeException notYet) {
                // not there yet
            }
            if (System.currentTimeMillis() > end) fail("timed out waiting");
            Thread.sleep(20);
        }
    }

    /** Lets pending requests come back, for checks that something did not happen. */
    protected static void settle() throws Exception {
        for (int i = 0; i < 25; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** Calls the stand-in directly, as another client or the payment provider would. */
    protected static JSONObject api(String path, String token, String... params) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(ROOT + "Home" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        if (token != null) c.setRequestProperty("token", token);
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
            return JSON.parseObject(b.toString("UTF-8"));
        }
    }

    /** A new QQ user on the stand-in; its token is kept as the app keeps it. */
    protected static String login() throws Exception {
        String token = api("/Login/login", null, "dltype", "2", "openid", UUID.randomUUID().toString(),
                "nickname", "测试用户", "gender", "1", "avatar", "").getJSONObject("data").getString("token");
        SPUtils.putParam("token", token);
        return token;
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    /** The next activity the app started, created and shown. */
    protected static Activity next() {
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) fail("no activity started");
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
