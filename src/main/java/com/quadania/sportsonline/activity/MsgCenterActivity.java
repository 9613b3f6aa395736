/*
 * Shows the user's messages in a list that loads page by page. initData reads the saved token and
 * asks for page 1. Each reply is appended to mTempDate and shown through setListData, and an idle
 * scroll to the footer asks for the next page. Pull-to-refresh clears the list and starts again
 * from page 1. isLoading and isEnd gate further requests, and the footer text reports when the
 * last page has come.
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
import com.quadania.sportsonline.adapter.MsgCenterAdapter;
import com.quadania.sportsonline.base.BaseActivity;
import com.quadania.sportsonline.constant.MyConstant;
import com.quadania.sportsonline.domain.MsgCenterInfo;
import com.quadania.sportsonline.net.HttpListener;
import com.quadania.sportsonline.net.JavaBeanRequest;
import com.quadania.sportsonline.utils.Logger;
import com.quadania.sportsonline.utils.SPUtils;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class MsgCenterActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {
    private SwipeRefreshLayout mSwf;
    private ImageView mIv_nodata;
    private ListView mListView;
    private TextView mTv_foot;
    private String get_msg_list_url = MyConstant.API.BASEURL + MyConstant.API.GET_MSG_LIST;
    private int get_msg_list_Flag = 100;
    private int page = 1;
    private List<MsgCenterInfo.DataBean> mDatas;
    private String mToken;
    /**
     * Page size sent to the server and also the last-page threshold. With offset 5, a reply of 3
     * items ends paging, while a reply of 5 lets the next scroll ask for another page.
     */
    private int offset = 5;
    /** A page is on its way; the last page has come. No more is asked for in either case. */
    private boolean isLoading, isEnd;
    /**
     * All items loaded so far across pages. The adapter is built on this list, and refresh clears
     * it.
     */
    private List<MsgCenterInfo.DataBean> mTempDate = new ArrayList<>();
    private MsgCenterAdapter mMsgCenterAdapter;

    @Override
    protected int setContentViewId() {
        return R.layout.activity_msg_center;
    }

    @Override
    protected void initView() {
        // titlebar
        findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_title)).setText("消息中心");

        mIv_nodata = (ImageView) findViewById(R.id.iv_nodata);
        // ListView
        mListView = (ListView) findViewById(R.id.listView);
        mListView.setDivider(null);// 去除分割线
        //listview底部视图
        View view = View.inflate(this, R.layout.layout_footview, null);
        mListView.addFooterView(view);
        //监听listview的滑动事件
        mListView.setOnScrollListener(this);
        mTv_foot = (TextView) view.findViewById(R.id.tv_more_footview);
        // SwipeRefreshLayout
        mSwf = (SwipeRefreshLayout) findViewById(R.id.swf);
        mSwf.setColorSchemeColors(Color.GREEN);
        mSwf.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        mToken = (String) SPUtils.getParam("token", "");
        initMsgList(page);
    }

    /**
     * Sets isLoading before sending, so a scroll during the request does not ask for a further
     * page. The token goes in a header.
     */
    private void initMsgList(int page) {
        Request<MsgCenterInfo> params = new JavaBeanRequest<>(get_msg_list_url, MsgCenterInfo.class);

        params.add("page", page);
        params.add("offset", offset);
        params.addHeader("token", mToken);
        isLoading = true;
        request(get_msg_list_Flag, params, msgList_httpListener, false);
    }

    HttpListener<MsgCenterInfo> msgList_httpListener = new HttpListener<MsgCenterInfo>() {
        @Override
        public void onSucceed(int what, Response<MsgCenterInfo> response) {
            MsgCenterInfo msgCenterInfo = response.get();
            isLoading = false;
            // Code 1 means no more pages, so paging stops without touching the list. Code 0
            // appends the page. Any other code shows the no-data image and also stops paging.
            if (msgCenterInfo.getCode() == 1) {
                isEnd = true;
                mTv_foot.setText("已经到达底部");
            } else if (msgCenterInfo.getCode() == 0) {
                mIv_nodata.setVisibility(View.GONE);
                mDatas = msgCenterInfo.getData();
                Logger.i(TAG, "临时数据size : " + mTempDate.size());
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
            } else {
                // 暂无数据
                mIv_nodata.setVisibility(View.VISIBLE);
                isEnd = true;
                mTv_foot.setText("已经到达底部");
            }
        }

        @Override
        public void onFailed(int what, Response<MsgCenterInfo> response) {
            // The failed page is asked for again on the next scroll to the bottom.
            isLoading = false;
            page -= 1;
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }
    };

    /**
     * Builds the adapter once on mTempDate; later calls only tell it the data changed. This is why
     * refresh clears that list instead of replacing it.
     */
    private void setListData() {
        if (mMsgCenterAdapter == null) {
            mMsgCenterAdapter = new MsgCenterAdapter(this, R.layout.item_msg_center, mTempDate);
            mListView.setAdapter(mMsgCenterAdapter);
        } else {
            mMsgCenterAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initEvent() {
        //标题栏返回键监听
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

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

    @Override
    public void onRefresh() {
        showToast("刷新成功");
        //清空之前的数据集合
        mTempDate.clear();
        setListData();
        //从第一页重新请求数据
        page = 1;
        isEnd = false;
        initMsgList(page);
        mSwf.setRefreshing(false);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the footer, so this fires when the footer is the last visible row.
        // page rises on such an idle scroll unless a page is on its way or the bottom has been
        // reported.
        if (scrollState == SCROLL_STATE_IDLE && (view.getLastVisiblePosition() == view.getCount() - 1) && !isLoading && !isEnd) {
            Logger.i(TAG, "Loading more");
            page++;
            initMsgList(page);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    protected void onStart() {
        // Builds the adapter here if no reply has done so yet; otherwise it refreshes the list.
        setListData();
        super.onStart();
    }
}
