/*
 * Covers the Mine tab and the screens it opens: profile editing with a camera or gallery avatar,
 * logout, the about page and real-name verification. Each test logs in and drives the screens by
 * clicks and action-sheet choices. Results are checked both on screen and in the server's user
 * record, fetched through user or api.
 */
package com.quadania.sportsonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.quadania.sportsonline.activity.AboutActivity;
import com.quadania.sportsonline.activity.ContactActivity;
import com.quadania.sportsonline.activity.HomeActivity;
import com.quadania.sportsonline.activity.LoginActivity;
import com.quadania.sportsonline.activity.MsgCenterActivity;
import com.quadania.sportsonline.activity.MyMatchActivity;
import com.quadania.sportsonline.activity.MyWalletActivity;
import com.quadania.sportsonline.activity.NoviceGuideActivity;
import com.quadania.sportsonline.activity.PersonInfoActivity;
import com.quadania.sportsonline.activity.VerifiedActivity;
import com.quadania.sportsonline.utils.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

public class MineTest extends AppTestBase {

    private static HomeActivity mineTab() throws Exception {
        final HomeActivity home = start(HomeActivity.class);
        home.findViewById(R.id.rb_mine).performClick();
        // The wait ends only when the ID line starts with ID:1, so it expects the logged-in user's
        // id to begin with 1.
        waitFor(() -> text(home, R.id.tv_id).startsWith("ID:1"));
        return home;
    }

    /** Takes a picture with the camera or picks one from the gallery on the profile screen, sets nickname and gender (when given), confirms. */
    private static void editProfile(boolean camera, String nick, String gender) throws Exception {
        final PersonInfoActivity info = start(PersonInfoActivity.class);
        info.findViewById(R.id.ll_headImg).performClick();
        if (camera) {
            // The camera branch writes a picture to the file named by the capture intent's
            // EXTRA_OUTPUT before returning RESULT_OK. The null data matches a camera that only
            // writes to that file.
            sheet("拍照");
            Intent capture = shadowOf(info).getNextStartedActivityForResult().intent;
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
            png(new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
            shadowOf(info).receiveResult(capture, Activity.RESULT_OK, null);
        } else {
            Application app = RuntimeEnvironment.getApplication();
            // The gallery branch puts me.png in the app's external pictures folder before choosing
            // it from the sheet.
            png(new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "me.png"));
            sheet("从手机相册中选择");
            pick("me.png");
        }
        // Both branches must leave the local avatar preview visible before the form is filled.
        assertEquals(View.VISIBLE, info.findViewById(R.id.iv_headImg_local).getVisibility());
        ((EditText) info.findViewById(R.id.et_nickName)).setText(nick);
        // A null gender skips the sex sheet, so the server's stored gender is left as it was.
        if (gender != null) {
            info.findViewById(R.id.ll_sex).performClick();
            sheet(gender);
            assertEquals(gender, text(info, R.id.tv_sex));
        }
        info.findViewById(R.id.btn_confirm).performClick();
        // Confirming uploads in the background, so the wait is on the screen finishing.
        waitFor(info::isFinishing);
    }

