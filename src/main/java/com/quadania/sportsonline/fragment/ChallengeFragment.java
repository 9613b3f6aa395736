/*
 * Drives the challenge screen: after the views are looked up, it reads the saved token and fires
 * two requests, one for carousel pictures and one for sign-up counts. The count response fills
 * three labels, and the three panels open their own activities on click. The carousel response
 * chooses between a single poster image and a ViewPager. initLunbo builds one ImageView page and
 * one gray dot per picture, measures the dot spacing after layout and starts a Handler that
 * advances a page every 2500 ms. Touching a page pauses rotation until the finger lifts, and
 * onPause and onResume stop and restart it.
 */
package com.quadania.sportsonline.fragment;

import android.os.Handler;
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
import com.quadania.sportsonline.activity.PrizesMatchActivity;
import com.quadania.sportsonline.activity.TargetMatchActivity;
import com.quadania.sportsonline.activity.TeamMatchActivity;
import com.quadania.sportsonline.base.BaseFragment;
import com.quadania.sportsonline.constant.MyConstant;
import com.quadania.sportsonline.domain.PublicLunboInfo;
import com.quadania.sportsonline.domain.RaceCountInfo;
import com.quadania.sportsonline.net.HttpListener;
import com.quadania.sportsonline.net.JavaBeanRequest;
import com.quadania.sportsonline.utils.DensityUtils;
import com.quadania.sportsonline.utils.Logger;
import com.quadania.sportsonline.utils.SPUtils;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：挑战赛Fragment
 */

