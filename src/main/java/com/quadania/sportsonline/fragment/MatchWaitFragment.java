/*
 * Lists the matches the server returns for type "1". initData reads the stored token and calls
 * initListData, which sends that type with the token header to GET_MYMATCH_LIST. The listener logs
 * the parsed result, then either shows the empty image or builds a new adapter over the returned
 * rows. initEvent attaches the row click and relies on mListView from initView; a tap chooses one
 * of three detail screens by the row's status.
 */
package com.quadania.sportsonline.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.quadania.sportsonline.R;
import com.quadania.sportsonline.activity.PrizesMatchDetailActivity;
import com.quadania.sportsonline.activity.TargetMatchActivityDetail;
import com.quadania.sportsonline.activity.TeamMatchDetailActivity;
import com.quadania.sportsonline.adapter.MatchWaitPageAdapter;
import com.quadania.sportsonline.base.BaseMyMatchFragment;
import com.quadania.sportsonline.constant.MyConstant;
import com.quadania.sportsonline.domain.MatchWaitInfo;
import com.quadania.sportsonline.net.HttpListener;
import com.quadania.sportsonline.net.JavaBeanRequest;
import com.quadania.sportsonline.utils.Logger;
import com.quadania.sportsonline.utils.SPUtils;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.List;

public class MatchWaitFragment extends BaseMyMatchFragment implements AdapterView.OnItemClickListener {
    private ListView mListView;
    private String mToken;
    private MatchWaitPageAdapter mMatchWaitPageAdapter;
    private ImageView mIv_nodata;
    private String get_matchWait_list_url = MyConstant.API.BASEURL + MyConstant.API.GET_MYMATCH_LIST;
    private int get_matchWait_list_Flag = 100;
    /**
     * Request type for this list; the run and over fragments send "2" and "3" to the same
     * endpoint.
     */
    private String type = "1";
    private List<MatchWaitInfo.DataBean> mDatas;

    @Override
    protected View initView() {
        View rootView = View.inflate(mContext, R.layout.fragment_match_wait, null);
        mIv_nodata = rootView.findViewById(R.id.iv_nodata);
        mListView = rootView.findViewById(R.id.listView);
        // Removing the divider drawable turns the height of 10 into a plain 10-pixel gap between
        // rows.
        mListView.setDivider(null);
        mListView.setDividerHeight(10);
        return rootView;
    }

    @Override
    public void initData() {
        mToken = (String) SPUtils.getParam("token", "");
        initListData();
    }

    private void initListData() {
        Request<MatchWaitInfo> params = new JavaBeanRequest<>(get_matchWait_list_url, MatchWaitInfo.class);
        params.add("type", type);
        params.addHeader("token", mToken);
        request(get_matchWait_list_Flag, params, MatchWaitList_httpListener, false);
    }

    HttpListener<MatchWaitInfo> MatchWaitList_httpListener = new HttpListener<MatchWaitInfo>() {
        @Override
        public void onSucceed(int what, Response<MatchWaitInfo> response) {
            MatchWaitInfo matchWaitInfo = response.get();
            // Logs the whole parsed response before its code is checked.
            Log.i(TAG, "获取比赛列表: " + matchWaitInfo.toString());
            // Any non-zero code shows the empty image and leaves mDatas and the adapter unchanged.
            if (matchWaitInfo.getCode() != 0) {
                mIv_nodata.setVisibility(View.VISIBLE);
            } else {
                mIv_nodata.setVisibility(View.GONE);
                mDatas = matchWaitInfo.getData();
                setListData();
            }
        }

        @Override
        public void onFailed(int what, Response<MatchWaitInfo> response) {
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }
    };

    private void setListData() {
        // Each response replaces mDatas, so the adapter is built on the new list.
        mMatchWaitPageAdapter = new MatchWaitPageAdapter(getActivity(), R.layout.item_match_wait, mDatas);
        mListView.setAdapter(mMatchWaitPageAdapter);
    }

    @Override
    public void initEvent() {
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // status is parsed as an int, so a non-numeric value throws NumberFormatException. For
        // example, "3" opens the target detail screen, and numbers outside 1 to 3 open nothing.
        String status = mDatas.get(position).getStatus();
        Bundle bundle = new Bundle();
        bundle.putString("serial", mDatas.get(position).getSerial());
        // The detail screen always receives type "1", whatever this list's own type is.
        bundle.putString("type", "1");
        switch (Integer.parseInt(status)) {
            case 1:
                startActivity(bundle,PrizesMatchDetailActivity.class);
                break;
            case 2:
                startActivity(bundle,TeamMatchDetailActivity.class);
                break;
            case 3:
                startActivity(bundle,TargetMatchActivityDetail.class);
                break;
        }
    }

    @Override
    public void onStart() {
        // Reattaches the adapter built by the last response, which is still null if no response
        // has arrived, before the base onStart.
        mListView.setAdapter(mMatchWaitPageAdapter);
        super.onStart();
    }
}
