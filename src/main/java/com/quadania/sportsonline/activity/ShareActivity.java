/*
 * Shows a referral screen: it reads the stored token, fetches base info whose app code URL Glide
 * loads into the QR image view, and opens a dialog for sharing a link to QQ, the ShareSDK QQ
 * platform, WeChat chat or WeChat timeline. The share title, text, image and URL live in four
 * fields that share_httpListener fills when the share-link request succeeds. Each dialog handler
 * requests them again while any is empty, passing "2" for the QQ targets and "1" for WeChat. QQ
 * results return through onActivityResult to one shared QQShareListener, and ShareSDK results go
 * to platformActionListener.
 */
package com.quadania.sportsonline.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quadania.sportsonline.MyApplication;
import com.quadania.sportsonline.R;
import com.quadania.sportsonline.base.BaseActivity;
import com.quadania.sportsonline.constant.MyConstant;
import com.quadania.sportsonline.domain.QRCodeInfo;
import com.quadania.sportsonline.domain.ShareInfo;
import com.quadania.sportsonline.net.HttpListener;
import com.quadania.sportsonline.net.JavaBeanRequest;
import com.quadania.sportsonline.utils.Logger;
import com.quadania.sportsonline.utils.SPUtils;
import com.quadania.sportsonline.utils.ThreadUtils;
import com.quadania.sportsonline.wxapi.QQShareListener;
import com.quadania.sportsonline.wxapi.Util;
import com.tencent.connect.common.Constants;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.Tencent;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

public class ShareActivity extends BaseActivity {
    private String get_share_link_url = MyConstant.API.BASEURL + MyConstant.API.GET_SHARE_LINK;
    private String get_base_info_url = MyConstant.API.BASEURL + MyConstant.API.GET_BASE_INFO;
    /**
     * Request ids handed to request() as the "what" value; they only need to differ from each
     * other.
     */
    private int get_share_link_Flag = 100;
    private int get_base_info_Flag = 101;
    private ImageView mIv_qrCode;
    private String mToken;
    /**
     * Sent with every share-link request and never reassigned here.
     */
    private String linktype = "1";
    /**
     * Share payload. It stays null until share_httpListener succeeds, and the dialog handlers
     * treat any empty value as not yet loaded.
     */
    private String mTitle, mContent, mPic, mUrl;
    private String code;
    /**
     * Message code that platformActionListener.onError posts and the handler checks.
     */
    private final int SHARE_ERROR = 1;

