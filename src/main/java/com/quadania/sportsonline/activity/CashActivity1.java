/*
 * Withdrawal form where the user enters an amount and bank details and submits them to the server.
 * On start it loads a map from card prefix to bank name out of the bank.json asset and fills the
 * name hint from stored preferences. It then sends two requests: one for the wallet balance, kept
 * in mWallet_balance for the amount check, and one for saved bank details that prefill the bank
 * fields. Typing a card number looks up its first six characters in the map to fill the bank name.
 * The confirm button checks the amount against the balance and limits, then sends the withdrawal
 * and closes the screen on the reply.
 */
package com.quadania.sportsonline.activity;

import android.content.res.AssetManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quadania.sportsonline.R;
import com.quadania.sportsonline.base.BaseActivity;
import com.quadania.sportsonline.constant.MyConstant;
import com.quadania.sportsonline.domain.BalanceInfo;
import com.quadania.sportsonline.domain.BankInfo;
import com.quadania.sportsonline.domain.WithDrawInfo;
import com.quadania.sportsonline.net.HttpListener;
import com.quadania.sportsonline.net.JavaBeanRequest;
import com.quadania.sportsonline.utils.Logger;
import com.quadania.sportsonline.utils.SPUtils;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Map;

/**
 * 提现主页面
 */
public class CashActivity1 extends BaseActivity {

    private EditText mEt_name;
    private EditText mEt_bank_name;
    private EditText mEt_bank_num;
    private EditText mEt_money;
    private String mToken;
    private String mRealname;
    private String getWalletBalance_url = MyConstant.API.BASEURL + MyConstant.API.GET_WALLET_BALANCE;
    private String getBankIndo_url = MyConstant.API.BASEURL + MyConstant.API.GET_BANK_INFO;
    private String withDraw_url = MyConstant.API.BASEURL + MyConstant.API.BANK_WITHDRAW;
    /**
     * Request ids for the three calls. Each call has its own listener, so the ids are not read
     * back here.
     */
    private int getWalletBalance_Flag = 100;
    private int getBankInfo_Flag = 101;
    private int withDraw_Flag = 102;
    /**
     * Keys are six-character card-number prefixes and values are bank names, as the card-number
     * watcher looks them up.
     */
    private Map<String, String> mBankDates;
    /**
     * Starts at "0" so the amount check can parse it even before the balance answer arrives.
     */
    private String mWallet_balance = "0";

    @Override
    protected int setContentViewId() {
        return R.layout.activity_cash1;
    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
        mEt_name = (EditText) findViewById(R.id.et_name);
        mEt_bank_name = (EditText) findViewById(R.id.et_bank_name);
        mEt_bank_num = (EditText) findViewById(R.id.et_bank_num);
        mEt_money = (EditText) findViewById(R.id.et_money);
    }

    @Override
    protected void initData() {
        // 初始化银行信息
        mBankDates = initBankFromJson();

        // The stored real name only becomes the hint, not the field's text. An empty value falls
        // back to the prompt.
        mRealname = (String) SPUtils.getParam("realname", "");
        if (TextUtils.isEmpty(mRealname)) {
            mEt_name.setHint("请输入真实姓名");
        } else {
            mEt_name.setHint(mRealname);
        }

        ((TextView) findViewById(R.id.tv_title)).setText("提现");
        mToken = (String) SPUtils.getParam("token", "");

        // The two requests are sent back to back without waiting. They update separate fields, so
        // their answers may arrive in either order.
        initBalanceInfo();
        // 请求获取银行信息
        initBankInfo();

    }

    // 请求获取银行信息
    private void initBankInfo() {
        Request<BankInfo> params = new JavaBeanRequest<BankInfo>(getBankIndo_url, BankInfo.class);
        params.addHeader("token", mToken);
        request(getBankInfo_Flag, params, bankInfo_httpListener, false);

    }

    // 请求获取钱包余额
    private void initBalanceInfo() {
        Request<BalanceInfo> params = new JavaBeanRequest<BalanceInfo>(getWalletBalance_url, BalanceInfo.class);
        params.addHeader("token", mToken);
        request(getWalletBalance_Flag, params, balanceInfo_httpListener, false);
    }

    // 钱包余额
    HttpListener<BalanceInfo> balanceInfo_httpListener = new HttpListener<BalanceInfo>() {
        @Override
        public void onSucceed(int what, Response<BalanceInfo> response) {
            BalanceInfo balanceInfo = response.get();
            // Kept as the server's string; onClick parses it with Double.parseDouble on every
            // confirm.
            mWallet_balance = balanceInfo.getData().getWallet_balance();
        }

        @Override
        public void onFailed(int what, Response<BalanceInfo> response) {
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }
    };


