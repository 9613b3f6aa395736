/*
 * Exercises team periods and target periods end to end under Robolectric: creating a team period
 * through its form, searching for it and joining it, target sign-up by tier, shortfalls that hand
 * off to the pay screen, server refusals for repeat or late sign-ups, paging of registrant lists,
 * daily step marks and QQ share links. Coin balances are set up through direct API calls so that
 * each fee or shortfall comes out at a known number. The private helpers fill forms, pick dates,
 * answer the app's confirm dialog and tier popup, open detail screens once their title has loaded,
 * and read day-mark drawables.
 */
package com.quadania.sportsonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quadania.sportsonline.activity.PayActivity;
import com.quadania.sportsonline.activity.TargetMatchActivity;
import com.quadania.sportsonline.activity.TargetMatchActivityDetail;
import com.quadania.sportsonline.activity.TeamMatchActivity;
import com.quadania.sportsonline.activity.TeamMatchDetailActivity;
import com.quadania.sportsonline.domain.SignUpingInfo;
import com.quadania.sportsonline.fragment.MySignUpFragment;
import com.quadania.sportsonline.fragment.SignUpingFragment;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

public class TeamTargetTest extends AppTestBase {

    @Test
    public void teamMatchIsCreatedFoundBySearchAndJoinedBySecondUser() throws Exception {
        // The creator spends 20 and then 30, leaving exactly the 50-coin team creation fee, so the
        // create must succeed and end at 0.
        String creator = login();
        api("/Race/prizes_apply", creator, "serial", "1004", "applyf", "20");
        api("/Race/target_apply", creator, "serial", "2003", "target_id", "3", "grade", "2"); // 50 left, the fee
        TeamMatchActivity form = fillTeamForm("周五夜跑");
        // The dialog is matched by prefix, because its text goes on past the fee.
        confirmDialog("组团赛区需支付50元创建费");
        waitFor(form::isFinishing);
        Activity created = next();
        String serial = created.getIntent().getStringExtra("serial");
        // A created team serial is Z followed by eight digits.
        assertTrue(serial.matches("Z\\d{8}"));
        waitFor(() -> text(created, R.id.tv_name).equals("周五夜跑"));
        // The creator counts as the first registrant and cannot sign up again.
        assertEquals("已报名1人", text(created, R.id.tv_bmNum));
        assertFalse(created.findViewById(R.id.btn_confirm).isEnabled());
        assertEquals(0, coins(creator));

        // A new login switches the session to a second user for the search and join.
        login();
        start(TeamMatchActivity.class).findViewById(R.id.iv_search).performClick();
        Activity search = next();
        EditText field = search.findViewById(R.id.et_search);
        ListView found = search.findViewById(R.id.listView);
        // Searching first for a serial that already exists proves the search returns results,
        // before the search for the new one.
        field.setText("00000003");
        waitFor(() -> row(found, 0, R.id.tv_time_item).equals("第Z00000003期"));
        // The search text omits the Z prefix, and only the new period must match.
        field.setText(serial.substring(1));
        waitFor(() -> row(found, 0, R.id.tv_time_item).equals("第" + serial + "期"));
        assertEquals(1, found.getAdapter().getCount());
        found.performItemClick(null, 0, 0);
        Activity detail = next();
        waitFor(() -> text(detail, R.id.tv_bmNum).equals("已报名1人"));
        // Joining needs no fee dialog here; one click leads straight to the success toast.
        detail.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> "报名成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(detail.findViewById(R.id.btn_confirm).isEnabled());

        // Reopening the detail with the same intent shows the server's count and list after the
        // join, not the state updated on screen.
        Activity again = start(TeamMatchDetailActivity.class, detail.getIntent());
        waitFor(() -> text(again, R.id.tv_bmNum).equals("已报名2人"));
        assertEquals("已报名", text(again, R.id.btn_confirm));
        assertEquals(2, rows(again.findViewById(R.id.listView)));
    }

