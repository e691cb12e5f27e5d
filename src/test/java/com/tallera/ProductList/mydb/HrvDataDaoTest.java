/*
 * Stores three HRV measurements from one day at 09:15, 10:15 and 08:15 through HrvDataDao, then
 * reads them back with getDataAll. It checks that the list comes back newest first, and that bpm,
 * sdnn and the wave survive the round trip.
 */
package com.tallera.ProductList.mydb;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.tallera.ProductList.rtk.Hrv_data;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HrvDataDaoTest {

    @Test
    public void hrvRecordsAreReadBackNewestFirst() {
        // written as DataProcessing.dealHrvWave writes a completed measurement
        for (int hour : new int[]{9, 10, 8}) {
            Hrv_data hrv = measurement(hour);
            new HrvDataDao(RuntimeEnvironment.getApplication()).addData(new HrvData(hrv.getTime(), hrv));
        }

        // read as the HRV card and chart read them
        List<HrvData> list = new HrvDataDao(RuntimeEnvironment.getApplication()).getDataAll();
        assertEquals(3, list.size());
        // Hour 10 is the latest of the three, so it must come first; its bpm is 60 + 10 = 70, and
        // its three wave entries come back comma-joined as "3,5,7".
        assertEquals(measurement(10).getTime(), list.get(0).getTime());
        assertEquals(70, list.get(0).getBpm());
        assertEquals(33.33f, list.get(0).getSdnn(), 0.001f);
        assertEquals("3,5,7", list.get(0).getWave());
        // Hour 8 is the earliest, so it is last at index 2.
        assertEquals(measurement(8).getTime(), list.get(2).getTime());
    }

    /**
     * Only hour and bpm vary between records, so calling this again for the same hour gives the
     * same getTime(), which the assertions use as the expected key; hrv_wave_len says only the
     * first three wave entries count.
     */
    private static Hrv_data measurement(int hour) {
        Hrv_data hrv = new Hrv_data();
        hrv.year = 2026;
        hrv.month = 6;
        hrv.day = 1;
        hrv.hour = hour;
        hrv.minute = 15;
        hrv.bpm = 60 + hour;
        hrv.sdnn = 33.33f;
        hrv.hrv_wave_len = 3;
        hrv.hrv_wave[0] = 3;
        hrv.hrv_wave[1] = 5;
        hrv.hrv_wave[2] = 7;
        return hrv;
    }
}
