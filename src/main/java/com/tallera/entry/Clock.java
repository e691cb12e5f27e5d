/*
 * Serializable alarm setting: a public enable flag plus a time string.
 */
package com.tallera.entry;

import java.io.Serializable;

/**
 * The band's alarm, stored with Conversion.objectToString in DeviceSharedPf under "deviceClock_".
 */
public class Clock implements Serializable {
    public boolean isEnable;
    /**
     * With H:mm, both 7:05 and 17:30 are valid, so parsers must accept a one-digit hour.
     */
    private String time;// "H:mm"

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
