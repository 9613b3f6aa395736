/*
 * Drives the prize-period list and detail screens, coin sign-up and the recharge screen under
 * Robolectric against the API that the AppTestBase helpers call, and checks both what the screens
 * show and the coin balance the server reports. Every test logs in first. The detail, signUp and
 * order helpers wrap steps that several tests share. order reads the pay screen's private order id
 * by reflection while stepping the main looper, so the test decides when the provider notification
 * arrives relative to the app's own status query. The @After hook resets PaidAlipay so a paid
 * answer set in one test does not carry into the next.
 */
package com.quadania.sportsonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PaidAlipay;
import com.quadania.sportsonline.activity.PayActivity;
import com.quadania.sportsonline.activity.PrizesMatchActivity;
import com.quadania.sportsonline.activity.PrizesMatchDetailActivity;
import com.quadania.sportsonline.activity.SportCoinActivity;
import com.quadania.sportsonline.utils.SPUtils;
import com.quadania.sportsonline.wxapi.WXPayEntryActivity;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Recharge and pay, the prize list and a prize period's detail. */
public class PrizesPayTest extends AppTestBase {
    /**
     * Period serial used by most tests; its 20-coin fee is why a 100-coin account ends at 80 after
     * one sign-up.
     */
    private static final String OPEN = "1004"; // seed: open for sign-up, fee 20

    /**
     * Runs after every test, including failed ones, because
     * tooFewCoinsOffersRechargeAndPaidAlipayCompletesSignUp switches PaidAlipay on.
     */
    @After
    public void unpaid() {
        PaidAlipay.set(false);
    }

    /**
     * Opens the detail of the open period and returns only once the sign-up count label has
     * loaded, so that count() can parse it.
     */
    private static PrizesMatchDetailActivity detail() throws Exception {
        final PrizesMatchDetailActivity d = start(PrizesMatchDetailActivity.class, new Intent().putExtra("serial", OPEN).putExtra("type", "1"));
        // The label starts with the signed-up prefix only after the server reply is bound, so this
        // waits for the network round trip.
        waitFor(() -> text(d, R.id.tv_bmNum).startsWith("已报名"));
        settle();
        return d;
    }

    /**
     * Parses the sign-up count label by dropping the three leading characters and the one trailing
     * character, so a label of 已报名12人 yields 12. It throws NumberFormatException if the label has
     * not loaded yet.
     */
    private static int count(Activity d) {
        String s = text(d, R.id.tv_bmNum);
        return Integer.parseInt(s.substring(3, s.length() - 1));
    }

    /** Taps sign-up and answers the dialog; returns its message. */
    private static String signUp(Activity d) {
        d.findViewById(R.id.btn_confirm).performClick();
        // The sign-up button opens a dialog that holds either the fee question or the recharge
        // offer, and the latest dialog is that one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        String msg = ((TextView) dialog.findViewById(R.id.tv_msg_dialog)).getText().toString();
        // Clicking the dialog's button accepts it, which either starts the sign-up request or
        // starts the pay screen.
        dialog.findViewById(R.id.button).performClick();
        return msg;
    }

    /** The order the screen made; runs the main looper a task at a time so the app has not yet asked about it. */
    private static String order(PayActivity pay) throws Exception {
        ShadowLooper main = Shadows.shadowOf(Looper.getMainLooper());
        // This stops after 500 steps. When the looper is idle it sleeps 20 ms per step, so the
        // worst case is about 10 seconds. It may return null if the id never appears.
        for (int i = 0; i < 500 && ReflectionHelpers.getField(pay, "mOrderid") == null; i++) {
            // Sleeping while idle lets the background request that creates the order finish and
            // post its result back to the main looper.
            if (main.isIdle()) Thread.sleep(20);
            else main.runOneTask();
        }
        return ReflectionHelpers.getField(pay, "mOrderid");
    }

