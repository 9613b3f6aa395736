/*
 * Exercises HomeActivity and its tab fragments under Robolectric. It covers the user header, step
 * counting from a shadowed step-counter sensor, syncing steps to the server, tab switching, the
 * offline banner, push-type intents, the brand-specific guide dialog and invite sharing. Sensor
 * readings go in through walk, which also advances the main looper so delayed work runs. Server
 * totals come back through serverSteps. Tests log in first, and open waits until the name is
 * filled in, so every assertion runs after the profile request has answered.
 */
package com.quadania.sportsonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadania.sportsonline.activity.HomeActivity;
import com.quadania.sportsonline.activity.MyMatchActivity;
import com.quadania.sportsonline.base.BaseFragment;
import com.quadania.sportsonline.domain.StepDataInfo;
import com.quadania.sportsonline.fragment.ChallengeFragment;
import com.quadania.sportsonline.fragment.HomeFragment;
import com.quadania.sportsonline.fragment.HomeFragment2;
import com.quadania.sportsonline.fragment.HonorFragment;
import com.quadania.sportsonline.fragment.MineFragment;
import com.quadania.sportsonline.utils.DbUtils;
import com.quadania.sportsonline.utils.SPUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.Tencent;
import com.today.step.lib.PreferencesHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.tencent.qzone.QZone;

