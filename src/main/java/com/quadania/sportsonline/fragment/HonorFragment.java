/*
 * Builds a three-tab ranking screen. initData sets the title on mContext, reads the stored token
 * and creates one child fragment per tab; MyAdapter hands these to the ViewPager, and TabLayout
 * labels the tabs from titles. The class also holds paged ranking-list logic. initRankingList
 * posts page, offset and the token header, the listener appends each returned page to mTempDate,
 * and setListData creates the list adapter once and afterwards only refreshes it. A footer tap, or
 * an idle scroll that stops on the last row, advances page before requesting, and a row tap opens
 * the detail screen.
 */
package com.quadania.sportsonline.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadania.sportsonline.R;
import com.quadania.sportsonline.activity.HonorDetailActivity;
import com.quadania.sportsonline.adapter.HonorPagerAdapter;
import com.quadania.sportsonline.base.BaseFragment;
import com.quadania.sportsonline.constant.MyConstant;
import com.quadania.sportsonline.domain.HonorPagerInfo;
import com.quadania.sportsonline.net.HttpListener;
import com.quadania.sportsonline.net.JavaBeanRequest;
import com.quadania.sportsonline.utils.Logger;
import com.quadania.sportsonline.utils.SPUtils;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class HonorFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
    private TextView mTv_foot;
    private RelativeLayout mRl_rootView;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private List<Fragment> mFragments;
    /**
     * The endpoint is the base URL joined with the ranking-list path, both taken from
     * MyConstant.API.
     */
    private String ranking_list_url = MyConstant.API.BASEURL + MyConstant.API.GET_RANKING_LIST;
    private int ranking_list__Flag = 100;
    private String mToken;
    /**
     * Starts at 1 and is pre-incremented before every further request, so the first footer tap or
     * bottom scroll asks for page 2.
     */
    private int page = 1;
    /**
     * Page size sent with each request, and also the threshold the success handler compares the
     * accumulated row count against.
     */
    private int offset = 5;
    private ImageView mIv_nodata;
    private ListView mListView;
    private HonorPagerAdapter mHonorPagerAdapter;
    private List<HonorPagerInfo.DataBean> mDatas;
    /**
     * Rows from every page received so far, in arrival order; onItemClick indexes into it by list
     * position.
     */
    private List<HonorPagerInfo.DataBean> mTempDate = new ArrayList<>();
    private boolean isMoreDate = false;
    /**
     * Tab labels by position, in the same order as the fragments added in initData.
     */
    private String[] titles = {"有奖赛", "组团赛", "目标赛"};

    @Override
    public void initEvent() {
        super.initEvent();
    }

    @Override
    public void initData() {
        mContext.mTv_title.setText("琅琊榜");
        mToken = (String) SPUtils.getParam("token", "");
        mFragments = new ArrayList<>();
        mFragments.add(new PrizesHonorFragment());
        mFragments.add(new TeamHonorFragment());
        mFragments.add(new TargetHonorFragment());
        // Uses the child fragment manager because the tab pages live inside this fragment rather
        // than directly in the activity.
        mViewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
        // Creates one tab per adapter page, each labelled by getPageTitle.
        mTabLayout.setupWithViewPager(mViewPager);
    }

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

    HttpListener<HonorPagerInfo> ranking_list_httpListener = new HttpListener<HonorPagerInfo>() {
        @Override
        public void onSucceed(int what, Response<HonorPagerInfo> response) {
            HonorPagerInfo honorPagerInfo = response.get();
            // Code 1 adds no rows and only switches the footer to its bottom-reached text in
            // black.
            if (honorPagerInfo.getCode() == 1) {
                mTv_foot.setText("已经到达底部");
                mTv_foot.setTextColor(getResources().getColor(R.color.colorBlack));
            } else if (honorPagerInfo.getCode() == 0) {
                mIv_nodata.setVisibility(View.GONE);
                mDatas = honorPagerInfo.getData();
                if (mTempDate == null) {
                    mTempDate.addAll(mDatas);
                } else {
                    mTempDate.addAll(mDatas);
                    // Compares the total held, not this page's size. A first page of 3 rows gives
                    // 3 < 5 and marks the end, but once 5 rows are held the check never fires
                    // again.
                    if (mTempDate.size() < offset) {
                        mTv_foot.setText("已经到达底部");
                        mTv_foot.setTextColor(getResources().getColor(R.color.colorBlack));
                    }
                }
                setListData();
            } else {
                mIv_nodata.setVisibility(View.VISIBLE);
                mTv_foot.setText("已经到达底部");
                mTv_foot.setTextColor(getResources().getColor(R.color.colorBlack));
            }
        }

        @Override
        public void onFailed(int what, Response<HonorPagerInfo> response) {
            // A failure leaves the rows and the footer as they were and only reports the exception
            // message.
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }
    };

    private void initRankingList(int page) {
        Request<HonorPagerInfo> params = new JavaBeanRequest<>(ranking_list_url, HonorPagerInfo.class);
        params.add("page", page);
        params.add("offset", offset);
        params.addHeader("token", mToken);
        request(ranking_list__Flag, params, ranking_list_httpListener, true);
    }

    private void setListData() {
        // The first call builds the adapter over mTempDate. Later pages are appended to that same
        // list, so later calls only ask the existing adapter to redraw.
        if (mHonorPagerAdapter == null) {
            mHonorPagerAdapter = new HonorPagerAdapter(getActivity(), R.layout.item_honor_fragment, mTempDate);
            mListView.setAdapter(mHonorPagerAdapter);
        } else {
            mHonorPagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected View initView() {
        View rootView = View.inflate(mContext, R.layout.fragment_honor, null);
        mTabLayout = rootView.findViewById(R.id.tablayout);
        mViewPager = rootView.findViewById(R.id.viewpager);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // A footer tap flags a more-data load and requests the page after the current one.
            case R.id.tv_more_footview:
                isMoreDate = true;
                initRankingList(++page);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int poisiton, long l) {
        Logger.i(TAG, "点击了" + poisiton);
        // poisiton is the row's index in mTempDate; that row's type and serial go to the detail
        // screen in a Bundle.
        int type = mTempDate.get(poisiton).getType();
        String serial = mTempDate.get(poisiton).getSerial();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("serial", serial);
        startActivity(bundle, HonorDetailActivity.class);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // load the next page once the list comes to rest on its last item
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && absListView.getLastVisiblePosition() == (absListView.getCount() - 1)) {
            Logger.i(TAG, "Loading more");
            initRankingList(++page);
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