public class ChallengeFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout mLl_prizes_match;
    private LinearLayout mLl_team_match;
    private LinearLayout mLl_target_match;
    private TextView mTv_prizes_match;//奖品赛报名人数
    private TextView mTv_team_match;//团队赛报名人数
    private TextView mTv_target_match;//指定赛报名人数
    private ViewPager mViewPager;
    private MyHandler mHandler;
    private LinearLayout mll_graypoint;
    private View mV_redpoint;
    /**
     * Holds one ImageView per carousel item; the adapter shows these same instances as pages, so
     * the list must be filled before the adapter is set.
     */
    List<ImageView> mIV_datas = new ArrayList<>();
    /**
     * Pixel distance between the left edges of the first two gray dots, measured after layout; it
     * stays 0 when there are fewer than two dots, so the red dot then never moves.
     */
    private int mPointDis;
    private List<PublicLunboInfo.DataBean.PublicizeBean> mLunboDatas;
    private String mToken;
    private String race_count_Url = MyConstant.API.BASEURL + MyConstant.API.GET_RACE_COUNT;
    private String get_public_pic_Url = MyConstant.API.BASEURL + MyConstant.API.GET_PUBLIC_PIC;
    /**
     * Request codes 100 and 101 are passed to request() to tell the two calls apart; neither
     * listener branches on them.
     */
    private int getRaceCount_Flag = 100;
    private int get_public_pic_flag = 101;

    /**
     * 默认显示默认的图片,请求成功后再显示服务器轮播图片
     */
    private ImageView mIv_poster;

    @Override
    protected View initView() {
        View rootView = View.inflate(mContext, R.layout.fragment_challenge, null);
        mll_graypoint = (LinearLayout) rootView.findViewById(R.id.ll_graypoints);
        mV_redpoint = rootView.findViewById(R.id.v_point_red);
        mViewPager = (ViewPager) rootView.findViewById(R.id.vp_pic);
        mLl_prizes_match = (LinearLayout) rootView.findViewById(R.id.ll_prizes_match_item);
        mLl_team_match = (LinearLayout) rootView.findViewById(R.id.ll_team_match);
        mLl_target_match = (LinearLayout) rootView.findViewById(R.id.ll_target_match);
        mTv_prizes_match = (TextView) mLl_prizes_match.findViewById(R.id.tv_prizes_match);
        mTv_team_match = (TextView) mLl_team_match.findViewById(R.id.tv_team_match);
        mTv_target_match = (TextView) mLl_target_match.findViewById(R.id.tv_target_match);
        mIv_poster = (ImageView) rootView.findViewById(R.id.iv_poster);

        return rootView;
    }

    @Override
    public void initData() {
        mContext.mTv_title.setText("挑战赛");
        // Read once here with an empty-string default, then sent as the token header on both
        // requests below.
        mToken = (String) SPUtils.getParam("token", "");

        initLunboData();
        initDivisionNum();


        super.initData();
    }

    private void initLunboData() {
        Request<PublicLunboInfo> params = new JavaBeanRequest<PublicLunboInfo>(get_public_pic_Url, PublicLunboInfo.class);
        params.add("type", 1);
        params.addHeader("token", mToken);//token
        request(get_public_pic_flag, params, lunbo_httpListener, true);
    }

    HttpListener<PublicLunboInfo> lunbo_httpListener = new HttpListener<PublicLunboInfo>() {
        @Override
        public void onSucceed(int what, Response<PublicLunboInfo> response) {
            PublicLunboInfo publicLunboInfo = response.get();
            // A non-zero code is treated as failure: the bundled drawable is shown in the poster
            // and the ViewPager's visibility is left unchanged.
            if (publicLunboInfo.getCode() != 0) {
                mIv_poster.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(R.drawable.bg_lunbo_1).fitCenter().override(400, 300).into(mIv_poster);
            } else {
                mLunboDatas = publicLunboInfo.getData().getPublicize();
                Logger.i(TAG, "轮播图数据Count : " + mLunboDatas.size());
                // Two or more pictures switch from the poster to the pager; zero or one keeps the
                // poster, showing the default drawable or that single picture.
                if (mLunboDatas.size() > 1) {
                    mIv_poster.setVisibility(View.GONE);
                    mViewPager.setVisibility(View.VISIBLE);
                    initLunbo();
                } else {
                    mIv_poster.setVisibility(View.VISIBLE);
                    if (mLunboDatas.isEmpty()) {
                        //没有轮播图时显示默认图片
                        Glide.with(mContext).load(R.drawable.bg_lunbo_1).fitCenter().override(400, 300).into(mIv_poster);
                    } else {
                        Glide.with(mContext).load(mLunboDatas.get(0).getPic()).fitCenter().override(400, 300).into(mIv_poster);
                    }
                    // The carousel is still built for zero or one item, creating that many pages
                    // and dots and starting the rotation handler.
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

    private void initDivisionNum() {
        Request<RaceCountInfo> params = new JavaBeanRequest<RaceCountInfo>(race_count_Url, RaceCountInfo.class);
        params.addHeader("token", mToken);//token
        request(getRaceCount_Flag, params, raceCount_httpListener, true);
    }

    HttpListener<RaceCountInfo> raceCount_httpListener = new HttpListener<RaceCountInfo>() {
        @Override
        public void onSucceed(int what, Response<RaceCountInfo> response) {
            RaceCountInfo raceCountInfo = response.get();
            // On a non-zero code the server message is toasted and the three labels keep their
            // layout text.
            if (raceCountInfo.getCode() != 0) {
                showToast(raceCountInfo.getMsg());
                return;
            }
            // Each count is shown with the suffix "人报名" appended.
            mTv_prizes_match.setText(raceCountInfo.getData().getPrizes_count() + "人报名");
            mTv_team_match.setText(raceCountInfo.getData().getGrou_count() + "人报名");
            mTv_target_match.setText(raceCountInfo.getData().getTarget_count() + "人报名");
        }

        @Override
        public void onFailed(int what, Response<RaceCountInfo> response) {
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }
    };

    @Override
    public void initEvent() {

        mLl_prizes_match.setOnClickListener(this);
        mLl_team_match.setOnClickListener(this);
        mLl_target_match.setOnClickListener(this);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                /**
                 * positionOffset是当前位置偏移的百分比，范围0-1，
                 * 我们通过指定mV_redpoint_x = position*mPointDis右移到指定的点的位置，
                 * 然后再由于positionOffset这个偏移量的变化，而逐渐右移mV_redpoint_x的距离为positionOffset*mPointDis
                 */
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mV_redpoint.getLayoutParams();
                // Worked example: if the 12 dp step between dots is 36 px, position 1 with offset
                // 0.5 gives round(36 × 1.5) = 54, placing the red dot halfway between the second
                // and third gray dots.
                layoutParams.leftMargin = Math.round(mPointDis * (position + positionOffset));
                mV_redpoint.setLayoutParams(layoutParams);
            }

            @Override
            public void onPageSelected(int position) {
                if (position == mIV_datas.size() - 1) {
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    private void initLunbo() {
        /**
         * 此方法当view被渲染完毕后执行,即得到自己被layout(布局)后执行的方法
         */
        mV_redpoint.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Logger.i(TAG, "子View数量 : " + mll_graypoint.getChildCount());
                if (mll_graypoint.getChildCount() > 1) {
                    // The left-edge difference equals one dot's width plus the left margin of the
                    // second dot.
                    mPointDis = mll_graypoint.getChildAt(1).getLeft() - mll_graypoint.getChildAt(0).getLeft();
                    mV_redpoint.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    mV_redpoint.getViewTreeObserver().removeGlobalOnLayoutListener(this);//子View不超过1个的情况
                }
            }
        });
        // Clearing both lists first keeps a repeated initLunbo call from leaving duplicate dots or
        // pages.
        mll_graypoint.removeAllViews();
        mIV_datas.clear();
        for (int i = 0; i < mLunboDatas.size(); i++) {
            ImageView iv = new ImageView(mContext);
            //大图设置需要注意oom
            Glide.with(mContext).load(mLunboDatas.get(i).getPic()).override(400, 300).into(iv);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            mIV_datas.add(iv);

            // The same value is used as the dot size and as the gap before every dot after the
            // first, so the step between dots is twice this value.
            int dis = DensityUtils.dip2px(mContext, 6);
            View v = new View(mContext);
            v.setBackgroundResource(R.drawable.v_point_gray);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dis, dis);
            if (i != 0) {
                lp.leftMargin = dis;
            }
            v.setLayoutParams(lp);
            mll_graypoint.addView(v);
        }

        MyAdapter adapter = new MyAdapter();
        mViewPager.setAdapter(adapter);
        // Creates and starts the handler only on the first call; later calls leave the existing
        // rotation as it is.
        startLunbo();
    }

    private void startLunbo() {
        if (mHandler == null) {
            mHandler = new MyHandler();
            mHandler.startLunbo();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_prizes_match_item:
                startActivity(PrizesMatchActivity.class);
                break;
            case R.id.ll_team_match:
                startActivity(TeamMatchActivity.class);
                break;
            case R.id.ll_target_match:
                startActivity(TargetMatchActivity.class);
                break;
        }
    }

    private class MyAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mIV_datas != null ? mIV_datas.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its ImageView, so an identity comparison is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page from the pager but keeps it in mIV_datas, so instantiateItem can
            // add the same view again later.
            container.removeView((View) object);
        }

        /**
         * Pages are not created fresh: the stored ImageView for this position gets a new touch
         * listener and is attached to the container.
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            // mViewPager默认情况下,非相邻页面为销毁状态
            View v = mIV_datas.get(position);//复用
            //触摸 不是点击事件
            v.setOnTouchListener(new View.OnTouchListener() {

                // Per-page touch state recorded at ACTION_DOWN and compared at ACTION_UP.
                private long downTime;
                private float downX;
                private float downY;
                private float upX;
                private float upY;

                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            downX = event.getX();
                            downY = event.getY();
                            downTime = System.currentTimeMillis();
                            mHandler.stopLunbo();//手指按下暂停轮播
                            break;

                        case MotionEvent.ACTION_MOVE://滑动图片不是点击
                            break;
                        case MotionEvent.ACTION_UP:
                            upX = event.getX();
                            upY = event.getY();
                            // A tap needs less than 5 px of movement on each axis and release
                            // within 500 ms; down at (100, 50) and up at (103, 52) after 300 ms
                            // counts, while the same release after 600 ms does not.
                            if (Math.abs(upX - downX) < 5 && Math.abs(upY - downY) < 5) {//没移动
                                long upTiime = System.currentTimeMillis();
                                if (upTiime - downTime < 500) {
                                    //点击事件
                                    lunboPicClicked(position);
                                }
                            }
                            mHandler.startLunbo();//手指离开继续轮播
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            mHandler.startLunbo();//手指离开继续轮播
                            break;
                    }
                    // Returning true after ACTION_DOWN is what makes the later ACTION_UP and
                    // ACTION_CANCEL events reach this listener, and those restart the rotation.
                    return true;//值不对触摸就无效
                }
            });


            container.addView(v);
            return v;
        }

    }


    private void lunboPicClicked(int position) {
    }


    /**
     * 创建Handle类，实现轮播循环
     */
    private class MyHandler extends Handler implements Runnable {


        /**
         * Advances one page and wraps around: with 3 pages at index 2, (2 + 1) % 3 = 0. With an
         * empty adapter the modulo throws, the queue is cleared, and the runnable is posted again
         * either way, so the loop runs until stopLunbo.
         */
        @Override
        public void run() {
            try {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mViewPager.getAdapter().getCount());//求余保证在范围内
            } catch (Exception e) {
                mHandler.removeCallbacksAndMessages(null);
            }
            postDelayed(this, 2500);

        }

        /**
         * Stopping first means repeated calls, from touch release and onResume, never queue two
         * runnables at once, which would double the rotation speed.
         */
        public void startLunbo() {
            stopLunbo();
            postDelayed(this, 2500);
        }

        public void stopLunbo() {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // mHandler stays null until the first carousel is built, so pausing before that does
        // nothing.
        if (mHandler != null) {
            mHandler.stopLunbo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mHandler != null) {
            mHandler.startLunbo();
        }
    }
}
