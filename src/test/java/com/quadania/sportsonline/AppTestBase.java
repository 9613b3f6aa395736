package com.quadania.sportsonline;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quadania.sportsonline.utils.SPUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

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
        return login(UUID.randomUUID().toString());
    }

    /** The QQ user of that openid (a seeded one keeps its profile); its token is kept as the app keeps it. */
    protected static String login(String openid) throws Exception {
        String token = api("/Login/login", null, "dltype", "2", "openid", openid,
                "nickname", "测试用户", "gender", "1", "avatar", "").getJSONObject("data").getString("token");
        SPUtils.putParam("token", token);
        return token;
    }

    protected static JSONObject user(String token) throws Exception {
        return api("/User/get_user_info", token).getJSONObject("data");
    }

    protected static int coins(String token) throws Exception {
        return api("/Sports/get_sports_balance", token).getJSONObject("data").getIntValue("sports_balance");
    }

    /** Sends the real-name form; the stand-in's review ends on the second look. */
    protected static void verify(String token, String cardnumber) throws Exception {
        api("/User/user_approve", token, "realname", "张三", "cardnumber", cardnumber);
        api("/User/get_user_approve", token);
        api("/User/get_user_approve", token);
    }

    /** Stands in for WeChat: keeps every request sent to it. */
    protected static List<SendMessageToWX.Req> wechat() {
        List<SendMessageToWX.Req> sent = new ArrayList<>();
        MyApplication.api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (p, m, a) -> {
            if (m.getName().equals("sendReq")) sent.add((SendMessageToWX.Req) a[0]);
            return m.getReturnType() == boolean.class ? Boolean.TRUE : null;
        });
        return sent;
    }

    protected static void png(File f) throws Exception {
        f.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", f);
    }

    private static boolean click(View v, String label) {
        if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) return v.performClick();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (click(((ViewGroup) v).getChildAt(i), label)) return true;
        }
        return false;
    }

    /** Taps a button of the ActionSheet that is showing. */
    protected static void sheet(String label) throws Exception {
        settle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(click(d.getWindow().getDecorView(), label));
        settle();
    }

    /** Picks the named picture in the gallery that is showing. */
    protected static void pick(String name) {
        ShadowAlertDialog gallery = Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        gallery.clickOnItem(Arrays.asList(gallery.getItems()).indexOf(name));
    }

    /** Opens the share dialog with its button and taps a target. */
    protected static void share(View button, int target) {
        button.performClick();
        ShadowDialog.getLatestDialog().findViewById(target).performClick();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Text of view id in row i of the list, as the adapter draws it. */
    protected static String row(ListView l, int i, int id) {
        return text(l.getAdapter().getView(i, null, l), id);
    }

    /** Data rows of the list, less the footer. */
    protected static int rows(ListView l) {
        return l.getAdapter() == null ? 0 : l.getAdapter().getCount() - l.getFooterViewsCount();
    }

    protected static String foot(ListView l) {
        return text(l, R.id.tv_more_footview);
    }

    /** Stops a scroll with the footer in view, as the user does to load more. */
    protected static void scrollToEnd(AbsListView.OnScrollListener screen, ListView l) {
        l.setSelection(l.getCount() - 1);
        l.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        l.layout(0, 0, 480, 20000);
        screen.onScrollStateChanged(l, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The intent of the next activity the app started, or null. */
    protected static Intent started() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The next activity the app started, created and shown. */
    protected static Activity next() {
        Intent intent = started();
        if (intent == null) fail("no activity started");
        try {
            return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
