/*
 * Hosts the main screen, where a four-tab radio bar picks which fragment fills the main container
 * and a shared title bar changes its text and side buttons to match. Each tab body is created the
 * first time it is chosen, then hidden and shown again inside one transaction, so a built tab
 * keeps its state. Push intents, at start and through onNewIntent, either open a match page or
 * select the honor tab. Selecting a tab from code goes through the same checked-change listener as
 * a user tap. A separate path replaces content in a given container and uses the back stack,
 * tagged by class name.
 */
package com.quadania.sportsonline.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quadania.sportsonline.R;
import com.quadania.sportsonline.base.BaseActivity;
import com.quadania.sportsonline.base.BaseFragment;
import com.quadania.sportsonline.fragment.ChallengeFragment;
import com.quadania.sportsonline.fragment.HomeFragment2;
import com.quadania.sportsonline.fragment.HonorFragment;
import com.quadania.sportsonline.fragment.MineFragment;

import java.util.List;

public class HomeActivity extends BaseActivity {
    public TextView mTv_title;
    public TextView mTv_myRecord;
    public RadioGroup rg_radios;
    /**
     * Index of the current tab, 0 to 3, in the order home, challenge, honor, mine; the listener in
     * initEvent keeps it in step with the checked radio button.
     */
    private int selectIndex = 0;
    /**
     * Each tab fragment stays null until its tab is first shown, and dismissFragment relies on
     * that null to skip tabs that were never built.
     */
    private HomeFragment2 homeFragment2; //首页
    private ChallengeFragment challengeFragment; // 挑战赛
    private HonorFragment honorFragment; // 琅琊榜
    private MineFragment mineFragment; // 我的
    /**
     * Shared between changeFragment and dismissFragment, so it must be reassigned by
     * beginTransaction before dismissFragment queues any hides.
     */
    FragmentTransaction fragmentTransaction;
    /**
     * Assigned only inside addFragment, so getFragment and removeFragment need addFragment to have
     * run first.
     */
    protected FragmentManager fragmentManager;
    private List<Fragment> mFragments ;
    public static HomeActivity instance = null;
    private ImageView mIv_share;

    @Override
    protected int setContentViewId() {
       return R.layout.activity_home;
    }

    @Override
    protected void initView() {
        // The title bar is a sub-layout, so its views are looked up through title_layout, not the
        // activity.
        rg_radios=(RadioGroup)findViewById(R.id.rg_radios);
        View title_layout= findViewById(R.id.titlelbar);
        mTv_title=(TextView)title_layout.findViewById(R.id.tv_title);
        title_layout.findViewById(R.id.iv_back).setVisibility(View.GONE);
        mTv_myRecord=(TextView)title_layout.findViewById(R.id.tv_myRecord);
        mTv_myRecord.setOnClickListener(this);
        mIv_share = (ImageView) title_layout.findViewById(R.id.iv_share);
        mIv_share.setOnClickListener(this);
        // Shows tab 0 right away, since selectIndex starts at 0, before the radio listener exists
        // in initEvent.
        initFragment();
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Pushes that arrive while this activity already exists are handled here, using the new
        // intent passed in.
        jpushStartActivity(intent);
    }
    
    // Opens the page matching the push message "type" extra
    private void jpushStartActivity(Intent intent) {
        String type=intent.getStringExtra("type");
        if (type!=null){
            switch (intent.getStringExtra("type")) {
                case "1":
                    startActivity(MyMatchActivity.class);
                    break;
                case "2":
                case "3":
                    // Checking the radio button fires the listener in initEvent, which sets the
                    // title and switches to index 2. Any other type value is ignored.
                    rg_radios.check(R.id.rb_honor);
                    break;
            }
        }
    }

    private void initFragment() {
        changeFragment(selectIndex);
    }

