package com.quadania.sportsonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.quadania.sportsonline.activity.GuideActivity;
import com.quadania.sportsonline.activity.LoginActivity;

import org.junit.Test;

public class GuideLoginTest extends AppTestBase {
    @Test
    public void guideEntersLoginOnLastPageAndIsSkippedAfterwards() throws Exception {
        GuideActivity guide = start(GuideActivity.class);
        View enter = guide.findViewById(R.id.bt_guid_expr);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(View.GONE, enter.getVisibility());
        pager.setCurrentItem(3);
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        Activity login = next();
        assertTrue(login instanceof LoginActivity);

        GuideActivity again = start(GuideActivity.class);
        assertTrue(again.isFinishing());
        assertTrue(next() instanceof LoginActivity);
    }
}
