/*
 * Lists the matches the user has signed up for. A request carrying the saved token fetches the
 * list, and the rows fill a ListView through a new adapter each time. A nonzero code shows the
 * no-data image instead. The list is requested in initData and again on each resume. Tapping a row
 * opens the match detail screen with that row's serial and type "1".
 */
package com.quadania.sportsonline.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.quadania.sportsonline.R;
import com.quadania.sportsonline.activity.TargetMatchActivityDetail;
import com.quadania.sportsonline.adapter.MySignUpAdapter;
import com.quadania.sportsonline.base.BaseTargetFragment;
import com.quadania.sportsonline.constant.MyConstant;
import com.quadania.sportsonline.domain.MySignUpInfo;
import com.quadania.sportsonline.net.HttpListener;
import com.quadania.sportsonline.net.JavaBeanRequest;
import com.quadania.sportsonline.utils.Logger;
import com.quadania.sportsonline.utils.SPUtils;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.List;

public class MySignUpFragment extends BaseTargetFragment implements AdapterView.OnItemClickListener {
    /**
     * Endpoint for the signed-up list, made by joining the base URL and the path.
     */
    private String get_targety_list_url = MyConstant.API.BASEURL + MyConstant.API.GET_TARGETY_LIST;
    private int get_targety_list_Flag = 100;
    private String mToken;
    private ListView mListView;
    private ImageView mIv_nodata;
    private List<MySignUpInfo.DataBean> mDatas;
    private MySignUpAdapter mMySignUpAdapter;

    @Override
    protected View initView() {
        View rootView = View.inflate(mContext, R.layout.fragment_my_signup, null);
        mIv_nodata = (ImageView) rootView.findViewById(R.id.iv_nodata);
        mListView = (ListView) rootView.findViewById(R.id.listView);
        // With the divider drawable removed, the height of 10 leaves a blank gap between rows
        // instead of a drawn line.
        mListView.setDivider(null);
        mListView.setDividerHeight(10);
        return rootView;
    }

    @Override
    public void initData() {
        // 获取本地存储的token
        mToken = (String) SPUtils.getParam("token", "");
        initListData();
    }

    private void initListData() {
        Request<MySignUpInfo> params = new JavaBeanRequest<MySignUpInfo>(get_targety_list_url, MySignUpInfo.class);
        // 设置token
        params.addHeader("token", mToken);
        request(get_targety_list_Flag, params, MySignUpingList_httpListener, true);
    }

    HttpListener<MySignUpInfo> MySignUpingList_httpListener = new HttpListener<MySignUpInfo>() {
        @Override
        public void onSucceed(int what, Response<MySignUpInfo> response) {
            MySignUpInfo mySignUpInfo = response.get();
            // Any nonzero code shows the no-data image. The list keeps whatever adapter it already
            // had.
            if (mySignUpInfo.getCode() != 0) {
                mIv_nodata.setVisibility(View.VISIBLE);
            } else {
                mIv_nodata.setVisibility(View.GONE);
                // mDatas is replaced by the new rows. onItemClick indexes into it, so it must be
                // the same list the adapter shows.
                mDatas = mySignUpInfo.getData();
                setListData();
            }
        }

        @Override
        public void onFailed(int what, Response<MySignUpInfo> response) {
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }
    };

    private void setListData() {
        // A new adapter is built for every reply instead of updating the old one.
        mMySignUpAdapter = new MySignUpAdapter(getActivity(), R.layout.item_my_signup, mDatas);
        mListView.setAdapter(mMySignUpAdapter);
    }

    @Override
    public void onResume() {
        initListData();
        super.onResume();
    }

    @Override
    public void initEvent() {
        mListView.setOnItemClickListener(this);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // This list has no header or footer, so the clicked position is also the index into
        // mDatas.
        bundle.putString("serial", mDatas.get(position).getSerial());
        bundle.putString("type", "1");
        startActivity(bundle, TargetMatchActivityDetail.class);
    }
}
