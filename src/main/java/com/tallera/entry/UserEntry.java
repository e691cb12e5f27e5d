/*
 * Carries the profile answers from one first-run screen to the next inside a Bundle, which is why
 * it is Serializable. Unlike the other entry records, its fields are private and reached only
 * through accessors. Height and weight are held as strings, so any conversion to numbers happens
 * in the code that reads them. sleepTime and upTime can only be set here, since they have no
 * getters.
 */
package com.tallera.entry;

import java.io.Serializable;

/**
 * The profile gathered by the first-run screens ZWBoot1 to ZWBoot4, handed on in the bundle as "user".
 */
public class UserEntry implements Serializable {
    /**
     * Every field is a String or an int, both of which serialize, so the object can be written
     * into a Bundle as it is.
     */
    private String sexUser;
    private int yearUser;// 出生年份
    /**
     * Kept as text, exactly as entered; no unit or range is checked here.
     */
    private String heightUser;
    private String weightUser;
    private int footUser;// 步数目标
    private int sleepHour;// 睡眠目标(小时)
    private String sleepTime;// "HH:mm"
    private String upTime;// "HH:mm"

    public String getSexUser() {
        return sexUser;
    }

    public void setSexUser(String sexUser) {
        this.sexUser = sexUser;
    }

    public int getYearUser() {
        return yearUser;
    }

    public void setYearUser(int yearUser) {
        this.yearUser = yearUser;
    }

    public String getHeightUser() {
        return heightUser;
    }

    public void setHeightUser(String heightUser) {
        this.heightUser = heightUser;
    }

    public String getWeightUser() {
        return weightUser;
    }

    public void setWeightUser(String weightUser) {
        this.weightUser = weightUser;
    }

    public int getFootUser() {
        return footUser;
    }

    public void setFootUser(int footUser) {
        this.footUser = footUser;
    }

    public int getSleepHour() {
        return sleepHour;
    }

    public void setSleepHour(int sleepHour) {
        this.sleepHour = sleepHour;
    }

    public void setSleepTime(String sleepTime) {
        this.sleepTime = sleepTime;
    }

    public void setUpTime(String upTime) {
        this.upTime = upTime;
    }
}
