/*
 * Decodes one device data packet, chosen by a command number, into public counters and converts
 * them to either of two stored record types. The constructor reads fixed byte offsets for commands
 * 1 to 4, sets only the fields that command carries, and logs them. Any other command leaves every
 * field except mac at zero. toZWFootDaoEntity suits command 2, the only one that sets year, month
 * and day. toZWTenEntity suits commands 3 and 4, the only ones that set minuteTimes.
 */
package com.tallera.entry;

import com.tallera.tool.ByteBox;
import com.tallera.tool.LogBox;
import com.tallera.tool.TimeBox;

public class SportEntry {

    public String mac;
    public int step;
    public int distance;
    public int calorie;
    public int        calorie2;
    public int      heartRate;
    public int      battery;
    public int        year;
    public int        month;
    public int      day;
    public int      heartRateMax;
    public int     heartRateMin;
    /**
     * Count of ten-minute slots, set by commands 3 and 4; toZWTenEntity turns it into a time of
     * day.
     */
    public int        minuteTimes;

    /**
     * sportDate must reach the highest offset of the chosen command, or arraycopy or indexing
     * throws ArrayIndexOutOfBoundsException; a null array throws NullPointerException for commands
     * 1 to 4.
     */
    public SportEntry(int cmd, String mac, byte[] sportDate) {
        this.mac = mac;
        switch (cmd) {
            // Command 1 layout: byte 0 is not read; two-byte step, distance, calorie and calorie2
            // sit at 1, 3, 5 and 7; battery is at 9 and heart rate at 11, so at least 12 bytes are
            // needed.
            case 1:
                byte[] stepB1 = new byte[2];
                System.arraycopy(sportDate, 1, stepB1, 0, 2);
                byte[] distanceB = new byte[2];
                System.arraycopy(sportDate, 3, distanceB, 0, 2);
                byte[] calorieB = new byte[2];
                System.arraycopy(sportDate, 5, calorieB, 0, 2);
                byte[] calorieB2 = new byte[2];
                System.arraycopy(sportDate, 7, calorieB2, 0, 2);
                // Single bytes are signed in Java, so the heart rate is read unsigned below: 0xC8
                // gives 200, not -56.
                byte battery = sportDate[9];
                byte heartRate = sportDate[11];
                step = ByteBox.littleEndianToInt(stepB1);
                distance = ByteBox.littleEndianToInt(distanceB);
                calorie = ByteBox.littleEndianToInt(calorieB);
                calorie2 = ByteBox.littleEndianToInt(calorieB2);
                this.heartRate = heartRate & 0xff;
                this.battery = battery;

                LogBox.debug("", "步数:" + step + " 距离:" + distance + " 动卡路里:" + calorie + " 静卡路里:" + calorie2 + " 心率:" + heartRate + " 电量:" + this.battery);
                break;

            // Command 2 layout: the same four two-byte fields at 1 to 8, a two-byte year at 9,
            // month at 11, day at 12, and heart-rate max and min at 15 and 16. Bytes 13 and 14 are
            // skipped, and at least 17 bytes are needed.
            case 2:
                byte[] stepB2 = new byte[2];
                System.arraycopy(sportDate, 1, stepB2, 0, 2);
                byte[] distanceB3 = new byte[2];
                System.arraycopy(sportDate, 3, distanceB3, 0, 2);
                byte[] calorieB3 = new byte[2];
                System.arraycopy(sportDate, 5, calorieB3, 0, 2);
                byte[] calorieB32 = new byte[2];
                System.arraycopy(sportDate, 7, calorieB32, 0, 2);
                byte[] yearB = new byte[2];
                System.arraycopy(sportDate, 9, yearB, 0, 2);
                byte month = sportDate[11];
                byte day = sportDate[12];
                byte heartRateMax = sportDate[15];
                byte heartRateMin = sportDate[16];
                this.step = ByteBox.littleEndianToInt(stepB2);
                this.distance = ByteBox.littleEndianToInt(distanceB3);
                this.calorie = ByteBox.littleEndianToInt(calorieB3);
                this.calorie2 = ByteBox.littleEndianToInt(calorieB32);
                this.year  = ByteBox.littleEndianToInt(yearB);
                // Month and day are stored as signed bytes, which holds their value exactly for 0
                // to 127.
                this.month = month;
                this.day = day;
                // Masking with 0xff keeps readings above 127 positive, e.g. 0x96 gives 150 rather
                // than -106.
                this.heartRateMax = heartRateMax & 0xff;
                this.heartRateMin = heartRateMin & 0xff;

                LogBox.debug("", "步数:" + step + " 距离:" + distance + " 动卡路里:" + calorie + " 静卡路里:" + calorie2
                        + " 心率Max:" + heartRateMax  + " 心率Min:" + heartRateMin + " 日期:" + year + "-" + month + "-" + day);
                break;

            // Needs at least 6 bytes; decodes high byte first rather than low byte first.
            case 3:

                // Command 3 layout: heart rate at byte 1, step at bytes 2 to 3, slot count at
                // bytes 4 to 5; byte 0 is not read.
                byte hearRate = sportDate[1];
                byte[] stepB3 = new byte[2];
                System.arraycopy(sportDate, 2, stepB3, 0, 2);
                byte[] timesB3 = new byte[2];
                System.arraycopy(sportDate, 4, timesB3, 0, 2);
                this.step =ByteBox.bigEndianToInt(stepB3);
                this.minuteTimes = ByteBox.bigEndianToInt(timesB3);
                this.heartRate = hearRate & 0xff;

                LogBox.debug("", "步数:" + step + " 心率:" + this.heartRate + " 十分钟N:" + minuteTimes);
                break;
            // Command 4 starts at byte 0: heart rate at 0, step at 1 to 2, and a one-byte slot
            // count at 3. This limits minuteTimes to 0 to 255, and at least 4 bytes are needed.
            case 4:
                byte hearRate4 = sportDate[0];
                byte[] stepB4 = new byte[2];
                System.arraycopy(sportDate, 1, stepB4, 0, 2);
                byte minuteTs = sportDate[3];
                this.step = ByteBox.bigEndianToInt(stepB4);
                this.minuteTimes = minuteTs & 0xff;
                this.heartRate = hearRate4 & 0xff;
                LogBox.debug("", "步数:" + step + " 心率:" + this.heartRate + " 十分钟N:" + minuteTimes);
                break;
        }

    }

