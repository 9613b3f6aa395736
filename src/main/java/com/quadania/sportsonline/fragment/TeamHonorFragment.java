package com.quadania.sportsonline.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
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
 * Serves as its own scroll and item-click listener, so the same fields drive both paging and
 * navigation.
 */
public class TeamHonorFragment extends BaseFragment implements AbsListView.OnScrollListener,AdapterView.OnItemClickListener{

    private ListView mListView;
    private TextView mTv_foot;
    private ImageView mIv_nodata;

    /**
     * 风云榜的URL
     */
    private String ranking_list_url = MyConstant.API.BASEURL + MyConstant.API.GET_RANKING_LIST;
    private List<HonorPagerInfo.DataBean> mDatas;
    /**
     * Passed as the request tag; onSucceed and onFailed never read what, so it only labels the
     * call.
     */
    private int ranking_list__Flag = 100;        //获取网络返回值的标记
    private HonorPagerAdapter mHonorPagerAdapter;
    private int page = 1;            //请求页
    private String mToken;            //token
    /**
     * Sent as the page size and also used as the end test: a page shorter than this is taken as
     * the last one.
     */
    private int offset = 5;            //页面数据条数
    /**
     * Sent with every request as the list type; the only value that differs from the type-3
     * sibling fragment.
     */
    private int type = 2;
    /** A page is on its way; the last page has come. No more is asked for in either case. */
    private boolean isLoading, isEnd;
    /**
     * The single list the adapter reads, grown page by page, so new rows appear after
     * notifyDataSetChanged without a new adapter; its indexes match ListView positions, which
     * onItemClick uses.
     */
    private List<HonorPagerInfo.DataBean> mTempDate = new ArrayList<>();

    @Override
    protected View initView() {
        View view = View.inflate(mContext, R.layout.fragment_team_honor, null);
        mIv_nodata = (ImageView) view.findViewById(R.id.iv_nodata);
        mListView = (ListView) view.findViewById(R.id.listView);

        View foot_view = View.inflate(mContext, R.layout.layout_footview, null);
        // The footer is added before any adapter, so it always sits after the rows: its position
        // equals mTempDate.size() and getCount() includes it.
        mListView.addFooterView(foot_view);
        mTv_foot = (TextView) foot_view.findViewById(R.id.tv_more_footview);

        //设置ListView滚动监听
        mListView.setOnScrollListener(this);

        return view;
    }

    @Override
    public void initData() {
        //取出Token
        mToken = (String) SPUtils.getParam("token", "");

        //请求第一页的数据
        initRankingList(page);
    }

    @Override
    public void initEvent() {
        //设置ListView的item点击事件
        mListView.setOnItemClickListener(this);
    }

    /**
     * 获取风云榜的数据
     * @param page
     */
    private void initRankingList(int page){
        //封装请求参数
        Request<HonorPagerInfo> request = new JavaBeanRequest<>(ranking_list_url, HonorPagerInfo.class);
        request.add("page", page);
        request.add("offset", offset);
        request.add("type", type);
        request.addHeader("token", mToken);
        // Raised before sending so that a scroll stopping while the reply is pending cannot send a
        // second request; onSucceed and onFailed both lower it.
        isLoading = true;

        request(ranking_list__Flag, request, ranking_list_httpListener, false);
    }

    HttpListener<HonorPagerInfo> ranking_list_httpListener = new HttpListener<HonorPagerInfo>() {

        @Override
        public void onSucceed(int what, Response<HonorPagerInfo> response) {
            HonorPagerInfo honorPagerInfo = response.get();
            isLoading = false;
            //到达底部
            if(honorPagerInfo.getCode() == 1){
                isEnd = true;
                mTv_foot.setText("已经到达底部");
                mTv_foot.setTextColor(getResources().getColor(R.color.colorBlack));
            }else if(honorPagerInfo.getCode() == 0){
                //隐藏nodata图片
                mIv_nodata.setVisibility(View.GONE);
                //正常请求到数据
                mDatas = honorPagerInfo.getData();
                if (mTempDate == null){
                    mTempDate.addAll(mDatas);
                }else{
                    mTempDate.addAll(mDatas);
                    //如果剩下的数据不足offset条，那么说明已经下载完成了
                    if (mDatas.size() < offset){
                        isEnd = true;
                        mTv_foot.setText("已经到达底部");
                        mTv_foot.setTextColor(getResources().getColor(R.color.colorBlack));
                    }
                }

                /**
                 * 设置ListView的适配器，为ListView展示数据
                 */
                setListData();

            }else{
                // Any other code shows the no-data image and also stops paging.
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
            // onScrollStateChanged increments page before calling, so stepping back makes the
            // retry ask for the same number; e.g. page 4 fails, page becomes 3, and the next
            // scroll to the bottom requests 4 again.
            page -= 1;
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }
    };

    /**
     * 设置ListView的适配器，为ListView展示数据
     */
    private void setListData(){
        // Until this first runs, mHonorPagerAdapter is null, which is also what onStart passes to
        // the ListView.
        if(mHonorPagerAdapter == null){
            mHonorPagerAdapter = new HonorPagerAdapter(getActivity(), R.layout.item_honor_fragment, mTempDate);
            mListView.setAdapter(mHonorPagerAdapter);
        }else{
            //刷新适配器
            mHonorPagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * ListView的滚动监听的方法
     * @param view
     * @param scrollState
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        //如果当前滚动到底部
        if(scrollState == OnScrollListener.SCROLL_STATE_IDLE
                && view.getLastVisiblePosition() == view.getCount()-1 && !isLoading && !isEnd){

            // Fires each time scrolling stops with the last position visible, unless a page is on
            // its way or the last one has come. getCount() includes the footer. page is incremented before the call, so initData loads page 1
            // and the first scroll to the bottom loads page 2.
            Logger.i(TAG, "Loading more");
            //加载更多数据
            initRankingList(++page);
        }
    }

    /**
     * ListView的滚动监听的方法
     * @param view
     * @param firstVisibleItem
     * @param visibleItemCount
     * @param totalItemCount
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are counted with the footer included; with 10 rows, a tap on the footer gives
        // position 10, which the size check turns away.
        Logger.i(TAG, "点击了" + position);
        //点击的是底部的footview
        if (position >= mTempDate.size()) {
            return;
        }
        //获取类型
        int type = mTempDate.get(position).getType();
        //获取荣誉的ID
        String serial = mTempDate.get(position).getSerial();

        //封装数据，跳转到详情页
        Bundle bundle = new Bundle();
        // type and serial come from the tapped row and are the only data HonorDetailActivity
        // receives.
        bundle.putInt("type", type);
        bundle.putString("serial", serial);
        startActivity(bundle,HonorDetailActivity.class);
    }

    /**
     * Reattaches the same adapter object, which still holds mTempDate, so rows loaded earlier show
     * again when the fragment restarts.
     */
    @Override
    public void onStart() {
        //设置ListView的适配器，为ListView展示数据
        mListView.setAdapter(mHonorPagerAdapter);
        super.onStart();
    }
}