public class HomeTest extends AppTestBase {
    private final Application mApp = RuntimeEnvironment.getApplication();
    private final SensorManager mSensors = (SensorManager) mApp.getSystemService(Context.SENSOR_SERVICE);
    /**
     * A shadow sensor that sensor-using tests must add to the SensorManager before Home opens, or
     * the app has no counter to register with.
     */
    private final Sensor mCounter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);

    private static ActivityController<HomeActivity> open(Intent intent) throws Exception {
        // setup drives create, start and resume, so the returned controller is already in the
        // resumed state.
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        TextView name = (TextView) c.get().findViewById(R.id.tv_name);
        waitFor(() -> name.getText().length() > 0);
        return c;
    }

    /**
     * Advances the main looper's clock, running every post that falls due within ms milliseconds.
     */
    private static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The tab body on show after the pending transaction. */
    private static Class<?> tab(HomeActivity home) {
        // Idling first commits pending fragment transactions, so a tab click just before this call
        // is reflected.
        shadowOf(Looper.getMainLooper()).idle();
        Class<?> shown = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof BaseFragment && !f.isHidden()) {
                // Fails if two BaseFragment bodies are visible at once; returns null when none is.
                assertEquals(null, shown);
                shown = f.getClass();
            }
        }
        return shown;
    }

    /** The step counter reading since boot, as the sensor reports it. */
    private void walk(float counter) {
        shadowOf(mSensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(mCounter, new float[]{counter}).build());
        // The pause gives the app's listener and anything it posts time to run before the test
        // reads the result.
        later(500);
    }

    /** Today's total the server keeps: the running prize period 1003 of the seed includes today only for a new user. */
    private static int serverSteps(String token) throws Exception {
        // Reads the user's own step figure from the ranking of period 1003.
        return api("/Ranking/ranking", token, "serial", "1003").getJSONObject("data").getJSONObject("list")
                .getJSONObject("self").getIntValue("step");
    }

    @Test
    public void olderHomeFragmentCountsThroughStepServiceAndKeepsTodaysRow() throws Exception {
        String token = login();
        shadowOf(mSensors).addSensor(mCounter);
        HomeActivity home = open(new Intent()).get();
        HomeFragment older = new HomeFragment();
        home.addFragment(R.id.fl_main, older);
        settle();
        // The counter reading is cumulative since boot: 1000 then 3500 shows 2500, because the
        // first reading becomes the baseline.
        walk(1000);
        walk(3500);
        View body = older.getView();
        assertEquals(2500, (int) ReflectionHelpers.getField(body.findViewById(R.id.stepArcView), "mCurrent"));
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The day's row keeps its step count as a string, keyed by today's date in yyyy-MM-dd
        // form.
        assertEquals("2500", DbUtils.getQueryByWhere(StepDataInfo.class, "today", new String[]{today}).get(0).getStep());
        body.findViewById(R.id.btn_syncData).performClick();
        waitFor(() -> "同步成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2500, serverSteps(token));

        // Zeroing the server total makes the wait below pass only if the new fragment syncs again
        // by itself.
        api("/User/tb_step", token, "step_count", "0");
        HomeFragment again = new HomeFragment();
        home.addFragment(R.id.fl_main, again); // starts before the service answers: today's row is synced
        waitFor(() -> serverSteps(token) == 2500);
        settle();
        StepDataInfo row = DbUtils.getQueryByWhere(StepDataInfo.class, "today", new String[]{today}).get(0);
        // Writing 1 into the stored row and zeroing the server checks which value the sync button
        // sends.
        row.setStep("1");
        DbUtils.update(row);
        api("/User/tb_step", token, "step_count", "0");
        again.getView().findViewById(R.id.btn_syncData).performClick(); // the count the service held
        waitFor(() -> serverSteps(token) == 2500);
    }

    @Test
    public void homeTabShowsUserAndSensorStepsAndSyncsSetTheDayTotal() throws Exception {
        String token = login();
        shadowOf(mSensors).addSensor(mCounter);
        ActivityController<HomeActivity> c = open(new Intent());
        walk(1000);
        walk(3500);
        HomeActivity home = c.get();
        assertEquals("测试用户", text(home, R.id.tv_name));
        assertEquals("ID:" + user(token).getString("userid"), text(home, R.id.tv_id));
        assertEquals(2500, (int) ReflectionHelpers.getField(home.findViewById(R.id.stepArcView), "mCurrent"));
        home.findViewById(R.id.btn_syncData).performClick();
        // Two clicks still leave the server at 2500, so a sync sets the day total rather than
        // adding to it.
        home.findViewById(R.id.btn_syncData).performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("同步成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2500, serverSteps(token));
        c.pause();
        // For 2500 steps the expected text means 0.6 m per step (1.5 km) and about 0.0373 kcal per
        // step (93.24 kcal).
        assertEquals(String.format("%.1f 千卡 %.2f 公里", 93.24f, 1.5f), text(home, R.id.tv_consume));
        c.resume();
        // 3700 against the 1000 baseline is 2700 steps. Pausing pushes that total to the server
        // without a third toast.
        walk(3700);
        c.pause();
        waitFor(() -> serverSteps(token) == 2700);
        settle();
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void tabsSwapBodiesAndTitlesAndMyRecordOpensHonor() throws Exception {
        login();
        HomeActivity home = open(new Intent()).get();
        assertEquals(HomeFragment2.class, tab(home));
        assertEquals("首页", home.mTv_title.getText().toString());
        home.findViewById(R.id.btn_Registration).performClick();
        assertEquals(ChallengeFragment.class, tab(home));
        assertEquals("挑战赛", home.mTv_title.getText().toString());
        assertEquals(View.VISIBLE, home.mTv_myRecord.getVisibility());
        // My record switches to the Honor tab and hides itself; tab clicks go through tab() so
        // pending transactions are committed.
        home.mTv_myRecord.performClick();
        assertEquals(HonorFragment.class, tab(home));
        assertEquals("琅琊榜", home.mTv_title.getText().toString());
        assertEquals(View.GONE, home.mTv_myRecord.getVisibility());
        home.findViewById(R.id.rb_mine).performClick();
        assertEquals(MineFragment.class, tab(home));
        assertEquals("我的", home.mTv_title.getText().toString());
        home.findViewById(R.id.rb_home).performClick();
        assertEquals(HomeFragment2.class, tab(home));
        assertEquals("首页", home.mTv_title.getText().toString());
        home.findViewById(R.id.iv_cha).performClick();
        // The close icon on the tips strip hides the whole strip.
        assertEquals(View.GONE, home.findViewById(R.id.rl_tips).getVisibility());
    }

    @Test
    public void offlineBannerFollowsTheNetwork() throws Exception {
        login();
        HomeActivity home = open(new Intent()).get();
        ConnectivityManager cm = (ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE);
        View banner = home.findViewById(R.id.tv_net_dismiss);
        assertEquals(View.GONE, banner.getVisibility());
        // A null active network is the offline case. The app only learns of it from the
        // CONNECTIVITY_ACTION broadcast, and the idle lets the receiver run.
        shadowOf(cm).setActiveNetworkInfo(null);
        mApp.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Sets the type name on this instance so it reports WIFI like a real Wi-Fi connection.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(cm).setActiveNetworkInfo(wifi);
        mApp.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void pushTypeOpensMyMatchesOrTheHonorTab() throws Exception {
        login();
        // Type 1 starts MyMatchActivity and leaves the home tab in place.
        ActivityController<HomeActivity> c = open(new Intent().putExtra("type", "1"));
        HomeActivity home = c.get();
        assertEquals(MyMatchActivity.class.getName(), started().getComponent().getClassName());
        assertEquals(HomeFragment2.class, tab(home));
        // newIntent sends the type to the running activity. Types 2 and 3 switch to Honor, while
        // type 1 opens My matches without changing tabs.
        c.newIntent(new Intent().putExtra("type", "2"));
        assertEquals(HonorFragment.class, tab(home));
        home.findViewById(R.id.rb_home).performClick();
        c.newIntent(new Intent().putExtra("type", "3"));
        assertEquals(HonorFragment.class, tab(home));
        c.newIntent(new Intent().putExtra("type", "1"));
        assertEquals(MyMatchActivity.class.getName(), started().getComponent().getClassName());
        assertEquals(HonorFragment.class, tab(home));
    }

    /**
     * ShadowDialog keeps every dialog shown in the test, so this list grows across reopenings and
     * counts guide dialogs by their complete button.
     */
    private static List<Dialog> guides() {
        List<Dialog> l = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.findViewById(R.id.iv_complete) != null) l.add(d);
        return l;
    }

    @Test
    public void whitelistGuideReturnsDailyUntilDone() throws Exception {
        login();
        // A Xiaomi brand selects a two-page guide whose first picture is xiaomi1.
        ShadowBuild.setBrand("Xiaomi");
        open(new Intent());
        // The guide appears on a delay, so the clock must advance before it is looked up.
        later(1000);
        Dialog guide = guides().get(0);
        ViewPager pages = (ViewPager) guide.findViewById(R.id.vp);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(R.drawable.xiaomi1, shadowOf(((ImageView) guide.findViewById(R.id.iv_pic_1)).getDrawable()).getCreatedFromResId());
        guide.findViewById(R.id.iv_right).performClick();
        assertEquals(1, pages.getCurrentItem());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.iv_left).getVisibility());
        guide.findViewById(R.id.iv_close).performClick();
        assertFalse(guide.isShowing());

        // After a plain close, the next open on the same day shows the guide again, making two in
        // total.
        open(new Intent());
        later(1000);
        assertEquals(2, guides().size());
        guides().get(1).findViewById(R.id.iv_complete).performClick();
        // After complete, a same-day open adds no new guide.
        open(new Intent());
        later(1000);
        assertEquals(2, guides().size());

        // Moving the stored date to a past day brings the guide back on the next open.
        PreferencesHelper.setOldDate(mApp, "2000-01-01");
        open(new Intent());
        later(1000);
        assertEquals(3, guides().size());
        assertTrue(guides().get(2).isShowing());

        PreferencesHelper.setOldDate(mApp, "2000-01-02");
        ActivityController<HomeActivity> left = open(new Intent());
        HomeFragment2 body = null;
        for (Fragment f : left.get().getSupportFragmentManager().getFragments()) if (f instanceof HomeFragment2) body = (HomeFragment2) f;
        // Destroying the activity before the delay ends means no guide is shown.
        left.pause().stop().destroy(); // left within the second
        later(1000);
        assertEquals(3, guides().size());
        assertFalse(((Handler) ReflectionHelpers.getField(body, "mDelayHandler")).hasMessages(0)); // the step poll stopped
    }

    @Test
    public void inviteLinkReachesWechatQqAndQzone() throws Exception {
        // The invite link is expected to end with parentid= followed by the user's id.
        String inviter = "parentid=" + user(login()).getString("id");
        List<SendMessageToWX.Req> sent = wechat();
        HomeActivity home = open(new Intent()).get();
        View button = home.findViewById(R.id.btn_recPrizes);
        // The previous share results are saved so each wait ends on a new object rather than a
        // stale one.
        Bundle before = Tencent.getLastQQShare();
        Platform.ShareParams zoneBefore = Platform.getLastShared(QZone.NAME);

        share(button, R.id.ll_qq);
        waitFor(() -> Tencent.getLastQQShare() != before);
        assertTrue(Tencent.getLastQQShare().getString("targetUrl").endsWith(inviter));
        assertEquals("运动在线，一起走起来", Tencent.getLastQQShare().getString("title"));
        share(button, R.id.ll_zone);
        waitFor(() -> Platform.getLastShared(QZone.NAME) != zoneBefore);
        assertTrue(Platform.getLastShared(QZone.NAME).getTitleUrl().endsWith(inviter));
        settle();
        // QQ and QZone shares send nothing through WeChat.
        assertTrue(sent.isEmpty());

        Bundle qq = Tencent.getLastQQShare();
        share(button, R.id.ll_wechat);
        waitFor(() -> sent.size() == 1);
        share(button, R.id.ll_wechat_moments);
        waitFor(() -> sent.size() == 2);
        // Friends and Moments shares are told apart only by the scene of the request.
        assertEquals(SendMessageToWX.Req.WXSceneSession, sent.get(0).scene);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, sent.get(1).scene);
        for (SendMessageToWX.Req r : sent) {
            assertTrue(((WXWebpageObject) r.message.mediaObject).webpageUrl.endsWith(inviter));
            assertTrue(r.message.thumbData.length > 0);
        }
        // The WeChat shares leave the last QQ share untouched.
        assertSame(qq, Tencent.getLastQQShare());

        // With a token the server rejects, sharing stops at a login prompt and no QQ share is
        // made.
        SPUtils.putParam("token", "expired");
        HomeActivity late = start(HomeActivity.class);
        share(late.findViewById(R.id.btn_recPrizes), R.id.ll_qq);
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertSame(qq, Tencent.getLastQQShare());
    }
}
