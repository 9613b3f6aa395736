/*
 * Runs a top-up payment and, when the activity was opened for a match, the match application that
 * follows it. The user enters an amount and picks WeChat or Alipay, and the server is asked to
 * create a payment order. The signed data it returns goes to the chosen payment SDK, and the order
 * id is kept in mOrderid. Alipay reports back through mHandler, and WeChat through a stored
 * "wx_errcode" value that onStart reads. Either path then asks the server for the order status. A
 * code-0 reply either just finishes or, depending on payResult (copied from the "MATCH_TYPE" extra
 * on confirm), submits a prizes, team or target match request built from the intent extras and
 * opens its detail screen.
 */
package com.quadania.sportsonline.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.quadania.sportsonline.R;
import com.quadania.sportsonline.base.BaseActivity;
import com.quadania.sportsonline.constant.MyConstant;
import com.quadania.sportsonline.dialog.LoadingDialog;
import com.quadania.sportsonline.domain.OrderStatueInfo;
import com.quadania.sportsonline.domain.PayInfo_alipay;
import com.quadania.sportsonline.domain.PayInfo_weixin;
import com.quadania.sportsonline.domain.PayResult;
import com.quadania.sportsonline.domain.PrizesApplyInfo;
import com.quadania.sportsonline.domain.TargetCreateInfo;
import com.quadania.sportsonline.domain.TeamCreateInfo;
import com.quadania.sportsonline.net.HttpListener;
import com.quadania.sportsonline.net.JavaBeanRequest;
import com.quadania.sportsonline.utils.BitmapCompressUtils;
import com.quadania.sportsonline.utils.Logger;
import com.quadania.sportsonline.utils.SPUtils;
import com.quadania.sportsonline.utils.ThreadUtils;
import com.quadania.sportsonline.view.FlowRadioGroup;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yanzhenjie.nohttp.BasicBinary;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ExecutionException;

/**
 * Description： 充值
 */

public class PayActivity extends BaseActivity implements FlowRadioGroup.OnCheckedChangeListener {


    private RadioButton mRb_wechat_pay;
    private RadioButton mRb_alipay;
    private EditText mEt_money;
    private String mToken;

    /**
     * Default 2 selects WeChat; onCheckedChanged switches between 1 (Alipay) and 2 (WeChat), and
     * pay() dispatches on this value when confirm is pressed.
     */
    private int payType = 2;
    private String creatGroup_Url = MyConstant.API.BASEURL + MyConstant.API.CREATE_GROU;//创建小组赛请求地址
    private String target_apply_url = MyConstant.API.BASEURL + MyConstant.API.TARGET_APPLY;//指标赛报名请求地址
    private String prizes_apply_url = MyConstant.API.BASEURL + MyConstant.API.PRIZES_APPLY;//奖励赛报名请求地址
    private String pay_url = MyConstant.API.BASEURL + MyConstant.API.GENERATE_PAY;//支付请求地址
    private String orderType_url = MyConstant.API.BASEURL + MyConstant.API.GET_ORDER_TYPE;//订单状态请求地址
    /**
     * These request codes are passed as the first argument of request() so each reply can be told
     * apart; the values only need to differ from one another.
     */
    private int creatGroup_Flag = 100;
    private int creatTarget_Flag = 101;
    private int creatPrizes_Flag = 102;
    private int order_flag = 103;
    /**
     * Flag
     */
    private int pay_flag_alipay = 104;
    private int pay_flag_weixin = 105;
    /**
     * Intent extras kept for the whole payment flow, since the match methods read their form
     * fields from it only after the server confirms the order.
     */
    private Bundle mBundle;
    /**
     * 0 means a plain top-up; 1, 2 and 3 choose which match request follows a confirmed payment
     * (prizes, team and target, as dispatched in orderStatue_httpListener).
     */
    private int match_type;
    /**
     * Preset amount from the "amount_rc" extra; 0 means none was passed.
     */
    private int mAmount;
    private LoadingDialog mLoadingDialog;

    @Override
    protected int setContentViewId() {
        return R.layout.activity_pay;
    }

