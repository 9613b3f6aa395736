/*
 * First-run guide: a LunboView slide pager with an enter button that appears only on the slide at
 * index 3. Permissions are requested when the screen starts. Pressing the button stores the
 * isLogin flag, and on later launches that flag sends the app straight to LoginActivity.
 */
package com.quadania.sportsonline.activity;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;

import com.quadania.sportsonline.R;
import com.quadania.sportsonline.base.BaseActivity;
import com.quadania.sportsonline.utils.PermissionsUtils;
import com.quadania.sportsonline.utils.SPUtils;
import com.quadania.sportsonline.view.LunboView;

/**
 * 引导页Activity
 */
public class GuideActivity extends BaseActivity {


    private LunboView mLunboView;
    private Button mBtn_enter;

    @Override
    protected int setContentViewId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initView() {
        mLunboView = (LunboView) findViewById(R.id.lunboView);
        mBtn_enter = (Button) findViewById(R.id.bt_guid_expr);

    }

    @Override
    protected void initData() {
        // 请求权限
        PermissionsUtils.requestAllPermissions(this);
        // 判断是第一次登陆
        isFirstLogin();
    }

    /**
     * Returns nothing. When the flag is set, it opens the login screen and finishes, so the guide
     * does not stay on the back stack.
     */
    private void isFirstLogin() {
        boolean hasEntered = (boolean) SPUtils.getParam("isLogin", false);
        if (hasEntered) {
            startActivity(LoginActivity.class);
            finish();
        }

    }

    @Override
    protected void initEvent() {
        mBtn_enter.setOnClickListener(this);
        mLunboView.setOnPagerListener(new LunboView.OnPagerChangeListener() {
            @Override
            public void selectPage(int selectIndex) {
                // The button is visible only at index 3 and hidden on every other slide.
                if (selectIndex == 3) {
                    mBtn_enter.setVisibility(View.VISIBLE);
                } else {
                    mBtn_enter.setVisibility(View.GONE);
                }

            }
        });
        super.initEvent();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_guid_expr:
                startActivity(LoginActivity.class);
                // The flag is stored after LoginActivity is started but before finish, so the next
                // launch skips the guide.
                SPUtils.putParam("isLogin", true);
                finish();
                break;
        }
    }

    // 设置请求权限回调的方法
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the results on to PermissionsUtils, which made the request in initData.
        PermissionsUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
