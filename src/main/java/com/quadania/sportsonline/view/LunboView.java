/*
 * Shows a swipeable pager of four built-in images, with a row of grey dots and a red dot that
 * slides along the row as the pages scroll. The constructor inflates the layout, then initData
 * builds one ImageView and one grey dot per drawable and attaches the adapter. After that,
 * initEvent wires the listeners. After the first layout pass, the spacing between dots is measured
 * once, and each scroll step moves the red dot by that spacing. Page selections are passed to an
 * optional outside listener.
 */
package com.quadania.sportsonline.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.quadania.sportsonline.R;
import com.quadania.sportsonline.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * LunboView : 轮播图及动态小点
 */
public class LunboView extends RelativeLayout {

    /**
     * The array order sets the page order and the dot count. The spacing measurement reads the
     * second dot, so at least two entries are needed.
     */
    private int[] pages_id = {R.drawable.gui_1,R.drawable.gui_2,R.drawable.gui_3,R.drawable.gui_4};

    private List<ImageView> mIv_datas = new ArrayList<ImageView>();
    private MyViewPager mViewPager;
    private View mV_redPoint;
    private LinearLayout mll_greyPoint;
    /**
     * Pixel distance between the left edges of neighbouring grey dots. It stays 0 until the first
     * layout, so any scroll before then leaves the red dot at margin 0.
     */
    private int mPointDis;


    public LunboView(Context context) {
        this(context, null);
    }

    public LunboView(Context context, AttributeSet attrs) {
        super(context, attrs);


        //xml布局加载
        View view = View.inflate(context, R.layout.view_viewpager, null);
        mViewPager = (MyViewPager) view.findViewById(R.id.viewpager);
        mV_redPoint = view.findViewById(R.id.v_redpoint);
        mll_greyPoint = (LinearLayout) view.findViewById(R.id.ll_greypoints);

        //初始化数据
        initData(context);

        //初始化事件监听
        initEvent();

        addView(view);
    }

    //初始化事件监听
    private void initEvent() {
        //监听控件的绘制完成的事件
        mV_redPoint.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // Each dot is 10dp wide and every dot after the first has a 10dp left margin, so
                // the spacing is 20dp. If 10dp converts to 20px, this gives 40px.
                mPointDis = mll_greyPoint.getChildAt(1).getLeft() - mll_greyPoint.getChildAt(0).getLeft();
                // Removing the listener makes the spacing measured only once, so later layout
                // passes never recompute it.
                mV_redPoint.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        // Scrolling sets the red dot's left margin to round(mPointDis * (position +
        // positionOffset)). For example, with a spacing of 40, page 1 and an offset of 0.5, the
        // margin is 60px, halfway between the second and third dots.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            /**
             * 当某一个页面被选中时回调这个函数
             */
            @Override
            public void onPageSelected(int position) {
                // The listener is optional and stays null until setOnPagerListener is called.
                if (mOnPagerListener != null) {
                    mOnPagerListener.selectPage(position);
                }
            }

            /**
             * 当页面进行滑动时回调这个函数
             */
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //返回当前view的布局参数
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mV_redPoint
                        .getLayoutParams();
                //当前view相对于左边view的间距
                layoutParams.leftMargin = Math.round(mPointDis * (position + positionOffset));
                //给view设置布局参数
                mV_redPoint.setLayoutParams(layoutParams);
            }

            /**
             * 当页面进行滑动状态改变时回调这个函数
             */
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData(Context context) {
        //动态创建页面图片和灰色点
        for (int i = 0; i < pages_id.length; i++) {
            ImageView iv = new ImageView(context);
            //显示图片
            Glide.with(context).load(pages_id[i]).override(560,960).into(iv);
            // FIT_XY stretches each image to fill the page, ignoring its aspect ratio.
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            mIv_datas.add(iv);

            //动态创建小圆点
            int width = DensityUtils.dip2px(context, 10);
            View view = new View(context);

            view.setBackgroundResource(R.drawable.v_point_gray);
            //设置灰色点大小
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
            //设置灰色点的间隔;
            layoutParams.bottomMargin = DensityUtils.dip2px(context, 20);
            // The first dot gets no left margin, so the row starts flush; each later dot is
            // separated by a gap equal to its own width.
            if (i != 0) {
                layoutParams.leftMargin = width;
            }
            view.setLayoutParams(layoutParams);
            mll_greyPoint.addView(view);  //线性布局
        }
        //适配器
        MyAdapter adapter = new MyAdapter();
        mViewPager.setAdapter(adapter);
    }

    private class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mIv_datas != null ? mIv_datas.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so a reference
            // comparison is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            //将View添加到container中
            View view = mIv_datas.get(position);
            // The same ImageView instances are reused for every visit; destroyItem removes a view
            // from the container before it can be added again.
            container.addView(view);

            return view;
        }
    }

    private OnPagerChangeListener mOnPagerListener;
    public void setOnPagerListener(OnPagerChangeListener listen) {
         mOnPagerListener = listen;
    }
    public interface OnPagerChangeListener{
        void selectPage(int position);
    }
}