    @Override
    protected void initData() {
        // The API object is kept in mMsgApi and used later by weixinInfo_httpListener to start the
        // WeChat payment.
        mMsgApi = WXAPIFactory.createWXAPI(mContext, null);
        //将应用的appId注册到微信
        mMsgApi.registerApp("YOUR_WECHAT_APP_ID");
        ((TextView) findViewById(R.id.tv_title)).setText("充值");
        // The stored token, default empty, is sent as the "token" header on every request this
        // activity makes.
        mToken = (String) SPUtils.getParam("token", "");
        mBundle = getIntent().getExtras();
        match_type = mBundle.getInt("MATCH_TYPE", 0);
        mAmount = mBundle.getInt("amount_rc", 0);
        // With no preset amount the field is left empty with a hint; otherwise it is prefilled,
        // for example 30 becomes "30", and the caret is placed at index 2, after the last digit.
        if (mAmount == 0) {
            mEt_money.setHint("请输入充值金额");
        } else {
            mEt_money.setText(String.valueOf(mAmount));
            mEt_money.setSelection(String.valueOf(mAmount).length());
        }
        Logger.i(TAG, "需要充值的金额" + mAmount);
    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
        mRb_wechat_pay = (RadioButton) findViewById(R.id.rb_wechat_pay);
        mRb_alipay = (RadioButton) findViewById(R.id.rb_alipay);
        mEt_money = (EditText) findViewById(R.id.et_money);
    }

