/*
 * Plain record of one workout lap, keyed by account, workout start and lap number. It carries the
 * lap's duration, steps, distance, calories, heart rates, climb figures and position. Only some
 * fields have getters; the others are read and written through the public fields.
 */
package com.tallera.entry;

/**
 * One lap of a workout; date is the workout's start ("yyyy-MM-dd HH:mm").
 */
public class SingleCircleData {
    public String account;
    public String date;
    public int number;
    public int duration;
    public int step;
    public int distance;
    public int calories;
    public int avgHeart;
    public int maxHeart;
    public int upDistance;
    public int downDistance;
    /**
     * Floats keep only about seven significant digits, so a longitude such as 121.4737 is held to
     * roughly the fifth decimal place.
     */
    public float latitude;
    public float longitude;

    public int getNumber() {
        return number;
    }

    public int getDuration() {
        return duration;
    }

    public int getStep() {
        return step;
    }

    public int getDistance() {
        return distance;
    }

    public int getCalories() {
        return calories;
    }

    public int getAvgHeart() {
        return avgHeart;
    }
}
