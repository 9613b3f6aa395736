/*
 * About screen: it shows a back arrow that finishes the activity, sets the title, and fills the
 * version label from the installed package's version name.
 */
package com.quadania.sportsonline.activity;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.quadania.sportsonline.R;
import com.quadania.sportsonline.base.BaseActivity;

/**
 * 关于我们 Activity
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected int setContentViewId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.tv_title)).setText("关于我们");
        // This looks up the app's own package; if the lookup throws, the trace is printed and the
        // version label keeps its layout text.
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.tv_version)).setText("版本 " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is wired to this listener.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
