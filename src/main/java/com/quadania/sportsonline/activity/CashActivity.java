/*
 * Shows the cash wallet: three summary figures at the top and a paged list of wallet detail
 * entries below, all loaded from the server with the stored token. initData asks for page 1. Each
 * successful answer copies the figures into their text views and appends that page's entries to
 * mTempDate, the list the adapter was built on. Scrolling to the footer asks for the next page,
 * guarded by isLoading and isEnd. The pickup button first asks the server for the real-name
 * status, then opens either the withdrawal screen or the verification screen.
 */
package com.quadania.sportsonline.activity;

import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.quadania.sportsonline.R;
import com.quadania.sportsonline.adapter.CashInfoAdapter;
import com.quadania.sportsonline.base.BaseActivity;
import com.quadania.sportsonline.constant.MyConstant;
import com.quadania.sportsonline.domain.CashInfo;
import com.quadania.sportsonline.domain.VerifiedInfo;
import com.quadania.sportsonline.net.HttpListener;
import com.quadania.sportsonline.net.JavaBeanRequest;
import com.quadania.sportsonline.utils.Logger;
import com.quadania.sportsonline.utils.SPUtils;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 现金钱包 Activity
 */
public class CashActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {

    private ListView mListView;
    private SwipeRefreshLayout mSwf;
    private TextView mTv_foot;
    private TextView mTv_income;
    private TextView mTv_revenue;
    private TextView mTv_field_num;
    private String mToken;
    private CashInfoAdapter mCashInfoAdapter;
    private String get_wallet_dedtalis_url = MyConstant.API.BASEURL + MyConstant.API.GET_WALLET_DETALIS;
    private String getVerified_url = MyConstant.API.BASEURL + MyConstant.API.VERIFIED_INFO;
    /**
     * Request ids passed as the "what" of request(). Each call here has its own listener, so the
     * ids only tell the two calls apart.
     */
    private int get_wallet_detalis_url_Flag = 101;
    private int getVerified_Flag = 100;
    /**
     * Entries of the latest page only. It is replaced on each success and then appended to
     * mTempDate.
     */
    private List<CashInfo.DataBean.ListBean> mDatas;
    /**
     * Page number sent as "page", starting at 1. It is raised before each load-more request and
     * lowered again when that request fails.
     */
    private int page = 1;
    /**
     * Page size sent as "offset" with every detail request. It is also the threshold that marks
     * the last page.
     */
    private int offset = 5;
    /** A page is on its way; the last page has come. No more is asked for in either case. */
    private boolean isLoading, isEnd;
    /**
     * The adapter keeps a reference to this list, so it must stay the same object. New pages are
     * appended to it and shown by notifyDataSetChanged.
     */
    private List<CashInfo.DataBean.ListBean> mTempDate = new ArrayList<>();

    @Override
    protected int setContentViewId() {
        return R.layout.activity_cash;
    }