    @Test
    public void listShowsOpenPeriodsWithBannersAndOpensDetailThatShares() throws Exception {
        // Polls until both the period list and the banner pager have adapters with data, because
        // they load from separate requests.
        login();
        PrizesMatchActivity list = start(PrizesMatchActivity.class);
        final ListView lv = (ListView) list.findViewById(R.id.listView);
        waitFor(() -> lv.getAdapter().getCount() > 0 && ((ViewPager) list.findViewById(R.id.vp_pic)).getAdapter() != null);
        // Two banners and exactly one open period are expected from the server data.
        assertEquals(2, ((ViewPager) list.findViewById(R.id.vp_pic)).getAdapter().getCount());
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("第" + OPEN + "期", text(row, R.id.tv_time_item));
        assertEquals(1, lv.getAdapter().getCount());

        // Clicking row 0 starts the detail screen, and next() picks up that started activity.
        lv.performItemClick(row, 0, 0);
        final Activity d = next();
        waitFor(() -> text(d, R.id.tv_time).equals("第" + OPEN + "期"));
        assertEquals("报名费:20元", text(d, R.id.tv_bmPrize));
        // The row's people count and the detail's parsed count must agree. The row value is
        // compared as text, so 5 is compared as "5".
        assertEquals(text(row, R.id.tv_peopleCount_item), "" + count(d));

        share(d.findViewById(R.id.iv_share), R.id.ll_qq);
        // linktype=3 marks a prize-period share. The wait covers the share being built
        // asynchronously after the QQ option is tapped.
        waitFor(() -> Tencent.getLastQQShare().getString(QQShare.SHARE_TO_QQ_TARGET_URL).contains("linktype=3"));
        assertTrue(Tencent.getLastQQShare().getString(QQShare.SHARE_TO_QQ_TARGET_URL).contains("serial=" + OPEN));
    }

    @Test
    public void signUpWithCoinsRaisesCountAndMorePagesEveryRegistrant() throws Exception {
        // Four sign-ups are made through the API, each with a token from its own login() call, so
        // the registrant list needs more than one page.
        for (int i = 0; i < 4; i++) api("/Race/prizes_apply", login(), "serial", OPEN, "applyf", "20");
        String token = login();
        final Activity d = detail();
        final int before = count(d);
        // The fee in the dialog comes from the period's 20-coin fee.
        assertEquals("报名本赛区需支付20元报名费,是否确认报名本赛区?", signUp(d));
        waitFor(() -> count(d) == before + 1);
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        assertFalse(d.findViewById(R.id.btn_confirm).isEnabled());
        // 100 coins minus the 20-coin fee gives 80.
        assertEquals(80, coins(token));

        final ListView lv = (ListView) d.findViewById(R.id.listView);
        TextView foot = (TextView) d.findViewById(R.id.tv_more_footview);
        // Each footer click loads one more page. The loop ends only when the footer shows the
        // reached-bottom text, so every registrant ends up in the adapter.
        while (!foot.getText().toString().equals("已经到达底部")) {
            final int shown = lv.getAdapter().getCount();
            foot.performClick();
            // The wait ends either on new rows or on the end text, so a last page that adds
            // nothing cannot hang the loop.
            waitFor(() -> lv.getAdapter().getCount() > shown || foot.getText().toString().equals("已经到达底部"));
        }
        int rows = rows(lv);
        // The full list must hold exactly the count shown before, plus this user.
        assertEquals(before + 1, rows);
        for (int i = 0; i < rows; i++) assertFalse(row(lv, i, R.id.tv_name_item).isEmpty());
        // The newest registrant is listed last, and the logged-in test user's name is the one
        // expected there.
        assertEquals("测试用户", row(lv, rows - 1, R.id.tv_name_item));
    }

    @Test
    public void secondSignUpAndPassedCutoffAreRefusedWithoutCharge() throws Exception {
        String token = login();
        Activity d = detail();
        // The API sign-up happens after the screen loaded, so the screen still offers the button
        // and the server must refuse the second attempt.
        api("/Race/prizes_apply", token, "serial", OPEN, "applyf", "20"); // meanwhile, from another device
        signUp(d);
        // The server's already-signed-up message is shown as a toast instead of a success.
        waitFor(() -> "您已报名该比赛".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, d.findViewById(R.id.rl_contestants).getVisibility());
        // Period 1003 has passed its cutoff. The reply carries code 2 and echoes the serial in
        // data.
        JSONObject late = api("/Race/prizes_apply", token, "serial", "1003", "applyf", "10");
        assertEquals(2, late.getIntValue("code"));
        assertEquals("1003", late.getJSONObject("data").getString("serial"));
        // Only the single API sign-up was charged: 100 minus 20 gives 80. Neither refusal deducts
        // anything.
        assertEquals(80, coins(token));
    }

