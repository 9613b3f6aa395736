/*
 * Robolectric tests of the challenge and honor tabs against the API server: banners and sign-up
 * counts, each zone's honor list with paging, the ranking detail screen, its share targets, and a
 * period whose ranking is not yet published. Each test logs in a user whose token is saved the way
 * the app saves it, starts HomeActivity or HonorDetailActivity, and pumps the main looper until
 * answers arrive from network threads. Some tests change server state directly through api calls
 * or the seed data, and the test that removes seed data puts it back.
 */
package com.quadania.sportsonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quadania.sportsonline.activity.HomeActivity;
import com.quadania.sportsonline.activity.HonorDetailActivity;
import com.quadania.sportsonline.activity.PrizesMatchActivity;
import com.quadania.sportsonline.activity.TargetMatchActivity;
import com.quadania.sportsonline.activity.TeamMatchActivity;
import com.quadania.sportsonline.domain.HonorDetailInfo;
import com.quadania.sportsonline.domain.HonorPagerInfo;
import com.quadania.sportsonline.fragment.HonorFragment;
import com.quadania.sportsonline.fragment.PrizesHonorFragment;
import com.quadania.sportsonline.fragment.TargetHonorFragment;
import com.quadania.sportsonline.fragment.TeamHonorFragment;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.tencent.qzone.QZone;

public class ChallengeHonorTest extends AppTestBase {
    /**
     * Footer text the lists show once no more pages exist.
     */
    private static final String END = "已经到达底部";

    @Test
    public void challengeTabShowsBannersCountsThatFollowSignUpsAndOpensZones() throws Exception {
        login();
        HomeActivity home = tab(R.id.rb_challenge);
        ViewPager pager = (ViewPager) home.findViewById(R.id.vp_pic);
        TextView prizes = (TextView) home.findViewById(R.id.tv_prizes_match);
        // Two banners are expected, and the count text fills in only after the sign-up numbers
        // arrive.
        waitFor(() -> pager.getAdapter().getCount() == 2 && prizes.length() > 0);
        assertEquals(View.GONE, home.findViewById(R.id.iv_poster).getVisibility());
        assertEquals(2, ((ViewGroup) home.findViewById(R.id.ll_graypoints)).getChildCount());
        // Each 2.5-second advance of the main looper clock moves the banner one page, first to
        // page 1 and then back around to page 0.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        assertEquals(1, pager.getCurrentItem());
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        assertEquals(0, pager.getCurrentItem());

        // The counts for the prizes, team and target zones are read before another user signs up,
        // so the test checks only the change.
        int[] before = counts(home);
        String other = login();
        // Signing up for one prizes period and one target period should raise those two counts by
        // one and leave the team count unchanged.
        assertEquals(0, api("/Race/prizes_apply", other, "serial", "1004").getIntValue("code"));
        assertEquals(0, api("/Race/target_apply", other, "serial", "2003", "grade", "1").getIntValue("code"));
        // A new HomeActivity is started so the counts are fetched again.
        HomeActivity again = tab(R.id.rb_challenge);
        TextView prizes2 = (TextView) again.findViewById(R.id.tv_prizes_match);
        waitFor(() -> prizes2.length() > 0);
        int[] after = counts(again);
        assertEquals(before[0] + 1, after[0]);
        assertEquals(before[1], after[1]);
        assertEquals(before[2] + 1, after[2]);

        int[] cards = {R.id.ll_prizes_match_item, R.id.ll_team_match, R.id.ll_target_match};
        Class<?>[] opens = {PrizesMatchActivity.class, TeamMatchActivity.class, TargetMatchActivity.class};
        // Each card must start its own zone's activity; started() takes the intent off the queue,
        // so the next check sees the next intent.
        for (int i = 0; i < 3; i++) {
            again.findViewById(cards[i]).performClick();
            assertEquals(opens[i].getName(), started().getComponent().getClassName());
        }
    }

    @Test
    public void challengeTabWithoutBannerPicturesShowsThePoster() throws Exception {
        String token = login();
        // The type-1 banner pictures are taken out of the seed so the publicize call fails, and
        // the finally block puts them back for later tests.
        Object pictures = store().seed.getJSONObject("publicize").remove("1");
        try {
            // This confirms the server now answers with a non-zero code before the screen is
            // checked.
            assertTrue(api("/Race/get_publicize", token, "type", "1").getIntValue("code") != 0);
            HomeActivity home = tab(R.id.rb_challenge);
            ImageView poster = (ImageView) home.findViewById(R.id.iv_poster);
            // The poster gets a drawable only after the failed answer has been handled.
            waitFor(() -> poster.getDrawable() != null);
            assertEquals(View.VISIBLE, poster.getVisibility());
            assertEquals(View.GONE, home.findViewById(R.id.vp_pic).getVisibility());
        } finally {
            store().seed.getJSONObject("publicize").put("1", pictures);
        }
    }

