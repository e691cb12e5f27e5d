/*
 * Plain record of one ten-minute slot of a day with steps, heart rate and two pressure readings.
 * Setters and getters cover only some fields; the rest go through the public fields.
 */
package com.tallera.entry;

/**
 * One ten-minute sample of a day: moment is the minute of the day (a multiple of 10).
 */
public class TenData {
    public String account;
    public String date;
    /**
     * Minute of the day, so 13:20 is 13 * 60 + 20 = 800, and the last slot of a day is 1430.
     */
    public int moment;
    public int step;
    public int heart;
    /**
     * sbp has a setter but no getter, while dbp has both; sbp is read through the public field.
     */
    public int sbp;
    public int dbp;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setMoment(int moment) {
        this.moment = moment;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getHeart() {
        return heart;
    }

    public void setHeart(int heart) {
        this.heart = heart;
    }

    public void setSbp(int sbp) {
        this.sbp = sbp;
    }

    public int getDbp() {
        return dbp;
    }

    public void setDbp(int dbp) {
        this.dbp = dbp;
    }
}