    @Override
    protected int setContentViewId() {
        return R.layout.activity_share;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("推荐分享");
        findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);
        findViewById(R.id.btn_share).setOnClickListener(this);
        mIv_qrCode = (ImageView) findViewById(R.id.iv_QRCode);
    }

    @Override
    protected void initData() {
        // The token defaults to "" when nothing is stored and goes as the "token" header on both
        // requests.
        mToken = (String) SPUtils.getParam("token", "");
        initQRCodeData();
    }

    private void initQRCodeData() {
        Request<QRCodeInfo> params = new JavaBeanRequest<>(get_base_info_url, QRCodeInfo.class);
        params.addHeader("token", mToken);
        // The response goes to qrCode_httpListener, which puts the returned image into mIv_qrCode.
        request(get_base_info_Flag, params, qrCode_httpListener, true);
    }

    /**
     * The code sent is the argument, not the code field. The parent id is the user id stored in
     * SPUtils, defaulting to "".
     */
    private void initShareData(String code) {
        Request<ShareInfo> params = new JavaBeanRequest<>(get_share_link_url, ShareInfo.class);
        params.add("parentid", (String) SPUtils.getParam("userid", ""));
        params.add("code", code);
        params.add("linktype", linktype);
        params.addHeader("token", mToken);
        request(get_share_link_Flag, params, share_httpListener, true);
    }

    HttpListener<QRCodeInfo> qrCode_httpListener = new HttpListener<QRCodeInfo>() {
        @Override
        public void onSucceed(int what, Response<QRCodeInfo> response) {
            QRCodeInfo qrCodeInfo = response.get();
            // appcode is used as an image URL and loaded straight into the QR view.
            String appcode_url = qrCodeInfo.getData().getInfo().getAppcode();
            // With the memory cache skipped and disk caching set to NONE, the QR image is
            // downloaded again on every load.
            Glide.with(ShareActivity.this)
                    .load(appcode_url)
                    .centerCrop()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(mIv_qrCode);
        }

        @Override
        public void onFailed(int what, Response<QRCodeInfo> response) {
            // Failure only shows a toast with the exception message and logs it. The QR view keeps
            // its layout default.
            ShareActivity.this.showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_share:
                showShareDialog();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Builds the Bundle for a default-type QQ share with a single image URL. The SDK call is
     * posted to the main thread, and its result comes back through onActivityResult to
     * mIUiListener.
     */
    private void shareToQQ(String url, String title, String desc, String pic) {
        final Bundle params = new Bundle();
        params.putInt("req_type", QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString("title", title);
        params.putString("summary", desc);
        params.putString("targetUrl", url);
        params.putString("imageUrl", pic);

        params.putString("appName", "途步运动");
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                MyApplication.mTencent.shareToQQ(ShareActivity.this, params, mIUiListener);
            }
        });

    }

    /**
     * Like shareToQQ, but sets req_type 1 and passes the image as a one-item list, which is the
     * form shareToQzone is given here.
     */
    private void shareToQQZone(String url, String title, String desc, String pic) {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", desc);
        params.putString("targetUrl", url);
        ArrayList<String> imgUrlList = new ArrayList<String>();
        imgUrlList.add(pic);
        params.putStringArrayList("imageUrl", imgUrlList);
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                MyApplication.mTencent.shareToQzone(ShareActivity.this, params, mIUiListener);
            }
        });

    }

    /**
     * Fetches the thumbnail on a background thread and then builds and sends the WeChat request on
     * the UI thread. A type of 2 sends it to the timeline; any other value sends it to a chat.
     */
    private void WXShare(final String url, final String title, final String desc, final String pic, final int type) {
        ThreadUtils.runOnSubThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Glide's get() blocks until the 15x15 centre-cropped bitmap is ready, which
                    // is why this runs on a sub thread. A load failure lands in the catch below.
                    final Bitmap thumb = Glide.with(ShareActivity.this).load(pic).asBitmap().centerCrop().into(15, 15).get();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            WXWebpageObject webpage = new WXWebpageObject();
                            webpage.webpageUrl = url;
                            WXMediaMessage msg = new WXMediaMessage(webpage);
                            msg.title = title;
                            msg.description = desc;
                            msg.thumbData = Util.bmpToByteArray(thumb, false);

                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            // For example, "webpage" plus a millisecond value of 12345 gives
                            // "webpage12345", so each request gets a distinct transaction.
                            req.transaction = buildTransaction("webpage");
                            req.message = msg;
                            if (type == 2) {
                                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                            } else {
                                req.scene = SendMessageToWX.Req.WXSceneSession;
                            }
                            MyApplication.api.sendReq(req);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("分享失败,请重试");
                }
            }
        });

    }

    /**
     * A null type yields the millisecond value alone.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 分享 引导弹窗
     */
    private void showShareDialog() {
        // The custom layout is set on the window after show(), and the views below are looked up
        // only after that, so findViewById finds the views of dialog_share.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.dialog_share);
        //取消
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //点击QQ好友
        dialog.findViewById(R.id.ll_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While any share field is empty, this starts the share-link request with code
                // "2". The fields are set only when that response arrives.
                if (TextUtils.isEmpty(mTitle) || TextUtils.isEmpty(mContent) || TextUtils.isEmpty(mPic) || TextUtils.isEmpty(mUrl)) {
                    initShareData("2");
                    shareToQQ(mUrl, mTitle, mContent, mPic);
                }
                shareToQQ(mUrl, mTitle, mContent, mPic);


            }
        });
        //点击QQ空间
        dialog.findViewById(R.id.ll_zone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares through the ShareSDK QQ platform rather than shareToQQZone. The site and
                // site URL reuse the title and link.
                if (TextUtils.isEmpty(mTitle) || TextUtils.isEmpty(mContent) || TextUtils.isEmpty(mPic) || TextUtils.isEmpty(mUrl)) {
                    initShareData("2");
                }
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setTitle(mTitle);
                sp.setText(mContent);
                sp.setImageUrl(mPic);                 //图片的网络路径
                sp.setSite(mTitle);
                sp.setSiteUrl(mUrl);
                Platform platform = ShareSDK.getPlatform(QQ.NAME);
                //回调 SHARE_ERROR
                platform.setPlatformActionListener(platformActionListener);
                platform.share(sp);
                dialog.dismiss();
            }
        });
        //点击微信好友
        dialog.findViewById(R.id.ll_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests the share data with code "1" while any field is empty. WXShare type 1
                // sends to a WeChat chat.
                if (TextUtils.isEmpty(mTitle) || TextUtils.isEmpty(mContent) || TextUtils.isEmpty(mPic) || TextUtils.isEmpty(mUrl)) {
                    initShareData("1");
                    WXShare(mUrl, mTitle, mContent, mPic, 1);
                }
                WXShare(mUrl, mTitle, mContent, mPic, 1);
                dialog.dismiss();
            }
        });
        //点击微信朋友圈
        dialog.findViewById(R.id.ll_wechat_moments).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the chat case, but type 2 makes WXShare target the WeChat timeline.
                if (TextUtils.isEmpty(mTitle) || TextUtils.isEmpty(mContent) || TextUtils.isEmpty(mPic) || TextUtils.isEmpty(mUrl)) {
                    initShareData("1");
                    WXShare(mUrl, mTitle, mContent, mPic, 2);
                }
                WXShare(mUrl, mTitle, mContent, mPic, 2);
                dialog.dismiss();
            }
        });
    }

    /*******
     * QQ,QQ空间 分享回调
     * *********/
    QQShareListener mIUiListener = new QQShareListener();

    public PlatformActionListener platformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            showToast("分享成功");
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            // The posted message makes the handler show an extra toast on top of the failure toast
            // below.
            handler.sendEmptyMessage(SHARE_ERROR);
            showToast("分享失败,请重试");
        }

        @Override
        public void onCancel(Platform platform, int i) {
            showToast("分享取消");
        }
    };

    /**
     * Copies the four share values from the response into the fields that the dialog handlers
     * read.
     */
    HttpListener<ShareInfo> share_httpListener = new HttpListener<ShareInfo>() {
        @Override
        public void onSucceed(int what, Response<ShareInfo> response) {
            ShareInfo shareInfo = response.get();
            //获取数据
            mTitle = shareInfo.getData().getTitle();
            mContent = shareInfo.getData().getContent();
            mPic = shareInfo.getData().getPic();
            mUrl = shareInfo.getData().getUrl();
        }

        @Override
        public void onFailed(int what, Response<ShareInfo> response) {
            ShareActivity.this.showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);
        if (requestCode == Constants.REQUEST_API) {
            if (resultCode == Constants.REQUEST_QQ_SHARE || resultCode == Constants.REQUEST_QZONE_SHARE
                    || resultCode == Constants.REQUEST_OLD_SHARE) {
                Tencent.handleResultData(data, mIUiListener);
            }
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * handleMessage runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SHARE_ERROR) {
                showToast("您还未安装此应用，暂不支持此功能");
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Passing null removes all pending messages, so no SHARE_ERROR toast runs after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
