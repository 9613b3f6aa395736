/*
 * Runs the screen for creating a group match. On start it reads the saved token and sends three
 * requests (banner pictures, the creation fee and the user's sport-coin balance), and their
 * listeners fill mLunboDatas, mFee and mSports_balance. The user picks a poster by camera or
 * gallery, which is stored in mPhotoPath, picks two dates and fills three text fields. createMatch
 * loads the poster off the UI thread, validates on the UI thread, then opens a dialog whose branch
 * depends on balance against fee: either a multipart create request or a hand-off to the payment
 * screen. Banner pages rotate through a self-posting Handler that pauses on touch and follows the
 * activity lifecycle.
 */
package com.quadania.sportsonline.activity;

import android.app.DatePickerDialog;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.RxGalleryFinalApi;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.finalteam.rxgalleryfinal.utils.MediaScanner;

import com.baoyz.actionsheet.ActionSheet;
import com.bumptech.glide.Glide;
import com.quadania.sportsonline.R;
import com.quadania.sportsonline.base.BaseActivity;
import com.quadania.sportsonline.constant.MyConstant;
import com.quadania.sportsonline.domain.PublicLunboInfo;
import com.quadania.sportsonline.domain.SearchInfo;
import com.quadania.sportsonline.domain.SportCoinInfo;
import com.quadania.sportsonline.domain.TeamCreateInfo;
import com.quadania.sportsonline.domain.TeamPrizesInfo;
import com.quadania.sportsonline.net.HttpListener;
import com.quadania.sportsonline.net.JavaBeanRequest;
import com.quadania.sportsonline.utils.BitmapCompressUtils;
import com.quadania.sportsonline.utils.DensityUtils;
import com.quadania.sportsonline.utils.Logger;
import com.quadania.sportsonline.utils.SPUtils;
import com.quadania.sportsonline.utils.TimeUtils;
import com.yanzhenjie.nohttp.BasicBinary;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class TeamMatchActivity extends BaseActivity implements ActionSheet.ActionSheetListener {
    /**
     * Pages for the banner pager, one ImageView per banner entry, indexed by the same position
     * that MyAdapter receives; initLunbo clears and refills it, so a repeated banner load never
     * stacks extra pages.
     */
    List<ImageView> mIV_datas = new ArrayList<>();
    private String mToken;
    private ViewPager mViewPager;
    private View mV_redpoint;
    /**
     * Pixel gap between the left edges of the first two gray dots, measured once after layout; it
     * stays 0 with fewer than two dots, so the red dot then never moves.
     */
    private int mPointDis;
    private LinearLayout mll_graypoint;
    private TextView mTv_start_time;
    private TextView mTv_end_time;
    /**
     * Null until initLunbo first runs startLunbo, which is why onPause and onResume test it before
     * use.
     */
    private MyHandler mHandler;
    private ActionSheet mPhoto_sheet;
    private ImageView mIv_add;
    /**
     * Path of the chosen or captured poster; createMatch loads it, and a failed load there ends in
     * the ExecutionException branch with the "pick a picture" toast.
     */
    private String mPhotoPath;
    /**
     * Multipart file part built from the compressed poster in createMatch and sent as "pic" by the
     * confirm button.
     */
    private BasicBinary mBinary;
    private ImageView mIv_poster;
    private String getPrizes_Url = MyConstant.API.BASEURL + MyConstant.API.GET_CREAT_PRIZES;
    private String creatGroup_Url = MyConstant.API.BASEURL + MyConstant.API.CREATE_GROU;
    private String getSportBalance_Url = MyConstant.API.BASEURL + MyConstant.API.GET_SPORT_BALANCE;
    private String getSearch_Url = MyConstant.API.BASEURL + MyConstant.API.SERACH_GROU;
    private String getLunbo_Url = MyConstant.API.BASEURL + MyConstant.API.GET_GROU_LUNBO;
    private String get_public_pic_Url = MyConstant.API.BASEURL + MyConstant.API.GET_PUBLIC_PIC;
    /**
     * Each request passes its own what code to request so responses can be told apart; the values
     * only need to differ from each other.
     */
    private int getPrizes_Flag = 100;
    private int creatGroup_Flag = 101;
    private int getSportBalance_Flag = 102;
    private int getSearch_flag = 103;
    private int getLunbo_flag = 104;
    /**
     * Fee as text, later parsed with Integer.parseInt; it stays null until the fee response
     * arrives, and becomes "50" when that response carries a nonzero code.
     */
    private String mFee;
    /**
     * Stays 0 until a balance response with code 0 arrives.
     */
    private int mSports_balance;
    /**
     * Date strings written by showDateDialog; empty until a date is picked, and both must be set
     * before createMatch gets past its first check.
     */
    private String mStartTime;
    private String mEndTime;
    /**
     * Flag values that must match the case 1 and case 2 labels in showDateDialog.
     */
    private int startTime = 1;
    private int endTime = 2;
    /**
     * Flag values that must match the case 1 and case 2 labels in initPayDialog.
     */
    private int enought = 1;
    private int not_enought = 2;
    private EditText mEt_match_name;
    private EditText mEt_desc;
    private EditText mEt_rule;
    private String mMatch_name;
    private String mDesc;
    private String mRule;
    /**
     * Banner entries from the last successful banner response; initLunbo builds one page and one
     * dot per entry.
     */
    private List<PublicLunboInfo.DataBean.PublicizeBean> mLunboDatas;

    @Override
    protected int setContentViewId() {
        return R.layout.activity_team_match;
    }

    @Override
    protected void initView() {
        // The back and search icons start hidden in the layout and are shown here; initEvent
        // attaches their clicks.
        findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_search).setVisibility(View.VISIBLE);
        mll_graypoint = (LinearLayout) findViewById(R.id.ll_graypoints);
        mV_redpoint = findViewById(R.id.v_point_red);
        mViewPager = (ViewPager) findViewById(R.id.vp_pic);
        mIv_poster = (ImageView) findViewById(R.id.iv_poster);
        mIv_add = (ImageView) findViewById(R.id.iv_logo);
        mTv_start_time = (TextView) findViewById(R.id.tv_start_time);
        mTv_start_time.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTv_end_time = (TextView) findViewById(R.id.tv_end_time);
        mTv_end_time.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mEt_match_name = (EditText) findViewById(R.id.et_match_name);
        mEt_desc = (EditText) findViewById(R.id.et_desc);
        mEt_rule = (EditText) findViewById(R.id.et_rule);
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.tv_title)).setText("组团赛区");
        // The token is read before any request is built because every request adds it as a header;
        // an empty string is used when none is saved.
        mToken = (String) SPUtils.getParam("token", "");
        // The three requests are sent back to back and answer independently, so a tap on the
        // create button can come before mFee or mSports_balance are set.
        initLunboDate();
        initTeamMatchPrizes();
        initSportBalance();
    }

    /**
     * 获取轮播图
     */
    private void initLunboDate() {
        Request<PublicLunboInfo> params = new JavaBeanRequest<>(get_public_pic_Url, PublicLunboInfo.class);
        params.add("type", 4);
        params.addHeader("token", mToken);
        // Results go to lunbo_httpListener, which picks between the single poster view and the
        // rotating pager.
        request(getLunbo_flag, params, lunbo_httpListener, true);
    }


    /**
     * 获取运动币
     */
    private void initSportBalance() {
        Request<SportCoinInfo> params = new JavaBeanRequest<>(getSportBalance_Url, SportCoinInfo.class);
        params.addHeader("token", mToken);
        // The result only lands in mSports_balance, which createMatch compares against the fee.
        request(getSportBalance_Flag, params, sportBalance_httpListener, false);
    }

    /**
     * 获取组团创建费
     */
    private void initTeamMatchPrizes() {
        Request<TeamPrizesInfo> params = new JavaBeanRequest<>(getPrizes_Url, TeamPrizesInfo.class);
        params.addHeader("token", mToken);
        // The result only lands in mFee, read later by createMatch and both branches of
        // initPayDialog.
        request(getPrizes_Flag, params, teamPrizeInfo_httpListener, false);
    }

    @Override
    protected void initEvent() {
        // All clicks go to onClick, which switches on the view id.
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_create).setOnClickListener(this);
        findViewById(R.id.ll_start_time).setOnClickListener(this);
        findViewById(R.id.ll_end_time).setOnClickListener(this);
        findViewById(R.id.iv_search).setOnClickListener(this);
        mIv_add.setOnClickListener(this);
        //实时监听viewpager的滑动变化
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {//被选中时回调方法
                if (position == mIV_datas.size() - 1) {

                }
            }

            //positionOffset : 滑动的百分比
            //positionOffsetPixels : 滑动的像素
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //通过positionOffset(有一点就会变化)
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mV_redpoint.getLayoutParams();
                //两个点之间的距离*(position+positionOffset)
                layoutParams.leftMargin = Math.round(mPointDis * (position + positionOffset));
                //重新封装参数
                mV_redpoint.setLayoutParams(layoutParams);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // 当page状态发生变化时回调的方法
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_create:
                createMatch();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_logo:
                // The ActionSheet style is set on the activity theme before the sheet is built,
                // and the sheet is kept in mPhoto_sheet so onOtherButtonClick can tell it apart.
                setTheme(R.style.ActionSheetStyleiOS7);
                mPhoto_sheet = ActionSheet.createBuilder(this, getSupportFragmentManager())
                        .setCancelButtonTitle("取消")
                        .setOtherButtonTitles("拍照", "从手机相册中选择")
                        .setCancelableOnTouchOutside(true).setListener(this).show();
                break;
            case R.id.iv_search:
                startActivity(SearchActivity.class);
                break;
            case R.id.ll_end_time:
                // Passes endTime (2), so the chosen date fills mEndTime and the end-time label.
                showDateDialog(endTime);
                break;
            case R.id.ll_start_time:
                showDateDialog(startTime);
                break;
        }
    }

    /**
     * Shows a dialog that looks up a match by serial and, on a hit, opens its detail screen
     * through search_httpListener.
     */
    private void showSearchDialog() {
        AlertDialog dialog = new AlertDialog.Builder(TeamMatchActivity.this).create();
        dialog.show();
        // Custom content is set after show(), and clearing FLAG_ALT_FOCUSABLE_IM lets the EditText
        // inside the AlertDialog bring up the soft keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setContentView(R.layout.dialog_search);
        dialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String serial = ((EditText) dialog.findViewById(R.id.et_search)).getText().toString().trim();
                Logger.i(TAG, "dialog serial : " + serial);
                // A blank or whitespace-only serial sends nothing and only shows a toast.
                if (!TextUtils.isEmpty(serial)) {
                    Request<SearchInfo> params = new JavaBeanRequest<>(getSearch_Url, SearchInfo.class);
                    params.add("serial", serial);
                    params.addHeader("token", mToken);
                    request(getSearch_flag, params, search_httpListener, true);
                } else {
                    showToast("输入不能为空");
                }
            }
        });
    }


    /**
     * 点击开始创建比赛时
     */
    private void createMatch() {
        // Glide's get() blocks until the image is decoded, so it runs on a new thread; every check
        // and dialog afterwards is posted back with runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //将图片提取出来
                try {
                    // Decodes the poster at 500 × 500 with center crop; this bitmap is what gets
                    // compressed and uploaded.
                    final Bitmap bitmap = Glide.with(TeamMatchActivity.this).load(mPhotoPath).asBitmap().centerCrop().into(500, 500).get();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //判断是否输入了时间
                            if (!TextUtils.isEmpty(mStartTime) && !TextUtils.isEmpty(mEndTime)) {
                                //开始时间须晚于截止时间
                                if (TimeUtils.strToDate(mStartTime).getTime() > TimeUtils.strToDate(mEndTime).getTime()) {
                                    //开始时间不能为今天
                                    //当前时间戳(秒)
                                    long currentSeconds = System.currentTimeMillis() / 1000;
                                    // Converts the current second count to a date string through
                                    // TimeUtils, so the "not today" test is an exact string
                                    // comparison with mStartTime.
                                    String currentDate = TimeUtils.stampToStr(currentSeconds + "");
                                    if (!mStartTime.equals(currentDate)) {
                                        // The checks run in a fixed order (dates set, start after
                                        // end, start not today) and the compressed file is built
                                        // before the text fields are checked, so a file exists
                                        // even when a later check fails.
                                        File file = BitmapCompressUtils.compressImage(bitmap);
                                        mBinary = new FileBinary(file);
                                        mMatch_name = mEt_match_name.getText().toString().trim();
                                        mDesc = mEt_desc.getText().toString().trim();
                                        mRule = mEt_rule.getText().toString().trim();

                                        // All three trimmed fields must be non-empty; any empty
                                        // one gives the same toast as missing dates.
                                        if (!TextUtils.isEmpty(mMatch_name) && !TextUtils.isEmpty(mDesc) && !TextUtils.isEmpty(mRule)) {
                                            //运动币是否充足
                                            if (mSports_balance >= Integer.parseInt(mFee)) {
                                                // Needs mFee to hold digits; with fee "50", a
                                                // balance of 60 takes the pay branch, while a
                                                // balance of 30 takes the recharge branch.
                                                initPayDialog(enought, mBinary, mMatch_name, mDesc, mRule, mPhotoPath);
                                            } else {
                                                //提示充值运动币
                                                initPayDialog(not_enought, mBinary, mMatch_name, mDesc, mRule, mPhotoPath);
                                            }
                                        } else {
                                            showToast("输入不能为空");
                                        }
                                    } else {
                                        showToast("开始时间不能等于今天");
                                    }
                                } else {
                                    showToast("截止时间不能大于开始时间");
                                }
                            } else {
                                showToast("输入不能为空");
                            }
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                    showToast("请选择一张图片");
                }
            }
        }).start();
    }

    /**
     * Builds the confirmation dialog; isEnought selects which message and which button action it
     * gets, and the values passed in are captured for the button listener.
     */
    private void initPayDialog(int isEnought, final BasicBinary binary, final String match_name, final String desc, final String rule, final String photoPath) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.dialog_confirm_team);
        dialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Case 1 creates the match directly; case 2 sends the user to recharge the shortfall.
        switch (isEnought) {
            case 1:
                ((TextView) dialog.findViewById(R.id.tv_msg_dialog)).setText("组团赛区需支付" + mFee + "元创建费,是否确认创建赛区");
                dialog.findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //上传数据 pic(图片)
                        // heading (标题) intro (简单介绍) rule (规则) racetime (比赛开始时间)
                        // cutofftime(比赛截止时间)
                        Request<TeamCreateInfo> params = new JavaBeanRequest<>(creatGroup_Url, TeamCreateInfo.class);
                        // Multipart body: the poster binary plus title, intro and rule, with the
                        // two dates read from the fields as they are when the button is tapped.
                        params.add("pic", binary);
                        params.add("heading", match_name);
                        params.add("intro", desc);
                        params.add("rule", rule);
                        //开始时间
                        params.add("racetime", mStartTime);
                        params.add("cutofftime", mEndTime);
                        params.addHeader("token", mToken);
                        // The response goes to creatTeamInfo_httpListener; the dialog is dismissed
                        // at once, without waiting for it.
                        request(creatGroup_Flag, params, creatTeamInfo_httpListener, true);
                        dialog.dismiss();
                    }
                });
                break;
            case 2:
                ((TextView) dialog.findViewById(R.id.tv_msg_dialog)).setText("运动币不足,是否充值?");
                dialog.findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This is the shortfall to recharge, e.g. fee 50 and balance 30 give 20.
                        int amount_rc = Integer.parseInt(mFee) - mSports_balance;
                        // Only the path of the photo goes to the payment screen, not the binary,
                        // together with every form value and MATCH_TYPE 2, so that screen has all
                        // it needs to finish the creation.
                        Bundle bundle = new Bundle();
                        bundle.putInt("MATCH_TYPE", 2);
                        bundle.putString("heading", match_name);
                        bundle.putString("photoPath", photoPath);
                        bundle.putString("intro", desc);
                        bundle.putString("rule", rule);
                        //开始时间
                        bundle.putString("racetime", mStartTime);
                        bundle.putString("cutofftime", mEndTime);
                        bundle.putInt("amount_rc", amount_rc);
                        startActivity(bundle, PayActivity.class);
                        dialog.dismiss();
                    }
                });
                break;
        }
    }

    /**
     * Opens a date picker set to today; time_flag decides which field and label receive the chosen
     * date.
     */
    private void showDateDialog(int time_flag) {
        Calendar c = Calendar.getInstance();

        DatePickerDialog dialog = new DatePickerDialog(this, 3, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Reuses the same Calendar, so only year, month and day change before formatting.
                c.set(year, monthOfYear, dayOfMonth);//设置选中的日期
                // An unknown flag matches no case, and nothing is stored.
                switch (time_flag) {
                    case 1:
                        mStartTime = (String) DateFormat.format("yyy-MM-dd", c);//将Calendar格式化
                        mTv_start_time.setText(mStartTime);
                        break;
                    case 2:
                        mEndTime = (String) DateFormat.format("yyy-MM-dd", c);//将Calendar格式化

                        mTv_end_time.setText(mEndTime);
                        break;
                }
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));//获取当前时间
        dialog.show();
    }


    /**
     * Chooses the banner display: a default drawable on error, the pager for two or more entries,
     * otherwise the single poster.
     */
    HttpListener<PublicLunboInfo> lunbo_httpListener = new HttpListener<PublicLunboInfo>() {
        @Override
        public void onSucceed(int what, Response<PublicLunboInfo> response) {
            PublicLunboInfo teamLunboInfo = response.get();
            // With a nonzero code initLunbo is never called, so mHandler stays null and no
            // rotation starts.
            if (teamLunboInfo.getCode() != 0) {
                mIv_poster.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(R.drawable.bg_lunbo_1).fitCenter().override(400, 300).into(mIv_poster);
            } else {
                mLunboDatas = teamLunboInfo.getData().getPublicize();
                // Two or more entries hide the poster and show the pager.
                if (mLunboDatas.size() > 1) {
                    mIv_poster.setVisibility(View.GONE);
                    mViewPager.setVisibility(View.VISIBLE);
                    initLunbo();
                } else {//只有一张图片时
                    mIv_poster.setVisibility(View.VISIBLE);
                    if (mLunboDatas.isEmpty()) {
                        //没有轮播图时显示默认图片
                        Glide.with(mContext).load(R.drawable.bg_lunbo_1).fitCenter().override(400, 300).into(mIv_poster);
                    } else {
                        Glide.with(mContext).load(mLunboDatas.get(0).getPic()).fitCenter().override(400, 300).into(mIv_poster);
                    }
                    // initLunbo still runs for zero or one entry, building that many pages and
                    // dots and starting the rotation handler.
                    initLunbo();
                }
            }
        }

        @Override
        public void onFailed(int what, Response<PublicLunboInfo> response) {
            // Every listener reports a failure the same way, with a toast and a log line carrying
            // the exception message.
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }
    };

    /**
     * 获取运动币余额
     */
    HttpListener<SportCoinInfo> sportBalance_httpListener = new HttpListener<SportCoinInfo>() {
        @Override
        public void onSucceed(int what, Response<SportCoinInfo> response) {
            SportCoinInfo sportCoinInfo = response.get();
            // A nonzero code leaves the previous balance, which at start is 0.
            if (sportCoinInfo.getCode() == 0) {
                mSports_balance = sportCoinInfo.getData().getSports_balance();
                Logger.i(TAG, "result : " + mSports_balance);
            }
        }

        @Override
        public void onFailed(int what, Response<SportCoinInfo> response) {
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }

    };

    /**
     * 获取组团创建费
     */
    HttpListener<TeamPrizesInfo> teamPrizeInfo_httpListener = new HttpListener<TeamPrizesInfo>() {
        @Override
        public void onSucceed(int what, Response<TeamPrizesInfo> response) {
            TeamPrizesInfo teamPrizesInfo = response.get();
            Log.i("测试", "报名费-》" + response.toString() + "," + teamPrizesInfo.toString());
            if (teamPrizesInfo.getCode() != 0) {
                // A response with a nonzero code falls back to a fee of "50"; a failed request
                // leaves mFee unchanged.
                mFee = "50";//若出现错误使用50
            } else {
                mFee = teamPrizesInfo.getData().getGrou_fee();
                Logger.i(TAG, "result : " + teamPrizesInfo.getData().getGrou_fee());
            }

        }

        @Override
        public void onFailed(int what, Response<TeamPrizesInfo> response) {
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }

    };

    HttpListener<SearchInfo> search_httpListener = new HttpListener<SearchInfo>() {
        @Override
        public void onSucceed(int what, Response<SearchInfo> response) {
            SearchInfo searchInfo = response.get();
            if (searchInfo.getCode() == 0) {
                // Only the first element of the returned data is used; its serial opens the detail
                // screen.
                String serial = searchInfo.getData().get(0).getSerial();
                Bundle b = new Bundle();
                b.putString("serial", serial);
                startActivity(b, TeamMatchDetailActivity.class);
            } else {
                showToast(searchInfo.getMsg());
            }
        }

        @Override
        public void onFailed(int what, Response<SearchInfo> response) {
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }

    };


    HttpListener<TeamCreateInfo> creatTeamInfo_httpListener = new HttpListener<TeamCreateInfo>() {
        @Override
        public void onSucceed(int what, Response<TeamCreateInfo> response) {
            TeamCreateInfo teamCreateInfo = response.get();
            // The server message is shown whatever the code.
            showToast(teamCreateInfo.getMsg());
            // Only code 0 comes with data.
            if (teamCreateInfo.getCode() == 0) {
                String serial = teamCreateInfo.getData().getSerial();
                Logger.i(TAG, "result : " + teamCreateInfo.getData().toString());
                Bundle b = new Bundle();
                b.putString("serial", serial);
                startActivity(b, TeamMatchDetailActivity.class);
                // Finishing removes this form from the back stack once the new match's detail
                // screen is open.
                finish();
            }

        }

        @Override
        public void onFailed(int what, Response<TeamCreateInfo> response) {
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }

    };

    @Override//暂不处理
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // Reacts only to the photo sheet: index 0 is the camera and index 1 is the gallery.
        if (actionSheet.equals(mPhoto_sheet)) {
            switch (index) {
                case 0://弹出点击了拍照
                    onpenCamera(); // 打开拍照
                    break;
                case 1:// 弹出点击了从相册中选择
                    openGallery();
                    break;
            }
        }
    }

    /**
     * 打开相册
     */
    private void openGallery() {
        // Opens a single-choice image picker with Glide as its loader; the picked path is
        // delivered through the subscribed event.
        RxGalleryFinal.with(mContext)
                .image()
                .radio()
                .imageLoader(ImageLoaderType.GLIDE)//自定义图片加载器
                .subscribe(new RxBusResultDisposable<ImageRadioResultEvent>() {
                    @Override
                    protected void onEvent(ImageRadioResultEvent imageRadioResultEvent) throws Exception {
                        // The original file path is stored so that createMatch later decodes the
                        // full image, not a thumbnail.
                        mPhotoPath = imageRadioResultEvent.getResult().getOriginalPath();
                        Glide.with(TeamMatchActivity.this).load(imageRadioResultEvent.getResult().getOriginalPath())
                                .placeholder(R.drawable.ic_head)
                                .error(R.drawable.ic_head)
                                .centerCrop()
                                .into(mIv_add);
                    }
                })
                .openGallery();
    }

    /**
     * 打开系统相机
     */
    private void onpenCamera() {
        //1.打开系统相机
        RxGalleryFinalApi.openZKCamera(this);
        //2.返回图片路径
        RxGalleryFinalApi.openZKCameraForResult(this, new MediaScanner.ScanCallback() {
            @Override
            //images -> 拍照后图片的路径
            public void onScanCompleted(final String[] images) {
                // Only the first scanned path is used as the poster.
                mPhotoPath = images[0];
                // The preview load is posted to the UI thread before it touches mIv_add.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.with(TeamMatchActivity.this).load(images[0])
                                .placeholder(R.drawable.ic_head)
                                .error(R.drawable.ic_head)
                                .centerCrop()
                                .into(mIv_add);
                    }
                });
            }
        });
    }

    /**
     * 轮播图被点击时回调，暂不处理
     */
    private void lunboPicClicked(int position) {
    }

    /**
     * Serves the ImageViews in mIV_datas directly as pages, so each page object is the view
     * itself.
     */
    private class MyAdapter extends PagerAdapter {
        //返回轮播图的个数
        @Override
        public int getCount() {
            // Zero when the list is missing, which gives the pager no pages.
            return mIV_datas != null ? mIV_datas.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its own view, so identity is the whole test.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view lets the same ImageView be added again when its position comes
            // back on screen.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The same ImageView instance is returned each time a position is built; the touch
            // listener is replaced each time.
            final View v = mIV_datas.get(position);

            //为轮播图Item加触摸和点击事件，轮询时为handler在你触摸时停止轮询，当你手指离开后，再次开始轮询
            v.setOnTouchListener(new View.OnTouchListener() {
                private float downX;
                private float downY;
                private float upX;
                private float upY;
                private long downTime;

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // A press pauses rotation, and a release or cancel resumes it, so the pager
                    // never auto-advances under a finger.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            //获取按下的X,Y
                            downX = event.getX();
                            downY = event.getY();
                            // The press time is stored so the release can measure how long the
                            // finger stayed down.
                            downTime = System.currentTimeMillis();
                            //当按下时，停止轮询
                            mHandler.stopLunbo();
                            break;
                        case MotionEvent.ACTION_MOVE:

                            break;
                        case MotionEvent.ACTION_UP:
                            //获取抬起的X,Y
                            upX = event.getX();
                            upY = event.getY();
                            //计算按下和抬起的时间和位移
                            if (Math.abs(upX - downX) < 5 && Math.abs(upY - downY) < 5) {
                                long upTiime = System.currentTimeMillis();
                                // A tap needs under 5 px of movement on each axis and under 500
                                // ms; 2 px in 300 ms counts, while 3 px in 600 ms does not.
                                if (upTiime - downTime < 500) {
                                    lunboPicClicked(position);
                                }
                            }
                            //当抬起时，开始轮询
                            mHandler.startLunbo();
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            // When the pager takes over the gesture for a swipe, the child gets
                            // ACTION_CANCEL instead of ACTION_UP, so rotation restarts here as
                            // well.
                            mHandler.startLunbo();
                            break;
                    }
                    // Consuming every event keeps DOWN, UP and CANCEL coming to this listener,
                    // while the pager can still take over swipes.
                    return true;
                }
            });

            // The view must be added to the container before it is returned as the page key.
            container.addView(v);

            //返回当前的ImageView
            return v;
        }
    }

    /**
     * 展开轮播图
     */
    private void initLunbo() {
        //1.监听布局的变化过程 (测量) -> 计算两个灰色小圆点的距离
        //通过视图树观察者 -> 对视图运作过程进行统一管理
        mV_redpoint.getViewTreeObserver().addOnGlobalLayoutListener(
                //只有调用removeGlobalOnLayoutListener才能让onGloble该方法结束
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        //当布局树状结构发生变化时，就会让方法执行
                        //计算完成后移除监听，只执行一次
                        Logger.i(TAG, "子View数量 : " + mll_graypoint.getChildCount());
                        if (mll_graypoint.getChildCount() > 1) {
                            // Each dot is dis wide and every dot after the first has a dis left
                            // margin, so in a side-by-side row the gap is 2 × dis; a 12 px dis
                            // gives a 24 px gap.
                            mPointDis = mll_graypoint.getChildAt(1).getLeft() - mll_graypoint.getChildAt(0).getLeft();
                            // The listener is removed in both branches, so it runs once per
                            // initLunbo call.
                            mV_redpoint.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            mV_redpoint.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }

                    }
                });


        //2.将图片和点装入集合方便适配器中使用
        mll_graypoint.removeAllViews();
        // Dots and pages are cleared together, so both stay at one per banner entry.
        mIV_datas.clear();
        for (int i = 0; i < mLunboDatas.size(); i++) {
            ImageView iv = new ImageView(mContext);
            // Each page loads its own banner image, sized with override and stretched by FIT_XY.
            Glide.with(mContext).load(mLunboDatas.get(i).getPic()).override(400, 300).into(iv);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);//设置图片适配整个ImageView
            mIV_datas.add(iv);

            //初始化小圆点并添加到线性布局中
            int dis = DensityUtils.dip2px(mContext, 6);
            View v = new View(mContext);//初始化小圆点
            v.setBackgroundResource(R.drawable.v_point_gray);//为其添加资源
            // Gray dots are square, dis by dis, with dis taken from 6 dp.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dis, dis); //设置底部小圆点尺寸
            // Only the first dot has no left margin, which keeps the gap between left edges equal
            // to 2 × dis.
            if (i != 0) {
                lp.leftMargin = dis;//第0个之外，设置其灰色小圆点间隔左外边距
            }
            v.setLayoutParams(lp);
            mll_graypoint.addView(v);//添加灰色小圆点到线性布局
        }
        //通过适配器展示图片
        mViewPager.setAdapter(new MyAdapter());

        //3.开始轮询
        //通过handler实现轮询，轮询时当手指触摸后，应该停止轮询，手指离开后，应继续开始轮询
        startLunbo();
    }


    /**
     * 开始轮询
     */
    private void startLunbo() {
        // Only the first call creates and starts the handler; later banner loads keep the same
        // handler without restarting it.
        if (mHandler == null) {
            mHandler = new MyHandler();
            mHandler.startLunbo();
        }
    }

    //处理轮播的Handler
    private class MyHandler extends Handler implements Runnable {
        @Override
        public void run() {
            // Advances one page and wraps around: with 3 pages, page 2 moves to (2 + 1) % 3 = 0.
            try {
                //切换到下一个条目，到末尾后回到第一个
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mViewPager.getAdapter().getCount());
            } catch (Exception e) {
                // Any failure while advancing, such as a modulo by zero on an empty adapter,
                // clears the queued callbacks before the next post.
                mHandler.removeCallbacksAndMessages(null);//当发生异常时停止任务
            }

            // The handler is also the Runnable, so it re-posts itself every 2500 ms for as long as
            // nothing removes it.
            postDelayed(this, 2500);
        }

        //开始轮询
        public void startLunbo() {
            // Clears any pending post first, so repeated starts never queue two rotations at once.
            stopLunbo();
            postDelayed(this, 2500);
        }

        //停止轮询
        public void stopLunbo() {
            //移除所有任务
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Rotation stops while the screen is paused, and only if banners have already created the
        // handler.
        if (mHandler != null) {
            //停止轮询
            mHandler.stopLunbo();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //开始轮询
        if (mHandler != null) {
            // Resumes rotation with a fresh 2500 ms delay.
            mHandler.startLunbo();
        }
    }
}
