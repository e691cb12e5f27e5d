/*
 * Progress comes through a float call and the outcome through a separate int call.
 */
package com.android.weather.ui;

// 表盘发送的进度(0..1)与结果(1000 完成)
public interface IBiaoPanResultCallBack {
    void onPersent(float persent);

    void onResult(int result);
}
