/*
 * Holds a bound band's factory, name and address, and is Serializable so it can be stored or
 * passed as one object.
 */
package com.tallera.ProductNeed.entity;

import java.io.Serializable;

/**
 * A bound band, kept in the linked-device list.
 */
public class Device implements Serializable {
    /**
     * deviceFactory has no getter here, and deviceAddr is public as well as readable through its
     * getter.
     */
    private String deviceFactory;
    private String deviceName;
    public String deviceAddr;

    public Device(String deviceFactory, String deviceName, String deviceAddr) {
        this.deviceFactory = deviceFactory;
        this.deviceName = deviceName;
        this.deviceAddr = deviceAddr;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceAddr() {
        return deviceAddr;
    }
}