    /**
     * Copies decoded values into a daily record. footKm is distance times ten, e.g. 123 becomes
     * 1230.0, and footTarget is fixed at 10000. The date string joins year, month and day with
     * colons, without zero padding, and TimeBox.dateToMillis parses it. For commands other than 2,
     * all three parts are zero.
     */
    public ZWFootDaoEntity toZWFootDaoEntity(){
        ZWFootDaoEntity zwFootDaoEntity =  new ZWFootDaoEntity();
        zwFootDaoEntity.setFootKm(this.distance * 10);
        zwFootDaoEntity.setMac(this.mac);
        zwFootDaoEntity.setFootHot(this.calorie);
        zwFootDaoEntity.setFootFinish(this.step);
        zwFootDaoEntity.setFootTarget(10000);
        zwFootDaoEntity.setHeartRateMax(heartRateMax);
        zwFootDaoEntity.setHeartRateMin(heartRateMin);
        zwFootDaoEntity.setDate(TimeBox.dateToMillis(this.year+":"+this.month+":"+this.day));
        return zwFootDaoEntity;
    }
    /**
     * Builds a timed record whose date is today's start plus minuteTimes ten-minute slots. For
     * example, minuteTimes 6 gives 6 × 600000 = 3600000 ms, one hour after the start of today. The
     * day comes from the clock at call time, not from the packet.
     */
    public ZWTenEntity toZWTenEntity(){
        ZWTenEntity zwTenEntity = new ZWTenEntity();
        zwTenEntity.setMac(this.mac);
        zwTenEntity.setFootFinish(this.step);
        zwTenEntity.setFootTarget(10000);
        zwTenEntity.setHeartRate(this.heartRate);
        zwTenEntity.setDate(TimeBox.todayStartMillis()+minuteTimes*10*60*1000);
        return zwTenEntity;
    }
}
