/*
 * Mutable holder that a scan fills through the setters. SearchActivity reads the device's name and
 * address, takes verType as the factory, and uses isDfuMode to raise HardSdk's DFU flag before
 * binding.
 */
package com.tallera.ProductNeed.entity;

import android.bluetooth.BluetoothDevice;

/**
 * A band found by a scan: the device, its factory (verType) and whether it is in DFU mode.
 */
public class MyBleDevice {
    private BluetoothDevice device;
    private String verType;
    private boolean dfuMode;

    public BluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public String getVerType() {
        return verType;
    }

    public void setVerType(String verType) {
        this.verType = verType;
    }

    public boolean isDfuMode() {
        return dfuMode;
    }

    public void setDfuMode(boolean dfuMode) {
        this.dfuMode = dfuMode;
    }
}
