/*
 * Edits the signed-in user's profile. It shows the avatar, nickname and gender stored through
 * SPUtils, lets the user pick a new avatar from the camera or gallery and a gender from action
 * sheets, and uploads the result. Picking an image sets mPhotoPath and swaps the visible image
 * view to a local preview, while choosing a gender sets a code of "1" or "2". Confirming needs a
 * picked image: it is decoded on a worker thread, then a multipart request is built on the UI
 * thread. The listener copies the server's returned values back into SPUtils and closes the
 * screen.
 */
package com.quadania.sportsonline.activity;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.RxGalleryFinalApi;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.finalteam.rxgalleryfinal.utils.MediaScanner;

import com.baoyz.actionsheet.ActionSheet;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.signature.StringSignature;
import com.quadania.sportsonline.R;
import com.quadania.sportsonline.base.BaseActivity;
import com.quadania.sportsonline.constant.MyConstant;
import com.quadania.sportsonline.domain.Update_UserInfo;
import com.quadania.sportsonline.net.HttpListener;
import com.quadania.sportsonline.net.JavaBeanRequest;
import com.quadania.sportsonline.utils.BitmapCompressUtils;
import com.quadania.sportsonline.utils.CircleTransformation;
import com.quadania.sportsonline.utils.Logger;
import com.quadania.sportsonline.utils.SPUtils;
import com.yanzhenjie.nohttp.BasicBinary;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.util.UUID;
import java.util.concurrent.ExecutionException;

/**
 * Both sheets report to this one ActionSheetListener, so the callbacks tell them apart by
 * comparing the sheet they receive with mPhoto_sheet and mSex_sheet.
 */
public class PersonInfoActivity extends BaseActivity implements ActionSheet.ActionSheetListener {

    /**
     * mIv_headImag shows the stored remote avatar and mIv_headImag_local shows a newly picked
     * image; once a pick succeeds, only the local one is visible.
     */
    private ImageView mIv_headImag, mIv_headImag_local;
    private TextView mTv_sex;
    /**
     * mActionSheet is the sheet whose button was last pressed, cleared again in onDismiss, and it
     * decides what the back key does.
     */
    private ActionSheet mPhoto_sheet, mSex_sheet, mActionSheet;
    private Button mBtn_confirm;
    private EditText mEt_nickName;
    /**
     * gender holds the server code, not the label, and is set only from the sex sheet. It stays
     * null until the user makes a choice there.
     */
    private String gender, nickName, mToken;
    private String update_UserInfo_Url = MyConstant.API.BASEURL + MyConstant.API.UPDATE_USER_INFO;
    /**
     * Request id handed to request() and returned to the listener as what.
     */
    private int update_UserInfo_Flag = 101;
    /**
     * Path of the picked image, null until the camera or gallery returns one; updateInfo will not
     * upload without it.
     */
    private String mPhotoPath;

    @Override
    protected int setContentViewId() {
        return R.layout.activity_personinfo;
    }

