/*
 * Single-method listener that receives the current day's step total.
 */
package com.quadania.sportsonline.pedometer;

/**
 * 步数更新回调,在主线程调用
 */
public interface UpdateUiCallBack {
    void updateUi(int stepCount);
}
