/*
 * Passes each device reply as one raw byte array, undecoded.
 */
package com.android.weather.ui;

// 表盘数据的设备回包
public interface IBiaoPanCallBack {
    void onReceiveBackPackage(byte[] data);
}