    @Test
    public void teamRulesShortfallOpensPaySecondJoinAndPastCutoffAreRefused() throws Exception {
        String token = login();
        // The grade-3 target sign-up leaves 10 coins against the 50-coin team fee.
        api("/Race/target_apply", token, "serial", "2003", "target_id", "3", "grade", "3");
        fillTeamForm("缺币组团");
        confirmDialog("运动币不足,是否充值?");
        Intent pay = started();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        Bundle b = pay.getExtras();
        assertEquals(2, b.getInt("MATCH_TYPE"));
        // The shortfall is 50 minus 10, giving 40. The other extras carry the form so the team can
        // be created after payment.
        assertEquals(40, b.getInt("amount_rc"));
        assertEquals("缺币组团", b.getString("heading"));
        // The dates match fillTeamForm's picks: start two days ahead, cutoff one day ahead.
        assertEquals(day(2), b.getString("racetime"));
        assertEquals(day(1), b.getString("cutofftime"));
        assertTrue(new File(b.getString("photoPath")).isFile());
        // Nothing is charged when the pay screen is offered.
        assertEquals(10, coins(token));

        assertEquals(0, api("/Race/grou_apply", token, "serial", "Z00000003").getIntValue("code"));
        // A second join of the same team by the same user is refused by the server.
        JSONObject twice = api("/Race/grou_apply", token, "serial", "Z00000003");
        assertEquals("您已报名该比赛", twice.getString("msg"));

        Activity closed = teamDetail("Z00000002");
        String count = text(closed, R.id.tv_bmNum);
        // Z00000002 is past its cutoff. The click must leave the button enabled and, once
        // reopened, the count unchanged.
        closed.findViewById(R.id.btn_confirm).performClick();
        settle();
        assertTrue(closed.findViewById(R.id.btn_confirm).isEnabled());
        assertEquals("报名已截止", api("/Race/grou_apply", token, "serial", "Z00000002").getString("msg"));
        Activity reopened = teamDetail("Z00000002");
        assertEquals(count, text(reopened, R.id.tv_bmNum));
    }

