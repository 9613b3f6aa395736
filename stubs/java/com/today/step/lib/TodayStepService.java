// Stand-in for TodayStepCounter com.today.step.lib.TodayStepService: today's steps from the step-counter sensor.
package com.today.step.lib;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TodayStepService extends Service implements SensorEventListener {

    private SensorManager mSensorManager;
    private boolean mHasReading;

    private final ISportStepInterface.Stub mStub = new ISportStepInterface.Stub() {
        @Override
        public int getCurrentTimeSportStep() {
            SharedPreferences sp = PreferencesHelper.prefs(TodayStepService.this);
            if (!today().equals(sp.getString("step_day", null))) {
                return 0;
            }
            return (int) (sp.getLong("step_last", 0) - sp.getLong("step_base", 0));
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (sensor != null) {
            mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mStub;
    }

    @Override
    public void onDestroy() {
        mSensorManager.unregisterListener(this);
        super.onDestroy();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The counter is cumulative since boot; today = counter - base.
        long counter = (long) event.values[0];
        String today = today();
        SharedPreferences sp = PreferencesHelper.prefs(this);
        long base = sp.getLong("step_base", counter);
        long last = sp.getLong("step_last", counter);
        if (!today.equals(sp.getString("step_day", null))) {
            if (mHasReading) {
                // Crossed midnight while running: yesterday ended at its last reading.
                base = last;
                PreferencesHelper.setIsDateChange(this, true);
            } else {
                base = counter;
            }
        } else if (counter < last) {
            // Rebooted: the counter restarted, today's steps so far carry on.
            base -= last;
        }
        mHasReading = true;
        sp.edit().putString("step_day", today).putLong("step_base", base).putLong("step_last", counter).apply();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }
}
