package com.quadania.sportsonline.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.quadania.sportsonline.R;
import com.quadania.sportsonline.adapter.SportCoinAdapter;
import com.quadania.sportsonline.base.BaseActivity;
import com.quadania.sportsonline.constant.MyConstant;
import com.quadania.sportsonline.domain.SportCoinDetailInfo;
import com.quadania.sportsonline.net.HttpListener;
import com.quadania.sportsonline.net.JavaBeanRequest;
import com.quadania.sportsonline.utils.Logger;
import com.quadania.sportsonline.utils.SPUtils;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the sport coin balance and a history list loaded 5 rows per page. Swipe-to-refresh loads
 * from the first page again, and stopping the scroll on the footer asks for the next page.
 */
public class SportCoinActivity extends BaseActivity implements AbsListView.OnScrollListener, SwipeRefreshLayout.OnRefreshListener {
    //获取运动币
    private String get_sport_dedtalis_url = MyConstant.API.BASEURL + MyConstant.API.GET_SPORT_DETALIS;
    private int get_sport_detalis_url_Flag = 101;
    private ListView mListView;
    private TextView mTv_sport_coin;
    private TextView mTv_foot;// footview展示信息
    private SportCoinAdapter mSportCoinAdapter;
    private List<SportCoinDetailInfo.DataBean.ListBean> mDatas;
    private String mToken;
    private SwipeRefreshLayout mSwf;
    /**
     * Starts at 1 and is increased by the scroll handler. onRefresh starts again from 1.
     */
    private int page = 1;//请求加载的页数
    private int offset = 5;//每页请求的条目数
    /** A page is on its way; the last page has come. No more is asked for in either case. */
    private boolean isLoading, isEnd;

    private List<SportCoinDetailInfo.DataBean.ListBean> mTempDate = new ArrayList<>();

    @Override
    protected int setContentViewId() {
        return R.layout.activity_sportcoin;
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.tv_title)).setText("运动币");
        findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
        mToken = (String) SPUtils.getParam("token", "");
        initSportDetail(page);
    }

    /**
     * 加载运动币明细数据
     */

    private void initSportDetail(int page) {

        Request<SportCoinDetailInfo> params = new JavaBeanRequest<>(get_sport_dedtalis_url, SportCoinDetailInfo.class);
        params.add("page", page);//请求页数
        params.add("offset", offset);//每页条数
        params.addHeader("token", mToken);
        isLoading = true;

        request(get_sport_detalis_url_Flag, params, sport_detalis_httpListener, false);
    }

    /**
     * The adapter is created once over mTempDate. Later calls only notify it, so new rows are
     * appended to that same list instead of replacing it.
     */
    private void setListData() {
        if (mSportCoinAdapter == null) {
            mSportCoinAdapter = new SportCoinAdapter(this, R.layout.item_sportcoin, mTempDate);
            mListView.setAdapter(mSportCoinAdapter);
        } else {
            mSportCoinAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.iv_back).setOnClickListener(this);//返回监听
        findViewById(R.id.btn_recharge).setOnClickListener(this);//充值监听
    }

    @Override
    protected void initView() {
        mListView = ((ListView) findViewById(R.id.listView));
        //添加footview表示已经到达底部
        View view = View.inflate(this, R.layout.layout_footview, null);
        mListView.addFooterView(view);
        mListView.setOnScrollListener(this);

        mTv_sport_coin = ((TextView) findViewById(R.id.tv_sport_coin));
        mTv_foot = ((TextView) view.findViewById(R.id.tv_more_footview));

        mSwf = ((SwipeRefreshLayout) findViewById(R.id.swf));
        mSwf.setColorSchemeColors(Color.GREEN);//设置刷新动画颜色
        mSwf.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_recharge:
                Bundle bundle = new Bundle();
                bundle.putInt("MATCH_TYPE", 0);
                startActivity(bundle, PayActivity.class);
                break;
            default:
                break;
        }
    }

    /* *
     * 请求的回调监听
     */
    HttpListener<SportCoinDetailInfo> sport_detalis_httpListener = new HttpListener<SportCoinDetailInfo>() {
        @Override
        public void onSucceed(int what, Response<SportCoinDetailInfo> response) {
            SportCoinDetailInfo sportCoinDetailInfo = response.get();
            Log.i(TAG, "获取运动币: " + response.get().toString());
            isLoading = false;

            // A non-zero code is treated as "no more data": only the footer text changes and the
            // list is left as it is.
            if (sportCoinDetailInfo.getCode() != 0) {//无数据
                isEnd = true;
                mTv_foot.setText("已经到达底部");
            } else {
                //头部余额
                mTv_sport_coin.setText(sportCoinDetailInfo.getData().getSports_balance());
                //获取列表数据
                mDatas = sportCoinDetailInfo.getData().getList();
                if (mTempDate == null) {
                    mTempDate.addAll(mDatas);
                } else {
                    mTempDate.addAll(mDatas);
                    // A page shorter than offset is the last one.
                    if (mDatas.size() < offset) {
                        isEnd = true;
                        mTv_foot.setText("已经到达底部");
                    }
                }
                setListData();
            }
        }

        @Override
        public void onFailed(int what, Response<SportCoinDetailInfo> response) {
            // The failed page is asked for again on the next scroll to the bottom.
            isLoading = false;
            page -= 1;
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }
    };

    @Override
    protected void onStart() {
        // Runs on every start, binding the list to mTempDate or refreshing it.
        setListData();
        super.onStart();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The ListView count includes the footer, so the last visible position equal to count - 1
        // means the footer is on screen. An idle stop there asks for another page, unless one is
        // on its way or the last one has come.
        if (scrollState == SCROLL_STATE_IDLE && (view.getLastVisiblePosition() == view.getCount() - 1) && !isLoading && !isEnd) {
            Logger.i(TAG, "Loading more");
            initSportDetail(++page);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onRefresh() {
        //刷新数据
        showToast("刷新成功");
        if (mDatas != null) {
            mTempDate.clear();
        }
        isEnd = false;
        initSportDetail(page = 1);
        // The spinner is cleared right after the request is queued, without waiting for its
        // response.
        mSwf.setRefreshing(false);
    }
}
