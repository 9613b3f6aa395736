/*
 * Shows the customer-service QR code. initData reads the stored token and requests the base info.
 * When the answer has code 0 and a non-empty URL, Glide loads that image into iv_QRCode with both
 * caches off. An empty URL, and any failed load, leave the bundled ic_qrcode image.
 */
package com.quadania.sportsonline.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quadania.sportsonline.R;
import com.quadania.sportsonline.base.BaseActivity;
import com.quadania.sportsonline.constant.MyConstant;
import com.quadania.sportsonline.domain.ContactInfo;
import com.quadania.sportsonline.domain.QRCodeInfo;
import com.quadania.sportsonline.net.HttpListener;
import com.quadania.sportsonline.net.JavaBeanRequest;
import com.quadania.sportsonline.utils.Logger;
import com.quadania.sportsonline.utils.SPUtils;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

/**
 * 联系客服 Activity
 */
public class ContactActivity extends BaseActivity {
    private String Url = MyConstant.API.BASEURL + MyConstant.API.GET_CONTACT_INFO;
    private String get_base_info_url = MyConstant.API.BASEURL + MyConstant.API.GET_BASE_INFO;
    /**
     * Request ids for the two calls; the listeners do not read them.
     */
    private int requestFlag = 100;
    private int get_base_info_Flag = 101;
    private String mToken;
    private ImageView mIv_qrCode;

    @Override
    protected int setContentViewId() {
        return R.layout.activity_contact;
    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
        // The back button's listener is set here rather than in initEvent, and onClick handles
        // only this id.
        findViewById(R.id.iv_back).setOnClickListener(this);
        mIv_qrCode = (ImageView) findViewById(R.id.iv_QRCode);
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.tv_title)).setText("联系客服");
        // 获取token
        mToken = (String) SPUtils.getParam("token", "");
        initQRCodeData();
    }

    // 请求二维码数据
    private void initQRCodeData() {
        Request<QRCodeInfo> params = new JavaBeanRequest<QRCodeInfo>(get_base_info_url, QRCodeInfo.class);
        params.addHeader("token", mToken);
        // Uses the base-info URL and parses the answer as QRCodeInfo.
        request(get_base_info_Flag, params, qrCode_httpListener, true);
    }

    // 返回二维码数据
    HttpListener<QRCodeInfo> qrCode_httpListener = new HttpListener<QRCodeInfo>() {
        @Override
        public void onSucceed(int what, Response<QRCodeInfo> response) {
            QRCodeInfo qrCodeInfo = response.get();
            // A non-zero code comes with no data; like the contact listener, only its message is
            // shown.
            if (qrCodeInfo.getCode() != 0) {
                showToast(qrCodeInfo.getMsg());
                return;
            }
            // The image URL comes from the kf_code of the answer's data.info.
            String appcode_url = qrCodeInfo.getData().getInfo().getKf_code();
            if (!TextUtils.isEmpty(appcode_url)) {
                // With both memory and disk caches off, each visit fetches the image again.
                // ic_qrcode shows while it loads and if it fails.
                Glide.with(ContactActivity.this)
                        .load(appcode_url)
                        .centerCrop()
                        .placeholder(R.drawable.ic_qrcode)
                        .error(R.drawable.ic_qrcode)
                        .skipMemoryCache(true) // 不使用内存缓存
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(mIv_qrCode);
            } else {
                // An empty URL shows the bundled image directly, without calling Glide.
                mIv_qrCode.setImageResource(R.drawable.ic_qrcode);
            }
        }

        @Override
        public void onFailed(int what, Response<QRCodeInfo> response) {
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }
    };

    private void initContanctInfo() {
        Request<ContactInfo> params = new JavaBeanRequest<ContactInfo>(Url, ContactInfo.class);
        params.addHeader("token", mToken);
        request(requestFlag, params, httpListener, true);
    }

    HttpListener<ContactInfo> httpListener = new HttpListener<ContactInfo>() {
        @Override
        public void onSucceed(int what, Response<ContactInfo> response) {
            ContactInfo contactInfo = response.get();
            // A non-zero code shows the server's message; code 0 shows the kf_code value as a
            // toast.
            if (contactInfo.getCode() != 0) {
                showToast(contactInfo.getMsg());
            } else {
                showToast(contactInfo.getData().getKf_code());
            }

        }

        @Override
        public void onFailed(int what, Response<ContactInfo> response) {
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
