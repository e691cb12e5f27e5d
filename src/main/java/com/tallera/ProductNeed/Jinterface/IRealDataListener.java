/*
 * Receives live totals and HRV records; HardSdk drops the date fields when forwarding live totals.
 */
package com.tallera.ProductNeed.Jinterface;

import com.tallera.ProductList.rtk.Hrv_data;

public interface IRealDataListener {
    void onRealData(int step, int distance, int calories, int heart, int year, int month, int day);

    void onUpdateHrv(Hrv_data hrvData);
}