    @Test
    public void honorListsShowEachZonesPeriodsNewestFirstToTheirEnd() throws Exception {
        login();
        HomeActivity home = tab(R.id.rb_honor);
        TabLayout tabs = (TabLayout) home.findViewById(R.id.tablayout);
        Class<?>[] pages = {PrizesHonorFragment.class, TeamHonorFragment.class, TargetHonorFragment.class};
        // Tabs 0 to 2 hold zone types 1 to 3, and each list is scrolled toward its end.
        for (int i = 0; i < 3; i++) {
            tabs.getTabAt(i).select();
            Fragment page = page(home, pages[i]);
            ListView list = (ListView) page.getView().findViewById(R.id.listView);
            waitFor(() -> list.getCount() > 1);
            // The loop stops as soon as the footer shows the end text; the limit of five scrolls
            // keeps it from running forever.
            for (int n = 0; !END.equals(foot(list)) && n < 5; n++) {
                scrollToEnd((AbsListView.OnScrollListener) page, list);
                settle();
            }
            assertEquals(END, foot(list));
            int count = list.getCount();
            // One more scroll after the end must not add rows.
            scrollToEnd((AbsListView.OnScrollListener) page, list);
            settle();
            assertEquals(count, list.getCount());
            // count - 1 skips the footer; each row must have the tab's type and start no later
            // than the row above it.
            for (int j = 0; j < count - 1; j++) {
                HonorPagerInfo.DataBean row = (HonorPagerInfo.DataBean) list.getItemAtPosition(j);
                assertEquals(i + 1, row.getType());
                if (j > 0) assertTrue(row.getStarttime().compareTo(((HonorPagerInfo.DataBean) list.getItemAtPosition(j - 1)).getStarttime()) <= 0);
            }
            // The prizes zone has five entries counting the footer, with period 1004 first.
            if (i == 0) {
                assertEquals(5, count);
                View row = list.getAdapter().getView(0, null, list);
                assertEquals("第1004期", ((TextView) row.findViewById(R.id.tv_time_item)).getText().toString());
                assertEquals("有奖赛区", ((TextView) row.findViewById(R.id.tv_title_item)).getText().toString());
            }
        }
    }

    @Test
    public void honorDetailRanksContestantsBySyncedStepsAndPagesToTheEnd() throws Exception {
        // Two seeded users keep their profile names, and the steps they sync decide their order in
        // period 1003's ranking.
        String runner = login("race_runner");
        String stroller = login("race_stroller");
        api("/User/tb_step", runner, "step_count", "50000");
        api("/User/tb_step", stroller, "step_count", "40000");
        HomeActivity home = tab(R.id.rb_honor);
        ListView list = (ListView) page(home, PrizesHonorFragment.class).getView().findViewById(R.id.listView);
        waitFor(() -> list.getCount() > 2);
        // Finds period 1003 in the prizes list and opens its detail by clicking that row.
        int pos = 0;
        while (!"1003".equals(((HonorPagerInfo.DataBean) list.getItemAtPosition(pos)).getSerial())) pos++;
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        HonorDetailActivity detail = (HonorDetailActivity) next();
        // 50000 steps put the runner first and 40000 put the stroller second; the current user is
        // the stroller, the last login, shown at rank 2 with the second-place steps.
        waitFor(() -> text(detail, R.id.tv_first_name).equals("跑步达人"));
        assertEquals("散步小王", text(detail, R.id.tv_second_name));
        assertEquals("散步小王", text(detail, R.id.tv_name));
        assertEquals("2", text(detail, R.id.tv_num));
        assertEquals(text(detail, R.id.tv_second_step), text(detail, R.id.tv_stepCount));
        assertEquals("第1003期", text(detail, R.id.tv_time));
        ListView rows = (ListView) detail.findViewById(R.id.listView);
        // The list below holds two contestants, starting from rank 4; clicking the footer asks for
        // more, which must end without adding rows.
        assertEquals(2, rows.getCount());
        assertEquals("4", ((HonorDetailInfo.DataBean.ListBean.TeammateBean) rows.getItemAtPosition(0)).getRanking());
        TextView foot = (TextView) detail.findViewById(R.id.tv_more_footview);
        foot.performClick();
        waitFor(() -> END.contentEquals(foot.getText()));
        assertEquals(2, rows.getCount());

        // After the stroller syncs 100000 steps, opening the same detail again should swap the top
        // two.
        api("/User/tb_step", stroller, "step_count", "100000");
        HonorDetailActivity again = start(HonorDetailActivity.class, detail.getIntent());
        waitFor(() -> text(again, R.id.tv_num).equals("1"));
        assertEquals("散步小王", text(again, R.id.tv_first_name));
        assertEquals("跑步达人", text(again, R.id.tv_second_name));
    }

