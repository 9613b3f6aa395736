/*
 * Fetches the guide entries with the stored token header and lists them, and passes a tapped
 * entry's HTML content on to NoviceGuideDetailActivity. initData reads the token and sends the
 * single request. A zero code hands the rows to the adapter and hides the placeholder; any other
 * code toasts the server message and shows the placeholder.
 */
package com.quadania.sportsonline.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quadania.sportsonline.R;
import com.quadania.sportsonline.adapter.NoviceGuideAdapter;
import com.quadania.sportsonline.base.BaseActivity;
import com.quadania.sportsonline.constant.MyConstant;
import com.quadania.sportsonline.domain.NoviceGuideInfo;
import com.quadania.sportsonline.net.HttpListener;
import com.quadania.sportsonline.net.JavaBeanRequest;
import com.quadania.sportsonline.utils.Logger;
import com.quadania.sportsonline.utils.SPUtils;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.List;

/**
 * 新手指南
 */
public class NoviceGuideActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView mListView;
    private ImageView mIv_nodata;
    private NoviceGuideAdapter mNoviceGuideAdapter;
    private List<NoviceGuideInfo.DataBean> mDatas;
    /**
     * Keeps the most recent response; mDatas is its data list.
     */
    private NoviceGuideInfo mNoviceGuideInfo;
    private String mToken;

    @Override
    protected int setContentViewId() {
        return R.layout.activity_novice_guide;
    }

    @Override
    protected void initView() {
        mIv_nodata = (ImageView) findViewById(R.id.iv_nodata);
        mListView = (ListView) findViewById(R.id.listView);
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.tv_title)).setText("新手指南");
        findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
        mToken = (String) SPUtils.getParam("token", "");
        initGuideList();

    }

    private String get_guide_list_url = MyConstant.API.BASEURL + MyConstant.API.GET_GUIDE_LIST;
    /**
     * What-code passed to request and handed back to the listener callbacks.
     */
    private int get_guide_list_Flag = 100;

    private void initGuideList() {
        Request<NoviceGuideInfo> params = new JavaBeanRequest<NoviceGuideInfo>(get_guide_list_url, NoviceGuideInfo.class);
        params.addHeader("token", mToken);
        request(get_guide_list_Flag, params, guideList_httpListener, true);
    }

    HttpListener<NoviceGuideInfo> guideList_httpListener = new HttpListener<NoviceGuideInfo>() {
        @Override
        public void onSucceed(int what, Response<NoviceGuideInfo> response) {
            mNoviceGuideInfo = response.get();

            // Any non-zero code is treated as a server-side refusal, so the message comes from the
            // response itself.
            if (mNoviceGuideInfo.getCode() != 0) {
                showToast(mNoviceGuideInfo.getMsg());
                mIv_nodata.setVisibility(View.VISIBLE);

            } else {
                mIv_nodata.setVisibility(View.GONE);

                mDatas = mNoviceGuideInfo.getData();
                setListData();
            }

        }

        // A transport failure only toasts and logs, so the placeholder stays in whatever state it
        // was.
        @Override
        public void onFailed(int what, Response<NoviceGuideInfo> response) {
            showToast("请求失败 : " + response.getException().getMessage());

            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }
    };

    private void setListData() {
        // The first call creates the adapter on mDatas; later calls only notify it.
        if (mNoviceGuideAdapter == null) {
            mNoviceGuideAdapter = new NoviceGuideAdapter(this, R.layout.item_novice_guide, mDatas);
            mListView.setAdapter(mNoviceGuideAdapter);
        } else {
            mNoviceGuideAdapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void initEvent() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        mListView.setOnItemClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no header views, position indexes mDatas directly; the row's HTML content travels
        // under the key "content".
        String content = mDatas.get(position).getContent();
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        startActivity(bundle, NoviceGuideDetailActivity.class);


    }
}
