/*
 * Holds one timed sample from a device, with plain accessors: mac, footFinish, footTarget,
 * heartRate and a millisecond date, plus a nullable Long id key. SportEntry.toZWTenEntity builds
 * instances through the empty constructor and the setters. The full constructor takes its values
 * in field order.
 */
package com.tallera.entry;

public class ZWTenEntity {

    /**
     * A Long rather than a long, so an absent key stays null instead of reading as zero.
     */
    private Long id;

    private String mac;
    private int footFinish;
    private int footTarget;
    /**
     * Unlike the other fields this one is public, so it can be read or written directly as well as
     * through its accessors.
     */
    public int heartRate;
    /**
     * Milliseconds value; SportEntry fills it as TimeBox.todayStartMillis() plus minuteTimes × 600000.
     */
    private long date;

    public ZWTenEntity(Long id, String mac, int footFinish, int footTarget,
            int heartRate, long date) {
        this.id = id;
        this.mac = mac;
        this.footFinish = footFinish;
        this.footTarget = footTarget;
        this.heartRate = heartRate;
        this.date = date;
    }

    public ZWTenEntity() {
    }

    public long getDate() {
        return this.date;
    }

    public int getFootFinish() {
        return this.footFinish;
    }

    public int getFootTarget() {
        return this.footTarget;
    }

    public int getHeartRate() {
        return this.heartRate;
    }

    public Long getId() {
        return this.id;
    }

    public String getMac() {
        return this.mac;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setFootFinish(int footFinish) {
        this.footFinish = footFinish;
    }

    public void setFootTarget(int footTarget) {
        this.footTarget = footTarget;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

}
