/*
 * Bound service that counts steps from the device sensor and keeps today's total in one database
 * row. onCreate opens the database, loads or creates the row for the current date, then registers
 * for a step counter, falling back to a step detector. Each sensor event updates mStepCount,
 * writes it back through DbUtils and pushes it to the registered callback. Clients reach the
 * instance through StepBinder.
 */
package com.quadania.sportsonline.service;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.quadania.sportsonline.domain.StepDataInfo;
import com.quadania.sportsonline.pedometer.UpdateUiCallBack;
import com.quadania.sportsonline.utils.DbUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 计步服务:读取计步传感器,每天一行存入数据库
 */
public class StepService extends Service implements SensorEventListener {

    private StepBinder mBinder = new StepBinder();
    private UpdateUiCallBack mCallback;
    private SensorManager mSensorManager;
    /**
     * true: TYPE_STEP_COUNTER(开机以来的累计值); false: TYPE_STEP_DETECTOR(每步一次)
     */
    private boolean mIsCounter;
    /**
     * -1 means this service instance has not yet seen a counter reading.
     */
    private int mLastCounter = -1;
    private int mStepCount;
    private StepDataInfo mInfo;

    public class StepBinder extends Binder {
        public StepService getService() {
            return StepService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DbUtils.createDb(this);
        loadToday();
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        // Decided once here; onSensorChanged uses it to choose between delta counting and one step
        // per event. With neither sensor present, nothing is registered and the count stays as
        // loaded.
        mIsCounter = sensor != null;
        if (sensor == null) {
            sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
        }
        if (sensor != null) {
            // 传感器回调在主线程,回调界面也在主线程
            mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL, new Handler(Looper.getMainLooper()));
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        mSensorManager.unregisterListener(this);
        super.onDestroy();
    }

    public int getStepCount() {
        return mStepCount;
    }

    public void registerCallback(UpdateUiCallBack callBack) {
        mCallback = callBack;
    }

    // 读取今天的记录,没有则新建
    private void loadToday() {
        String today = getTodayDate();
        List<StepDataInfo> list = DbUtils.getQueryByWhere(StepDataInfo.class, "today", new String[]{today});
        if (list.isEmpty()) {
            mInfo = new StepDataInfo();
            mInfo.setToday(today);
            mInfo.setStep("0");
            DbUtils.insert(mInfo);
        } else {
            // Rows come back ordered by id, so the oldest row for the date wins if duplicates
            // exist.
            mInfo = list.get(0);
        }
        mStepCount = Integer.parseInt(mInfo.getStep());
    }

    private String getTodayDate() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // At midnight the next event switches to a fresh row that starts at 0. mLastCounter is
        // kept, so the delta carries over without counting any step twice.
        if (!getTodayDate().equals(mInfo.getToday())) {
            loadToday();
        }
        if (mIsCounter) {
            // 第一次读数只作为起点
            int counter = (int) event.values[0];
            if (mLastCounter >= 0) {
                // Example: a baseline of 5000 and a next reading of 5012 add 12. Steps the counter
                // logged before this instance's first event are never added.
                mStepCount += counter - mLastCounter;
            }
            mLastCounter = counter;
        } else {
            mStepCount++;
        }
        mInfo.setStep(String.valueOf(mStepCount));
        // Every event writes to the database, so the stored total matches what the callback
        // receives.
        DbUtils.update(mInfo);
        if (mCallback != null) {
            mCallback.updateUi(mStepCount);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
