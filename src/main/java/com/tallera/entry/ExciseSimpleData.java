/*
 * Mutable accumulator: its fields are public so totals can be added in place, and the getters only
 * read them.
 */
package com.tallera.entry;

/**
 * The sums of one sport type over a period.
 */
public class ExciseSimpleData {
    public int type;
    public int times;
    public int calories;
    public int step;
    public int target;
    public int duration;
    public int distance;
    public int circle;
    public String date;

    public ExciseSimpleData() {
    }

    /**
     * Counters start at zero and date at null, ready for summing records of this type.
     */
    public ExciseSimpleData(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public int getTimes() {
        return times;
    }

    public int getCalories() {
        return calories;
    }

    public int getStep() {
        return step;
    }

    public int getDistance() {
        return distance;
    }

    public int getCircle() {
        return circle;
    }
}
