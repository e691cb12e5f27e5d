package com.tallera.blebracelet;

public class sportsData {
	public short mStep = 0;  // step number 
	public short mStepof2s = 0; //steps per 2s 
    public double mSpeed = 0;  //speed 
    public double mLengthofstep = 0;  // length of stride 
    public double mDistance = 0;  //  distance
    public long mCalories = 0;  //calories

    //        person info
    public double mWeight = 60;             // weight
    public double mHeight = 1.7;             //stature

    public short mActiveTime = 0;
    private double mCalRemainder = 0;  // fraction of a calorie carried to the next 2 s update
    
    /**
     * Stride is a fraction of height chosen by steps per 2 s. With height 1.7, 6 steps gives 1.7
     * and 8 or more gives about 2.04.
     */
    public double getLengthofstep(short stepofrate,double high) {
    	double len;
        if (stepofrate >= 8)
        {
            len = (float)(1.2*high);
        }
        else if (stepofrate >= 6)
        {
            len = high * 1;
        }
        else if (stepofrate >= 5)
        {
            len = (float)(high / 1.2);
        }
        else if (stepofrate >= 4)
        {
            len = high / 2;
        }
        else if (stepofrate >= 3)
        {
            len = high / 3;
        }
        else if (stepofrate >= 2)
        {
            len = high / 4;
        }
        else
            len = high / 5;
        return len;
    }
    public double getSpeed(short stepofrate, double lengthofstep) {
    	double speed;
        // Steps per 2 s times stride, halved, gives metres per second: 6 × 1.7 / 2 = 5.1.
        speed =  stepofrate * lengthofstep / 2;
        return speed;
    }
    
    // 1.25kilocalories is consumed by running 1 km and 1kg
    public long getCalorie(double speed) {
    	long cal;
        // Multiplying by 3.6 turns m/s into km/h: 5.1 m/s gives 22.95, truncated to 22.
        cal = (long) (1.25 * speed * 3.6);
        return cal;
    }
    
    // because the pedometer can update the data every 2 seconds, we also calculate the
    // calories consumed  by walking every two seconds
    public long getCalof2s(double speed, double wei) {
    	long cal;
        // With speed 5.1 and weight 60: 4.5 × 5.1 × 60 / 1800 = 0.765; the part below one
        // is carried over to the next call so it is not lost.
        double exact = ((4.5 * speed * wei) / 1800) + mCalRemainder;
        cal = (long) exact;
        mCalRemainder = exact - cal;
        return cal;
    }
    
    // the minimal consumed calories in a resting situation
    public long getCalRestof2s(double wei) {
    	long cal;
        cal = (long) (wei / 1800);
        return cal;
    }
    
    public long getTotalCal() {
        return mCalories;
    }
    public double getTotalDist() {
        return mDistance;
    }
    
    public void calcCalories(long cal) {
        mCalories += cal;
    }

    public double calcCurrDistance(double len, short step) {
    	double dis;
        dis = len * step ;
        return dis;
    }

    public void calcTotalDistance(double dis) {
        mDistance = mDistance + dis;
    }

    /**
     * Stride must be set before speed because speed reads it. mStep is replaced, while distance
     * and calories accumulate over every call.
     */
    public void updateData(short step,short stepof2s) {
        mStep = step;
        mStepof2s = stepof2s;
        mLengthofstep = getLengthofstep(mStepof2s, mHeight);
        mSpeed = getSpeed(mStepof2s, mLengthofstep);
        double curr = calcCurrDistance(mLengthofstep, stepof2s);
        calcTotalDistance(curr);
        long cal = getCalof2s(mSpeed, mWeight);
        calcCalories(cal);
    }
}
