/*
 * Edits the shipping address for an item whose res_id arrives as an intent extra. initData reads
 * the token and res_id, then fetches the user's saved address and fills the three EditTexts.
 * onStart calls initData again each time the screen becomes visible. Confirm posts the trimmed
 * fields with res_id to the create endpoint, then finishes when the returned code is 0 and
 * otherwise shows the server message.
 */
package com.quadania.sportsonline.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quadania.sportsonline.R;
import com.quadania.sportsonline.base.BaseActivity;
import com.quadania.sportsonline.constant.MyConstant;
import com.quadania.sportsonline.domain.CreateShippInfo;
import com.quadania.sportsonline.domain.ShippingInfo;
import com.quadania.sportsonline.net.HttpListener;
import com.quadania.sportsonline.net.JavaBeanRequest;
import com.quadania.sportsonline.utils.Logger;
import com.quadania.sportsonline.utils.SPUtils;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

public class ShippingActivity extends BaseActivity {
    private EditText mEt_name;
    private EditText mEt_contact;
    private EditText mEt_address;
    private String get_user_address_url = MyConstant.API.BASEURL + MyConstant.API.GET_USER_ADDRESS;
    private String create_shipp_url = MyConstant.API.BASEURL + MyConstant.API.CREATE_SHIPP;
    /**
     * Request ids passed to request(); they only need to differ.
     */
    private int get_user_address_Flag = 100;
    private int create_shipp_Flag = 101;
    private String mToken;
    /**
     * A non-null mAddress marks that the fields were already filled from the server. mName and
     * mTel are only stored. mRes_id is sent with each save.
     */
    private String mName, mTel, mAddress, mRes_id;

    @Override
    protected int setContentViewId() {
        return R.layout.activity_shipping;
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.tv_title)).setText("收货地址");
        mToken = (String) SPUtils.getParam("token", "");
        // res_id defaults to "" when the extras lack that key.
        mRes_id = getIntent().getExtras().getString("res_id", "");
        initShippData();
    }

    private void initShippData() {
        Request<ShippingInfo> params = new JavaBeanRequest<>(get_user_address_url, ShippingInfo.class);
        // The token defaults to "" when none is stored.
        params.addHeader("token", mToken);
        request(get_user_address_Flag, params, shipping_httpListener, true);
    }

    HttpListener<ShippingInfo> shipping_httpListener = new HttpListener<ShippingInfo>() {
        @Override
        public void onSucceed(int what, Response<ShippingInfo> response) {
            ShippingInfo shippingInfo = response.get();
            // When the server returns no data, or an address was already filled in, the fields
            // keep whatever they contain, so a reload never replaces unsaved edits.
            if (shippingInfo.getData() != null && mAddress == null) {
                mAddress = shippingInfo.getData().getReceipt_dic();
                mEt_address.setText(mAddress);
                mName = shippingInfo.getData().getReceipt_name();
                mEt_name.setText(mName);
                mTel = shippingInfo.getData().getReceipt_tel();
                mEt_contact.setText(mTel);
            }
        }

        @Override
        public void onFailed(int what, Response<ShippingInfo> response) {
            ShippingActivity.this.showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }
    };

    @Override
    protected void initView() {
        // These EditTexts are read by save() and written by shipping_httpListener.
        mEt_name = (EditText) findViewById(R.id.et_name);
        mEt_contact = (EditText) findViewById(R.id.et_contact);
        mEt_address = (EditText) findViewById(R.id.et_address);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                save();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * 创建收货地址
     */

    private void save() {
        // Values are only trimmed before sending; there is no emptiness or format check.
        String name = mEt_name.getText().toString().trim();
        String contact = mEt_contact.getText().toString().trim();
        String address = mEt_address.getText().toString().trim();
        Request<CreateShippInfo> params = new JavaBeanRequest<>(create_shipp_url, CreateShippInfo.class);
        params.add("res_id", mRes_id);
        params.add("receipt_name", name);
        params.add("receipt_tel", contact);
        params.add("receipt_dic", address);
        params.addHeader("token", mToken);
        request(create_shipp_Flag, params, creat_shipp_httpListener, true);
    }

    HttpListener<CreateShippInfo> creat_shipp_httpListener = new HttpListener<CreateShippInfo>() {
        @Override
        public void onSucceed(int what, Response<CreateShippInfo> response) {
            CreateShippInfo createShippInfo = response.get();
            // A code of 0 counts as success and closes the screen. Any other code shows the
            // server's message and leaves the form open.
            if (createShippInfo.getCode() == 0) {
                showToast("保存成功");
                finish();
            } else {
                showToast(createShippInfo.getMsg());
            }

        }

        @Override
        public void onFailed(int what, Response<CreateShippInfo> response) {
            // A failed request only shows a toast and logs, so the form keeps its input and can be
            // resubmitted.
            ShippingActivity.this.showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }
    };

    @Override
    protected void onStart() {
        // Reloading here refetches the address each time the screen becomes visible. Only the
        // first address the server returns is filled in.
        initData();
        // initData runs before super.onStart.
        super.onStart();
    }
}
