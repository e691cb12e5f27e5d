/*
 * Plain record of one account's minute on one date, carrying that minute's average heart rate.
 */
package com.tallera.entry;

/**
 * The average heart rate of one minute of a day (moment = minute of the day).
 */
public class OneMinitueData {
    public String account;
    public String date;
    public int moment;
    public int heart;

    public int getHeart() {
        return heart;
    }
}
