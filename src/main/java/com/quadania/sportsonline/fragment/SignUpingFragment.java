/*
 * Lists the matches that are still open for sign-up. The list is fetched with the saved token in
 * initData and again on each resume. A code of 0 shows the list with a fresh adapter over the
 * returned rows. Any other code hides the list and shows the no-data image. Tapping a row compares
 * the current time in seconds with that row's cutoff time. It then either warns that sign-up has
 * closed or opens the match detail screen with the row's serial and type "1".
 */
package com.quadania.sportsonline.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.quadania.sportsonline.R;
import com.quadania.sportsonline.activity.TargetMatchActivityDetail;
import com.quadania.sportsonline.adapter.SignUpingAdapter;
import com.quadania.sportsonline.base.BaseTargetFragment;
import com.quadania.sportsonline.constant.MyConstant;
import com.quadania.sportsonline.domain.SignUpingInfo;
import com.quadania.sportsonline.net.HttpListener;
import com.quadania.sportsonline.net.JavaBeanRequest;
import com.quadania.sportsonline.utils.Logger;
import com.quadania.sportsonline.utils.SPUtils;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.List;

public class SignUpingFragment extends BaseTargetFragment implements AdapterView.OnItemClickListener {
    /**
     * Endpoint for the open-for-sign-up list, made by joining the base URL and the path.
     */
    private String get_targetw_list_url = MyConstant.API.BASEURL + MyConstant.API.GET_TARGETW_LIST;
    private int get_targetw_list_Flag = 100;
    private String mToken;
    private ListView mListView;
    private ImageView mIv_nodata;
    private List<SignUpingInfo.DataBean> mDatas;
    private SignUpingAdapter mSignUpingAdapter;

    @Override
    protected View initView() {
        View rootView = View.inflate(mContext, R.layout.fragment_sign_up, null);
        mIv_nodata = (ImageView) rootView.findViewById(R.id.iv_nodata);
        mListView = (ListView) rootView.findViewById(R.id.listView);
        // With the divider drawable removed, the height of 10 leaves a blank gap between rows.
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

    @Override
    public void onResume() {
        // The list is reloaded each time the fragment resumes, before the superclass's resume work
        // runs.
        initListData();
        super.onResume();
    }

    private void initListData() {
        Request<SignUpingInfo> params = new JavaBeanRequest<SignUpingInfo>(get_targetw_list_url, SignUpingInfo.class);
        // 设置token
        params.addHeader("token", mToken);
        request(get_targetw_list_Flag, params, SignUpingList_httpListener, true);
    }

    HttpListener<SignUpingInfo> SignUpingList_httpListener = new HttpListener<SignUpingInfo>() {
        @Override
        public void onSucceed(int what, Response<SignUpingInfo> response) {
            SignUpingInfo signUpingInfo = response.get();
            // The list is hidden as well as the no-data image being shown, so rows from an earlier
            // reply are not left on screen.
            if (signUpingInfo.getCode() != 0) {
                mIv_nodata.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
            } else {
                mIv_nodata.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                // mDatas is replaced, and onItemClick reads the cutoff time and serial from it by
                // position.
                mDatas = signUpingInfo.getData();
                setListData();
            }
        }

        @Override
        public void onFailed(int what, Response<SignUpingInfo> response) {
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }
    };

    private void setListData() {
        // A new adapter is built for every reply instead of updating the old one.
        mSignUpingAdapter = new SignUpingAdapter(getActivity(), R.layout.item_sign_up, mDatas);
        mListView.setAdapter(mSignUpingAdapter);
    }

    @Override
    public void initEvent() {
        mListView.setOnItemClickListener(this);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Logs the current time in whole seconds, the same unit used for the comparison below.
        Logger.i(TAG, "当前时间:" + (System.currentTimeMillis() / 1000));
        // 截止时间为秒级时间戳
        if (System.currentTimeMillis() / 1000 >= Long.parseLong(mDatas.get(position).getCutofftime())) {
            showToast("已经过了报名时间");
        } else {
            Bundle bundle = new Bundle();
            // The list has no header or footer, so the position indexes mDatas directly.
            bundle.putString("serial", mDatas.get(position).getSerial());
            bundle.putString("type", "1");
            startActivity(bundle, TargetMatchActivityDetail.class);
        }
    }
}
