/*
 * Shows a two-tab page of sign-up fragments under an image carousel filled from the server.
 * initData sets up the tabs and asks for the carousel list, and the success listener chooses
 * between a single poster image and the carousel built by initLunbo. initLunbo makes one ImageView
 * and one gray dot per item, and the page-change listener slides the red dot by mPointDis per
 * page. MyHandler moves to the next page every 2500 ms; a touch on an image, onPause and onResume
 * stop and restart it, so it runs only while the screen is visible and untouched.
 */
package com.quadania.sportsonline.activity;

import android.content.Context;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quadania.sportsonline.R;
import com.quadania.sportsonline.base.BaseActivity;
import com.quadania.sportsonline.constant.MyConstant;
import com.quadania.sportsonline.domain.PublicLunboInfo;
import com.quadania.sportsonline.fragment.MySignUpFragment;
import com.quadania.sportsonline.fragment.SignUpingFragment;
import com.quadania.sportsonline.net.HttpListener;
import com.quadania.sportsonline.net.JavaBeanRequest;
import com.quadania.sportsonline.utils.DensityUtils;
import com.quadania.sportsonline.utils.Logger;
import com.quadania.sportsonline.utils.SPUtils;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class TargetMatchActivity extends BaseActivity {
    //目标赛区轮播图
    private String get_target_lunbo_url = MyConstant.API.BASEURL + MyConstant.API.GET_TARGET_LUNBO;
    private String get_public_pic_Url = MyConstant.API.BASEURL + MyConstant.API.GET_PUBLIC_PIC;
    private int get_target_lunbo_Flag = 100;
    /**
     * Tabs are bound to mViewPager in initData, so the tab count and labels come from MyAdapter.
     */
    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    /**
     * Indexed by page position in MyAdapter.getPageTitle, so it must have one entry per fragment
     * in mFragments.
     */
    private String[] titles = new String[]{"正在报名", "我报名的"};
    private List<Fragment> mFragments;
    private String mToken;
    //定义视图
    private ViewPager mLunboViewPager;
    private ImageView mIv_poster;
    /**
     * Pages of the carousel, one per item in mLunboDatas, rebuilt by initLunbo and handed out by
     * MyPagerAdapter.
     */
    List<ImageView> mIV_datas = new ArrayList<>();
    private LinearLayout mll_graypoint;
    private View mV_redpoint;
    // 两个灰色圆点点的间距
    private int mPointDis;

    /**
     * Null until the first successful carousel load reaches startLunbo, so onResume and onPause
     * check it before use.
     */
    private MyHandler mHandler;
    /**
     * Null until a successful response with code 0 arrives.
     */
    private List<PublicLunboInfo.DataBean.PublicizeBean> mLunboDatas;


    @Override
    protected int setContentViewId() {
        return R.layout.activity_target_match;
    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_title)).setText("目标赛区");
        mTabLayout = ((TabLayout) findViewById(R.id.tablayout));
        mViewPager = ((ViewPager) findViewById(R.id.viewpager));
        //定义视图
        mll_graypoint = ((LinearLayout) findViewById(R.id.ll_graypoints));
        mV_redpoint = findViewById(R.id.v_point_red);
        mLunboViewPager = ((ViewPager) findViewById(R.id.vp_pic));
        mIv_poster = ((ImageView) findViewById(R.id.iv_poster));
    }

    @Override
    protected void initData() {
        mFragments = new ArrayList<>();
        mFragments.add(new SignUpingFragment());
        mFragments.add(new MySignUpFragment());

        // The adapter reads mFragments, so the list must be filled before this call.
        mViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        mTabLayout.setupWithViewPager(mViewPager);
        //token 信息
        mToken = (String) SPUtils.getParam("token", "");
        initLunboDate();
    }

    private void initLunboDate() {
        // type 3 selects which picture set the server returns for this screen.
        Request<PublicLunboInfo> targetLunbo_request = new JavaBeanRequest<>(get_public_pic_Url, PublicLunboInfo.class);
        targetLunbo_request.add("type", 3);
        targetLunbo_request.addHeader("token", mToken);
        request(get_target_lunbo_Flag, targetLunbo_request, lunbo_httpListener, true);
    }

    HttpListener<PublicLunboInfo> lunbo_httpListener = new HttpListener<PublicLunboInfo>() {
        @Override
        public void onSucceed(int what, Response<PublicLunboInfo> response) {
            PublicLunboInfo targetLunboInfo = response.get();
            // A nonzero code shows the bundled default picture in the poster and builds no
            // carousel.
            if (targetLunboInfo.getCode() != 0) {
                mIv_poster.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(R.drawable.bg_lunbo_1).fitCenter().override(400, 300).into(mIv_poster);
            } else {
                mLunboDatas = targetLunboInfo.getData().getPublicize();
                Logger.i(TAG, "轮播图数据Count : " + mLunboDatas.size());
                // With two or more items the poster is hidden and the carousel is shown. With zero
                // or one, the poster shows the default or the single picture, and initLunbo still
                // runs with that short list.
                if (mLunboDatas.size() > 1) {
                    mIv_poster.setVisibility(View.GONE);
                    mLunboViewPager.setVisibility(View.VISIBLE);
                    initLunbo();
                } else {
                    mIv_poster.setVisibility(View.VISIBLE);
                    if (mLunboDatas.isEmpty()) {
                        //没有轮播图时显示默认图片
                        Glide.with(mContext).load(R.drawable.bg_lunbo_1).fitCenter().override(400, 300).into(mIv_poster);
                    } else {
                        Glide.with(mContext).load(mLunboDatas.get(0).getPic()).fitCenter().override(400, 300).into(mIv_poster);
                    }
                    initLunbo();
                }
            }
        }

        @Override
        public void onFailed(int what, Response<PublicLunboInfo> response) {
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }
    };

    @Override
    protected void initEvent() {
        findViewById(R.id.iv_back).setOnClickListener(this);//返回监听
        mLunboViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //修改小红点的坐标 =0+移动的间距

                //父控件layout帮助类
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mV_redpoint.getLayoutParams();

                //间距= 原有间距+移动的间距
                //当前位置+移动的百分比
                int leftMargin = Math.round(mPointDis * (position + positionOffset));

                // Example: with mPointDis = 24 px, position 1 and positionOffset 0.5, the margin
                // is round(24 × 1.5) = 36 px, halfway between the second and third dots. While
                // mPointDis is still 0 the red dot stays at the left.
                layoutParams.leftMargin = leftMargin;
                //重新设置左边距
                mV_redpoint.setLayoutParams(layoutParams);
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 点击事件处理
     *
     * @param v
     */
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

    private class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The same fragment instances are returned for each call, so the adapter never creates
            // new ones.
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

    /**
     * 轮播图实现
     */
    private void initLunbo() {
        //添加小灰色视图过程,要保证layout过程执行完之后,避免leftMargin 为0的情况.
        mV_redpoint.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            //视图执行完成的时候.调用
            @Override
            public void onGlobalLayout() {
                // The listener is registered before the dots are added below, but it runs only
                // after the next layout pass, when the dots have real positions.
                Logger.i(TAG, "子View数量 : " + mll_graypoint.getChildCount());
                // With fewer than two dots there is no spacing to measure, so mPointDis keeps its
                // last value. In both branches the listener removes itself after its first call.
                if (mll_graypoint.getChildCount() > 1) {
                    //计算两个点之间的间距
                    //第二个点.left -第一个点left
                    mPointDis = mll_graypoint.getChildAt(1).getLeft() - mll_graypoint.getChildAt(0).getLeft();
                    //2.避免重复执行，将callback移除掉
                    mV_redpoint.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    //2.避免重复执行，将callback移除掉
                    mV_redpoint.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
        //初始化数据
        mll_graypoint.removeAllViews();
        // Clearing both lists first keeps dots and pages from piling up if the carousel is built
        // again.
        mIV_datas.clear();

        for (int i = 0; i < mLunboDatas.size(); i++) {
            //初始化一个图片,添加一个点显示在屏幕上
            ImageView iv = new ImageView(mContext);
            Glide.with(mContext).load(mLunboDatas.get(i).getPic()).override(400, 300).into(iv);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            mIV_datas.add(iv);

            //创建灰色小圆点
            int dis = DensityUtils.dip2px(mContext, 6);
            View v = new View(mContext);
            v.setBackgroundResource(R.drawable.v_point_gray);
            //初始化线性布局参数
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dis, dis);
            // Each dot is dis by dis and every dot after the first has a left margin of dis, so
            // neighbouring left edges are 2 × dis apart. That distance is what the layout listener
            // reads into mPointDis.
            if (i != 0) {
                lp.leftMargin = dis;
            }
            v.setLayoutParams(lp);
            //线性布局中添加视图
            mll_graypoint.addView(v);
        }
        //将iv的集合,添加到ViewPager中,展示图片
        mLunboViewPager.setAdapter(new MyPagerAdapter());
        //开始轮播
        startLunbo();
    }

    private class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Count equals the number of built ImageViews, so it is 0 when the server sent no
            // items.
            return mIV_datas != null ? mIV_datas.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are the ImageViews themselves, so identity comparison is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The ImageView is reused from mIV_datas rather than created, and destroyItem removes
            // it from the container so it can be added again later.
            ImageView imageView = mIV_datas.get(position);
            imageView.setOnTouchListener(new View.OnTouchListener() {
                private float downX;
                private float upX;
                private float downY;
                private float upY;
                private long downTime;

                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    switch (event.getAction()) {
                        // Pressing an image clears the pending auto-advance, so the page does not
                        // change under the finger.
                        case MotionEvent.ACTION_DOWN:
                            downX = event.getX();
                            downY = event.getY();
                            downTime = System.currentTimeMillis();
                            //按下停止轮播
                            mHandler.stopLunbo();
                            break;
                        case MotionEvent.ACTION_UP:
                            upX = event.getX();
                            upY = event.getY();

                            //判断点击事件范围；
                            if (Math.abs(upX - downX) < 5 && Math.abs(upY - downY) < 5) {
                                long upTiime = System.currentTimeMillis();
                                //判断点击时长
                                if ((upTiime - downTime) < 500) {
                                }
                            }
                            //抬起后继续轮播
                            mHandler.startLunbo();
                            break;
                        // A cancelled gesture, such as a swipe taken over by the ViewPager, would
                        // otherwise leave the carousel stopped.
                        case MotionEvent.ACTION_CANCEL:
                            mHandler.startLunbo();
                            break;
                    }

                    // Returning true keeps receiving the rest of the gesture so the UP or CANCEL
                    // branch always runs after DOWN.
                    return true;
                }
            });
            container.addView(imageView);
            return imageView;
        }
    }

    //开始轮播，发送消息
    private void startLunbo() {
        // Only the first call creates and starts the handler; later calls leave the running cycle
        // as it is.
        if (mHandler == null) {
            mHandler = new MyHandler();
            mHandler.startLunbo();
        }
    }

    private class MyHandler extends Handler implements Runnable {

        @Override
        public void run() {
            try {
                // Example: with 3 pages and current item 2, (2 + 1) % 3 = 0 wraps back to the
                // first page. If the adapter has no pages, the modulo by zero throws; the catch
                // clears queued tasks, and the postDelayed after it schedules the next run anyway.
                mLunboViewPager.setCurrentItem(
                        (mLunboViewPager.getCurrentItem() + 1) % mLunboViewPager.getAdapter().getCount());
            } catch (Exception e) {
                mHandler.removeCallbacksAndMessages(null);
            }
            postDelayed(this, 2500);
        }

        public void startLunbo() {
            // Clearing first keeps exactly one pending run, since onResume and touch release can
            // both call this, and stacked posts would make pages change faster.
            stopLunbo();
            //Handler post一个任务
            postDelayed(this, 2500);
        }

        /**
         * Uses the mHandler field, which is this same instance once startLunbo has assigned it.
         */
        public void stopLunbo() {
            //清除所有消息和任务
            mHandler.removeCallbacksAndMessages(null);

        }
    }

    /**
     * 可见的时候开启轮播
     */
    @Override
    protected void onResume() {
        // Restarts the cycle after a return from another screen; before the first successful load
        // there is nothing to start.
        if (mHandler != null) {
            mHandler.startLunbo();
        }
        super.onResume();
    }

    /**
     * 不可见的时候停止轮播
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mHandler != null) {
            mHandler.stopLunbo();
        }
    }


}