    @Override
    protected void initView() {
        mListView = (ListView) findViewById(R.id.listView);

        // The footer holds tv_more_footview, whose text becomes the end-of-list message. It is
        // added before any adapter is set.
        View view = View.inflate(this, R.layout.layout_footview, null);
        mListView.addFooterView(view);
        mListView.setOnScrollListener(this);
        mTv_income = (TextView) findViewById(R.id.tv_income);
        mTv_revenue = (TextView) findViewById(R.id.tv_revenue);
        mTv_field_num = (TextView) findViewById(R.id.tv_field_num);
        findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
        mTv_foot = (TextView) view.findViewById(R.id.tv_more_footview);
        mSwf = (SwipeRefreshLayout) findViewById(R.id.swf);
        mSwf.setColorSchemeColors(Color.GREEN);
        mSwf.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        // 获取token
        mToken = (String) SPUtils.getParam("token", "");
        ((TextView) findViewById(R.id.tv_title)).setText("现金钱包");
        initBalanceDetail(page);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_pickup).setOnClickListener(this);
    }

    // 初始化收益明细数据
    private void initBalanceDetail(int page) {
        Request<CashInfo> params = new JavaBeanRequest<CashInfo>(get_wallet_dedtalis_url, CashInfo.class);
        params.add("page", page);
        params.add("offset", offset);

        params.addHeader("token", mToken);
        // isLoading is set before sending, so scroll events during the request cannot ask for the
        // same page twice. Both listener callbacks clear it.
        isLoading = true;
        request(get_wallet_detalis_url_Flag, params, balance_detalis_httpListener, false);
    }

    // 设置listView adapter
    private void setListData() {
        // The adapter is created on the first call only. onStart also calls this method, possibly
        // before any data has arrived, so the adapter may start on an empty mTempDate.
        if (mCashInfoAdapter == null) {
            mCashInfoAdapter = new CashInfoAdapter(this, R.layout.item_cash, mTempDate);
            mListView.setAdapter(mCashInfoAdapter);
        } else {
            mCashInfoAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_pickup:
                verifyRealnameStatue();
                break;

        }
    }

    // 验证实名状态
    private void verifyRealnameStatue() {
        // Only the token is sent. The answer decides which screen the pickup button leads to.
        Request<VerifiedInfo> params = new JavaBeanRequest<VerifiedInfo>(getVerified_url, VerifiedInfo.class);
        params.addHeader("token", mToken);
        request(getVerified_Flag, params, getVerified_httpListener, true);
    }

    // 获取实名认证信息data
    HttpListener<VerifiedInfo> getVerified_httpListener = new HttpListener<VerifiedInfo>() {
        @Override
        public void onSucceed(int what, Response<VerifiedInfo> response) {
            VerifiedInfo verifiedInfo = response.get();
            String approve = verifiedInfo.getData().getApprove();
            Logger.i(TAG, "认证成功");
            // Only an approve value of "2" opens CashActivity1; any other value opens
            // VerifiedActivity.
            if (approve.equals("2")) {
                startActivity(CashActivity1.class);
            } else {
                startActivity(VerifiedActivity.class);
            }
        }

        @Override
        public void onFailed(int what, Response<VerifiedInfo> response) {
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }
    };

    // 获取收益明细
    HttpListener<CashInfo> balance_detalis_httpListener = new HttpListener<CashInfo>() {
        @Override
        public void onSucceed(int what, Response<CashInfo> response) {
            CashInfo cashInfo = response.get();
            isLoading = false;
            // A non-zero code is treated as no more data: loading stops and the footer shows the
            // end message, while rows already loaded stay.
            if (cashInfo.getCode() != 0) {
                isEnd = true;
                mTv_foot.setText("已经到达底部");
            } else {
                // Every successful page overwrites the three summary figures with the values from
                // that answer.
                mTv_income.setText(cashInfo.getData().getWallet_balance());
                mTv_revenue.setText(cashInfo.getData().getJr_money());
                mTv_field_num.setText(cashInfo.getData().getEntry_count());
                mDatas = cashInfo.getData().getList();
                if (mTempDate == null) {
                    mTempDate.addAll(mDatas);
                } else {
                    mTempDate.addAll(mDatas);
                    // A page shorter than offset is the last one.
                    if (mDatas.size() < offset) {
                        // With offset 5, pages of 5, 5 and 3 entries give 13 rows, and no load is
                        // asked for after the third page.
                        isEnd = true;
                        mTv_foot.setText("已经到达底部");
                    }
                }
                // The first page builds the adapter; later pages only refresh it.
                setListData();
            }
        }

        @Override
        public void onFailed(int what, Response<CashInfo> response) {
            // The failed page is asked for again on the next scroll to the bottom.
            isLoading = false;
            page -= 1;
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }
    };

    @Override
    protected void onStart() {
        // Runs each time the screen becomes visible, including on return from the withdrawal or
        // verification screen.
        setListData();
        super.onStart();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads nothing. It shows a toast and stops the spinner at once.
        showToast("刷新成功");
        mSwf.setRefreshing(false);// 刷新完成，去掉刷新动画
    }

    /**
     * Loads more only when scrolling stops with the last position visible, and no page is on its
     * way and the last one has not come. The footer added in initView counts in getCount(), so
     * this fires when the footer itself comes into view.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // SCROLL_STATE_IDLE :空闲状态
        // SCROLL_STATE_TOUCH_SCROLL 触屏滚动状态
        // SCROLL_STATE_FLING：手指滑动状态
        //开始加载更多
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1 && !isLoading && !isEnd) {
            //最后一个可是的条目的索引值
            Logger.i(TAG, "Loading more");
            // page is raised before the call, so the request asks for the next page.
            initBalanceDetail(++page);

        }
    }

    /**
     * Left empty; only onScrollStateChanged drives paging.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
