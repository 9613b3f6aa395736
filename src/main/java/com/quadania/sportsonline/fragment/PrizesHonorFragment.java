/*
 * Shows the overall ranking list one page at a time. Each request asks for page number page, with
 * offset rows per page, of the given type. Each successful page is appended to mTempDate, and the
 * one adapter shows that list. When scrolling comes to rest on the last row, the next page is
 * requested, unless isLoading or isEnd blocks it. The end is reached on code 1, on a page shorter
 * than offset, or on any code other than 0 and 1. In each of these cases the footer text changes
 * to say so.
 */
package com.quadania.sportsonline.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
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

/**
 * 总排行榜
 */
public class PrizesHonorFragment extends BaseFragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    private String ranking_list_url = MyConstant.API.BASEURL + MyConstant.API.GET_RANKING_LIST;
    private int ranking_list__Flag = 100;
    private String mToken;
    private ListView mListView;
    private ImageView mIv_nodata;
    private HonorPagerAdapter mHonorPagerAdapter;
    private TextView mTv_foot;
    private List<HonorPagerInfo.DataBean> mDatas;
    /**
     * Starts at 1. It is raised by one before each later request.
     */
    private int page = 1;
    /**
     * Page size. It is also the limit for detecting the last page. With 12 rows in total, the
     * pages hold 5, 5 and 2 rows, and the third page ends the list.
     */
    private int offset = 5;
    private int type = 1;
    /** A page is on its way; the last page has come. No more is asked for in either case. */
    private boolean isLoading, isEnd;
    /**
     * Holds every row loaded so far. The adapter is bound to this list, so appending to it and
     * notifying shows the new rows.
     */
    private List<HonorPagerInfo.DataBean> mTempDate = new ArrayList<>();

    @Override
    protected View initView() {
        View rootView = View.inflate(mContext, R.layout.fragment_prizes_honor, null);
        mIv_nodata = (ImageView) rootView.findViewById(R.id.iv_nodata);
        mListView = (ListView) rootView.findViewById(R.id.listView);
        View footView = View.inflate(mContext, R.layout.layout_footview, null);
        // The footer is added in initView, before any adapter is set on the list.
        mListView.addFooterView(footView);
        mTv_foot = (TextView) footView.findViewById(R.id.tv_more_footview);
        mListView.setOnScrollListener(this);
        return rootView;
    }

    @Override
    public void initData() {
        // 获取本地存储的token
        mToken = (String) SPUtils.getParam("token", "");
        initRankingList(page);
    }

    @Override
    public void initEvent() {
        mListView.setOnItemClickListener(this);
    }

    private void initRankingList(int page) {
        Request<HonorPagerInfo> params = new JavaBeanRequest<HonorPagerInfo>(ranking_list_url, HonorPagerInfo.class);
        params.add("page", page);
        params.add("offset", offset);
        params.add("type", type);
        // 设置token
        params.addHeader("token", mToken);
        // Set before sending, so a second scroll to the bottom while this request runs does not
        // start a duplicate.
        isLoading = true;
        request(ranking_list__Flag, params, ranking_list_httpListener, false);
    }

    HttpListener<HonorPagerInfo> ranking_list_httpListener = new HttpListener<HonorPagerInfo>() {
        @Override
        public void onSucceed(int what, Response<HonorPagerInfo> response) {
            HonorPagerInfo honorPagerInfo = response.get();
            isLoading = false;
            // Code 1 means there are no more rows. The end is marked without touching the list or
            // the no-data image.
            if (honorPagerInfo.getCode() == 1) {
                isEnd = true;
                mTv_foot.setText("已经到达底部");
                mTv_foot.setTextColor(getResources().getColor(R.color.colorBlack));
            } else if (honorPagerInfo.getCode() == 0) {
                mIv_nodata.setVisibility(View.GONE);
                mDatas = honorPagerInfo.getData();

                if (mTempDate == null) {
                    mTempDate.addAll(mDatas);
                } else {
                    mTempDate.addAll(mDatas);
                    // 判断是否已到底部
                    if (mDatas.size() < offset) {
                        // For example, with offset 5, a page of 3 rows marks the end, so no
                        // further page is asked for.
                        isEnd = true;
                        mTv_foot.setText("已经到达底部");
                        mTv_foot.setTextColor(getResources().getColor(R.color.colorBlack));
                    }
                }
                // The adapter is created on the first page and only notified on later pages.
                setListData();
            } else {
                // Any code other than 0 or 1 shows the no-data image and also stops further
                // loading.
                mIv_nodata.setVisibility(View.VISIBLE);
                isEnd = true;
                mTv_foot.setText("已经到达底部");
                mTv_foot.setTextColor(getResources().getColor(R.color.colorBlack));
            }

        }

        @Override
        public void onFailed(int what, Response<HonorPagerInfo> response) {
            // The failed page is asked for again on the next scroll to the bottom.
            isLoading = false;
            // For example, if the request for page 3 fails, page goes back to 2, and the next
            // scroll's page += 1 asks for 3 again.
            page -= 1;
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }
    };

    private void setListData() {
        // The adapter is created only once, over mTempDate. Later pages reuse it.
        if (mHonorPagerAdapter == null) {
            mHonorPagerAdapter = new HonorPagerAdapter(getActivity(), R.layout.item_honor_fragment, mTempDate);
            mListView.setAdapter(mHonorPagerAdapter);
        } else {
            mHonorPagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 停止滚动且已滑到最后一项时加载下一页
        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1 && !isLoading && !isEnd) {
            Logger.i(TAG, "Loading more");
            page += 1;
            initRankingList(page);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.i(TAG, "点击了" + position);
        // 点击底部footer时不跳转
        if (position >= mTempDate.size()) {
            return;
        }

        // This local type shadows the request's type field. It comes from the clicked row and is
        // passed as an int.
        int type = mTempDate.get(position).getType();
        String serial = mTempDate.get(position).getSerial();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("serial", serial);
        startActivity(bundle, HonorDetailActivity.class);
    }

    @Override
    public void onStart() {
        // Rebinds the existing adapter when the fragment starts again. Before the first page
        // arrives the adapter is still null.
        mListView.setAdapter(mHonorPagerAdapter);
        super.onStart();
    }
}
