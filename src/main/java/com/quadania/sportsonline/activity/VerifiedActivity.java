/*
 * Shows the user's identity details (real name, card number, phone, WeChat, QQ) and lets the user
 * submit them. On startup initData reads the saved token and requests the current record. The
 * success listener caches the real name and passes the fields and the approve code to
 * changeApprove, which fills, locks or unlocks the inputs and the confirm button. Confirm checks
 * that name and card number are filled in, then posts all five fields with the token. On success
 * it shows the server message and calls initData again, so the form reloads with the status that
 * follows the submission.
 */
package com.quadania.sportsonline.activity;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quadania.sportsonline.R;
import com.quadania.sportsonline.base.BaseActivity;
import com.quadania.sportsonline.constant.MyConstant;
import com.quadania.sportsonline.domain.Update_VerifiedInfo;
import com.quadania.sportsonline.domain.VerifiedInfo;
import com.quadania.sportsonline.net.HttpListener;
import com.quadania.sportsonline.net.JavaBeanRequest;
import com.quadania.sportsonline.utils.Logger;
import com.quadania.sportsonline.utils.SPUtils;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

/**
 * 实名认证
 */

public class VerifiedActivity extends BaseActivity {

    private EditText mEt_name;
    private EditText mEt_idcard_numm;
    private EditText mEt_phone;
    private EditText mEt_weixin;
    private EditText mEt_qq;
    private Button mBtn_confirm;

    /**
     * Both endpoints are built once, when the instance is created, by joining the base URL and the
     * path from MyConstant.API.
     */
    private String update_verified_url = MyConstant.API.BASEURL + MyConstant.API.UPDATE_VERIFIED_INFO;
    private String getVerified_url = MyConstant.API.BASEURL + MyConstant.API.VERIFIED_INFO;
    /**
     * Filled in initData and sent as the "token" header on both the fetch and the update request.
     */
    private String mToken;
    /**
     * These two values are passed as the what code to request, so each request has its own code.
     * Neither listener here reads what.
     */
    private int getVerified_Flag = 100;
    private int update_verified_Flag = 101;

    @Override
    protected int setContentViewId() {
        return R.layout.activity_verified;
    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_back).setVisibility(View.VISIBLE);

        mEt_name = (EditText) findViewById(R.id.et_name);
        mEt_idcard_numm = (EditText) findViewById(R.id.et_idCard_num);
        mEt_phone = (EditText) findViewById(R.id.et_phone);
        mEt_weixin = (EditText) findViewById(R.id.et_weixin);
        mEt_qq = (EditText) findViewById(R.id.et_qq);