    private void dismissFragment() {
        if (homeFragment2 != null) {
            fragmentTransaction.hide(homeFragment2);
        }
        if (challengeFragment != null) {
            fragmentTransaction.hide(challengeFragment);
        }
        if (honorFragment != null) {
            fragmentTransaction.hide(honorFragment);
        }
        if (mineFragment != null) {
            fragmentTransaction.hide(mineFragment);
        }
    }
    /**
     * Only one tab body is visible at a time: every fragment created so far is hidden, then the
     * chosen one is added on first use or shown again. Index 1 shows "my record" and hides share,
     * index 2 hides "my record" and shows share, and any other index hides both.
     */
    private void changeFragment(int index) {
        if (index==1){
            mTv_myRecord.setVisibility(View.VISIBLE);
            mIv_share.setVisibility(View.GONE);
        }else if (index==2){
            mTv_myRecord.setVisibility(View.GONE);
            mIv_share.setVisibility(View.VISIBLE);
        }else{
            mTv_myRecord.setVisibility(View.GONE);
            mIv_share.setVisibility(View.GONE);
        }
        // A fresh transaction per switch; hides and the add or show are queued on it and applied
        // together by the commit at the end.
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        dismissFragment();

        switch (index) {

            case 0:
                if (homeFragment2 == null) {
                    // The flag extra is read only when the home fragment is first built: flag 1
                    // gives newInstance(0), and anything else, including a missing extra (default
                    // 0), gives newInstance(1).
                    if (getIntent().getIntExtra("flag",0)==1){
                        homeFragment2 = HomeFragment2.newInstance(0);
                    }else{
                        homeFragment2 = HomeFragment2.newInstance(1);
                    }
                    fragmentTransaction.add(R.id.fl_main, homeFragment2);
                    fragmentTransaction.show(homeFragment2);
                } else {
                    fragmentTransaction.show(homeFragment2);
                }
                break;
            case 1:
                if (challengeFragment == null) {
                    challengeFragment = new ChallengeFragment();
                    fragmentTransaction.add(R.id.fl_main, challengeFragment);
                    fragmentTransaction.show(challengeFragment);
                } else {
                    fragmentTransaction.show(challengeFragment);
                }
                break;
            case 2:
                if (honorFragment == null) {
                    honorFragment = new HonorFragment();
                    fragmentTransaction.add(R.id.fl_main, honorFragment);
                    fragmentTransaction.show(honorFragment);
                } else {
                    fragmentTransaction.show(honorFragment);
                }
                break;
            case 3:
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                    fragmentTransaction.add(R.id.fl_main, mineFragment);
                    fragmentTransaction.show(mineFragment);
                } else {
                    fragmentTransaction.show(mineFragment);
                }
                break;
        }
        // Commits even if the activity state was already saved; such a switch may be lost on
        // restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void initData() {
        initCurrentPage();
    }


    private void initCurrentPage() {
        switch (selectIndex){
            case 0:
                rg_radios.check(R.id.rb_home);
                break;
        }
    }

    @Override
    protected void initEvent() {
        // This listener is the single place where a tab change sets the title, updates selectIndex
        // and swaps the fragment, whether the check comes from the user, initCurrentPage,
        // jpushStartActivity or onClick.
        rg_radios.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_home:
                        mTv_title.setText("首页");
                        selectIndex = 0;
                        changeFragment(selectIndex);
                        break;
                    case R.id.rb_challenge:
                        mTv_title.setText("挑战赛");
                        selectIndex = 1;
                        changeFragment(selectIndex);
                        break;
                    case R.id.rb_honor:
                        mTv_title.setText("琅琊榜");
                        selectIndex = 2;
                        changeFragment(selectIndex);
                        break;
                    case R.id.rb_mine:
                        mTv_title.setText("我的");
                        selectIndex = 3;
                        changeFragment(selectIndex);
                        break;
                }
            }
        });
        super.initEvent();
        // Runs after the listener is registered, so a push of type 2 or 3 that started the
        // activity still switches the tab.
        jpushStartActivity(getIntent());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_myRecord:
                // The "my record" button, visible only on the challenge tab, jumps to the honor
                // tab through the radio listener.
                rg_radios.check(R.id.rb_honor);
                break;
            case R.id.iv_share:
                startActivity(ShareActivity.class);
                break;
        }
    }
    
    public void addFragment(int id,BaseFragment fragment){
        // A null fragment is ignored. Otherwise the container content is replaced, and the class's
        // simple name serves as both the lookup tag and the back-stack name.
        if(fragment!=null){
            fragmentManager = getSupportFragmentManager();
            fragmentManager
                    .beginTransaction()
                    .replace(
                            id,
                            fragment,
                            fragment.getClass().getSimpleName())
                    .addToBackStack(fragment.getClass().getSimpleName())
                    .commitAllowingStateLoss();
        }
    }

    public BaseFragment getFragment(String tag) {
        // Finds by the simple-class-name tag that addFragment used.
        return (BaseFragment) this.fragmentManager.findFragmentByTag(tag);
    }

    public void removeFragment() {
        // With two or more entries, one is popped. With one or none, the activity is closed
        // instead of emptying the container.
        if (fragmentManager.getBackStackEntryCount() > 1) {
            fragmentManager.popBackStack();

        } else {
            finish();
        }
    }

    @Override
    public void onNetWorkStataChanged(String mNetWorkTypeName) {
       // The offline banner is shown only for the exact string NETWORK_NO; any other network name
       // hides it.
       if (mNetWorkTypeName.equals("NETWORK_NO")) {
            findViewById(R.id.tv_net_dismiss).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.tv_net_dismiss).setVisibility(View.GONE);
        }
        
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference so it does not keep pointing at a destroyed activity.
        instance=null;
    }
}
