/*
 * Builds the prize-match screen from two token-authenticated requests: one fills a list of
 * matches, the other supplies banner pictures. With more than one picture the banner is a
 * ViewPager whose pages are the prebuilt ImageViews in mIV_datas, with a row of gray dots and a
 * red dot that slides over them as pages scroll; otherwise a single poster ImageView is shown.
 * MyHandler advances the pager every 2500 ms; it is paused in onPause and while a finger is on a
 * picture, and restarted in onResume and after the touch ends. Tapping a list row opens
 * PrizesMatchDetailActivity with that row's serial.
 */
package com.quadania.sportsonline.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quadania.sportsonline.R;
import com.quadania.sportsonline.adapter.PrizesMatchAdapter;
import com.quadania.sportsonline.base.BaseActivity;
import com.quadania.sportsonline.constant.MyConstant;
import com.quadania.sportsonline.domain.PrizesMatchInfo;
import com.quadania.sportsonline.domain.PublicLunboInfo;
import com.quadania.sportsonline.net.HttpListener;
import com.quadania.sportsonline.net.JavaBeanRequest;
import com.quadania.sportsonline.utils.DensityUtils;
import com.quadania.sportsonline.utils.Logger;
import com.quadania.sportsonline.utils.SPUtils;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

/*
    有奖赛区页面
 */