    @Override
    protected void initEvent() {
        // The activity is its own click listener, so both views are handled in onClick by id.
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        ((FlowRadioGroup) findViewById(R.id.radioGroup)).setOnCheckedChangeListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // payResult is assigned right after pay() only starts its asynchronous request, so
                // it is set before any payment or status reply arrives. A match_type outside 0 to
                // 3 starts no payment.
                switch (match_type) {
                    case 0:
                        pay();//充值
                        payResult = 0;
                        break;
                    case 1:
                        pay();
                        payResult = 1;
                        break;
                    case 2:
                        pay();
                        payResult = 2;
                        break;
                    case 3:
                        pay();
                        payResult = 3;
                        break;
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void pay() {
        // Only 1 and 2 are ever assigned to payType, so one of the two order requests is always
        // chosen.
        switch (payType) {
            case 1:
                initOrderInfo_alipay();
                break;
            case 2:
                initOrderInfo_weixin();
                break;
        }
    }

    /**
     * 支付宝支付基本信息
     */
    private void initOrderInfo_alipay() {
        // Both payment methods use the same pay_url and differ only in the "pay_type" value and in
        // the response class parsed.
        Request<PayInfo_alipay> params = new JavaBeanRequest<>(pay_url, PayInfo_alipay.class);
        String userid = (String) SPUtils.getParam("userid", "");
        String money = mEt_money.getText().toString().trim();
        // Empty input and the exact text "0" are refused with a toast and no request. The
        // comparison is on the string, so other zero spellings reach the server.
        if (!TextUtils.isEmpty(money)) {
            if (!money.equals("0")) {
                params.add("money", money);
                params.add("userid", userid);
                Logger.i(TAG, "userid : " + userid);
                params.add("pay_type", "1");//支付方式 1-支付宝  2-微信
                params.addHeader("token", mToken);
                request(pay_flag_alipay, params, alipayInfo_httpListener, false);
            } else {
                showToast("输入不能为0");
            }
        } else {
            showToast("输入不能为空");
        }
    }

    /**
     * 微信支付
     */
    private void initOrderInfo_weixin() {
        Request<PayInfo_weixin> params = new JavaBeanRequest<>(pay_url, PayInfo_weixin.class);
        String userid = (String) SPUtils.getParam("userid", "");
        String money = mEt_money.getText().toString().trim();
        if (!TextUtils.isEmpty(money)) {
            if (!money.equals("0")) {
                params.add("money", money);
                params.add("userid", userid);
                Logger.i(TAG, "userid : " + userid);
                params.add("pay_type", "2");//支付方式 1-支付宝  2-微信
                params.addHeader("token", mToken);
                request(pay_flag_weixin, params, weixinInfo_httpListener, true);
            } else {
                showToast("输入不能为0");
            }
        } else {
            showToast("输入不能为空");
        }
    }

    HttpListener<PayInfo_alipay> alipayInfo_httpListener = new HttpListener<PayInfo_alipay>() {
        @Override
        public void onSucceed(int what, Response<PayInfo_alipay> response) {

            // The server reply carries the order string to sign with and the order id; the id is
            // kept in mOrderid for the later status query.
            PayInfo_alipay payInfo_alipay = response.get();
            final String sign = payInfo_alipay.getData().getSign().toString();
            mOrderid = payInfo_alipay.getData().getOrderid();
            Logger.i(TAG, "orderID : " + mOrderid);
            Logger.i(TAG, "签名 : " + sign);
            // payV2 returns only when the Alipay flow ends, so it is run on a worker thread. Its
            // result map is posted to mHandler with SDK_PAY_FLAG so handling continues on the main
            // thread.
            ThreadUtils.runOnSubThread(new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(PayActivity.this);
                    Map<String, String> result = alipay.payV2(sign, true);
                    Logger.i(TAG, result.toString());
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            });
        }

        @Override
        public void onFailed(int what, Response<PayInfo_alipay> response) {
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }
    };
    HttpListener<PayInfo_weixin> weixinInfo_httpListener = new HttpListener<PayInfo_weixin>() {
        @Override
        public void onSucceed(int what, Response<PayInfo_weixin> response) {
            final PayInfo_weixin weixinPayInfo = response.get();
            // The order id is stored before WeChat is opened, because the status query made from
            // onStart after WeChat returns needs it.
            mOrderid = weixinPayInfo.getData().getOrderid();
            ThreadUtils.runOnSubThread(new Runnable() {
                @Override
                public void run() {
                    PayReq request = new PayReq();
                    // Every PayReq field except packageValue comes from the server's "sign"
                    // object; timeStamp is turned into a String by concatenation.
                    request.appId = weixinPayInfo.getData().getSign().getAppid();
                    request.partnerId = weixinPayInfo.getData().getSign().getPartnerid();
                    request.prepayId = weixinPayInfo.getData().getSign().getPrepayid();
                    request.nonceStr = weixinPayInfo.getData().getSign().getNoncestr();
                    request.timeStamp = weixinPayInfo.getData().getSign().getTimestamp() + "";
                    // A fixed package value that the WeChat SDK expects for app payments.
                    request.packageValue = "Sign=WXPay";
                    request.sign = weixinPayInfo.getData().getSign().getSign();
                    // sendReq only hands the request to WeChat, and no result comes back here. The
                    // outcome arrives later as "wx_errcode", which onStart reads when the activity
                    // is shown again.
                    mMsgApi.sendReq(request);
                }
            });
        }

        @Override
        public void onFailed(int what, Response<PayInfo_weixin> response) {
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }
    };

    // 支付宝支付回调结果
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only the Alipay result message is handled; any other what value is ignored.
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Success and failure both call getOrderStatue, so the server's status code
                    // decides whether a follow-up match request is sent.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        showToast("充值成功");
                        getOrderStatue();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        showToast("充值失败");
                        getOrderStatue();
                    }
                    break;
                }
            }
        }
    };

    /**
     * 检测充值返回结果;
     */
    private int payResult;
    /**
     * Set only by a payment order reply, so it stays null until one has arrived in this activity
     * instance.
     */
    private String mOrderid;
    private IWXAPI mMsgApi;

    //规定的标识号，这里为1
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Asks the server for the status of mOrderid. Both the Alipay handler and onStart use this as
     * the single path into the match-creation follow-ups.
     */
    private void getOrderStatue() {
        Request<OrderStatueInfo> params = new JavaBeanRequest<>(orderType_url, OrderStatueInfo.class);
        params.add("orderid", mOrderid);
        params.addHeader("token", mToken);
        request(order_flag, params, orderStatue_httpListener, true);
    }

    HttpListener<OrderStatueInfo> orderStatue_httpListener = new HttpListener<OrderStatueInfo>() {
        @Override
        public void onSucceed(int what, Response<OrderStatueInfo> response) {
            OrderStatueInfo orderStatueInfo = response.get();
            int code = orderStatueInfo.getCode();
            Logger.i(TAG, "code" + code);
            // Code 0 counts as paid. The stored WeChat result is removed first so a later onStart
            // does not query again. Then payResult chooses the follow-up: 0 only finishes, 1
            // applies to a prizes match, 2 creates a team match, and 3 applies to a target match.
            if (code == 0) {
                SPUtils.remove("wx_errcode");
                switch (payResult) {
                    case 0:
                        showToast("充值成功");
                        finish();
                        break;
                    case 1:
                        showToast("充值成功");
                        createPrizesMatch();
                        break;
                    case 2:
                        showToast("充值成功");
                        creatTeamMatch();
                        break;
                    case 3:
                        showToast("充值成功");
                        createTargetMatch();
                        break;
                }
            } else {
                // A non-zero code also clears the stored WeChat result so it is not reprocessed.
                // The activity stays open with no toast.
                SPUtils.remove("wx_errcode");
            }

        }

        @Override
        public void onFailed(int what, Response<OrderStatueInfo> response) {
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }
    };

    /**
     * 创建奖金赛;
     */
    private void createPrizesMatch() {
        // Both values come from the extras, with "" when a key is absent; applyf is 1 for a
        // contestant and 0 for an observer, per the comment below.
        String serial = mBundle.getString("serial", "");
        String applyf = mBundle.getString("applyf", "");
        Request<PrizesApplyInfo> params = new JavaBeanRequest<>(prizes_apply_url, PrizesApplyInfo.class);
        params.add("serial", serial);
        params.add("applyf", applyf);//1-参赛选手，0-观察员
        params.addHeader("token", mToken);
        request(creatPrizes_Flag, params, prizesApply_httpListener, true);
    }

    HttpListener<PrizesApplyInfo> prizesApply_httpListener = new HttpListener<PrizesApplyInfo>() {
        @Override
        public void onSucceed(int what, Response<PrizesApplyInfo> response) {
            PrizesApplyInfo prizesApplyInfo = response.get();
            Logger.i(TAG, "result : " + prizesApplyInfo.toString());
            showToast(prizesApplyInfo.getMsg());
            final Bundle bundle = new Bundle();
            // Opens the prizes match detail for the serial returned by the server, with type "1".
            // finish() removes this screen so Back does not return to payment.
            bundle.putString("serial", prizesApplyInfo.getData().getSerial());
            bundle.putString("type", "1");
            startActivity(bundle, PrizesMatchDetailActivity.class);
            finish();
        }

        @Override
        public void onFailed(int what, Response<PrizesApplyInfo> response) {
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }
    };

    /**
     * 创建指标赛;
     */
    private void createTargetMatch() {
            // All three fields come from the launching extras and default to "" when a key is
            // absent.
            String serial = mBundle.getString("serial", "");//比赛编号
            String grade = mBundle.getString("grade", "");//档位
            String target_id = mBundle.getString("target_id", "");//比赛主键id
            Logger.i(TAG, "比赛编号:" + serial + ",档位:" + grade + ",比赛主键ID:" + target_id);
            Request<TargetCreateInfo> params = new JavaBeanRequest<>(target_apply_url, TargetCreateInfo.class);
            params.add("serial", serial);
            params.add("target_id", target_id);
            params.add("grade", grade);
            params.addHeader("token", mToken);
            request(creatTarget_Flag, params, creatTargetInfo_httpListener, true);
    }

    HttpListener<TargetCreateInfo> creatTargetInfo_httpListener = new HttpListener<TargetCreateInfo>() {
        @Override
        public void onSucceed(int what, Response<TargetCreateInfo> response) {
            TargetCreateInfo targetCreateInfo = response.get();
            Logger.i(TAG, "result : " + targetCreateInfo.getData().toString());
            showToast(targetCreateInfo.getMsg());
            final Bundle bundle = new Bundle();
            // As with the prizes flow, the target match detail opens for the returned serial with
            // type "1", and this activity closes.
            bundle.putString("serial", targetCreateInfo.getData().getSerial());
            bundle.putString("type", "1");
            startActivity(bundle, TargetMatchActivityDetail.class);
            finish();
        }

        @Override
        public void onFailed(int what, Response<TargetCreateInfo> response) {
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }
    };

    /**
     * 创建小组赛;
     */
    private void creatTeamMatch() {
        //getIntent数据获取
        //赛事名称
        final String teamMatchName = mBundle.getString("heading", "");
        //临时图片路径
        final String teamPhotoPath = mBundle.getString("photoPath", "");
        //赛事简介
        final String teamDesc = mBundle.getString("intro", "");
        //赛事说明规则;
        final String teamRule = mBundle.getString("rule", "");
        //比赛开始时间;
        final String teamStartTime = mBundle.getString("racetime", "");
        //比赛截止时间;
        final String teamEndTime = mBundle.getString("cutofftime", "");
        // All six form fields were filled in by the launching screen and passed through the
        // extras, so they reach the server only after payment is confirmed.
        Logger.i(TAG, " 组团赛名称 : " + teamMatchName +
                "图片路径 : " + teamPhotoPath +
                "简介 : " + teamDesc +
                "规则 : " + teamRule +
                "开始时间 : " + teamStartTime +
                "截止时间 : " + teamEndTime);
        // Glide's get() blocks until the image is decoded, so loading runs on a worker thread. The
        // bitmap is center-cropped to 500 by 500 pixels.
        ThreadUtils.runOnSubThread(new Runnable() {
            @Override
            public void run() {

                try {
                    final Bitmap bitmap;
                    bitmap = Glide.with(PayActivity.this)
                            .load(teamPhotoPath)
                            .asBitmap()
                            .centerCrop()
                            .into(500, 500)
                            .get();
                    // Compression and building the multipart request happen back on the main
                    // thread. The compressed file is uploaded as the "pic" part together with the
                    // text fields.
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            File file = BitmapCompressUtils.compressImage(bitmap);
                            BasicBinary binary = new FileBinary(file);
                            Request<TeamCreateInfo> params = new JavaBeanRequest<>(creatGroup_Url, TeamCreateInfo.class);
                            params.add("pic", binary);
                            params.add("heading", teamMatchName);
                            params.add("intro", teamDesc);
                            params.add("rule", teamRule);
                            params.add("racetime", teamStartTime);
                            params.add("cutofftime", teamEndTime);
                            params.addHeader("token", mToken);
                            request(creatGroup_Flag, params, creatTeamInfo_httpListener, true);
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    showToast("图片加载失败");
                } catch (ExecutionException e) {
                    e.printStackTrace();
                    showToast("图片加载失败");
                }
            }
        });

    }


    HttpListener<TeamCreateInfo> creatTeamInfo_httpListener = new HttpListener<TeamCreateInfo>() {
        @Override
        public void onSucceed(int what, Response<TeamCreateInfo> response) {
            TeamCreateInfo teamCreateInfo = response.get();
            showToast(teamCreateInfo.getMsg());
            // Only code 0 comes with data and opens the team match detail; any other code just
            // shows the server message.
            if (teamCreateInfo.getCode() == 0) {
                // The serial from the reply identifies the new team match for the detail screen
                // opened next.
                String serial = teamCreateInfo.getData().getSerial();
                Logger.i(TAG, "result : " + teamCreateInfo.getData().toString());
                final Bundle bundle = new Bundle();
                bundle.putString("serial", serial);
                startActivity(bundle, TeamMatchDetailActivity.class);
                finish();
            }
        }

        @Override
        public void onFailed(int what, Response<TeamCreateInfo> response) {
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }
    };


    @Override
    public void onCheckedChanged(FlowRadioGroup group, int checkedId) {
        // Ids are compared with the two buttons found in initView, so any other checked id leaves
        // payType unchanged.
        if (checkedId == mRb_wechat_pay.getId()) {
            payType = 2;
        } else if (checkedId == mRb_alipay.getId()) {
            payType = 1;
        }
    }

    @Override
    protected void onStart() {
        // Per the comment below, 0 means success, -1 an error and -2 a user cancel. Every case
        // asks the server for the order status, and any other value, such as the 1 read when no
        // WeChat result is stored, does nothing.
        Integer errCode = (Integer) SPUtils.getParam("wx_errcode", 1);
        // onStart runs on first display and on each return to the foreground, such as after the
        // WeChat app closes. That makes it the point where the WeChat outcome is picked up, and
        // the stored value is removed once a code-0 or non-zero status reply arrives.
        Logger.i(TAG, "微信回调结果 : " + errCode);
        //0成功  -1错误  -2用户取消
        switch (errCode) {
            case 0:
                getOrderStatue();
                break;
            case -1:
                showToast("充值失败,errCode->" + errCode);
                getOrderStatue();
                break;
            case -2:
                showToast("取消充值");
                getOrderStatue();
                break;
        }
        // The superclass onStart is called only after the stored WeChat result has been checked.
        super.onStart();
    }
}
