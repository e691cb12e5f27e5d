/*
 * HardSdk delivers these by looping over every registered implementation on the main thread.
 */
package com.tallera.ProductNeed.Jinterface;

import com.tallera.ProductList.rtk.Hrv_data;

/**
 * What HardSdk reports to every registered screen and service.
 */
public interface IHardSdkCallback {
    void onIntValue(int type, int value);

    void onSensorValue(int type, float value, int progress, boolean isSaveData);

    void onUpdateHrv(Hrv_data hrvData);

    /**
     * 19 disconnected, 20 connected, 21 connect timeout, 2/3/4 steps/heart rate/sleep synced,
     * 56 heart-rate sync started, 199 sync finished, 200 sync timed out, 301 HRV stored.
     */
    void onResultReceived(int code, boolean success, Object data);

    /**
     * Live totals of today: steps, distance (m), calories and the current heart rate.
     */
    void onRecordData(int step, int distance, int calories, int heart, int sportTime);

    void onSleepData(int year, int month, int day, int[] sleepTimes, int[] sleepTypes, int[] counts);
}