        mBtn_confirm = (Button) findViewById(R.id.btn_confirm);
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.tv_title)).setText("实名认证");
        // This must run before initVerifiedInfo, because the fetch builds its header from mToken.
        // The cast assumes the stored value is a String; if nothing is stored, the default "" is
        // used.
        mToken = (String) SPUtils.getParam("token", "");
        initVerifiedInfo();
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        mBtn_confirm.setOnClickListener(this);
    }

    //获取实名认证信息
    private void initVerifiedInfo() {
        Request<VerifiedInfo> params = new JavaBeanRequest<>(getVerified_url, VerifiedInfo.class);
        // The fetch carries only the token header and no body parameters.
        params.addHeader("token", mToken);
        request(getVerified_Flag, params, getVerified_httpListener, true);
    }

    HttpListener<VerifiedInfo> getVerified_httpListener = new HttpListener<VerifiedInfo>() {
        @Override
        public void onSucceed(int what, Response<VerifiedInfo> response) {
            VerifiedInfo verifiedInfo = response.get();
            // Every field below is read from the same getData object, so a response without data
            // fails before anything is shown.
            Logger.i(TAG, "result : " + verifiedInfo.getData().toString());
            String realName = verifiedInfo.getData().getRealname();
            // The real name goes into preferences on every successful fetch, whatever the approve
            // status is.
            SPUtils.putParam("realname",realName);
            String cardNumber = verifiedInfo.getData().getCardnumber();
            String tel = verifiedInfo.getData().getTel();
            String wx = verifiedInfo.getData().getWx();
            String qq = verifiedInfo.getData().getQq();
            String approve = verifiedInfo.getData().getApprove();

            // The status code comes as a string and changeApprove parses it. The field values are
            // only put into the form for statuses 2 and 3.
            changeApprove(approve, realName, cardNumber, tel, wx, qq);
        }

        @Override
        public void onFailed(int what, Response<VerifiedInfo> response) {
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }
    };

    /**
     * approve must be a decimal integer string for Integer.parseInt. Code 1 only enables the
     * button and leaves the fields alone. Codes 2 and 3 fill and lock every field and grey the
     * button. Code 4 unlocks everything for resubmission. Any other code changes nothing.
     */
    private void changeApprove(String approve, String realName, String cardNumber, String tel, String wx, String qq) {
        switch (Integer.parseInt(approve)) {

            case 1:
                mBtn_confirm.setEnabled(true);
                break;

            case 2:
                //审核成功
                mBtn_confirm.setEnabled(false);
                mBtn_confirm.setText("审核成功");
                mBtn_confirm.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.text_grey6));

                // Case 3 below repeats this block, and only the button label differs, so an edit
                // to one case usually needs the same edit in the other.
                mEt_idcard_numm.setText(cardNumber);
                mEt_idcard_numm.setEnabled(false);
                mEt_name.setText(realName);
                mEt_name.setEnabled(false);
                mEt_phone.setText(tel);
                mEt_phone.setEnabled(false);
                mEt_weixin.setText(wx);
                mEt_weixin.setEnabled(false);
                mEt_qq.setText(qq);
                mEt_qq.setEnabled(false);
                break;

            case 3:
                //审核中
                mBtn_confirm.setEnabled(false);
                mBtn_confirm.setText("审核中");
                mBtn_confirm.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.text_grey6));

                mEt_idcard_numm.setText(cardNumber);
                mEt_idcard_numm.setEnabled(false);
                mEt_name.setText(realName);
                mEt_name.setEnabled(false);
                mEt_phone.setText(tel);
                mEt_phone.setEnabled(false);
                mEt_weixin.setText(wx);
                mEt_weixin.setEnabled(false);
                mEt_qq.setText(qq);
                mEt_qq.setEnabled(false);

                break;

            case 4:
                //审核失败,重新提交
                mBtn_confirm.setEnabled(true);
                // The fields are re-enabled and given hints, but their text is not cleared. Any
                // text already in a field stays and is resubmitted unless the user edits it.
                mBtn_confirm.setText("审核失败,重新提交");

                mEt_idcard_numm.setHint("请输入身份证号");
                mEt_idcard_numm.setEnabled(true);
                mEt_name.setHint("请输入姓名");
                mEt_name.setEnabled(true);
                mEt_phone.setHint("请输入手机号");
                mEt_phone.setEnabled(true);
                mEt_weixin.setHint("请输入微信号");
                mEt_weixin.setEnabled(true);
                mEt_qq.setHint("请输入QQ号");
                mEt_qq.setEnabled(true);
                break;

            default:
                break;
        }
    }

    //更新认证信息
    HttpListener<Update_VerifiedInfo> update_verified_httpListener = new HttpListener<Update_VerifiedInfo>() {
        @Override
        public void onSucceed(int what, Response<Update_VerifiedInfo> response) {
            Update_VerifiedInfo update_verifiedInfo = response.get();
            Logger.i(TAG, "result : " + update_verifiedInfo.toString());
            showToast(update_verifiedInfo.getMsg());
            // Calling initData again resets the title, rereads the token and fetches again, so a
            // status of 2 or 3 locks the form. The toast shows getMsg whatever the server's
            // message says.
            initData();
        }

        @Override
        public void onFailed(int what, Response<Update_VerifiedInfo> response) {
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // The back icon closes the screen without submitting.
                finish();
                break;

            case R.id.btn_confirm:
                // Each input is trimmed, so a value made only of whitespace counts as empty in the
                // check below.
                String name = mEt_name.getText().toString().trim();
                String idcard_num = mEt_idcard_numm.getText().toString().trim();
                String phone = mEt_phone.getText().toString().trim();
                String weixin = mEt_weixin.getText().toString().trim();
                String qq = mEt_qq.getText().toString().trim();
                // Only name and card number are required. Phone, WeChat and QQ may be empty and
                // are still sent as empty parameters.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idcard_num)) {
                    showToast("输入不能为空");
                } else {
                    //更新服务端用户认证信息
                    Request<Update_VerifiedInfo> params = new JavaBeanRequest<>(update_verified_url, Update_VerifiedInfo.class);
                    params.addHeader("token", mToken);
                    params.add("realname", name);
                    params.add("cardnumber", idcard_num);
                    params.add("tel", phone);
                    params.add("qq", qq);
                    params.add("wx", weixin);

                    // The response goes to update_verified_httpListener, which reloads the form by
                    // calling initData.
                    request(update_verified_Flag, params, update_verified_httpListener, true);
                }
                break;

        }
    }
}