    @Override
    protected void initView() {
        mIv_headImag = (ImageView) findViewById(R.id.iv_headImg);
        mIv_headImag_local = (ImageView) findViewById(R.id.iv_headImg_local);
        findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
        mTv_sex = (TextView) findViewById(R.id.tv_sex);
        mBtn_confirm = (Button) findViewById(R.id.btn_confirm);
        mEt_nickName = (EditText) findViewById(R.id.et_nickName);
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.tv_title)).setText("个人信息");
        // Sent as the token header on the update request.
        mToken = (String) SPUtils.getParam("token", "");
        initUserInfo();
    }

    /**
     * Each call uses a fresh random signature, skips the memory cache and disables the disk cache,
     * so Glide fetches the avatar URL again every time, as onStart does on each return to the
     * screen.
     */
    private void initUserInfo() {
        String avatar_url = (String) SPUtils.getParam("avatar", "");
        String nickname = (String) SPUtils.getParam("nickname", "");
        // This local shadows the gender field, so the stored label only fills the text view and
        // the field keeps its code-or-null value.
        String gender = (String) SPUtils.getParam("gender", "");
        Glide.with(this).load(avatar_url)
                .signature(new StringSignature(UUID.randomUUID().toString()))
                .centerCrop().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(new BitmapTransformation[]{new CircleTransformation(mContext)}).into(mIv_headImag);
        // The current nickname is only a hint, so the field's text starts empty and is what
        // updateInfo reads.
        mEt_nickName.setHint(nickname);
        mTv_sex.setText(gender);
    }

    /**
     * Draws the gallery pick into the local preview; it loads through the application context
     * rather than the activity.
     */
    private void initHeadImg(final String url) {
        Glide.with(getApplicationContext())
                .load(url)
                .skipMemoryCache(true)
                .signature(new StringSignature(UUID.randomUUID().toString()))
                .dontAnimate()
                .centerCrop()
                .transform(new BitmapTransformation[]{new CircleTransformation(mContext)})
                .into(mIv_headImag_local);
        Log.i(TAG, "头像 : " + url);
    }
    @Override
    protected void initEvent() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.ll_headImg).setOnClickListener(this);
        findViewById(R.id.ll_sex).setOnClickListener(this);
        mBtn_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_confirm:
                updateInfo();
                break;
            case R.id.ll_headImg:
                // The theme is set right before each sheet is built so the sheet picks up that
                // style.
                setTheme(R.style.ActionSheetStyleiOS7);
                // Button order fixes the indices used in onOtherButtonClick: camera is 0 and album
                // is 1.
                mPhoto_sheet = ActionSheet.createBuilder(this, getSupportFragmentManager())
                        .setCancelButtonTitle("取消")
                        .setOtherButtonTitles("拍照", "从手机相册中选择")
                        .setCancelableOnTouchOutside(true).setListener(this).show();
                break;
            case R.id.ll_sex:
                setTheme(R.style.ActionSheetStyleiOS7);
                // Index 0 maps to code "1" and index 1 maps to code "2" in onOtherButtonClick.
                mSex_sheet = ActionSheet.createBuilder(this, getSupportFragmentManager())
                        .setCancelButtonTitle("取消")
                        .setOtherButtonTitles("男", "女")
                        .setCancelableOnTouchOutside(true).setListener(this).show();
                break;
        }
    }

    /**
     * 更新个人信息
     */
    private void updateInfo() {
        Logger.i(TAG, "文件路径 : " + mPhotoPath);
        if (mPhotoPath == null) {
            showToast("请选择图片");
            return;
        }
        // Glide's blocking get() cannot run on the main thread, so the decode runs on a new
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Scales so the shorter side reaches 500 and crops the centre. For example, a
                    // 3000x2000 photo becomes 750x500 and is then cropped to 500x500.
                    final Bitmap bitmap = Glide.with(PersonInfoActivity.this).load(mPhotoPath)
                            .asBitmap().centerCrop().into(500, 500).get();
                    // The compression, the EditText read and the request are all done back on the
                    // UI thread.
                    PersonInfoActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            File avatarFile = BitmapCompressUtils.compressImage(bitmap);
                            BasicBinary avatarBinary = new FileBinary(avatarFile);
                            nickName = mEt_nickName.getText().toString().trim();
                            Request<Update_UserInfo> params = new JavaBeanRequest<>(update_UserInfo_Url, Update_UserInfo.class);
                            params.add("avatar", avatarBinary);
                            params.add("nickname", nickName);
                            params.add("gender", gender);
                            params.addHeader("token", mToken);
                            Logger.i(TAG, "gender=" + gender + ",nickName=" + nickName + ",File=" + avatarBinary.getFileName());
                            request(update_UserInfo_Flag, params, update_UserInfo_httpListener, true);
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
        }).start();
    }

    /**
     * On success the nickname and avatar from the server replace the stored ones. A gender code of
     * "1" or "2" is stored as its label. For any other code the stored gender is left unchanged
     * and only the label text changes before the screen closes.
     */
    HttpListener<Update_UserInfo> update_UserInfo_httpListener = new HttpListener<Update_UserInfo>() {
        @Override
        public void onSucceed(int what, Response<Update_UserInfo> response) {
            Update_UserInfo result = response.get();
            Logger.i(TAG, "result : " + result.getData().toString());
            SPUtils.putParam("nickname", result.getData().getNickname());
            SPUtils.putParam("avatar", result.getData().getAvatar());
            String genderCode = result.getData().getGender();
            if (genderCode.equals("1")) {
                SPUtils.putParam("gender", "男");
            } else if (genderCode.equals("2")) {
                SPUtils.putParam("gender", "女");
            } else {
                mTv_sex.setText("男或女");
            }
            showToast(result.getMsg());
            finish();
        }

        @Override
        public void onFailed(int what, Response<Update_UserInfo> response) {
            // The exception message from the failed response is shown to the user and logged.
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }
    };

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
        // A closed sheet no longer holds back, so the next back press leaves the screen.
        mActionSheet = null;
    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // This is recorded so a back press while the sheet is up dismisses it instead of closing
        // the screen.
        mActionSheet = actionSheet;
        if (actionSheet.equals(mPhoto_sheet)) {
            switch (index) {
                case 0: //从相机中选择
                    onpenCamera();
                    break;
                case 1: //从手机相册中选择
                    openGallery();
                    break;
            }
        } else if (actionSheet.equals(mSex_sheet)) {
            switch (index) {
                case 0:
                    mTv_sex.setText("男");
                    gender = "1";
                    break;
                case 1:
                    mTv_sex.setText("女");
                    gender = "2";
                    break;
            }
        }
    }

    private void openGallery() {
        RxGalleryFinal
                .with(mContext)
                .image()
                .radio()
                .imageLoader(ImageLoaderType.GLIDE)
                .subscribe(new RxBusResultDisposable<ImageRadioResultEvent>() {
                    @Override
                    protected void onEvent(ImageRadioResultEvent imageRadioResultEvent) throws Exception {
                        // The original file path is used, not a thumbnail. An empty path leaves
                        // both image views as they were.
                        mPhotoPath = imageRadioResultEvent.getResult().getOriginalPath();
                        if (!TextUtils.isEmpty(mPhotoPath)) {
                            mIv_headImag_local.setVisibility(View.VISIBLE);
                            mIv_headImag.setVisibility(View.GONE);
                            initHeadImg(mPhotoPath);
                        }
                    }
                })
                .openGallery();
    }

    private void onpenCamera() {
        RxGalleryFinalApi.openZKCamera(PersonInfoActivity.this);
        RxGalleryFinalApi.openZKCameraForResult(PersonInfoActivity.this, new MediaScanner.ScanCallback() {
            @Override
            public void onScanCompleted(final String[] images) {
                // Only the first scanned file is used.
                mPhotoPath = images[0];
                // The views and the Glide load are touched on the main thread, where Glide
                // requests have to be started; the scan may call back on another thread.
                PersonInfoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(mPhotoPath)) {
                            mIv_headImag_local.setVisibility(View.VISIBLE);
                            mIv_headImag.setVisibility(View.GONE);
                            // Any load still pending on the preview view is cancelled, so an older
                            // request cannot overwrite the new image.
                            Glide.clear(mIv_headImag_local);
                            Glide.with(PersonInfoActivity.this).load(images[0])
                                    .centerCrop().skipMemoryCache(true)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .transform(new BitmapTransformation[]{new CircleTransformation(PersonInfoActivity.this.mContext)})
                                    .into(mIv_headImag_local);
                        } else {
                            // Without a path the screen falls back to the stored avatar view.
                            mIv_headImag_local.setVisibility(View.GONE);
                            mIv_headImag.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The sheet is dismissed and the screen stays open. onDismiss then clears the field, so
        // the next press finishes the activity.
        if (mActionSheet != null) {
            mActionSheet.dismiss();
        } else {
            finish();
        }
    }

    @Override
    protected void onStart() {
        // Runs each time the screen becomes visible again, including after the camera or gallery
        // returns, which refreshes the stored avatar and labels.
        initUserInfo();
        super.onStart();
    }
}