    // 返回获取的银行信息
    HttpListener<BankInfo> bankInfo_httpListener = new HttpListener<BankInfo>() {
        @Override
        public void onSucceed(int what, Response<BankInfo> response) {
            BankInfo bankInfo = response.get();
            // Only code 0 prefills the bank fields. Setting the number afterwards fires the
            // card-number watcher, which may replace the bank name from the prefix map.
            if (bankInfo.getCode() == 0) {
                mEt_bank_name.setText(bankInfo.getData().getName());
                mEt_bank_num.setText(bankInfo.getData().getNumber());
            }
        }

        @Override
        public void onFailed(int what, Response<BankInfo> response) {
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }
    };

    // 初始化银行json数据
    private Map<String, String> initBankFromJson() {

        // Lines are joined without separators, which leaves JSON structure intact. On an
        // IOException the trace is printed and parsing goes on with whatever text was collected.
        StringBuilder stringBuilder = new StringBuilder();

        try {
            // 加载Asset目录下的json文件数据
            AssetManager assetManager = getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open("bank.json")));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
            bf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // fastjson parses the whole text into a raw Map, and the watcher reads its values as
        // strings.
        return JSON.parseObject(stringBuilder.toString(), Map.class);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        // 根据银行卡号获取对应银行名称
        mEt_bank_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Acts only once at least six characters are present. For example, "123456789"
                // gives the key "123456".
                if (s.toString().length() > 5) {
                    String cardPrefix = s.toString().substring(0, 6);
                    if (mBankDates.containsKey(cardPrefix)) {
                        String bankName = mBankDates.get(cardPrefix);
                        Logger.i(TAG, s.toString().substring(0, 6) + "名 : " + bankName);
                        mEt_bank_name.setText(bankName);
                    } else {
                        // An unknown prefix only sets a hint, so any bank name already in the
                        // field stays.
                        mEt_bank_name.setHint("请输入开户银行名称");
                    }
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_confirm:
                String money = mEt_money.getText().toString().trim();
                String bank_name = mEt_bank_name.getText().toString().trim();
                String bank_num = mEt_bank_num.getText().toString().trim();
                // All three fields must be non-empty. The name field is not part of this check or
                // of the request.
                if (!TextUtils.isEmpty(mEt_bank_name.getText()) && !TextUtils.isEmpty(mEt_bank_num.getText()) && !TextUtils.isEmpty(mEt_money.getText())) {
                    // Both the amount and mWallet_balance are parsed as decimal numbers.
                    // mWallet_balance is set only by the balance response; until it arrives it is
                    // 0. The accepted range is 100 up to the balance: with a balance of 500,
                    // inputs 100 to 500 pass.
                    if (Double.parseDouble(money) > Double.parseDouble(mWallet_balance)) {
                        showToast("提现金额不能大于钱包余额");
                    } else if (Double.parseDouble(money) == 0) {
                        showToast("输入不能为0");
                    } else if (Double.parseDouble(money) < 100) {
                        showToast("提现金额不能少于100");
                    } else {
                        withDraw(money, bank_name, bank_num);
                    }
                } else {
                    showToast("输入不能为空");
                }
                break;
        }
    }

    // 提现接口
    HttpListener<WithDrawInfo> withDraw_httpListener = new HttpListener<WithDrawInfo>() {
        @Override
        public void onSucceed(int what, Response<WithDrawInfo> response) {
            WithDrawInfo withDrawInfo = response.get();
            // The server's message is shown and the screen closes, whatever code the answer
            // carries.
            showToast(withDrawInfo.getMsg());
            finish();
        }

        @Override
        public void onFailed(int what, Response<WithDrawInfo> response) {
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }
    };

    // 提现的方法
    private void withDraw(String money, String bank_name, String bank_num) {
        Request<WithDrawInfo> params = new JavaBeanRequest<WithDrawInfo>(withDraw_url, WithDrawInfo.class);
        params.addHeader("token", mToken);
        // The trimmed form strings are sent as they are, with the card number under the key
        // "bank_number".
        params.add("money", money);
        params.add("bank_name", bank_name);
        params.add("bank_number", bank_num);
        request(withDraw_Flag, params, withDraw_httpListener, false);
    }
}