    @Test
    public void targetSignUpFreeThenTheDayFollowsSyncedSteps() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // This is the minute of the UTC day, 0 to 1439, taken from the epoch milliseconds.
        long utcMinute = System.currentTimeMillis() / 60000 % 1440;
        // offset is the number of minutes to add to UTC to make local time 23:00. For example, at
        // 10:00 UTC the minute is 600, so 1380 minus 600 gives 780.
        int offset = (int) Math.floorMod(23 * 60 - utcMinute, 1440L);
        // 23:00 on the device, past the 22:30 after which today's mark is shown
        TimeZone.setDefault(new SimpleTimeZone((offset > 720 ? offset - 1440 : offset) * 60000, "late"));
        try {
            String token = login();
            TargetMatchActivity zoneScreen = start(TargetMatchActivity.class);
            // The banner pager showing and the poster hidden is the loaded state of the zone
            // screen.
            waitFor(() -> zoneScreen.findViewById(R.id.vp_pic).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, zoneScreen.findViewById(R.id.iv_poster).getVisibility());
            ListView open = tabList(zoneScreen, SignUpingFragment.class);
            waitFor(() -> open.getAdapter().getCount() > 0);
            int row = -1;
            for (int i = 0; i < open.getAdapter().getCount(); i++) {
                String serial = ((SignUpingInfo.DataBean) open.getAdapter().getItem(i)).getSerial();
                // 2001 is past its cutoff, so it must not be listed among open periods. 2002's row
                // is located because its position is not fixed.
                assertFalse(serial.equals("2001"));
                if (serial.equals("2002")) row = i;
            }
            open.performItemClick(null, row, 0);
            Activity detail = next();
            waitFor(() -> detail.findViewById(R.id.btn_confirm2).getVisibility() == View.VISIBLE);
            settle();
            // The free tier shows a no-fee question and must leave the balance at 100.
            signUp(detail, R.id.rb_free, "本赛区免费,是否确认报名本赛区");
            waitFor(() -> detail.findViewById(R.id.ll_result).getVisibility() == View.VISIBLE);
            assertEquals(100, coins(token));
            // The day number is parsed from the digits of the message, so a message containing 3
            // gives day 3.
            int today = Integer.parseInt(text(detail, R.id.tv_msg).replaceAll("\\D", ""));
            assertEquals(R.drawable.ic_unfinish, mark(detail, today));

            // Steps are synced through the API, so only a reopened detail screen can show the new
            // mark.
            api("/User/tb_step", token, "step_count", "12000");
            Activity synced = start(TargetMatchActivityDetail.class, detail.getIntent());
            waitFor(() -> mark(synced, today) == R.drawable.ic_finish);
            // Only today turns finished. Every earlier day keeps the unfinished mark.
            for (int d = 1; d < today; d++) assertEquals(R.drawable.ic_unfinish, mark(synced, d));

            ListView mine = tabList(start(TargetMatchActivity.class), MySignUpFragment.class);
            // The user's own sign-up tab lists 2002 first.
            waitFor(() -> row(mine, 0, R.id.tv_time_item).equals("第2002期"));
        } finally {
            // The default zone is restored even if an assertion fails, so later tests get the real
            // zone.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void targetTierSetsFeeShortfallOpensPayAndRepeatOrLateSignUpIsRefused() throws Exception {
        String token = login();
        Activity detail = targetDetail("2003");
        waitFor(() -> detail.findViewById(R.id.btn_confirm2).getVisibility() == View.VISIBLE);
        // The third tier at 100 coins is short by 200. The extras carry the serial, target, grade
        // 4 and that amount so the pay screen can complete the sign-up.
        signUp(detail, R.id.rb_third, "运动币不足,是否充值?");
        Intent pay = started();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        Bundle b = pay.getExtras();
        assertEquals(3, b.getInt("MATCH_TYPE"));
        assertEquals("2003", b.getString("serial"));
        assertEquals("3", b.getString("target_id"));
        assertEquals("4", b.getString("grade"));
        assertEquals(200, b.getInt("amount_rc"));

        // The first tier costs 30, which 100 coins cover, so the sign-up goes through directly.
        signUp(detail, R.id.rb_first, "报名本赛区需支付30元报名费,是否确认报名本赛区?");
        waitFor(() -> "报名成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> detail.findViewById(R.id.rl_time2).getVisibility() == View.VISIBLE);
        // After sign-up, the time section shows and the result section stays hidden, unlike the
        // free sign-up.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_result).getVisibility());
        // 100 minus 30 gives 70.
        assertEquals(70, coins(token));

        assertEquals("您已报名该比赛", api("/Race/target_apply", token, "serial", "2003", "target_id", "3", "grade", "2").getString("msg"));
        assertEquals("报名已截止", api("/Race/target_apply", token, "serial", "2001", "target_id", "1", "grade", "1").getString("msg"));
        // Neither the repeat sign-up nor the late one charges anything.
        assertEquals(70, coins(token));
    }

    @Test
    public void moreRegistrantsAppendToTheShownList() throws Exception {
        // Each pass logs in a new user who joins both the team period and the target period.
        for (int i = 0; i < 5; i++) {
            String token = login();
            api("/Race/grou_apply", token, "serial", "Z00000003");
            api("/Race/target_apply", token, "serial", "2003", "target_id", "3", "grade", "1");
        }
        for (Activity a : new Activity[]{teamDetail("Z00000003"), targetDetail("2003")}) {
            ListView list = a.findViewById(R.id.listView);
            // The first page shows 5 rows. The footer click must append rows rather than replace
            // them.
            waitFor(() -> rows(list) == 5);
            a.findViewById(R.id.tv_more_footview).performClick();
            waitFor(() -> rows(list) > 5);
            for (int i = 0; i < rows(list); i++) {
                // Every registrant row must show the loopback address.
                assertEquals("127.0.0.1", row(list, i, R.id.tv_ip_item));
            }
        }

        ActivityController<TargetMatchActivityDetail> c = Robolectric.buildActivity(TargetMatchActivityDetail.class,
                new Intent().putExtra("serial", "2003").putExtra("type", "1")).setup();
        ListView list = c.get().findViewById(R.id.listView);
        waitFor(() -> rows(list) == 5);
        c.get().findViewById(R.id.tv_more_footview).performClick();
        waitFor(() -> rows(list) > 5);
        Object sixth = list.getItemAtPosition(5);
        // The lifecycle round trip reloads only the first page, so the list drops back to 5 rows.
        c.pause().stop().restart().start().resume(); // away and back: the first page again
        waitFor(() -> rows(list) == 5);
        c.get().findViewById(R.id.tv_more_footview).performClick(); // then the second page again
        waitFor(() -> rows(list) > 5);
        // Items are compared by their JSON form because the reload builds new objects. The sixth
        // row must be the same registrant as before.
        assertEquals(JSON.toJSONString(sixth), JSON.toJSONString(list.getItemAtPosition(5)));
    }

    @Test
    public void detailsShareTheirPeriodToQq() throws Exception {
        login();
        Activity[] screens = {teamDetail("Z00000003"), targetDetail("2002")};
        // linktype=4 marks a team share and linktype=5 a target share. Each link must also carry
        // its own serial.
        String[][] links = {{"linktype=4", "serial=Z00000003"}, {"linktype=5", "serial=2002"}};
        for (int i = 0; i < 2; i++) {
            share(screens[i].findViewById(R.id.iv_share), R.id.ll_qq);
            String[] link = links[i];
            waitFor(() -> Tencent.getLastQQShare().getString("targetUrl").contains(link[0]));
            assertTrue(Tencent.getLastQQShare().getString("targetUrl").contains(link[1]));
        }
    }

    private static TeamMatchActivity fillTeamForm(String name) throws Exception {
        // The poster file is written first, into the app's external pictures folder, so the
        // gallery pick can find it by name.
        png(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "poster.png"));
        TeamMatchActivity form = start(TeamMatchActivity.class);
        settle();
        form.findViewById(R.id.iv_logo).performClick();
        sheet("从手机相册中选择");
        pick("poster.png");
        // The cutoff date is picked one day ahead and the race date two days ahead, the values
        // day(1) and day(2) later check.
        pickDate(form, R.id.ll_end_time, 1);
        pickDate(form, R.id.ll_start_time, 2);
        ((EditText) form.findViewById(R.id.et_match_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_desc)).setText("下班后一起跑");
        ((EditText) form.findViewById(R.id.et_rule)).setText("当天步数排名");
        // The form is returned right after the create click, and callers answer the dialog that
        // follows.
        form.findViewById(R.id.btn_create).performClick();
        return form;
    }

