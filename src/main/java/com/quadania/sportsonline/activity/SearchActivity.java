/*
 * Searches by serial. After initData reads the token, every edit of the search field that leaves
 * at least eight characters sends a request with the text prefixed by "Z". A code of 0 fills the
 * list through a fresh SearchInfoAdapter, and any other code shows the server message and the
 * no-data image. Tapping a result opens TeamMatchDetailActivity with that row's serial.
 */
package com.quadania.sportsonline.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quadania.sportsonline.R;
import com.quadania.sportsonline.adapter.SearchInfoAdapter;
import com.quadania.sportsonline.base.BaseActivity;
import com.quadania.sportsonline.constant.MyConstant;
import com.quadania.sportsonline.domain.SearchInfo;
import com.quadania.sportsonline.net.HttpListener;
import com.quadania.sportsonline.net.JavaBeanRequest;
import com.quadania.sportsonline.utils.Logger;
import com.quadania.sportsonline.utils.SPUtils;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.List;

/*
    搜索页面
 */
public class SearchActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    private ListView mListView;
    private SearchInfoAdapter mSearchInfoAdapter;
    private List<SearchInfo.DataBean> mData;
    private String getSearch_Url = MyConstant.API.BASEURL+MyConstant.API.SERACH_GROU;
    /**
     * Request id passed as the what argument.
     */
    private int getSearch_flag = 103;
    private EditText mEt_search;
    private ImageView mIv_nodata;

    private String mToken;

    @Override
    protected int setContentViewId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        mEt_search = (EditText) findViewById(R.id.et_search);
        mListView = (ListView) findViewById(R.id.listView);
        mIv_nodata = (ImageView) findViewById(R.id.iv_nodata);
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.tv_title)).setText("搜索");
        //获取token
        mToken = (String) SPUtils.getParam("token","");
    }

    HttpListener<SearchInfo> search_httpListener = new HttpListener<SearchInfo>() {
        @Override
        public void onSucceed(int what, Response<SearchInfo> response) {
            SearchInfo searchInfo = response.get();
            if(searchInfo.getCode() == 0) {
                mData = searchInfo.getData();
                setListData();
            }else {
                showToast(searchInfo.getMsg());
                mIv_nodata.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
            }
        }
        @Override
        public void onFailed(int what, Response<SearchInfo> response) {
            showToast("请求失败 : " +response.getException().getMessage());
            Logger.i(TAG, "response fail"+response.getException().getMessage());
        }
    };

    private void initSearchData(String serial) {
        // Resets to the list view before each request, undoing the no-data state left by an
        // earlier failed search.
        mIv_nodata.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
        Logger.i(TAG,"dialog serial : " +serial);
        Request<SearchInfo> params = new JavaBeanRequest<SearchInfo>(getSearch_Url, SearchInfo.class);
        // The typed text gets the prefix, e.g. "12345678" is sent as "Z12345678".
        params.add("serial","Z"+ serial);
        params.addHeader("token",mToken);
        request(getSearch_flag, params, search_httpListener, true);
    }

    private void setListData() {
        // Each result replaces mData, so the adapter is built on the new list.
        mSearchInfoAdapter = new SearchInfoAdapter(this,R.layout.item_search,mData);
        mListView.setAdapter(mSearchInfoAdapter);
    }

    @Override
    protected void initEvent() {
        mListView.setOnItemClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);

        mEt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every change once the length reaches 8, so typing a 10-character serial
                // sends three requests (at 8, 9 and 10). Shorter text sends none and leaves the
                // last results showing.
                if(s.toString().length() >= 8 ) {//符合规范
                    initSearchData(s.toString());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back :
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the latest mData, which is also the list the current adapter was built
        // on.
        String serial = mData.get(position).getSerial();
        Bundle bundle = new Bundle();
        bundle.putString("serial",serial);
        startActivity(bundle,TeamMatchDetailActivity.class);
    }
}
