/*
 * Serializable workout record with plain getters and setters. setAccount has no matching getter,
 * so account is read through the public field. Being Serializable lets a whole record travel as
 * one object, for example in an Intent extra.
 */
package com.tallera.entry;

import java.io.Serializable;

/**
 * One workout, keyed by its start ("yyyy-MM-dd HH:mm"). Distance is in metres, duration in
 * seconds; latLngs is the Gson JSON of the route's list of Lats.
 */
public class ExerciseData implements Serializable {
    public String account;
    public String date;
    /**
     * Holds Gson text rather than a list; it has to be parsed back into a list of Lats before use.
     */
    public String latLngs;
    public String screenShortPath;
    public int type;
    public int duration;
    public int step;
    public int distance;
    public int calories;
    public int target;
    public int circles;

    public void setAccount(String account) {
        this.account = account;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    /**
     * A float, so that callers dividing by 1000 get kilometres with decimals.
     */
    public float getDistance() {
        // Widening int to float is exact below 16,777,216 m; e.g. 2500 m gives 2500f, which
        // divided by 1000 is 2.5 km, where int division would give 2.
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

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public int getCircles() {
        return circles;
    }

    public void setCircles(int circles) {
        this.circles = circles;
    }

    public String getLatLngs() {
        return latLngs;
    }

    public void setLatLngs(String latLngs) {
        this.latLngs = latLngs;
    }

    public String getScreenShortPath() {
        return screenShortPath;
    }

    public void setScreenShortPath(String screenShortPath) {
        this.screenShortPath = screenShortPath;
    }
}
