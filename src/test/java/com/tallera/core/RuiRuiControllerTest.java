/*
 * Feeds raw band packets straight into the application's band controller and reads back the rows
 * it wrote to the DAO tables, one test for the 0x36 day packet and one for the 0x39 ten-minute
 * packet. Both check that heart-rate bytes above 127 are read unsigned.
 */
package com.tallera.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tallera.app.MyApplication;
import com.tallera.entry.DaoMaster;
import com.tallera.entry.ZWFootDaoEntity;
import com.tallera.entry.ZWTenEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.GregorianCalendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RuiRuiControllerTest {

    @Test
    public void aDayPacketLandsInTheDayRecordTable() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // Runs what the application posted to the main looper before the controller is handed a
        // packet.
        shadowOf(Looper.getMainLooper()).idle();
        // 5000 steps, 320 m, 180 kcal on 2024-03-07, heart rate 141..60 (unsigned bytes); 16-bit values low byte first
        app.getBandController().onDataReceived(new byte[]{0x36, (byte) 0x88, 0x13, 0x40, 0x01,
                (byte) 0xB4, 0x00, 0x10, 0x00, (byte) 0xE8, 0x07, 3, 7, 0, 0, (byte) 141, 60, 0, 0});

        List<ZWFootDaoEntity> days = DaoMaster.openSession(app).getZWFootDaoEntityDao().loadAll();
        assertEquals(1, days.size());
        ZWFootDaoEntity day = days.get(0);
        assertEquals(5000, day.getFootFinish());
        assertEquals(3200f, day.getFootKm(), 0);
        assertEquals(180, day.getFootHot());
        // The packet's month byte 3 is March; GregorianCalendar counts months from 0, so March is
        // 2, and the stored date is that day's midnight in milliseconds.
        assertEquals(new GregorianCalendar(2024, 2, 7).getTimeInMillis(), day.getDate());
        assertEquals(141, day.getHeartRateMax());
        assertEquals(60, day.getHeartRateMin());
    }

    @Test
    public void aTenMinutePacketKeepsAHeartRateAbove127() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        // heart rate 150 (an unsigned byte), 300 steps in slot 6; 16-bit values high byte first
        app.getBandController().onDataReceived(new byte[]{0x39, (byte) 150, 0x01, 0x2C, 0x00, 0x06, 0, 0});

        List<ZWTenEntity> slots = DaoMaster.openSession(app).getZWTenEntityDao().loadAll();
        // 300 is the big-endian pair 0x01, 0x2C: 1 * 256 + 44.
        assertEquals(300, slots.get(0).getFootFinish());
        assertEquals(150, slots.get(0).getHeartRate());
    }
}
