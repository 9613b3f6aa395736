/*
 * Drives the guide, login and protocol screens under Robolectric and checks what they do against
 * the app's server API. Social sign-in identities are supplied as system properties named
 * sharesdk.<platform>.<key>. loginBy sets these properties, and the @After hook clears them so no
 * identity carries into the next test. A login here removes the kept token, clicks a platform
 * button, waits for a non-empty token and expects Home to open. Server-side results are then read
 * back through user and api.
 */
package com.quadania.sportsonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.quadania.sportsonline.activity.GuideActivity;
import com.quadania.sportsonline.activity.HomeActivity;
import com.quadania.sportsonline.activity.LoginActivity;
import com.quadania.sportsonline.activity.ProtocolActivity;
import com.quadania.sportsonline.utils.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

public class GuideLoginTest extends AppTestBase {
    @After
    public void clearIdentity() {
        // stringPropertyNames returns a set that is not backed by the properties, so clearing keys
        // inside the loop is fine. Every sharesdk. key is dropped, whichever platform set it.
        for (String k : System.getProperties().stringPropertyNames()) {
            if (k.startsWith("sharesdk.")) System.clearProperty(k);
        }
    }

    @Test
    public void guideEntersLoginOnLastPageAndIsSkippedAfterwards() throws Exception {
        GuideActivity guide = start(GuideActivity.class);
        View enter = guide.findViewById(R.id.bt_guid_expr);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
        ViewGroup dots = (ViewGroup) guide.findViewById(R.id.ll_greypoints);
        View red = guide.findViewById(R.id.v_redpoint);
        // The pager and the row of grey dots must agree on four pages, and the enter button stays
        // hidden until the last one.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, dots.getChildCount());
        assertEquals(View.GONE, enter.getVisibility());
        pager.setCurrentItem(2, false);
        assertEquals(View.GONE, enter.getVisibility());
        pager.setCurrentItem(3, false);
        assertEquals(View.VISIBLE, enter.getVisibility());
        // The red dot follows the page by its left margin, in steps of the spacing between two
        // grey dots. With dots 20 px apart, page 3 puts the margin at 60.
        int step = dots.getChildAt(1).getLeft() - dots.getChildAt(0).getLeft();
        assertTrue(step > 0);
        assertEquals(3 * step, ((FrameLayout.LayoutParams) red.getLayoutParams()).leftMargin);
        enter.performClick();
        assertTrue(next() instanceof LoginActivity);

        // Starting the guide a second time finishes it at once and goes to login, so the first
        // pass through the guide is remembered.
        GuideActivity again = start(GuideActivity.class);
        assertTrue(again.isFinishing());
        assertTrue(next() instanceof LoginActivity);
    }

    /** Signs in through the login screen with the platform button; returns the kept token once Home opens. */
    private static String loginBy(int button, String platform, String... identity) throws Exception {
        // identity alternates key and value, so its length must be even; an odd length throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < identity.length; i += 2) System.setProperty("sharesdk." + platform + "." + identity[i], identity[i + 1]);
        // Without this removal, a token left from an earlier login would end the wait below before
        // this login answers.
        SPUtils.remove("token");
        start(LoginActivity.class).findViewById(button).performClick();
        waitFor(() -> !"".equals(SPUtils.getParam("token", "")));
        assertTrue(next() instanceof HomeActivity);
        return (String) SPUtils.getParam("token", "");
    }

    @Test
    public void wechatLoginIsKeyedByUnionidAndQqByOpenid() throws Exception {
        String openid = UUID.randomUUID().toString(), unionid = UUID.randomUUID().toString();
        JSONObject wx = user(loginBy(R.id.rl_weixinLogin, "Wechat", "openid", openid, "unionid", unionid, "gender", "f"));
        assertEquals("2", wx.getString("gender"));
        // The unionid property from the first call is still set, so only the openid changes here.
        // An unchanged userid shows that WeChat users are matched by unionid.
        JSONObject wxAgain = user(loginBy(R.id.rl_weixinLogin, "Wechat", "openid", "other-app-openid"));
        assertEquals(wx.getString("userid"), wxAgain.getString("userid"));
        // QQ reuses the WeChat openid on purpose; a different userid shows that the two platforms
        // never share an account.
        JSONObject qq = user(loginBy(R.id.rl_qqLogin, "QQ", "openid", openid, "nickname", "小明"));
        assertNotEquals(wx.getString("userid"), qq.getString("userid"));
        assertEquals("小明", qq.getString("nickname"));
        assertEquals(qq.getString("userid"), user(loginBy(R.id.rl_qqLogin, "QQ", "openid", openid)).getString("userid"));
    }

    @Test
    public void keptTokenSkipsLogin() throws Exception {
        login();
        assertTrue(start(LoginActivity.class).isFinishing());
        assertTrue(next() instanceof HomeActivity);
    }

    @Test
    public void refusedLoginShowsServerMessage() throws Exception {
        System.setProperty("sharesdk.QQ.openid", "");
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.rl_qqLogin).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The expected toast is the message the server itself returns for dltype 2 with an empty
        // openid, so the test does not depend on the exact wording.
        assertEquals(api("/Login/login", null, "dltype", "2", "openid", "").getString("msg"), ShadowToast.getTextOfLatestToast());
        assertEquals("", SPUtils.getParam("token", ""));
        assertFalse(login.isFinishing());
        assertNull(started());
    }

    @Test
    public void agreementLinkShowsProtocolHtml() throws Exception {
        start(LoginActivity.class).findViewById(R.id.tv_protocol).performClick();
        ProtocolActivity protocol = (ProtocolActivity) next();
        WebView web = (WebView) protocol.findViewById(R.id.webview);
        String html = api("/Login/get_protocol", null, "type", "1").getJSONObject("data").getString("content");
        // endsWith rather than equals lets the screen put its own markup before the server's
        // content.
        waitFor(() -> Shadows.shadowOf(web).getLastLoadDataWithBaseURL().data.endsWith(html));
    }
}
