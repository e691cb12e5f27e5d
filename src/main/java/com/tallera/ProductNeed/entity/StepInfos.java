/*
 * Mutable holder for today's step count, calories, step goal and distance. stepGoal has no
 * accessors, so it is read and written only through the public field.
 */
package com.tallera.ProductNeed.entity;

import java.io.Serializable;

/**
 * Today's step totals for the home card; distance in metres.
 */
public class StepInfos implements Serializable {
    public int step;
    public int calories;
    public int stepGoal;
    public float distance;

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getCalories() {
        return calories;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }
}
