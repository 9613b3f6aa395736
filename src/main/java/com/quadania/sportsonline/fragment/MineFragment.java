/*
 * Shows the signed-in user's profile page. It reads the saved token, asks the server for the
 * user's details, and fills in the name, the ID and a round avatar. Taps on the header and on the
 * menu rows open other screens. The profile request and the logout request both send the stored
 * token in a "token" header through the base class's request method. The profile is fetched again
 * on every resume, so the page shows the server's latest data each time it comes back into view.
 * Logout clears the token and goes to the login screen only when the server answers with code "0".
 */
package com.quadania.sportsonline.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quadania.sportsonline.R;
import com.quadania.sportsonline.activity.AboutActivity;
import com.quadania.sportsonline.activity.ContactActivity;
import com.quadania.sportsonline.activity.LoginActivity;
import com.quadania.sportsonline.activity.MsgCenterActivity;
import com.quadania.sportsonline.activity.MyMatchActivity;
import com.quadania.sportsonline.activity.MyWalletActivity;
import com.quadania.sportsonline.activity.NoviceGuideActivity;
import com.quadania.sportsonline.activity.PersonInfoActivity;
import com.quadania.sportsonline.base.BaseFragment;
import com.quadania.sportsonline.constant.MyConstant;
import com.quadania.sportsonline.domain.LogoutInfo;
import com.quadania.sportsonline.domain.UserInfo;
import com.quadania.sportsonline.net.HttpListener;
import com.quadania.sportsonline.net.JavaBeanRequest;
import com.quadania.sportsonline.utils.CircleTransformation;
import com.quadania.sportsonline.utils.Logger;
import com.quadania.sportsonline.utils.SPUtils;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

/**
 * 个人中心fragment
 */

public class MineFragment extends BaseFragment implements View.OnClickListener {
    private View mRootView;
    private ImageView mHeadImg;
    /**
     * Logout endpoint, made by joining the base URL and the path once when the fragment is built.
     */
    private String unlogin_url = MyConstant.API.BASEURL + MyConstant.API.UNLOGIN;
    private String getUserInfo_url = MyConstant.API.BASEURL + MyConstant.API.USER_INFO;
    /**
     * Both requests use this same flag. Each request passes its own listener, and that listener
     * decides how the reply is handled.
     */
    private int requestFlag = 100;
    /**
     * Filled in initData from saved preferences. It is an empty string when no token is stored,
     * and that empty value is still sent as the header.
     */
    private String mToken;
    private TextView mTv_name;
    private TextView mTv_id;

    @Override
    public void initEvent() {
        mHeadImg.setOnClickListener(this);
        // The whole header row and the avatar image both lead to the personal info screen.
        mRootView.findViewById(R.id.ll_mine_page).setOnClickListener(this);
        mRootView.findViewById(R.id.rl_myMatch).setOnClickListener(this);
        mRootView.findViewById(R.id.rl_contact).setOnClickListener(this);
        mRootView.findViewById(R.id.rl_myWallet).setOnClickListener(this);
        mRootView.findViewById(R.id.rl_msgCenter).setOnClickListener(this);
        mRootView.findViewById(R.id.rl_guide).setOnClickListener(this);
        mRootView.findViewById(R.id.rl_about).setOnClickListener(this);
        mRootView.findViewById(R.id.rl_exit).setOnClickListener(this);
    }

    @Override
    protected View initView() {
        // Inflated with no parent. The base class attaches the returned view.
        mRootView = View.inflate(mContext, R.layout.fragment_mine, null);
        mHeadImg = (ImageView) mRootView.findViewById(R.id.iv_headImg);
        mTv_name = (TextView) mRootView.findViewById(R.id.tv_name);
        mTv_id = (TextView) mRootView.findViewById(R.id.tv_id);
        return mRootView;
    }

    @Override
    public void initData() {
        // Sets the host's shared title bar to this page's title each time data is initialised.
        mContext.mTv_title.setText("我的");
        // 获取本地存储的token
        mToken = (String) SPUtils.getParam("token", "");
        //拉取用户信息
        initUserInfo();
    }