    @Test
    public void mineTabShowsProfileOpensRowsAndAbout() throws Exception {
        String token = login();
        HomeActivity home = mineTab();
        assertEquals("测试用户", text(home, R.id.tv_name));
        assertEquals("ID:" + user(token).getString("userid"), text(home, R.id.tv_id));
        // Each pair is a view id on the Mine tab and the activity its click must start.
        Object[][] rows = {{R.id.ll_mine_page, PersonInfoActivity.class}, {R.id.iv_headImg, PersonInfoActivity.class},
                {R.id.rl_myMatch, MyMatchActivity.class}, {R.id.rl_myWallet, MyWalletActivity.class},
                {R.id.rl_contact, ContactActivity.class}, {R.id.rl_msgCenter, MsgCenterActivity.class},
                {R.id.rl_guide, NoviceGuideActivity.class}};
        for (Object[] r : rows) {
            home.findViewById((Integer) r[0]).performClick();
            assertEquals(((Class<?>) r[1]).getName(), started().getComponent().getClassName());
        }
        home.findViewById(R.id.rl_about).performClick();
        AboutActivity about = (AboutActivity) next();
        assertEquals("关于我们", text(about, R.id.tv_title));
        assertEquals("版本 1.0", text(about, R.id.tv_version));
        about.findViewById(R.id.iv_back).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void logoutDropsTokenAndOpensLogin() throws Exception {
        String token = login();
        final HomeActivity home = mineTab();
        home.findViewById(R.id.rl_exit).performClick();
        waitFor(home::isFinishing);
        assertEquals("", SPUtils.getParam("token", ""));
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        LoginActivity login = (LoginActivity) next();
        assertFalse(login.isFinishing());
        // After logout the old token no longer works on the server, so the request returns a
        // non-zero code.
        assertNotEquals(0, api("/User/get_user_info", token).getIntValue("code"));
    }

    @Test
    public void profileUploadsGalleryOrCameraAvatarAndEmptyKeepsValues() throws Exception {
        String token = login();
        String before = user(token).getString("avatar");
        editProfile(false, "跑者小李", "女");
        JSONObject u = user(token);
        assertEquals("跑者小李", u.getString("nickname"));
        // The sheet's 女 is stored as 2 on the server but kept as 女 locally.
        assertEquals("2", u.getString("gender"));
        assertNotEquals(before, u.getString("avatar"));
        assertEquals(u.getString("avatar"), SPUtils.getParam("avatar", ""));
        assertEquals("女", SPUtils.getParam("gender", ""));
        // The uploaded avatar URL must serve at least one byte.
        try (InputStream in = new URL(u.getString("avatar")).openStream()) {
            assertTrue(in.read() >= 0);
        }
        HomeActivity home = mineTab();
        assertEquals("跑者小李", text(home, R.id.tv_name));

        // An empty nickname with no gender keeps both earlier values, while a camera photo still
        // replaces the avatar.
        editProfile(true, "", null);
        JSONObject same = user(token);
        assertEquals("跑者小李", same.getString("nickname"));
        assertEquals("2", same.getString("gender"));
        assertNotEquals(u.getString("avatar"), same.getString("avatar"));

        PersonInfoActivity left = start(PersonInfoActivity.class);
        settle();
        left.findViewById(R.id.ll_sex).performClick();
        // The choice is made but never confirmed; the back press must then leave the screen.
        sheet("男");
        left.onBackPressed(); // the sheet has closed, so back leaves the screen
        assertTrue(left.isFinishing());
    }

    /**
     * Fills the real-name form with a fixed phone number and submits it, then returns the screen
     * for checking.
     */
    private static VerifiedActivity submit(String name, String id) throws Exception {
        final VerifiedActivity v = start(VerifiedActivity.class);
        settle();
        ((EditText) v.findViewById(R.id.et_name)).setText(name);
        ((EditText) v.findViewById(R.id.et_idCard_num)).setText(id);
        ((EditText) v.findViewById(R.id.et_phone)).setText("13800000000");
        v.findViewById(R.id.btn_confirm).performClick();
        settle();
        return v;
    }

    @Test
    public void realNameReviewApprovesByCheckDigit() throws Exception {
        login();
        // An empty name is refused locally with a toast, and the button stays usable.
        VerifiedActivity empty = submit("", "11010519491231002X");
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(empty.findViewById(R.id.btn_confirm).isEnabled());

        // The two id numbers here and below differ only in their last, check character: X is
        // approved and 1 is refused.
        final VerifiedActivity sent = submit("张三", "11010519491231002X");
        waitFor(() -> text(sent, R.id.btn_confirm).equals("审核中"));
        assertFalse(sent.findViewById(R.id.et_name).isEnabled());
        // A fresh open shows the approved state and the submitted values, and the real name is
        // also kept locally.
        final VerifiedActivity ok = start(VerifiedActivity.class);
        waitFor(() -> text(ok, R.id.btn_confirm).equals("审核成功"));
        assertEquals("11010519491231002X", text(ok, R.id.et_idCard_num));
        assertEquals("13800000000", text(ok, R.id.et_phone));
        assertEquals("张三", SPUtils.getParam("realname", ""));

        // Logging in again before the refused case gives a different account, so the approval
        // above does not apply.
        login();
        submit("李四", "110105194912310021");
        final VerifiedActivity no = start(VerifiedActivity.class);
        waitFor(() -> text(no, R.id.btn_confirm).equals("审核失败,重新提交"));
        assertTrue(no.findViewById(R.id.btn_confirm).isEnabled());
        assertTrue(no.findViewById(R.id.et_idCard_num).isEnabled());
    }
}