    @Test
    public void honorDetailSharesThePeriodLinkToTheFourTargets() throws Exception {
        login();
        List<SendMessageToWX.Req> sent = wechat();
        HonorDetailActivity detail = detail("Z00000002", 2);
        View button = detail.findViewById(R.id.iv_share);
        // The last recorded QQ share is kept so the wait can tell when a new one arrives.
        Bundle qqBefore = Tencent.getLastQQShare();
        share(button, R.id.ll_qq);
        waitFor(() -> Tencent.getLastQQShare() != qqBefore);
        assertLink(Tencent.getLastQQShare().getString(QQShare.SHARE_TO_QQ_TARGET_URL));
        Platform.ShareParams zoneBefore = Platform.getLastShared(QZone.NAME);
        share(button, R.id.ll_zone);
        waitFor(() -> Platform.getLastShared(QZone.NAME) != zoneBefore);
        assertLink(Platform.getLastShared(QZone.NAME).getTitleUrl());
        // The proxy from wechat() records the WeChat sends, first to a chat session and then to
        // the moments timeline.
        share(button, R.id.ll_wechat);
        waitFor(() -> sent.size() == 1);
        share(button, R.id.ll_wechat_moments);
        waitFor(() -> sent.size() == 2);
        // Both WeChat requests must carry the matching scene and the same period link.
        int[] scenes = {SendMessageToWX.Req.WXSceneSession, SendMessageToWX.Req.WXSceneTimeline};
        for (int i = 0; i < 2; i++) {
            SendMessageToWX.Req req = sent.get(i);
            assertEquals(scenes[i], req.scene);
            assertLink(((WXWebpageObject) req.message.mediaObject).webpageUrl);
        }
    }

    @Test
    public void rankingOfAPeriodNotYetStartedIsNotPublished() throws Exception {
        login();
        // Opening period 1004 of type 1 shows a notice dialog instead of a ranking, with an empty
        // list and the end footer.
        HonorDetailActivity detail = detail("1004", 1);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("排名14:00更新一次,22:30公布结果", ((TextView) dialog.findViewById(R.id.tv_msg_dialog)).getText().toString());
        assertEquals(END, text(detail, R.id.tv_more_footview));
        assertEquals(0, ((ListView) detail.findViewById(R.id.listView)).getCount());
        // Confirming the dialog closes the detail screen.
        dialog.findViewById(R.id.button).performClick();
        assertTrue(detail.isFinishing());
    }

    /**
     * Starts the home screen, switches to the given tab and runs the queued main-thread work once.
     */
    private static HomeActivity tab(int radio) {
        HomeActivity home = start(HomeActivity.class);
        home.findViewById(radio).performClick();
        ShadowLooper.idleMainLooper();
        return home;
    }

    /**
     * Waits until the honor page's child fragment of the wanted class exists and has a view; these
     * fragments sit in HonorFragment's child manager, not in the activity's manager.
     */
    private static Fragment page(HomeActivity home, Class<?> cls) throws Exception {
        Fragment[] found = new Fragment[1];
        waitFor(() -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (!(f instanceof HonorFragment)) continue;
                for (Fragment c : f.getChildFragmentManager().getFragments()) if (cls.isInstance(c) && c.getView() != null) found[0] = c;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static int[] counts(HomeActivity home) {
        int[] ids = {R.id.tv_prizes_match, R.id.tv_team_match, R.id.tv_target_match};
        int[] n = new int[3];
        // Each count text ends with a fixed suffix, so "12人报名" becomes 12.
        for (int i = 0; i < 3; i++) n[i] = Integer.parseInt(text(home, ids[i]).replace("人报名", ""));
        return n;
    }

    /**
     * Opens the detail screen directly with a serial extra and a type extra.
     */
    private static HonorDetailActivity detail(String serial, int type) {
        return start(HonorDetailActivity.class, new Intent().putExtra("serial", serial).putExtra("type", type));
    }

    /**
     * A shared link must name period Z00000002 with type 2 and linktype 2, the detail that the
     * share test opens.
     */
    private static void assertLink(String url) {
        assertTrue(url, url.contains("linktype=2") && url.contains("serial=Z00000002") && url.contains("type=2"));
    }
}