    private static void pickDate(Activity a, int row, int days) {
        a.findViewById(row).performClick();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        // Calendar.add rolls across month and year ends, so January 31 plus 1 gives February 1.
        c.add(Calendar.DATE, days);
        d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        d.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
    }

    private static String day(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        // %tF formats the date as year-month-day, as in 2024-03-05.
        return String.format("%tF", c);
    }

    private static void confirmDialog(String msg) throws Exception {
        // The match is by prefix, and the wait covers a dialog that appears only after a server
        // reply.
        waitFor(() -> text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_msg_dialog).startsWith(msg));
        ShadowDialog.getLatestDialog().findViewById(R.id.button).performClick();
    }

    private static void signUp(Activity detail, int tier, String msg) throws Exception {
        detail.findViewById(R.id.btn_confirm2).performClick();
        // btn_confirm2 opens the tier popup, which is found as the latest popup window of the
        // application.
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(tier).performClick();
        popup.getContentView().findViewById(R.id.btn_confirm).performClick();
        confirmDialog(msg);
    }

    private static Activity teamDetail(String serial) throws Exception {
        Activity a = start(TeamMatchDetailActivity.class, new Intent().putExtra("serial", serial));
        waitFor(() -> text(a, R.id.tv_time).equals("第" + serial + "期"));
        return a;
    }

    private static Activity targetDetail(String serial) throws Exception {
        Activity a = start(TargetMatchActivityDetail.class, new Intent().putExtra("serial", serial).putExtra("type", "1"));
        waitFor(() -> text(a, R.id.tv_time).equals("第" + serial + "期"));
        settle();
        return a;
    }

    private static ListView tabList(Activity host, Class<? extends Fragment> tab) {
        for (Fragment f : ((TargetMatchActivity) host).getSupportFragmentManager().getFragments()) {
            // The first fragment of the requested type is used. If none exists, an AssertionError
            // names the missing type.
            if (tab.isInstance(f)) return f.getView().findViewById(R.id.listView);
        }
        throw new AssertionError(tab);
    }

    private static int mark(Activity detail, int day) {
        // The day's mark view is found by building its resource name, so day 3 looks up
        // iv_unfinish3.
        int id = detail.getResources().getIdentifier("iv_unfinish" + day, "id", detail.getPackageName());
        return Shadows.shadowOf(((ImageView) detail.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

}