public class PrizesMatchActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    private String get_prizes_list_url = MyConstant.API.BASEURL+MyConstant.API.GET_PRIZES_LIST;
    private String get_public_pic_Url = MyConstant.API.BASEURL+ MyConstant.API.GET_PUBLIC_PIC;
    private List<PrizesMatchInfo.DataBean> mDatas;
    private PrizesMatchAdapter mPrizesMatchAdapter;
    private String mToken;

    /**
     * Pixel distance between the left edges of two neighbouring gray dots, measured after layout;
     * it stays 0 when there are fewer than two dots, which keeps the red dot fixed.
     */
    private int mPointDis;
    private LinearLayout mll_graypoint;//灰色的点
    private View mV_redpoint;//红色的点
    private List<PublicLunboInfo.DataBean.PublicizeBean> mLunboDatas;//轮播图数据
    private ViewPager mViewPager;//轮播图
    /**
     * One ImageView per banner picture, built in initLunbo and handed out by MyAdapter as the page
     * views, so its size is the page count.
     */
    private List<ImageView> mIV_datas = new ArrayList<ImageView>();//轮播图数据视图

    /**
     * Created only on the first startLunbo call and null until then, which the lifecycle methods
     * check before using it.
     */
    private MyHandler mHandler;
    private List mTempData = new ArrayList();//临时占位数据

    private ListView mListView;
    private ImageView mIv_nodata;

    private ImageView mIv_poster;//宣传海报
    /**
     * Request ids passed as the what argument so the two requests can be told apart.
     */
    private int get_prizes_list_Flag = 101;
    private int get_prizes_lunbo_Flag = 102;

    @Override
    protected int setContentViewId() {
        return R.layout.activity_prizes_match;
    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_back).setVisibility(View.VISIBLE);

        mll_graypoint = (LinearLayout) findViewById(R.id.ll_graypoints);
        mV_redpoint = findViewById(R.id.v_point_red);
        mViewPager = (ViewPager) findViewById(R.id.vp_pic);
        mListView = (ListView) findViewById(R.id.listView);
        mIv_nodata = (ImageView) findViewById(R.id.iv_nodata);
        mIv_poster = (ImageView) findViewById(R.id.iv_poster);
    }

    @Override
    protected void initData() {
        ((TextView)findViewById(R.id.tv_title)).setText("有奖赛区");

        //获取token
        mToken = (String) SPUtils.getParam("token","");

        // Both requests are sent together; their listeners update separate views, so their
        // completion order does not matter.
        initLunboDate();
        initPrizesList();
    }

    private void initLunboDate() {
        Request<PublicLunboInfo> params = new JavaBeanRequest<PublicLunboInfo>(get_public_pic_Url, PublicLunboInfo.class);
        params.add("type", 2);
        params.addHeader("token",mToken);
        request(get_prizes_lunbo_Flag, params, lunbo_httpListener, true);
    }

    HttpListener<PublicLunboInfo> lunbo_httpListener = new HttpListener<PublicLunboInfo>() {
        @Override
        public void onSucceed(int what, Response<PublicLunboInfo> response) {
            PublicLunboInfo prizesLunboInfo = response.get();
            // A non-zero code falls back to the bundled poster and leaves the pager and dots
            // unbuilt, so MyHandler is never created.
            if(prizesLunboInfo.getCode() != 0) {
                mIv_poster.setVisibility(View.VISIBLE);//显示宣传海报
                Glide.with(mContext).load(R.drawable.bg_lunbo_1).fitCenter().override(400,300).into(mIv_poster);
            }else {
                mLunboDatas = prizesLunboInfo.getData().getPublicize();
                Logger.i(TAG,"轮播图数据Count : " + mLunboDatas.size());

                // The pager is shown only for more than one picture. Otherwise the first picture
                // (or the bundled poster when there is none) is shown as a still poster, but the
                // carousel is still built behind it.
                if( mLunboDatas.size() > 1) {
                    mIv_poster.setVisibility(View.GONE);//隐藏宣传图片
                    mViewPager.setVisibility(View.VISIBLE);
                    //初始化轮播图
                    initLunbo();
                }else {
                    mIv_poster.setVisibility(View.VISIBLE);//显示宣传海报
                    if (mLunboDatas.isEmpty()) {
                        //没有轮播图时显示默认图片
                        Glide.with(mContext).load(R.drawable.bg_lunbo_1).fitCenter().override(400,300).into(mIv_poster);
                    } else {
                        // With exactly one picture its URL is loaded into the poster, scaled to
                        // 400 by 300.
                        Glide.with(mContext).load(mLunboDatas.get(0).getPic()).fitCenter().override(400,300).into(mIv_poster);
                    }
                    //初始化轮播图
                    initLunbo();
                }
            }
        }
        @Override
        public void onFailed(int what, Response<PublicLunboInfo> response) {
            showToast("请求失败 : " +response.getException().getMessage());
            Logger.i(TAG, "response fail"+response.getException().getMessage());
        }
    };

    private void initPrizesList() {
        Request<PrizesMatchInfo> params = new JavaBeanRequest<PrizesMatchInfo>(get_prizes_list_url, PrizesMatchInfo.class);
        params.addHeader("token",mToken);
        request(get_prizes_list_Flag, params, prizesList_httpListener, true);
    }

    HttpListener<PrizesMatchInfo> prizesList_httpListener = new HttpListener<PrizesMatchInfo>() {
        @Override
        public void onSucceed(int what, Response<PrizesMatchInfo> response) {
            PrizesMatchInfo prizesMatchInfo = response.get();
            Logger.i(TAG,"result : " +prizesMatchInfo.toString());

            // Any non-zero code replaces the list with the no-data image and shows the server
            // message.
            if(prizesMatchInfo.getCode() != 0) {
                mIv_nodata.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
                showToast(prizesMatchInfo.getMsg());
            }else {
                mIv_nodata.setVisibility(View.GONE);
                mDatas = prizesMatchInfo.getData();
                //设置适配器
                setListData();
            }
        }
        @Override
        public void onFailed(int what, Response<PrizesMatchInfo> response) {
            showToast("请求失败 : " +response.getException().getMessage());
            Logger.i(TAG, "response fail"+response.getException().getMessage());
        }
    };

    private void setListData() {
        // A new adapter is built on each response, so each reload from onResume swaps in the fresh
        // list.
        mPrizesMatchAdapter = new PrizesMatchAdapter(this,R.layout.item_prizes_match,mDatas);
        mListView.setAdapter(mPrizesMatchAdapter);
    }

    //初始化轮播图
    private void initLunbo() {
        /**
         * 1.监听某个控件
         * 2.一但该控件的树状结构变化, 会回调onGlobalLayout
         * 3.在onGlobalLayout中可以安全的获得某个视图的m对象
         */
        mV_redpoint.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Registered before the dots below are added, so this first runs on the layout
                // pass that places them.
                Logger.i(TAG,"子View数量 : " + mll_graypoint.getChildCount());
                // The spacing needs two laid-out dots; e.g. at density 2 each dot is 12 px wide
                // and later dots get a 12 px left margin, so dot 1 starts 24 px after dot 0 and
                // mPointDis becomes 24.
                if(mll_graypoint.getChildCount()>1) {
                    mPointDis = mll_graypoint.getChildAt(1).getLeft() - mll_graypoint.getChildAt(0).getLeft();
                    // The listener is removed in both branches, so it measures only once, on the
                    // first layout after registration.
                    mV_redpoint.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }else {
                    mV_redpoint.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });

        // Clears dots and page views from any earlier build so they are not doubled.
        mll_graypoint.removeAllViews();
        mIV_datas.clear();
        for (int i = 0; i < mLunboDatas.size(); i++) {
            ImageView iv = new ImageView(mContext);
            Glide.with(mContext).load(mLunboDatas.get(i).getPic()).override(400,300).into(iv);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);//让iv宽高充满
            mIV_datas.add(iv);
            //初始化灰点
            int dis  = DensityUtils.dip2px(mContext,6);//像素密度值
            View v  = new View(mContext);
            v.setBackgroundResource(R.drawable.v_point_gray);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dis, dis);

            // Each dot is a 6 dp square and every dot after the first gets a 6 dp left margin, so
            // dots sit 12 dp apart.
            if (i !=0 ) {
                lp.leftMargin = dis;//1.useMargin
            }
            v.setLayoutParams(lp);

            mll_graypoint.addView(v);
        }

        MyAdapter adapter = new MyAdapter();
        // The adapter reads mIV_datas directly, so the list is filled before the adapter is set.
        mViewPager.setAdapter(adapter);

        startLunbo();
    }

    private void startLunbo() {
        // Only the first call creates MyHandler and schedules ticks; later calls rely on the
        // existing handler.
        if(mHandler == null) {
            mHandler = new MyHandler();
            mHandler.startLunbo();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // position indexes mDatas directly, matching the adapter built on the same list in
        // setListData.
        bundle.putString("serial",mDatas.get(position).getSerial());
        bundle.putString("type","1");//1有奖赛区
        startActivity(bundle,PrizesMatchDetailActivity.class);
    }

    @Override
    protected void initEvent() {
        mListView.setOnItemClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The cast requires the red dot to sit inside a FrameLayout.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mV_redpoint.getLayoutParams();
                // position plus offset is the fractional page; e.g. with mPointDis 24, halfway
                // from page 1 to page 2 gives round(24 × 1.5) = 36 px of left margin.
                layoutParams.leftMargin = Math.round(mPointDis*(position+positionOffset));
                mV_redpoint.setLayoutParams(layoutParams);
            }
            @Override
            public void onPageSelected(int position) {

                if(position == mIV_datas.size()-1) {
                    //最后一页
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back :
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        Logger.i(TAG,"onResume()");
        // Each resume reloads the prize list, so returning from a detail screen shows current
        // data.
        initPrizesList();

        // mHandler is null until the carousel is built, so nothing is restarted before then.
        if(mHandler != null) {
            mHandler.startLunbo();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(mHandler!=null) {
            mHandler.stopLunbo();
        }
    }

    @Override
    protected void onDestroy() {
        if(mHandler != null) {
            // Drops any pending tick so run no longer touches the pager after the activity is
            // gone.
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    //制定ViewPager的适配器
    private class MyAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mIV_datas!= null ? mIV_datas.size() : 0;
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key returned by instantiateItem is the view itself, so an identity check is
            // enough.
            return view == object;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // This only detaches the view; it stays in mIV_datas and is added again when the page
            // comes back.
            container.removeView((View) object);
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v  = mIV_datas.get(position);
            /**
             * 1.OnTouchListener和OnClickListener不要同时给控件添加事件
             * 2.想让哪个控件实现手势的画  就给哪个控件添加OnTouchListener
             * 3.OnClickListener被调用的前提 是OnTouchListener又返回值false,或者没做任何操作
             */
            v.setOnTouchListener(new View.OnTouchListener() {
                private float downX;
                private float downY;
                private float upX;
                private float upY;
                private long downTime;
                // Returning true consumes every event for the image. Rotation pauses on DOWN and
                // resumes on UP or CANCEL; when ViewPager takes over a horizontal drag the image
                // receives CANCEL, so a swipe also restarts the timer.
                public boolean onTouch(View view, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            /**
                             * 当受摸下的时候,应该先让轮播停止
                             */
                            downX = event.getX();
                            downY = event.getY();
                            downTime = System.currentTimeMillis();
                            // Pages exist only after initLunbo, which calls startLunbo right after
                            // setting the adapter, so mHandler is already set here.
                            mHandler.stopLunbo();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            mHandler.startLunbo();
                            break;
                        case MotionEvent.ACTION_UP:
                            upX = event.getX();
                            upY = event.getY();
                            if(Math.abs(upX - downX)<5&&Math.abs(upY - downY)<5) {
                                long upTiime = System.currentTimeMillis();
                                if((upTiime - downTime)<500) {
                                    //表示点击时间发生
                                }
                            }
                            mHandler.startLunbo();
                            break;
                    }
                    return true;
                }
            });
            container.addView(v);
            return v;
        }
    }
    //自定义Handler
    private class MyHandler extends Handler implements Runnable{
        /**
         * Advances one page and wraps; with 3 pages, item 2 goes to (2+1)%3 = 0. An adapter count
         * of 0 makes the modulo throw, and the catch absorbs it.
         */
        public void run() {
            try {
                /**
                 * dataset changed
                 * 如果因为数据源刷新让adapter发生了变化,会抛出此异常
                 */
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() +1)%mViewPager.getAdapter().getCount());
            } catch (Exception e) {
                // Pending posts are cleared, but the next tick is still posted below, so rotation
                // carries on.
                mHandler.removeCallbacksAndMessages(null);
            }
            // Reposting itself keeps the 2500 ms cycle going with no further calls.
            postDelayed(this, 2500);
        }
        public void startLunbo() {
            // Clearing first means repeated starts leave a single pending tick, so the interval
            // never shortens.
            stopLunbo();
            postDelayed(this,2500);
        }
        public void stopLunbo() {
            // Removes every message and callback on this handler, including the pending run.
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
