/*
 * Holds one stored record of a device's totals: mac, a float footKm, footHot, footFinish,
 * footTarget, a millisecond date and three heart-rate values. A nullable Long id serves as the
 * table key. The full constructor takes its arguments in the column order that ZWFootDaoEntityDao
 * reads. The empty constructor lets SportEntry fill an instance through setters.
 */
package com.tallera.entry;

public class ZWFootDaoEntity {

    /**
     * Null until the row is inserted; ZWFootDaoEntityDao then sets it to the row id.
     */
    private Long id;
    private String mac;
    private float footKm;
    private int footHot;
    private int footFinish;
    private int footTarget;
    /**
     * Milliseconds, as SportEntry gets them from TimeBox.dateToMillis.
     */
    private long date;
    private int heartRate;

    public int getHeartRateMax() {
        return heartRateMax;
    }

    public void setHeartRateMax(int heartRateMax) {
        this.heartRateMax = heartRateMax;
    }

    public int getHeartRateMin() {
        return heartRateMin;
    }

    public void setHeartRateMin(int heartRateMin) {
        this.heartRateMin = heartRateMin;
    }

    /**
     * Declared after their accessors but stored like the other fields, in columns HEART_RATE_MAX
     * and HEART_RATE_MIN.
     */
    private int heartRateMax;
    private int heartRateMin;

    /**
     * Parameters run in column order, from id through heartRateMin. Reordering them would break
     * ZWFootDaoEntityDao.readEntity, which passes cursor values by position.
     */
    public ZWFootDaoEntity(Long id, String mac, float footKm, int footHot,
            int footFinish, int footTarget, long date, int heartRate,
            int heartRateMax, int heartRateMin) {
        this.id = id;
        this.mac = mac;
        this.footKm = footKm;
        this.footHot = footHot;
        this.footFinish = footFinish;
        this.footTarget = footTarget;
        this.date = date;
        this.heartRate = heartRate;
        this.heartRateMax = heartRateMax;
        this.heartRateMin = heartRateMin;
    }


    public ZWFootDaoEntity() {
    }


    public long getDate() {
        return this.date;
    }

    public int getFootFinish() {
        return this.footFinish;
    }

    public int getFootHot() {
        return this.footHot;
    }

    public float getFootKm() {
        return this.footKm;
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

    public void setFootHot(int footHot) {
        this.footHot = footHot;
    }

    public void setFootKm(float footKm) {
        this.footKm = footKm;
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