    @Test
    public void tooFewCoinsOffersRechargeAndPaidAlipayCompletesSignUp() throws Exception {
        String token = login();
        // The target sign-up at grade 3 leaves 10 coins, short of the 20-coin fee.
        api("/Race/target_apply", token, "serial", "2003", "target_id", "3", "grade", "3"); // spends 90 of 100
        Activity d = detail();
        assertEquals("运动币不足,是否充值?", signUp(d));
        // started() returns the intent the recharge offer launched, and the pay screen is built
        // from it with a controller so its lifecycle can be driven.
        ActivityController<PayActivity> c = Robolectric.buildActivity(PayActivity.class, started()).setup();
        final PayActivity pay = c.get();
        // The prefilled amount is the shortfall: a 20-coin fee minus 10 coins held gives 10.
        assertEquals("10", ((EditText) pay.findViewById(R.id.et_money)).getText().toString());

        pay.findViewById(R.id.rb_alipay).performClick();
        PaidAlipay.set(true);
        pay.findViewById(R.id.btn_confirm).performClick();
        // The server is told the order is paid before the screen resumes, so its status query on
        // return finds it paid.
        assertEquals(0, api("/Pay/notify", null, "orderid", order(pay)).getIntValue("code")); // the provider
        // The full pause, stop and restart cycle makes the screen query the order, as it would
        // when returning from another app.
        c.pause().stop().restart().start().resume(); // back from the Alipay app
        waitFor(pay::isFinishing);
        settle();
        // After the recharge is paid, the screen completes the pending sign-up, and one success
        // toast is the latest one.
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast()); // signed up once
        Activity after = next();
        assertTrue(after instanceof PrizesMatchDetailActivity);
        waitFor(() -> "已报名".equals(text(after, R.id.btn_confirm)));
        // 10 coins plus the 10 recharged, minus the 20-coin fee, leaves 0.
        assertEquals(0, coins(token));
        JSONObject ledger = api("/Sports/get_sports_detalis", token, "page", "1", "offset", "10");
        // The coin ledger must record the recharge as well as the fee.
        assertTrue(ledger.toString().contains("充值"));
    }

    @Test
    public void wechatRechargeCreditsCoinsOnceTheProviderNotifies() throws Exception {
        String token = login();
        SportCoinActivity coinsScreen = start(SportCoinActivity.class);
        coinsScreen.findViewById(R.id.btn_recharge).performClick();
        // The coin screen's recharge button starts the pay screen, and the test builds it from
        // that very intent.
        ActivityController<PayActivity> c = Robolectric.buildActivity(PayActivity.class,
                Shadows.shadowOf(coinsScreen).getNextStartedActivity()).setup();
        final PayActivity pay = c.get();
        ((EditText) pay.findViewById(R.id.et_money)).setText("30");
        pay.findViewById(R.id.btn_confirm).performClick(); // WeChat Pay is the default
        String order = order(pay);
        // The screen is stopped before the notify, like the app sitting behind WeChat while
        // payment happens.
        c.pause().stop();
        assertEquals(0, api("/Pay/notify", null, "orderid", order).getIntValue("code"));

        // These steps build the WeChat response bundle, an OK PayResp plus the token key, and send
        // it as WeChat would to the app's WXPayEntryActivity.
        Bundle b = new Bundle();
        PayResp resp = new PayResp();
        resp.errCode = PayResp.ErrCode.ERR_OK;
        resp.toBundle(b);
        b.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = pay.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp";
        args.bundle = b;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args); // as WeChat answers
        assertTrue(next().isFinishing());
        // wx_errcode is read with a default of 99, so reading 0 shows the entry activity stored
        // the OK code.
        assertEquals(0, SPUtils.getParam("wx_errcode", 99));

        // Resuming the pay screen makes it act on the stored code and the paid order.
        c.restart().start().resume();
        waitFor(pay::isFinishing);
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        // 100 coins plus the 30 recharged gives 130.
        assertEquals(130, coins(token));
    }

    @Test
    public void unknownOrUnpaidOrderCompletesNothing() throws Exception {
        String token = login();
        // MATCH_TYPE 0 starts the pay screen as a plain recharge, with no order yet.
        final PayActivity pay = start(PayActivity.class, new Intent().putExtra("MATCH_TYPE", 0));
        settle(); // asked about no order on start
        assertFalse(pay.isFinishing());
        ((EditText) pay.findViewById(R.id.et_money)).setText("30");
        pay.findViewById(R.id.rb_alipay).performClick();
        // PaidAlipay is not set true in this test, so the Alipay call reports the payment as
        // unpaid.
        pay.findViewById(R.id.btn_confirm).performClick(); // the stand-in answers unpaid
        String order = order(pay);
        waitFor(() -> "充值失败".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        // The failed payment leaves the screen open and the balance unchanged at 100.
        assertFalse(pay.isFinishing());
        assertEquals(100, coins(token));
        api("/Pay/notify", null, "orderid", order);
        // The order is queried with a token from a fresh login(), which is not the token that owns
        // the order, so the server must answer with a non-zero code.
        assertNotEquals(0, api("/Pay/get_order_type", login(), "orderid", order).getIntValue("code")); // not this user's
    }
}
