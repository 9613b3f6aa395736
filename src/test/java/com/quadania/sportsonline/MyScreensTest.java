/*
 * Checks the list screens reached from the Mine and Honor tabs: my matches by status, prizes and
 * shipping, teammates, the message centre, paging, the novice guide, the contact QR code and the
 * invite page with its shares. RUNNER logs in a seeded contestant whose data fills the lists. A
 * plain login() gives a user whose lists start empty and are filled through api calls. col, click,
 * tab and loaded are helpers that read or drive ListView rows, MyMatchActivity pages and Glide
 * images.
 */
package com.quadania.sportsonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.quadania.sportsonline.activity.ContactActivity;
import com.quadania.sportsonline.activity.HomeActivity;
import com.quadania.sportsonline.activity.MsgCenterActivity;
import com.quadania.sportsonline.activity.MyMatchActivity;
import com.quadania.sportsonline.activity.MyPrizeActivity;
import com.quadania.sportsonline.activity.MyTeamActivity;
import com.quadania.sportsonline.activity.NoviceGuideActivity;
import com.quadania.sportsonline.activity.PrizesMatchDetailActivity;
import com.quadania.sportsonline.activity.ShareActivity;
import com.quadania.sportsonline.activity.ShippingActivity;
import com.quadania.sportsonline.activity.TargetMatchActivityDetail;
import com.quadania.sportsonline.activity.TeamMatchDetailActivity;
import com.quadania.sportsonline.constant.MyConstant;
import com.quadania.sportsonline.utils.SPUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.tencent.qq.QQ;

public class MyScreensTest extends AppTestBase {

    /** Seeded contestant 1, who has matches in every zone and won prizes. */
    private static final String RUNNER = "race_runner";

    /** The view id's text in every data row, joined by spaces. */
    static String col(ListView l, int id) {
        StringBuilder b = new StringBuilder();
        // Empty texts still get their separator, so two rows with empty text give a single space.
        for (int i = 0; i < rows(l); i++) {
            b.append(i == 0 ? "" : " ").append(row(l, i, id));
        }
        return b.toString();
    }

    static void click(ListView l, int i) {
        // Builds a fresh row view for position i and passes i as both the position and the id,
        // firing the item click listener the way a tap would.
        l.performItemClick(l.getAdapter().getView(i, null, l), i, i);
    }

