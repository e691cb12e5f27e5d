/*
 * Hands a whole dial packet to the implementation as one byte array.
 */
package com.android.weather.ui;

// 把表盘包写到设备
public interface OnSendData {
    void writeBPRXCharacteristic(byte[] value);
}
