/*
 * Plain data holder for a night's sleep: most fields are public and written directly, and only
 * some have accessors.
 */
package com.tallera.ProductNeed.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A night's sleep, filed under its date ("yyyy-MM-dd"). Times are minutes; the three arrays hold
 * one entry per segment (length, status, end minute of the day).
 */
public class SleepModel implements Serializable {
    public String account;
    public String date;
    public String startSleep;
    public String endSleep;
    public int totalTime;
    public int deepTime;
    public int lightTime;
    public int soberTime;
    /**
     * soberNum has no accessor here and is read or written only through the public field, like
     * account, date, target and allDurationTime.
     */
    public int soberNum;
    public int target;
    public int allDurationTime;
    /**
     * The three arrays hold one entry per segment, so they must keep the same length for an index
     * to refer to the same segment in each. Their getters return the arrays themselves, not
     * copies.
     */
    public int[] duraionTimeArray;
    public int[] sleepStatusArray;
    public int[] timePointArray;
    /**
     * The setter stores the caller's list as given, so later changes to that list show up here.
     */
    public List<Integer> durationStartPos;

    public String getStartSleep() {
        return startSleep;
    }

    public String getEndSleep() {
        return endSleep;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public int getDeepTime() {
        return deepTime;
    }

    public int getLightTime() {
        return lightTime;
    }

    public int getSoberTime() {
        return soberTime;
    }

    public int[] getDuraionTimeArray() {
        return duraionTimeArray;
    }

    public int[] getSleepStatusArray() {
        return sleepStatusArray;
    }

    public int[] getTimePointArray() {
        return timePointArray;
    }

    public List<Integer> getDurationStartPos() {
        return durationStartPos;
    }

    public void setDurationStartPos(List<Integer> durationStartPos) {
        this.durationStartPos = durationStartPos;
    }

    public void setAllDurationTime(int allDurationTime) {
        this.allDurationTime = allDurationTime;
    }
}