    /** Page i of MyMatchActivity, selected through its tab. */
    static View tab(MyMatchActivity a, int i) {
        ((TabLayout) a.findViewById(R.id.tablayout)).getTabAt(i).select();
        // Relies on FragmentPagerAdapter's tag pattern for the page fragment, with the pager id
        // and the position.
        Fragment f = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + i);
        return f.getView();
    }

    /** A picture from the server is shown (Glide cross-fades into it). */
    static boolean loaded(ImageView v) {
        Drawable d = v.getDrawable();
        // Glide's cross-fade wraps the new picture as layer 1 of a TransitionDrawable, so that
        // layer is checked; otherwise the drawable itself is checked.
        return (d instanceof TransitionDrawable ? ((TransitionDrawable) d).getDrawable(1) : d) instanceof GlideDrawable;
    }

    @Test
    public void myMatchesListRunningAndEndedByDates() throws Exception {
        login(RUNNER);
        MyMatchActivity a = start(MyMatchActivity.class);
        // Tab 1 lists running matches and tab 2 ended ones. Serials starting with 1 are prize
        // matches, Z team matches and 2 target matches.
        ListView run = tab(a, 1).findViewById(R.id.listView);
        waitFor(() -> rows(run) == 3);
        assertEquals("第1003期 第Z00000002期 第2002期", col(run, R.id.tv_time_item));
        // Only the first row's count is checked, since the later texts may hold spaces of their
        // own.
        assertEquals("4人报名", col(run, R.id.tv_bmNum_item).split(" ")[0]);
        ListView over = tab(a, 2).findViewById(R.id.listView);
        waitFor(() -> rows(over) == 4);
        assertEquals("第1001期 第1002期 第Z00000001期 第2001期", col(over, R.id.tv_time_item));
    }

    @Test
    public void noMatchesUntilSignUpThenEachRowOpensItsZoneDetail() throws Exception {
        String token = login();
        MyMatchActivity a = start(MyMatchActivity.class);
        // A new user has nothing on any of the three tabs, so each page shows its no-data image.
        for (int i = 0; i < 3; i++) {
            View page = tab(a, i);
            waitFor(() -> page.findViewById(R.id.iv_nodata).getVisibility() == View.VISIBLE);
        }
        api("/Race/prizes_apply", token, "serial", "1004");
        api("/Race/grou_apply", token, "serial", "Z00000003");
        api("/Race/target_apply", token, "serial", "2003", "grade", "1");
        // A new activity is started so the lists load again after the three sign-ups.
        MyMatchActivity b = start(MyMatchActivity.class);
        ListView wait = tab(b, 0).findViewById(R.id.listView);
        waitFor(() -> rows(wait) == 3);
        String[] serials = {"1004", "Z00000003", "2003"};
        Class<?>[] details = {PrizesMatchDetailActivity.class, TeamMatchDetailActivity.class, TargetMatchActivityDetail.class};
        for (int i = 0; i < 3; i++) {
            click(wait, i);
            Intent in = started();
            assertEquals(details[i].getName(), in.getComponent().getClassName());
            assertEquals(serials[i], in.getStringExtra("serial"));
            // Each detail screen gets the serial and type 1 when opened from My matches.
            assertEquals("1", in.getStringExtra("type"));
        }
    }

    @Test
    public void prizesWonAskForShippingOnceOnly() throws Exception {
        login(RUNNER);
        ActivityController<MyPrizeActivity> p = Robolectric.buildActivity(MyPrizeActivity.class).setup();
        ListView l = p.get().findViewById(R.id.listView);
        waitFor(() -> rows(l) == 2);
        assertEquals("智能运动手环 智能运动手环", col(l, R.id.tv_prizes_item));
        // Two empty receive states, joined by a space: neither prize has been claimed yet.
        assertEquals(" ", col(l, R.id.tv_receiveState_item));
        click(l, 0);
        ShippingActivity s = (ShippingActivity) next();
        settle();
        ((EditText) s.findViewById(R.id.et_name)).setText("张三");
        ((EditText) s.findViewById(R.id.et_contact)).setText("13800000000");
        ((EditText) s.findViewById(R.id.et_address)).setText("北京市海淀区中关村1号");
        s.findViewById(R.id.btn_confirm).performClick();
        waitFor(s::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // Cycling the lifecycle stands in for returning from the shipping form, and the list
        // reloads on the way back.
        p.pause().stop().restart().resume(); // back on the list
        waitFor(() -> col(l, R.id.tv_receiveState_item).equals("已申请 "));
        View applied = l.getAdapter().getView(0, null, l);
        // Reusing the applied row as the convert view for row 1 checks that the adapter clears the
        // state text instead of leaving it behind.
        assertEquals("", text(l.getAdapter().getView(1, applied, l), R.id.tv_receiveState_item)); // a recycled row
        click(l, 0);
        // A claimed prize gives a wait message instead of opening the form again.
        assertEquals("请耐心等待发货", ShadowToast.getTextOfLatestToast());
        assertNull(started());

        ActivityController<ShippingActivity> c = Robolectric.buildActivity(ShippingActivity.class, new Intent().putExtra("res_id", "1001")).setup();
        ShippingActivity twice = c.get();
        EditText name = twice.findViewById(R.id.et_name);
        waitFor(() -> name.getText().toString().equals("张三"));
        name.setText("李四");
        // The edited name must survive the round trip rather than being refilled from the server.
        c.pause().stop().restart().start().resume(); // away briefly and back
        settle();
        assertEquals("李四", name.getText().toString());
        twice.findViewById(R.id.btn_confirm).performClick();
        // The server rejects a second application for the same prize, and the form stays open.
        waitFor(() -> "已申请过发货".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(twice.isFinishing());
    }

    @Test
    public void teammatesOfTheTeamMatchesJoined() throws Exception {
        login(RUNNER);
        MyTeamActivity t = start(MyTeamActivity.class);
        ListView l = t.findViewById(R.id.listView);
        waitFor(() -> rows(l) == 3);
        assertEquals("健步如飞 散步小王 晨练阿姨", col(l, R.id.tv_name_item));
        assertEquals("100002 100003 100004", col(l, R.id.tv_id_item));
        assertEquals("已经到达底部", foot(l));
    }

    @Test
    public void messagesNewestFirstAndPullToRefresh() throws Exception {
        String token = login();
        api("/Race/prizes_apply", token, "serial", "1004");
        api("/Race/grou_apply", token, "serial", "Z00000003");
        MsgCenterActivity m = start(MsgCenterActivity.class);
        ListView l = m.findViewById(R.id.listView);
        waitFor(() -> rows(l) == 2);
        // The team sign-up was made last, so it heads the list.
        assertEquals("您已成功报名组团赛第Z00000003期", col(l, R.id.tv_msg_item).split(" ")[0]);
        assertEquals("已经到达底部", foot(l));
        api("/Race/target_apply", token, "serial", "2003", "grade", "1");
        // Calling onRefresh directly reloads the list as a pull-to-refresh would.
        m.onRefresh();
        waitFor(() -> rows(l) == 3);
        assertEquals("您已成功报名目标赛第2003期", col(l, R.id.tv_msg_item).split(" ")[0]);
    }

    @Test
    public void emptyListsShowNoData() throws Exception {
        login();
        MyPrizeActivity p = start(MyPrizeActivity.class);
        waitFor(() -> p.findViewById(R.id.iv_nodata).getVisibility() == View.VISIBLE);
        // Teammates and messages also show the end-of-list footer when they are empty.
        for (Class<? extends Activity> c : new Class[]{MyTeamActivity.class, MsgCenterActivity.class}) {
            Activity a = start(c);
            waitFor(() -> a.findViewById(R.id.iv_nodata).getVisibility() == View.VISIBLE);
            assertEquals("已经到达底部", foot((ListView) a.findViewById(R.id.listView)));
        }
    }

    @Test
    public void pagedListsLoadMoreUntilTheEnd() throws Exception {
        String token = login();
        for (String[] s : new String[][]{{"/Race/prizes_apply", "1004"}, {"/Race/grou_apply", "Z00000003"}, {"/Race/target_apply", "2003"}}) {
            // Each sign-up, the verification and the withdrawals below give the user more entries
            // for the paged lists.
            api(s[0], token, "serial", s[1], "grade", "1");
        }
        verify(token, "11010519491231002X");
        for (int i = 0; i < 2; i++) {
            api("/Wallet/withdraw", token, "money", "100", "bank_name", "工商银行", "bank_number", "6222021234567890");
        }
        // Four new users join the same team match and become teammates. Each login() replaces the
        // kept token, so the first user's token is put back after the loop.
        for (int i = 0; i < 4; i++) api("/Race/grou_apply", login(), "serial", "Z00000003");
        SPUtils.putParam("token", token);

        MsgCenterActivity m = start(MsgCenterActivity.class);
        ListView ml = m.findViewById(R.id.listView);
        waitFor(() -> rows(ml) == 5);
        assertEquals("点击加载更多", foot(ml));
        scrollToEnd(m, ml);
        waitFor(() -> foot(ml).equals("已经到达底部"));
        // The load-more leaves five rows, so the second page added nothing and only the footer
        // changed.
        assertEquals(5, rows(ml));
        assertEquals(View.GONE, m.findViewById(R.id.iv_nodata).getVisibility());

        // One request with a large offset gives the full teammate count for the loop.
        int n = api("/User/get_user_teammate", token, "page", "1", "offset", "1000").getJSONArray("data").size();
        MyTeamActivity t = start(MyTeamActivity.class);
        ListView tl = t.findViewById(R.id.listView);
        waitFor(() -> rows(tl) == 5);
        assertEquals("点击加载更多", foot(tl));
        // Each scroll to the end loads up to five more rows; for n of 12 the count goes 5, 10, 12.
        while (rows(tl) < n) {
            int before = rows(tl);
            scrollToEnd(t, tl);
            waitFor(() -> rows(tl) == Math.min(n, before + 5));
        }
        // One more scroll is needed once all rows are in, so the list can find that no page is
        // left.
        scrollToEnd(t, tl);
        waitFor(() -> foot(tl).equals("已经到达底部"));
        assertEquals(n, rows(tl));
        assertEquals(View.GONE, t.findViewById(R.id.iv_nodata).getVisibility());
    }

    @Test
    public void guideListOpensTheArticle() throws Exception {
        login();
        NoviceGuideActivity g = start(NoviceGuideActivity.class);
        ListView l = g.findViewById(R.id.listView);
        waitFor(() -> rows(l) == 3);
        assertEquals("如何参加比赛 步数如何同步 如何提现", col(l, R.id.tv_msg_item));
        click(l, 1);
        Activity d = next();
        ShadowWebView w = shadowOf((android.webkit.WebView) d.findViewById(R.id.webview));
        // The article is loaded as data over the HTML base URL, not fetched by URL.
        assertEquals(MyConstant.API.HTMLURL, w.getLastLoadDataWithBaseURL().baseUrl);
        assertTrue(w.getLastLoadDataWithBaseURL().data.contains("<p>打开首页后步数会自动同步"));
    }

    @Test
    public void contactShowsTheSupportQrCode() throws Exception {
        login();
        ContactActivity c = start(ContactActivity.class);
        ImageView qr = c.findViewById(R.id.iv_QRCode);
        waitFor(() -> loaded(qr));
    }

    @Test
    public void honorTabShareIconOpensInvitePageThatShares() throws Exception {
        String id = user(login()).getString("id");
        List<SendMessageToWX.Req> sent = wechat();
        HomeActivity h = start(HomeActivity.class);
        View icon = h.findViewById(R.id.iv_share);
        // The share icon is shown only while the Honor tab is selected.
        assertEquals(View.GONE, icon.getVisibility());
        h.findViewById(R.id.rb_honor).performClick();
        assertEquals(View.VISIBLE, icon.getVisibility());
        h.findViewById(R.id.rb_challenge).performClick();
        assertEquals(View.GONE, icon.getVisibility());
        h.findViewById(R.id.rb_honor).performClick();
        icon.performClick();
        ShareActivity s = (ShareActivity) next();
        ImageView qr = s.findViewById(R.id.iv_QRCode);
        waitFor(() -> loaded(qr));

        s.findViewById(R.id.btn_share).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.ll_qq).performClick();
        settle();
        d.findViewById(R.id.ll_qq).performClick();
        // The invite link the share page is expected to build from the user's id.
        String url = MyConstant.API.HTMLURL + "html/share.html?linktype=1&parentid=" + id;
        assertEquals(url, Tencent.getLastQQShare().getString("targetUrl"));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // The zone entry is checked through the QQ platform's last share, by its site URL.
        d.findViewById(R.id.ll_zone).performClick();
        assertEquals(url, Platform.getLastShared(QQ.NAME).getSiteUrl());
        int[] scenes = {SendMessageToWX.Req.WXSceneSession, SendMessageToWX.Req.WXSceneTimeline};
        int[] targets = {R.id.ll_wechat, R.id.ll_wechat_moments};
        for (int i = 0; i < 2; i++) {
            // n is an effectively final copy of i so the wait's lambda can use it.
            int n = i + 1;
            share(s.findViewById(R.id.btn_share), targets[i]);
            waitFor(() -> sent.size() == n);
            assertEquals(url, ((WXWebpageObject) sent.get(i).message.mediaObject).webpageUrl);
            assertEquals(scenes[i], sent.get(i).scene);
        }
    }
}
