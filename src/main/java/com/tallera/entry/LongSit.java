/*
 * Holds an enable flag, start and end times kept as strings, an integer interval and a serial
 * number, each with a plain getter and setter. It implements Serializable, so instances can be
 * written and read with standard Java serialization.
 */
package com.tallera.entry;

import java.io.Serializable;

public class LongSit implements Serializable {
    private boolean isEnable;
    private String endTime;
    private int interval;
    private int serial;
    private String startTime;

    public String getEndTime() {
        return this.endTime;
    }

    public int getInterval() {
        return this.interval;
    }

    public int getSerial() {
        return this.serial;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public boolean isEnable() {
        return this.isEnable;
    }

    public void setEnable(boolean enable) {
        this.isEnable = enable;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setSerial(int serial) {
        this.serial = serial;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