    private void initUserInfo() {
        // The reply is typed as UserInfo, so response.get() in the listener yields a UserInfo.
        Request<UserInfo> params = new JavaBeanRequest<UserInfo>(getUserInfo_url, UserInfo.class);
        // 设置token
        params.addHeader("token", mToken);
        request(requestFlag, params, getUserInfo_httpListener, true);
    }

    HttpListener<UserInfo> getUserInfo_httpListener = new HttpListener<UserInfo>() {
        @Override
        public void onSucceed(int what, Response<UserInfo> response) {
            // 请求成功
            UserInfo userInfo = response.get();
            Logger.i(TAG, "result : " + userInfo.toString());
            // The name and ID come from the nested data object of the reply.
            mTv_name.setText(userInfo.getData().getNickname());
            mTv_id.setText("ID:" + userInfo.getData().getUserid());
            //通过glide展示圆形头像
            String avatar_url = userInfo.getData().getAvatar();
            // Glide shows ic_head2 while loading and also when the URL fails. It then crops to
            // fill the view, and CircleTransformation clips the image round before it is set on
            // mHeadImg.
            Glide.with(mContext).load(avatar_url)
                    .placeholder(R.drawable.ic_head2)
                    .error(R.drawable.ic_head2)
                    .centerCrop()
                    .transform(new CircleTransformation(mContext))
                    .into(mHeadImg);
        }

        @Override
        public void onFailed(int what, Response<UserInfo> response) {
            // The exception message is shown to the user and also written to the log.
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }
    };

    @Override
    public void onClick(View v) {
        // Each menu row id maps to one screen. rl_exit runs logout instead, and any other id is
        // ignored.
        switch (v.getId()) {
            case R.id.iv_headImg:
                startActivity(PersonInfoActivity.class);
                break;
            case R.id.rl_myMatch:
                startActivity(MyMatchActivity.class);
                break;
            case R.id.rl_myWallet:
                startActivity(MyWalletActivity.class);
                break;
            case R.id.rl_contact:
                startActivity(ContactActivity.class);
                break;
            case R.id.rl_msgCenter:
                startActivity(MsgCenterActivity.class);
                break;
            case R.id.rl_about:
                startActivity(AboutActivity.class);
                break;
            case R.id.rl_guide:
                startActivity(NoviceGuideActivity.class);
                break;
            case R.id.ll_mine_page:
                startActivity(PersonInfoActivity.class);
                break;
            case R.id.rl_exit:
                logout();
                break;
            default:
                break;
        }
    }

    // 退出登录
    private void logout() {
        // The token is not cleared here. That happens only after the server confirms.
        logoutForServer();
    }

    private void logoutForServer() {
        Request<LogoutInfo> params = new JavaBeanRequest<LogoutInfo>(unlogin_url, LogoutInfo.class);
        //设置token
        params.addHeader("token", mToken);
        request(requestFlag, params, unlogin_httpListener, true);
    }


    HttpListener<LogoutInfo> unlogin_httpListener = new HttpListener<LogoutInfo>() {
        @Override
        public void onSucceed(int what, Response<LogoutInfo> response) {
            LogoutInfo logoutInfo = response.get();
            Logger.i(TAG, "result : " + logoutInfo.toString());
            // The code is a string here, and "0" marks a successful logout.
            if (logoutInfo.getCode().equals("0")) {
                // 清除用户token
                SPUtils.remove("token");
                // 退出成功，跳转登录界面
                startActivity(LoginActivity.class);
                showToast(logoutInfo.getMsg());
                mContext.finish();
            } else {
                // 退出失败
                showToast("退出失败,请稍后重试");
            }
        }

        @Override
        public void onFailed(int what, Response<LogoutInfo> response) {
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }
    };

    @Override
    public void onResume() {
        //从服务器拉取最新的用户信息数据
        initUserInfo();
        // The fresh request is sent before the superclass's resume work runs.
        super.onResume();
    }
}
