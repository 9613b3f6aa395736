/*
 * Menu screen with a title and a back button, whose other buttons each open one activity:
 * verification, sport coin, cash, teammates or prizes. initData registers all the click listeners,
 * and onClick routes them through a single switch on the view id.
 */
package com.quadania.sportsonline.activity;

import android.view.View;
import android.widget.TextView;

import com.quadania.sportsonline.R;
import com.quadania.sportsonline.base.BaseActivity;

public class MyWalletActivity extends BaseActivity  {

    @Override
    protected int setContentViewId() {
        return R.layout.activity_mywallet;
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.tv_title)).setText("我的钱包");
        findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_verified).setOnClickListener(this);
        findViewById(R.id.btn_cash).setOnClickListener(this);
        findViewById(R.id.btn_sport_coin).setOnClickListener(this);
        findViewById(R.id.btn_myteam).setOnClickListener(this);
        findViewById(R.id.btn_myPrize).setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        // Each target starts with no extras. Back finishes this screen, and unknown ids do
        // nothing.
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_verified:
                startActivity(VerifiedActivity.class);
                break;
            case R.id.btn_sport_coin:
                startActivity(SportCoinActivity.class);

                break;
            case R.id.btn_cash:
                startActivity(CashActivity.class);

                break;
            case R.id.btn_myteam:
                startActivity(MyTeamActivity.class);

                break;
            case R.id.btn_myPrize:
                startActivity(MyPrizeActivity.class);

                break;
            default:
                break;
        }

    }








}
