/*
 * Shows the user's matches in three swipeable tabs, each a separate fragment: not yet started, in
 * progress and finished. initData builds the fragment list and attaches it to the ViewPager
 * through MyAdapter. It then links the TabLayout so the tabs follow the pages.
 */
package com.quadania.sportsonline.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.quadania.sportsonline.R;
import com.quadania.sportsonline.base.BaseActivity;
import com.quadania.sportsonline.fragment.MatchOverFragment;
import com.quadania.sportsonline.fragment.MatchRunFragment;
import com.quadania.sportsonline.fragment.MatchWaitFragment;

import java.util.ArrayList;
import java.util.List;

public class MyMatchActivity extends BaseActivity {
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Tab titles indexed by pager position in getPageTitle. They must keep the same order and
     * count as mFragments.
     */
    private String[] titles = {"待开赛", "比赛中", "已结束"};
    private List<Fragment> mFragments;

    @Override
    protected int setContentViewId() {
        return R.layout.activity_mymatch;
    }

    @Override
    protected void initView() {
        mTabLayout = (TabLayout) findViewById(R.id.tablayout);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);

    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.tv_title)).setText("我的比赛");
        findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_back).setOnClickListener(this);
        mFragments = new ArrayList<>();
        mFragments.add(new MatchWaitFragment());
        mFragments.add(new MatchRunFragment());
        mFragments.add(new MatchOverFragment());
        // mFragments must be filled before the adapter is set, because getItem and getCount read
        // it. setupWithViewPager then takes the tab labels from getPageTitle.
        mViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Returns the prebuilt fragment for each position instead of creating a new one.
     */
    class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

    }
}
