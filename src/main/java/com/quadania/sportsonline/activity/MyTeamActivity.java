/*
 * Lists the user's teammates page by page and appends each page to one list that backs a single
 * adapter. initTeammateList sends page and offset with the token header and sets isLoading. The
 * listener clears isLoading and either appends rows and refreshes the adapter, or marks the end
 * with footer text. onScrollStateChanged asks for the next page when the list stops at its last
 * position, and onFailed steps page back so that page is asked for again. Pull-to-refresh only
 * stops the spinner and shows a toast.
 */
package com.quadania.sportsonline.activity;

import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quadania.sportsonline.R;
import com.quadania.sportsonline.adapter.TeamInfoAdapter;
import com.quadania.sportsonline.base.BaseActivity;
import com.quadania.sportsonline.constant.MyConstant;
import com.quadania.sportsonline.domain.TeamInfo;
import com.quadania.sportsonline.net.HttpListener;
import com.quadania.sportsonline.net.JavaBeanRequest;
import com.quadania.sportsonline.utils.Logger;
import com.quadania.sportsonline.utils.SPUtils;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的队友
 */
public class MyTeamActivity extends BaseActivity implements AbsListView.OnScrollListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Footer label; it is set to the bottom-reached text once isEnd turns true.
     */
    private TextView mTv_foot;
    private ListView mListView;
    private View mFootView;
    private ImageView mIv_nodata;
    private String mToken;
    private TeamInfoAdapter mTeamInfoAdapter;
    private List<TeamInfo.DataBean> mDatas;
    private SwipeRefreshLayout mSwf;

    @Override
    protected int setContentViewId() {
        return R.layout.activity_myteam;
    }

    @Override
    protected void initView() {
        mIv_nodata = (ImageView) findViewById(R.id.iv_nodata);
        mListView = (ListView) findViewById(R.id.listView);

        mFootView = View.inflate(this, R.layout.layout_footview, null);
        // The footer is counted in the ListView's getCount, so the scroll check at the bottom
        // fires when this footer is on screen.
        mListView.addFooterView(mFootView);
        mListView.setOnScrollListener(this);
        mTv_foot = (TextView) mFootView.findViewById(R.id.tv_more_footview);
        mSwf = (SwipeRefreshLayout) findViewById(R.id.swf);
        mSwf.setColorSchemeColors(Color.GREEN);
        mSwf.setOnRefreshListener(this);

    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.tv_title)).setText("我的队友");
        findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
        mToken = (String) SPUtils.getParam("token", "");
        initTeammateList(page);

    }

    private String get_teammate_list_url = MyConstant.API.BASEURL + MyConstant.API.GET_TEAMMATE_LIST;
    private int get_teammate_list_Flag = 100;
    /**
     * Page numbers start at 1, and offset is both the page size sent to the server and the
     * threshold for spotting the last page.
     */
    private int page = 1;
    private int offset = 5;
    /** A page is on its way; the last page has come. No more is asked for in either case. */
    private boolean isLoading, isEnd;
    /**
     * Holds every page loaded so far. The adapter keeps this same list, so appending to it and
     * notifying is enough to show new rows.
     */
    private List<TeamInfo.DataBean> mTempDate = new ArrayList<>();

    private void initTeammateList(int page) {
        Request<TeamInfo> params = new JavaBeanRequest<TeamInfo>(get_teammate_list_url, TeamInfo.class);
        params.add("page", page);
        params.add("offset", offset);
        params.addHeader("token", mToken);
        // Set before sending, so scroll events that arrive before the reply cannot start a second
        // request.
        isLoading = true;

        request(get_teammate_list_Flag, params, teamMate_List_httpListener, true);
    }


    HttpListener<TeamInfo> teamMate_List_httpListener = new HttpListener<TeamInfo>() {
        @Override
        public void onSucceed(int what, Response<TeamInfo> response) {
            TeamInfo teamInfo = response.get();
            isLoading = false;
            // A non-zero code shows the end-of-list footer text, and the placeholder when no
            // earlier page is on screen.
            if (teamInfo.getCode() != 0) {
                isEnd = true;
                // Example: when the very first page returns a non-zero code, nothing has been
                // appended, so the placeholder appears.
                if (mTempDate.isEmpty()) {
                    mIv_nodata.setVisibility(View.VISIBLE);
                }
                mTv_foot.setText("已经到达底部");
            } else {
                mIv_nodata.setVisibility(View.GONE);

                // mDatas holds only the latest page; the full list lives in mTempDate.
                mDatas = teamInfo.getData();
                if (mTempDate == null) {
                    mTempDate.addAll(mDatas);

                } else {
                    mTempDate.addAll(mDatas);
                    // A page shorter than offset is the last one. For example, a page of 3 rows
                    // (3 < 5) sets the end text.
                    if (mDatas.size() < offset) {
                        isEnd = true;
                        mTv_foot.setText("已经到达底部");
                    }

                }
                setListData();

            }


        }

        @Override
        public void onFailed(int what, Response<TeamInfo> response) {
            showToast("请求失败 : " + response.getException().getMessage());
            // The failed page is asked for again on the next scroll to the bottom.
            isLoading = false;
            // Example: if page 3 fails, page drops back to 2 and the next ++page requests 3 again.
            // If the first load of page 1 fails, page becomes 0 and the next scroll requests page
            // 1.
            page -= 1;

            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }
    };

    @Override
    protected void initEvent() {
        findViewById(R.id.iv_back).setOnClickListener(this);

    }

    private void setListData() {
        // The first call binds an adapter to mTempDate; later calls only notify it, because the
        // same list has grown.
        if (mTeamInfoAdapter == null) {
            mTeamInfoAdapter = new TeamInfoAdapter(MyTeamActivity.this, R.layout.item_myteam, mTempDate);
            mListView.setAdapter(mTeamInfoAdapter);
        } else {
            mTeamInfoAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

        }

    }


    /**
     * Load-more triggers only when scrolling stops with the last row visible, no page is on its
     * way and the last one has not come. page is incremented before the call, so the first
     * load-more requests page 2.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
                view.getLastVisiblePosition() == view.getCount() - 1 && !isLoading && !isEnd) {
            Logger.i(TAG, "Loading more");
            initTeammateList(++page);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onRefresh() {
        // No reload happens here; only the spinner stops and a toast appears.
        mSwf.setRefreshing(false);
        showToast("刷新成功");
    }
}
