/*
 * Plain public fields plus one helper that turns the date fields into a Date.
 */
package com.tallera.ProductList.rtk;

import java.util.Calendar;
import java.util.Date;

/**
 * One HRV measurement as the band reports it, filled in over several packets by DataProcessing.
 */
public class Hrv_data {
    public int year, month, day, hour, minute, second;
    public int bpm, ibi, pnn20, pnn50, LF, HF, signal;
    public float sdnn, rmssd, sdsd, LFHF, breathing;
    public int hrv_wave_len;
    // The sample count comes in one byte, so 256 slots hold every wave.
    public int[] hrv_wave = new int[256];

    public Date getTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Band months are 1-based and Calendar months 0-based, so month 3 becomes index 2 (March).
        // The clear() before it leaves the milliseconds at zero.
        calendar.set(year, month - 1, day, hour, minute, second);
        return calendar.getTime();
    }
}
