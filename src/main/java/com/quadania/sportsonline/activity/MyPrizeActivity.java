/*
 * Shows the signed-in user's prizes in a list, fetched with the stored token sent as a header.
 * initData reads the token and sends the request, and onStart sends it again each time the screen
 * comes to the front. The listener either shows the no-data image with the server message, or
 * builds a new adapter on the returned rows. Tapping a row checks its ship_type and apply_for
 * strings to either show a waiting toast or open ShippingActivity with the prize id.
 * Pull-to-refresh rebuilds the adapter from rows already held and sends no request.
 */
package com.quadania.sportsonline.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quadania.sportsonline.R;
import com.quadania.sportsonline.adapter.MyPrizesAdapter;
import com.quadania.sportsonline.base.BaseActivity;
import com.quadania.sportsonline.constant.MyConstant;
import com.quadania.sportsonline.domain.MyPrizesInfo;
import com.quadania.sportsonline.net.HttpListener;
import com.quadania.sportsonline.net.JavaBeanRequest;
import com.quadania.sportsonline.utils.Logger;
import com.quadania.sportsonline.utils.SPUtils;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.List;

/**
 * 我的奖品
 */
public class MyPrizeActivity extends BaseActivity implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    private ListView mListView;
    private ImageView mIv_nodata;
    private MyPrizesAdapter mMyPrizesAdapter;
    private List<MyPrizesInfo.DataBean> mDatas;
    /**
     * Read from SPUtils under "token" with "" as the default, then sent as the token header of
     * each prize request.
     */
    private String mToken;
    private SwipeRefreshLayout mSwf;

    @Override
    protected int setContentViewId() {
        return R.layout.activity_my_prize;
    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
        mListView = (ListView) findViewById(R.id.listView);
        mListView.setDivider(null);
        mIv_nodata = (ImageView) findViewById(R.id.iv_nodata);
        mSwf = (SwipeRefreshLayout) findViewById(R.id.swf);
        mSwf.setColorSchemeColors(Color.GREEN);
        mSwf.setOnRefreshListener(this);

    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.tv_title)).setText("我的奖品");
        mToken = (String) SPUtils.getParam("token", "");
        initPrizesList();

    }





    /**
     * Prize endpoint and the what-code 100 that request passes back to the listener callbacks.
     */
    private String get_user_prizes_url = MyConstant.API.BASEURL + MyConstant.API.GET_USER_PRIZES;
    private int get_user_prizes_Flag = 100;

    private void initPrizesList() {
        Request<MyPrizesInfo> params = new JavaBeanRequest<MyPrizesInfo>(get_user_prizes_url, MyPrizesInfo.class);
        // NoHttp's NONE_CACHE_REQUEST_NETWORK skips the cache, so each call reflects the current
        // server state.
        params.setCacheMode(CacheMode.NONE_CACHE_REQUEST_NETWORK);
        params.addHeader("token", mToken);

        request(get_user_prizes_Flag, params, prizesList_httpListener, true);
    }

    HttpListener<MyPrizesInfo> prizesList_httpListener = new HttpListener<MyPrizesInfo>() {
        @Override
        public void onSucceed(int what, Response<MyPrizesInfo> response) {
            MyPrizesInfo myPrizesInfo = response.get();

            Log.i(TAG, "onSucceed: " + myPrizesInfo.toString());
            // A non-zero code counts as a failure: the placeholder is shown and the server message
            // toasted, while any list already on screen is left in place.
            if (myPrizesInfo.getCode() != 0) {
                mIv_nodata.setVisibility(View.VISIBLE);

                showToast(myPrizesInfo.getMsg());

            } else {
                // Each response replaces mDatas, so the adapter is built on the new list.
                mDatas = myPrizesInfo.getData();
                setListData();
                Logger.i(TAG,"mDatas.size" + mDatas.size());
                // An empty list shows the placeholder and a non-empty one hides it; for example, 0
                // rows shows the image and 2 rows hides it.
                if (mDatas.size() == 0) {
                    mIv_nodata.setVisibility(View.VISIBLE);


                } else {
                    mIv_nodata.setVisibility(View.GONE);

                }

            }


        }

        @Override
        public void onFailed(int what, Response<MyPrizesInfo> response) {
            // A transport failure only toasts and logs; the list and placeholder keep their
            // current state.
            showToast("请求失败 : " + response.getException().getMessage());

            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }
    };

    private void setListData() {
        // A fresh adapter is created on every call, so it always wraps the latest mDatas list.
        mMyPrizesAdapter = new MyPrizesAdapter(this, R.layout.item_my_prizes, mDatas);
        mListView.setAdapter(mMyPrizesAdapter);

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
        // 发货状态为2-已发货
        if (mDatas.get(position).getShip_type().equals("2")) {
            showToast("已发货,请耐心等待");
        } else {
            // The list has no header views, so position indexes mDatas directly. When apply_for is
            // "1", the prize id goes to ShippingActivity under the key "res_id"; any other value
            // only shows a waiting toast.
            if (mDatas.get(position).getApply_for().equals("1")) {
                String prizes_id = mDatas.get(position).getPrizes_id();
                Bundle bundle = new Bundle();
                bundle.putString("res_id", prizes_id);
                startActivity(bundle, ShippingActivity.class);

            } else {
                showToast("请耐心等待发货");
            }
        }

    }

    @Override
    public void onRefresh() {
        // Rebuilds the adapter from the rows in memory without a network call, then stops the
        // spinner at once.
        setListData();
        mSwf.setRefreshing(false);
        showToast("刷新成功");
    }
    @Override
    protected void onStart() {
        // Runs on every start, including the return from ShippingActivity, so the shipping state
        // is fetched again.
        initPrizesList();
        super.onStart();
    }
}
