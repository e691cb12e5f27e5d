/*
 * Plain record of one day's totals and heart figures, keyed by account and date. Some fields have
 * both a getter and a setter, some only one of the two, and week, sleepTime and progress have
 * neither. Those are read and written through the public fields, which are left at their defaults
 * (null or 0) until a caller assigns them.
 */
package com.tallera.entry;

/**
 * One day's totals ("yyyy-MM-dd"), stored by SqlHelper. The list screens also use it as a row,
 * with week, sleepTime (minutes) and progress (%) filled in.
 */
public class SportData {
    public String account;
    public String date;
    /**
     * A display label assigned directly by callers; it stays null on stored days unless set.
     */
    public String week;
    public int step;
    public int distance;
    public int calories;
    public int duration;
    public int stepGoal;
    public int currentHeart;
    public int maxHeart;
    public int minHeart;
    public int sleepTime;
    public int progress;

    public void setAccount(String account) {
        this.account = account;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getCalories() {
        return calories;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    /**
     * duration has a getter but no setter, so it is written only through the public field.
     */
    public int getDuration() {
        return duration;
    }

    public int getStepGoal() {
        return stepGoal;
    }

    public void setStepGoal(int stepGoal) {
        this.stepGoal = stepGoal;
    }

    public int getCurrentHeart() {
        return currentHeart;
    }

    public void setCurrentHeart(int currentHeart) {
        this.currentHeart = currentHeart;
    }

    public int getMaxHeart() {
        return maxHeart;
    }

    public int getMinHeart() {
        return minHeart;
    }
}
