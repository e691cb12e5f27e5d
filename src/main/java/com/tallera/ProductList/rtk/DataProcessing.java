/*
 * Decodes notification packets from a wearable into sport totals, heart rate, blood pressure, HRV,
 * sleep, exercise, lap and GPS-track records, saves them through SqlHelper, HrvDataDao and
 * MySharedPf, and reports progress to the registered IDataCallback as numeric result codes.
 * processingData is the entry point: for the main notify characteristic it converts the bytes to a
 * hex string and dispatches on the first byte, and for the second characteristic it dispatches on
 * the first byte read as unsigned. Multi-packet messages for sleep detail, laps, map tracks and
 * the HRV wave build up in instance fields across calls, so their packets must arrive in order
 * through the one shared instance. The device-info packet sets isNewVersion, which decides which
 * sleep packets are handled and how. The data callback and real-data listener are called without
 * null checks, so they must be set before packets that use them arrive.
 */
package com.tallera.ProductList.rtk;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.android.weather.ui.IBiaoPanCallBack;
import com.google.gson.Gson;
import com.tallera.ProductList.ModelConfig;
import com.tallera.ProductList.mydb.HrvData;
import com.tallera.ProductList.mydb.HrvDataDao;
import com.tallera.ProductNeed.Jinterface.IDataCallback;
import com.tallera.ProductNeed.Jinterface.IDataProcessing;
import com.tallera.ProductNeed.Jinterface.IRealDataListener;
import com.tallera.ProductNeed.Jinterface.ISleepListener;
import com.tallera.ProductNeed.db.SqlHelper;
import com.tallera.ProductNeed.entity.SleepModel;
import com.tallera.app.MyApplication;
import com.tallera.entry.ExerciseData;
import com.tallera.entry.Lats;
import com.tallera.entry.OneMinitueData;
import com.tallera.entry.SingleCircleData;
import com.tallera.entry.SleepActivity;
import com.tallera.entry.SportData;
import com.tallera.entry.TenData;
import com.tallera.eventbus.CommonSupportType;
import com.tallera.eventbus.SleepChange;
import com.tallera.manager.HomeDataManager;
import com.tallera.utils.DigitalTrans;
import com.tallera.utils.MySharedPf;
import com.tallera.utils.TimeUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class DataProcessing implements IDataProcessing {
    /**
     * Masks a byte widened to int down to its low eight bits, so a negative byte reads as 0 to
     * 255; for example (byte) 0xF5 is -11 and masks to 245.
     */
    private static final int HIDE_MSB_8BITS_OUT_OF_16BITS = 0x00ff;
    /**
     * Single shared instance, created on the first getInstance call; all packet state below lives
     * on it.
     */
    private static DataProcessing mDataProcessing = null;
    /**
     * Exercise record of the track currently being assembled by dealWithMap; set from the first
     * packet of a track and read by doCreateMap.
     */
    ExerciseData exerciseData;
    private IRealDataListener mIRealDataListener;
    private String bufferData = "";
    private final String TAG = DataProcessing.class.getSimpleName();
    /**
     * Set once a series of 0x39 ten-minute packets has been saved, so later packets of that series
     * do not save the list again; cleared when a packet with slot 0 starts a new series.
     */
    private boolean isSerialAlready;
    /**
     * Decimal firmware code parsed in dealWith2E.
     */
    int ver = 0;
    /**
     * HRV record filled across the 0x01 header packet, the 0x02 packet and the wave chunks; the
     * same object is reused for every measurement, so fields from an earlier one remain until
     * overwritten.
     */
    Hrv_data hrv_data = new Hrv_data();
    /**
     * Laps parsed from one 0x56 lap set; emptied after the closing packet is handled.
     */
    private List<SingleCircleData> singleCircleDataList = new ArrayList<>();
    /**
     * Start time of the latest lap header as year-MM-dd HH:mm; it keys the exercise whose lap
     * count is updated and is copied into each lap.
     */
    String lastTime = "";
    /**
     * True when a lap header's start time differs from the previous header's.
     */
    boolean isNewExcise = false;
    boolean isGetVersion = false;
    /**
     * Firmware flag from isNewVersion(), refreshed on each device-info packet; it routes sleep
     * detail to the 0x59 handler instead of 0x54 and changes what the 0x1A summary saves.
     */
    boolean isNewVersion = false;

    private DataProcessing() {

    }

    /**
     * Lazily creates the instance on first use. Because construction also creates the Handler
     * field with the no-argument constructor, the first call must come from a thread that has a
     * Looper.
     */
    public static DataProcessing getInstance() {
        if (mDataProcessing == null) {
            mDataProcessing = new DataProcessing();
        }
        return mDataProcessing;
    }

    /**
     * Receives numeric result codes from the handlers; it must be set before any packet that
     * reports a result arrives.
     */
    private IDataCallback mIDataCallBack;
    private ISleepListener mISleepListener;

    public void setSleepListener(ISleepListener sleepListener) {
        this.mISleepListener = sleepListener;
    }

    /**
     * Routes one notification. On the main characteristic the first byte, as two hex characters,
     * picks the handler; on the second characteristic the first byte as an unsigned value picks
     * HRV handling or forwarding to the dial callback. A null array or UUID, any other
     * characteristic and any unlisted first byte on the main characteristic are ignored.
     */
    @Override
    public void processingData(byte[] value, UUID uuid) {
        if (value == null || uuid == null) {
            return;
        }
        if (ModelConfig.getInstance().RTK_NOTIFY_CHAR_UUID.toString().equals(uuid.toString())) {
            String hex = DigitalTrans.bytesToHex(value);
            // The first two hex characters encode byte 0. Throughout the handlers, characters 2k
            // to 2k+2 hold byte k, so substring(18, 20) is byte 9.
            String head = hex.substring(0, 2);
            Log.i(TAG, "processingData: UUID:+" + uuid.toString() + "data: " + hex);
            // Letter headers are compared after upper-casing, so they match whether bytesToHex
            // yields upper or lower case; digit-only headers such as 33 and 36 compare as they
            // are.
            if (head.toUpperCase().toString().equals("2E")) {
                dealWith2E(hex, value);
            } else if (head.equals("33")) {
                dealWith33(hex, value);
            } else if (head.equals("36")) {
                dealWith36(hex);
                isGetVersion = false;
            } else if (head.equals("38")) {
                isGetVersion = true;
                dealWithTenDataAuto(hex);
            } else if (head.equals("39")) {
                isGetVersion = true;
                dealWithTenDataByHandles(hex);
            } else if (head.toUpperCase().toString().equals("1A")) {
                dealWithSleep(hex);
            } else if (head.toUpperCase().toString().equals("54") && !isNewVersion) {
                dealWithDayDetailSleep(hex);
            } else if (head.toUpperCase().toString().equals("59") && isNewVersion) {
                isGetVersion = false;
                dealWithSleepPic(hex);
            } else if (head.toUpperCase().toString().equals("4D")) {
                dealWithExcise(hex);
            } else if (head.toUpperCase().toString().equals("53")) {
                dealWithMap(hex);
            } else if (head.toUpperCase().toString().equals("56")) {
                dealWithSingleCicle(hex);
            }
        } else if (ModelConfig.getInstance().RTK_NOTIFY_CHAR_UUID_BP.equals(uuid)) {
            // 245 is 0xF5 and 246 is 0xF6 after the unsigned conversion; all other packets on this
            // characteristic go to the dial callback when one is set.
            if (convertNegativeByteToPositiveShort(value[0]) == 245) {
                dealHrvWave(value);
            } else if (convertNegativeByteToPositiveShort(value[0]) == 246) {
                dealHrvData(value);
            } else {
                if (mBiaoPanCallBack != null)
                    mBiaoPanCallBack.onReceiveBackPackage(value);
            }
        }

    }

    /**
     * Returns the byte as 0 to 255: negatives are masked, so -1 gives 255, and non-negative bytes
     * are returned unchanged.
     */
    public static short convertNegativeByteToPositiveShort(byte byteNum) {
        if (byteNum < 0) {
            return (short) (byteNum & HIDE_MSB_8BITS_OUT_OF_16BITS);
        } else {
            return byteNum;
        }
    }

    /**
     * Reports result 301 only; the payload is not read.
     */
    private void dealHrvData(byte[] value) {
        mIDataCallBack.onResult(null, true, 301);
    }

    /**
     * Byte 2 selects the packet kind: 1 carries the measurement time and first statistics, 2 the
     * remaining statistics, and any other value is a wave chunk. The record is stored and
     * listeners notified only when the final wave chunk arrives, so both statistics packets must
     * precede the wave. Packets too short for their kind are ignored.
     */
    private void dealHrvWave(byte[] value) {
        // At least three bytes are needed to read the kind byte.
        if (value.length < 3) {
            return;
        }
        if (value[2] == (byte) 0x01) {
            if (value.length < 20) {
                return;
            }
            // Year is little-endian over bytes 3 and 4: 0xE8, 0x07 gives 232 + 7 * 256 = 2024.
            int a_year = (int) convertNegativeByteToPositiveShort(value[3]) + (int) convertNegativeByteToPositiveShort(value[4]) * 256;
            hrv_data.year = a_year;
            hrv_data.month = (int) convertNegativeByteToPositiveShort(value[5]);
            hrv_data.day = (int) convertNegativeByteToPositiveShort(value[6]);
            hrv_data.hour = (int) convertNegativeByteToPositiveShort(value[7]);
            hrv_data.minute = (int) convertNegativeByteToPositiveShort(value[8]);
            hrv_data.second = (int) convertNegativeByteToPositiveShort(value[9]);
            hrv_data.bpm = (int) convertNegativeByteToPositiveShort(value[10]);
            // Two-byte fields from here on are big-endian: byte 11 is the high byte, so 0x03, 0x20
            // gives 800.
            hrv_data.ibi = (int) (convertNegativeByteToPositiveShort(value[11]) * 256 + convertNegativeByteToPositiveShort(value[12]));
            // SDNN is sent times 100: raw 0x12, 0x34 is 4660, stored as 46.6.
            hrv_data.sdnn = (convertNegativeByteToPositiveShort(value[13]) * 256 + convertNegativeByteToPositiveShort(value[14])) * 1.0f;
            hrv_data.sdnn = hrv_data.sdnn / 100;
            hrv_data.rmssd = (convertNegativeByteToPositiveShort(value[15]) * 256 + convertNegativeByteToPositiveShort(value[16])) * 1.0f;
            hrv_data.rmssd = hrv_data.rmssd / 100;
            hrv_data.pnn20 = (int) convertNegativeByteToPositiveShort(value[17]);
            hrv_data.pnn50 = (int) convertNegativeByteToPositiveShort(value[18]);
            hrv_data.LF = (int) convertNegativeByteToPositiveShort(value[19]);
        } else if (value[2] == (byte) 0x02) {
            if (value.length < 11) {
                return;
            }
            hrv_data.HF = (int) convertNegativeByteToPositiveShort(value[3]);
            // LF/HF, breathing and SDSD use the same big-endian value divided by 100.
            hrv_data.LFHF = (convertNegativeByteToPositiveShort(value[4]) * 256 + convertNegativeByteToPositiveShort(value[5])) * 1.0f;
            hrv_data.LFHF = hrv_data.LFHF / 100;
            hrv_data.breathing = (convertNegativeByteToPositiveShort(value[6]) * 256 + convertNegativeByteToPositiveShort(value[7])) * 1.0f;
            hrv_data.breathing = hrv_data.breathing / 100;
            hrv_data.sdsd = (convertNegativeByteToPositiveShort(value[8]) * 256 + convertNegativeByteToPositiveShort(value[9])) * 1.0f;
            hrv_data.sdsd = hrv_data.sdsd / 100;
            hrv_data.signal = (int) convertNegativeByteToPositiveShort(value[10]);

            Log.i("hrv data=>", String.valueOf(hrv_data.year) + "-" + String.valueOf(hrv_data.month) + "-" + String.valueOf(hrv_data.day) + " " + String.valueOf(hrv_data.hour)
                    + ":" + String.valueOf(hrv_data.minute) + ":" + String.valueOf(hrv_data.second) + " bpm=" + String.valueOf(hrv_data.bpm)
                    + ",ibi=" + String.valueOf(hrv_data.ibi) + ",sdnn=" + String.valueOf(hrv_data.sdnn) + ",rmssd=" + String.valueOf(hrv_data.rmssd) + ",pnn20=" + String.valueOf(hrv_data.pnn20)
                    + ",pnn50=" + String.valueOf(hrv_data.pnn50) + ",LF=" + String.valueOf(hrv_data.LF) + ",HF=" + String.valueOf(hrv_data.HF) + ",LF/HF=" + String.valueOf(hrv_data.LFHF) + ",breathing" + String.valueOf(hrv_data.breathing) + ",sdsd=" + String.valueOf(hrv_data.sdsd));
        } else {
            // Chunk index is byte 2 minus 3, times 8 slots: kind 3 fills slots 0 to 7, kind 4
            // slots 8 to 15. Kind bytes of 0x80 and above are negative as signed bytes and give a
            // negative index, which the check below rejects along with chunks past the array end.
            int idx = (value[2] - 3) * 8;
            // Twenty bytes are needed for eight big-endian samples in bytes 4 to 19.
            if (value.length < 20 || idx < 0 || idx + 8 > hrv_data.hrv_wave.length) {
                return;
            }
            // Wave length is rewritten by every chunk; the value from the last one is used when
            // the wave is complete.
            hrv_data.hrv_wave_len = (int) convertNegativeByteToPositiveShort(value[3]);
            hrv_data.hrv_wave[idx] = (convertNegativeByteToPositiveShort(value[4]) * 256 + convertNegativeByteToPositiveShort(value[5]));
            hrv_data.hrv_wave[idx + 1] = (convertNegativeByteToPositiveShort(value[6]) * 256 + convertNegativeByteToPositiveShort(value[7]));
            hrv_data.hrv_wave[idx + 2] = (convertNegativeByteToPositiveShort(value[8]) * 256 + convertNegativeByteToPositiveShort(value[9]));
            hrv_data.hrv_wave[idx + 3] = (convertNegativeByteToPositiveShort(value[10]) * 256 + convertNegativeByteToPositiveShort(value[11]));
            hrv_data.hrv_wave[idx + 4] = (convertNegativeByteToPositiveShort(value[12]) * 256 + convertNegativeByteToPositiveShort(value[13]));
            hrv_data.hrv_wave[idx + 5] = (convertNegativeByteToPositiveShort(value[14]) * 256 + convertNegativeByteToPositiveShort(value[15]));
            hrv_data.hrv_wave[idx + 6] = (convertNegativeByteToPositiveShort(value[16]) * 256 + convertNegativeByteToPositiveShort(value[17]));
            hrv_data.hrv_wave[idx + 7] = (convertNegativeByteToPositiveShort(value[18]) * 256 + convertNegativeByteToPositiveShort(value[19]));

            // When byte 1 equals this chunk's kind byte, the wave is treated as complete; the
            // length used is capped at the array size so a larger announced length cannot read
            // past it.
            if (value[1] == value[2]) {
                String logg = "";
                int waveLen = Math.min(hrv_data.hrv_wave_len, hrv_data.hrv_wave.length);

                for (int i = 0; i < waveLen; i++) {
                    logg += "," + String.valueOf(hrv_data.hrv_wave[i]);
                }

                Log.i("hrv wave=>", logg);
                List<Integer> datas = new ArrayList<>();
                List<Integer> points = new ArrayList<>();
                for (int i = 0; i < waveLen; i++) {
                    datas.add(hrv_data.hrv_wave[i]);
                    points.add(i);
                }

                // The record is stored keyed by its measurement time, then result 301 goes to the
                // data callback and the whole record to the real-data listener; both must be set.
                HrvData hrvData = new HrvData(hrv_data.getTime(), hrv_data);
                new HrvDataDao(MyApplication.getAppContext()).addData(hrvData);


                mIDataCallBack.onResult(null, true, 301);
                mIRealDataListener.onUpdateHrv(hrv_data);
            }
        }

    }

    /**
     * Receives raw packets from the second characteristic whose first byte is neither 245 nor 246.
     */
    private IBiaoPanCallBack mBiaoPanCallBack;

    /**
     * Takes a WriteCommand and stores it as the IBiaoPanCallBack; only objects of that type can be
     * registered through this setter.
     */
    public void setBiaoPanCallBack(WriteCommand mBiaoPanCallBack) {
        this.mBiaoPanCallBack = mBiaoPanCallBack;
    }


    public void setmIRealDataListener(IRealDataListener iRealDataListener) {
        mIRealDataListener = iRealDataListener;
    }

    /**
     * Parses the device-information packet into settings stored in MySharedPf, then derives
     * isNewVersion from them and reports results 109 and 198 with a CommonSupportType event
     * between. Offsets read bytes 1 to 17, so the packet must be at least 18 bytes.
     */
    private void dealWith2E(String hex, byte[] vaule) {

        // Bytes 1 and 2 as lower-case hex form the hardware version; isNewVersion later tests its
        // first two characters.
        String deviceHw = hex.substring(2, 6);
        if (!TextUtils.isEmpty(deviceHw)) {
            deviceHw = deviceHw.toLowerCase();
        }
        // Byte 17 as lower-case hex is the software version text.
        String deviceSw = hex.substring(34, 36);
        if (!TextUtils.isEmpty(deviceSw)) {
            deviceSw = deviceSw.toLowerCase();
        }
        String deviceVer = "";
        // Firmware code is byte 9 plus byte 10 times 100 in decimal, not times 256: bytes 62 and 1
        // give "162". The empty prefix makes the sum a string.
        String fullSw = deviceVer + (DigitalTrans.hexToInt(hex.substring(18, 20)) + DigitalTrans.hexToInt(hex.substring(20, 22)) * 100);

        // ver holds the same code as an int; the string came from an int, so it always parses.
        ver = Integer.parseInt(fullSw);
        String deviceType = hex.substring(6, 8);
        MySharedPf.getInstance(MyApplication.getAppContext()).setDeviceType(deviceType);
        int temp1, temp2;
        // Byte 4 equal to 1 sets the unit flag and byte 5 equal to 1 the time-format flag; any
        // other value clears them.
        temp1 = DigitalTrans.hexToInt(hex.substring(8, 10));
        Boolean unitTemp = (temp1 == 1);
        temp2 = DigitalTrans.hexToInt(hex.substring(10, 12));
        Boolean timeFormat = (temp2 == 1);
        DigitalTrans.hexToBinary(hex.substring(12, 14));
        // Byte 8 is shown as a binary string for the log; the same byte holds the feature bits
        // tested below.
        String MAC = DigitalTrans.hexToBinary(hex.substring(16, 18));
        Log.d(TAG, "dealWith2E: Mu:" + MAC);
        boolean isSupportBiaoPan = false;
        // Feature bits of byte 8: 0x10 marks dial support, 0x20 weather and 0x08 the sport flag.
        // For example 0x30 sets dial and weather but not sport.
        if ((vaule[8] & 0x10) == 0x10) {
            isSupportBiaoPan = true;
        }

        boolean isSupportWeather = false;
        if ((vaule[8] & 0x20) == 0x20) {
            isSupportWeather = true;
        }

        boolean isSupportFlag = false;
        if ((vaule[8] & 0x08) == 0x08) {
            isSupportFlag = true;
        }


        Log.d(TAG, "dealWith2E: isSupportBiaoPan:" + isSupportBiaoPan + "  isSupportWeather:" + isSupportWeather);

        MySharedPf.getInstance(MyApplication.getAppContext()).setUnitFlag(unitTemp);
        MySharedPf.getInstance(MyApplication.getAppContext()).setTimeFlag(timeFormat);
        MySharedPf.getInstance(MyApplication.getAppContext()).setFirmwareVersion(deviceHw);
        MySharedPf.getInstance(MyApplication.getAppContext()).setVersionSw(deviceSw);
        MySharedPf.getInstance(MyApplication.getAppContext()).setFirmwareCode(fullSw);
        MySharedPf.getInstance(MyApplication.getAppContext()).setWeatherEnabled(isSupportWeather);
        MySharedPf.getInstance(MyApplication.getAppContext()).setDialSupported(isSupportBiaoPan);
        MySharedPf.getInstance(MyApplication.getAppContext()).setSportSupported(isSupportFlag);

        // Must run after the firmware code and version are stored, because isNewVersion() reads
        // them back from MySharedPf.
        isNewVersion = isNewVersion();

        mIDataCallBack.onResult(null, true, 109);
        //通知公共支持项 更新
        EventBus.getDefault().post(new CommonSupportType());


        mIDataCallBack.onResult(null, true, 198);
    }


    /**
     * Handles a real-time sport packet: it forwards the values to the real-data listener,
     * overwrites today's sport record and feeds valid heart rates into the per-minute average.
     * Fields are little-endian: steps in bytes 1 and 2, distance in bytes 3 and 4.
     */
    private void dealWith33(String hex, byte[] vaule) {
        //运动数据显示
        int stepsValue;
        int tmp = DigitalTrans.hexToInt(hex.substring(2, 4));
        // Steps: 0x10, 0x27 gives 16 + 39 * 256 = 10000.
        stepsValue = tmp + DigitalTrans.hexToInt(hex.substring(4, 6)) * 256;
        // Distance is sent in units of ten and multiplied by 10 before use: raw 250 becomes 2500.
        int len = DigitalTrans.hexToInt(hex.substring(6, 8)) + DigitalTrans.hexToInt(hex.substring(8, 10)) * 256;
        // Calories are the sum of two separate little-endian pairs, bytes 5 and 6 plus bytes 7 and
        // 8, not one 32-bit value.
        int caloryValue = DigitalTrans.hexToInt(hex.substring(10, 12)) + DigitalTrans.hexToInt(hex.substring(12, 14)) * 256 + DigitalTrans.hexToInt(hex.substring(14, 16)) + DigitalTrans.hexToInt(hex.substring(16, 18)) * 256;
        // Byte 9 is read as day, byte 10 as year, byte 11 as heart rate and byte 12 as month; all
        // pass to the listener unchanged.
        int day = DigitalTrans.hexToInt(hex.substring(18, 20));
        int month = DigitalTrans.hexToInt(hex.substring(24, 26));
        int year = DigitalTrans.hexToInt(hex.substring(20, 22));
        int hr = DigitalTrans.hexToInt(hex.substring(22, 24));

        mIRealDataListener.onRealData(stepsValue, len * 10, caloryValue, hr, year, month, day);

        // Today's stored record is read, its steps, calories, distance and step goal replaced,
        // then saved back; the code relies on getSportData returning a record.
        SportData sportData = SqlHelper.getInstance().getSportData(MyApplication.userAccount, TimeUtil.getTodayDate());
        sportData.setDate(TimeUtil.getTodayDate());
        sportData.setAccount(MyApplication.userAccount);
        sportData.setStep(stepsValue);
        sportData.setCalories(caloryValue);
        sportData.setDistance(len * 10);
        sportData.stepGoal = MySharedPf.getInstance(MyApplication.getAppContext()).getStepGoal();
        sportData.setStepGoal(MySharedPf.getInstance(MyApplication.getAppContext()).getStepGoal());
        // Heart rate 0 or 255 counts as no reading; only a real reading updates current heart and
        // HomeDataManager's year and month.
        if (hr != 0 && hr != 255) {
            sportData.setCurrentHeart(hr);

            HomeDataManager.peekInstance().setYearAndMonth(year, month);
        }
        SqlHelper.getInstance().saveSport(sportData);

        // Minutes since midnight: 14:05 gives 845.
        int currentMinute = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) * 60 + Calendar.getInstance().get(Calendar.MINUTE);


        if (hr != 0 && hr != 255) {
            heartList.add(hr);
        }
        // When the clock minute differs from lastMoment and readings exist, their average is saved
        // as one minute and a new window starts. The reading from this packet is added first, so
        // it joins the old window: 70 and 72 in minute 845 and 74 in the first packet of 846 save
        // 72 at moment 845.
        if (lastMoment != currentMinute && heartList.size() > 0) {
            OneMinitueData oneMinitueData = new OneMinitueData();
            oneMinitueData.account = MyApplication.userAccount;
            oneMinitueData.date = TimeUtil.getTodayDate();
            // lastMoment is 0 before the first save, so the first average is filed under the
            // current minute.
            oneMinitueData.moment = lastMoment == 0 ? currentMinute : lastMoment;
            oneMinitueData.heart = getHeartAvg(heartList);
            SqlHelper.getInstance().saveOneMinute(oneMinitueData);
            lastMoment = currentMinute;
            heartList.clear();
        }

    }


    /**
     * Handles a history day-total packet with the same step, distance and calorie layout as 0x33,
     * plus a little-endian year in bytes 9 and 10 and month and day in bytes 11 and 12. A date of
     * 00-00-00 reports result 2 and stores nothing; other days update the stored sport record for
     * that date.
     */
    private void dealWith36(String hex) {
        //历史总数显示
        int maxHr = DigitalTrans.hexToInt(hex.substring(30, 32));
        // Bytes 15 and 16 hold the day's maximum and minimum heart rate.
        int minHr = DigitalTrans.hexToInt(hex.substring(32, 34));
        int stepsValue;
        int tmp = DigitalTrans.hexToInt(hex.substring(2, 4));
        stepsValue = tmp + DigitalTrans.hexToInt(hex.substring(4, 6)) * 256;
        int len = DigitalTrans.hexToInt(hex.substring(6, 8)) + DigitalTrans.hexToInt(hex.substring(8, 10)) * 256;
        int caloryValue = DigitalTrans.hexToInt(hex.substring(10, 12)) + DigitalTrans.hexToInt(hex.substring(12, 14)) * 256 + DigitalTrans.hexToInt(hex.substring(14, 16)) + DigitalTrans.hexToInt(hex.substring(16, 18)) * 256;
        int month = DigitalTrans.hexToInt(hex.substring(22, 24));
        int day = DigitalTrans.hexToInt(hex.substring(24, 26));
        // Hex pairs are swapped to read the year little-endian: "E8" and "07" join as "07E8",
        // which is 2024.
        int year = DigitalTrans.hexToInt(hex.substring(20, 22) + hex.substring(18, 20));

        String date = DigitalTrans.padTwoDigits(String.valueOf(year)) + "-" + DigitalTrans.padTwoDigits(month + "") + "-" + DigitalTrans.padTwoDigits(day + "");
        Log.d(TAG, "Sport time:" + date + " calo: " + caloryValue);
        if (date.equals("00-00-00")) {
            Log.d(TAG, "dealWith36: next");
            mIDataCallBack.onResult(null, true, 2);
            return;
        }
        // Years after the current one are dropped, and so are years 11 to 2009; 0 to 10 and 2010
        // onward pass.
        if (Calendar.getInstance().get(Calendar.YEAR) >= Integer.valueOf(String.valueOf(year))) {
            if (year > 10 && year < 2010) {
                return;
            }
            SportData sportData = SqlHelper.getInstance().getSportData(MyApplication.userAccount, date);
            sportData.setAccount(MyApplication.userAccount);
            sportData.setDate(date);
            sportData.setDistance(len * 10);
            sportData.setStep(stepsValue);
            sportData.setCalories(caloryValue);

            // A step goal already stored on the record is kept; only 0 takes the current goal.
            if (sportData.getStepGoal() == 0) {
                sportData.setStepGoal(MySharedPf.getInstance(MyApplication.getAppContext()).getStepGoal());
            }

            // Heart range is applied only when both ends are non-zero and the maximum is not 255;
            // a missing current heart becomes the midpoint, so 60 and 90 give 75.
            if (maxHr != 0 && minHr != 0 && maxHr != 255) {

                sportData.minHeart = minHr;
                sportData.maxHeart = maxHr;
                if (sportData.currentHeart == 0 || sportData.currentHeart == 255) {
                    sportData.currentHeart = (sportData.minHeart + sportData.maxHeart) / 2;
                }
            }

            if (date.equals("00-00-00")) {
                Log.d(TAG, "dealWith36: next");
                mIDataCallBack.onResult(null, true, 2);
            }else {
                SqlHelper.getInstance().saveSport(sportData);
            }

        }

    }

    /**
     * Hex buffer of sleep detail packets; filled by the 0x54 and 0x59 handlers and read or cleared
     * by the 0x1A handler.
     */
    String daySleep = "";
    /**
     * Date of the last completed 0x59 sleep buffer, formatted by TimeUtil.
     */
    String sleepDate = "";

    /**
     * In 0x54 detail packets, byte 2 is the packet index, and index 0 starts a new buffer. The
     * payload after byte 3 is appended, and an index of 10 or more reports result 5.
     */
    private void dealWithDayDetailSleep(String hex) {

        int tmp = DigitalTrans.hexToInt(hex.substring(2, 4));
        int currentTmp = DigitalTrans.hexToInt(hex.substring(4, 6));
        String current = hex.substring(6, hex.length());
        if (currentTmp == 0) {
            daySleep = "";
        }
        daySleep += current;
        // The buffer is not parsed here; dealWithSleep cuts it into minutes when a 0x1A summary
        // for today arrives.
        if (currentTmp >= 10) {
            mIDataCallBack.onResult(null, true, 5);
            Log.d(TAG, "dealWithDayDetailSleep 详细: " + daySleep);

        }

        Log.d(TAG, "dealWithDayDetailSleep: " + currentTmp);
    }


    /**
     * Minute of day of the current heart-rate averaging window in dealWith33; 0 until the first
     * average is saved.
     */
    int lastMoment = 0;

    /**
     * Collects 0x59 detail packets into daySleep: byte 1 is the packet count and byte 2 the
     * 1-based index, and index 1 starts a new buffer. When the index equals the count, the
     * buffer's 8-byte header gives the sleep date and the whole buffer is stored and parsed
     * through toConvert.
     */
    private void dealWithSleepPic(String hex) {
        int sum = DigitalTrans.hexToInt(hex.substring(2, 4));
        int currentTmp = DigitalTrans.hexToInt(hex.substring(4, 6));
        String current = hex.substring(6, hex.length());
        // A count of zero means there is no detail to send. Result 5 is reported and the buffer
        // is kept.
        if (sum == 0) {
            mIDataCallBack.onResult(null, true, 5);
            return;
        }

        if (currentTmp == 1) {
            daySleep = "";
        }

        daySleep += current;

        if (currentTmp == sum) {
            // A buffer shorter than its 16-character header is dropped without a result.
            if (daySleep.length() < 16) {
                return;
            }
            // Header year is little-endian over bytes 0 and 1, then month and day in bytes 2 and
            // 3; the Calendar starts from now with only year, month and day replaced, month minus
            // 1 because Calendar months start at 0.
            String head = daySleep.substring(0, 16);
            int month = DigitalTrans.hexToInt(head.substring(4, 6));
            int day = DigitalTrans.hexToInt(head.substring(6, 8));
            int year = DigitalTrans.hexToInt(head.substring(2, 4) + head.substring(0, 2));
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month - 1);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            sleepDate = TimeUtil.formatDate(calendar.getTime());
            if (Calendar.getInstance().get(Calendar.YEAR) >= Integer.valueOf(String.valueOf(year))) {
                if (year > 10 && year < 2010) {
                    return;
                }

                // && binds tighter than ||, so a past day is stored only when no sleep is saved
                // for it yet, while today's data is stored on every complete buffer.
                if(SqlHelper.getInstance().getSleepByDate(MyApplication.userAccount, sleepDate)==null&&!sleepDate.equals(TimeUtil.getTodayDate())||sleepDate.equals(TimeUtil.getTodayDate())){
                    toConvert(sleepDate, daySleep);
                }

            }

        }

    }

    /**
     * Saves the raw hex buffer for the date and then rebuilds the segment arrays from the same
     * buffer through parseSleepData.
     */
    private void toConvert(String sleepDate, String s) {
        SleepActivity sleepActivity = new SleepActivity();
        sleepActivity.date = sleepDate;
        sleepActivity.sleepData = s;
        sleepActivity.account = MyApplication.userAccount;
        SqlHelper.getInstance().saveSleepActivity(sleepActivity);
        parseSleepData(s);

    }


    /**
     * Handles a 0x1A daily sleep summary: date, deep, light and awake totals, awake count and
     * start time. A date of 00-00-00 ends the sleep sync. Otherwise older firmware saves the
     * summary, and for today with buffered detail also the per-minute segments; newer firmware
     * saves nothing here and only clears today's buffer, its sleep being saved by the 0x59 path.
     */
    private void dealWithSleep(String hex) {
        int month = DigitalTrans.hexToInt(hex.substring(6, 8));
        int day = DigitalTrans.hexToInt(hex.substring(8, 10));
        // Year is little-endian: bytes 1 and 2 joined high first.
        int year = DigitalTrans.hexToInt(hex.substring(4, 6) + hex.substring(2, 4));// substring包括头不包括尾
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        // add1dayString is the day after the reported date, used for starts after 18:00 on older
        // firmware.
        calendar.add(Calendar.DATE, 1);
        Date add1day = calendar.getTime();
        String add1dayString = TimeUtil.formatDate(add1day);
        String date = DigitalTrans.padTwoDigits(String.valueOf(year)) + "-" + DigitalTrans.padTwoDigits(month + "") + "-" + DigitalTrans.padTwoDigits(day + "");

        if (Calendar.getInstance().get(Calendar.YEAR) >= Integer.valueOf(String.valueOf(year))) {
            if (year > 10 && year < 2010) {
                return;
            }
            // Each total is a little-endian pair: deep in bytes 9 and 10, light in 11 and 12,
            // awake in 13 and 14, awake count in 15 and 16.
            int deep = DigitalTrans.hexToInt(hex.substring(18, 20))
                    + DigitalTrans.hexToInt(hex.substring(20, 22)) * 256;
            int light = DigitalTrans.hexToInt(hex.substring(22, 24))
                    + DigitalTrans.hexToInt(hex.substring(24, 26)) * 256;
            int sober = DigitalTrans.hexToInt(hex.substring(26, 28))
                    + DigitalTrans.hexToInt(hex.substring(28, 30)) * 256;
            int soberNum = DigitalTrans.hexToInt(hex.substring(30, 32))
                    + DigitalTrans.hexToInt(hex.substring(32, 34)) * 256;

            SleepModel sleepModel = SqlHelper.getInstance().getSleepModel(MyApplication.userAccount, date);
            sleepModel.account = MyApplication.userAccount;
            // Start time is byte 17 hours and byte 18 minutes: 23:30 gives 1410.
            int startMins = DigitalTrans.hexToInt(hex.substring(34, 36)) * 60 + DigitalTrans.hexToInt(hex.substring(36, 38));
            // Uses the totalTime of the stored model, read before the new total is set below,
            // wrapped past midnight: 1410 + 480 = 1890, and 1890 % 1440 = 450, which is 07:30.
            int endSleepMins = sleepModel.totalTime + startMins;
            endSleepMins = endSleepMins % (24 * 60);
            sleepModel.date = date;

            // On newer firmware only the date is set; totals stay as stored.
            if (isNewVersion) {
                sleepModel.date = date;

            } else {

                // A start after 18:00 files the night under the next day unless the reported date
                // is today, so a 22:00 start reported for day 5 moves to day 6.
                if (startMins > 18 * 60) {
                    if (!sleepModel.date.equals(TimeUtil.getTodayDate())) {
                        sleepModel.date = add1dayString;
                    }
                    Log.i(TAG, "睡眠 日期 加 1一天 总睡眠时长 : " + sleepModel.totalTime);
                }

                sleepModel.deepTime = deep;
                sleepModel.lightTime = light;
                sleepModel.soberTime = sober;
                sleepModel.soberNum = soberNum;
                sleepModel.totalTime = deep + sober + light;
                sleepModel.endSleep = TimeUtil.minutesToTime(endSleepMins);
                sleepModel.startSleep = TimeUtil.minutesToTime(startMins);

            }
            Log.d(TAG, " 是否新版本：" + isNewVersion + " sleep 日期 每天一笔: " + date + "  睡眠总时长：" + sleepModel.totalTime + " 开始时间: " + sleepModel.startSleep + " 起床时间:" + sleepModel.endSleep + " 清醒时间：" + sober + " 深睡：" + deep + " 浅睡：" + light);
            // The zero date marks the end of the sleep sync: listeners get SleepChange and result
            // 4, and result 199 follows three seconds later; removing the pending runnable first
            // keeps end packets repeated within that time to a single 199.
            if (date.equals("00-00-00")) {
                EventBus.getDefault().post(new SleepChange());

                mIDataCallBack.onResult(null, true, 4);
                handler.removeCallbacks(syncFinish);
                handler.postDelayed(syncFinish, 3000);
            } else {
                // Detail is used only for today, with buffered data and more than ten minutes in
                // total. The whole buffer, header included, is turned into a bit string by
                // hexToBinary, cut to at most totalTime characters by getValidBinarySleep and
                // turned into segments by toC.
                if(daySleep.length()>0&&sleepModel.date.equals(TimeUtil.getTodayDate())&&sleepModel.totalTime>10) {
                    if (isNewVersion) {
                        daySleep = "";
                    } else {
                        SqlHelper.getInstance().saveSleep(MyApplication.userAccount, sleepModel);

                        String realValueSleep = getValidBinarySleep(DigitalTrans.hexToBinary(daySleep), startMins, sleepModel.totalTime);
                        toC(sleepModel.date, realValueSleep, startMins, sleepModel.totalTime, sleepModel.deepTime, sleepModel.getLightTime(), sleepModel.getSoberTime());
                    }
                }else if(sleepModel.totalTime>10){
                    if(!isNewVersion){
                        SqlHelper.getInstance().saveSleep(MyApplication.userAccount, sleepModel);
                    }
                }
            }

        }

    }

    /**
     * Reports result 199 once three seconds pass after the sleep sync end; cancelled by a later
     * end packet and by dealWithExcise, which clears every pending callback.
     */
    Runnable syncFinish = new Runnable() {
        @Override
        public void run() {
            mIDataCallBack.onResult(null, true, 199);

        }
    };

    /**
     * Reads back the stored firmware code and hardware version; either missing gives false. The
     * first two version characters pick the family: "17" needs code 162 or more, "16" needs 368 or
     * more, and any other family gives false. For example a version starting with 17 and code 161
     * gives false, and code 162 gives true.
     */
    boolean isNewVersion() {
        String code = MySharedPf.getInstance(MyApplication.getAppContext()).getFirmwareCode();
        String version = MySharedPf.getInstance(MyApplication.getAppContext()).getFirmwareVersion();
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(version)) {
            return false;
        }
        int ver = Integer.valueOf(code);
        String major = version.substring(0, 2);


        if ((ver >= 162 && major.equals("17")) || major.equals("16") && ver >= 368) {
            return true;
        }
        return false;
    }

    /**
     * Used only to delay syncFinish and mMapTask; handleMessage adds nothing to the base class.
     * The no-argument constructor binds it to the Looper of the thread that builds the singleton,
     * so the runnables run on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    };

    /**
     * Saves one automatic 0x38 ten-minute sample for today: heart in byte 1, steps in bytes 2 and
     * 3 and slot index in bytes 4 and 5, both big-endian, then dbp in byte 6 and sbp in byte 7. A
     * heart value of 255 is left unset.
     */
    private void dealWithTenDataAuto(String hex) {
        int mins, step;
        int temp1 = DigitalTrans.hexToInt(hex.substring(2, 4));
        step = DigitalTrans.hexToInt(hex.substring(4, 6)) * 256
                + DigitalTrans.hexToInt(hex.substring(6, 8));
        mins = DigitalTrans.hexToInt(hex.substring(8, 10)) * 256
                + DigitalTrans.hexToInt(hex.substring(10, 12));

        int dbpCurrentValue = DigitalTrans.hexToInt(hex.substring(12, 14));
        int sbpCurrentValue = DigitalTrans.hexToInt(hex.substring(14, 16));


        TenData tenData = new TenData();
        tenData.setDate(TimeUtil.getTodayDate());
        tenData.setAccount(MyApplication.userAccount);
        // Slot index times ten gives minute of day: slot 84 is minute 840, 14:00.
        tenData.setMoment(mins * 10);
        tenData.setSbp(sbpCurrentValue);
        tenData.setDbp(dbpCurrentValue);

        if (temp1 != 255) {
            tenData.setHeart(temp1);
        }

        tenData.setStep(step);
        SqlHelper.getInstance().saveTenData(tenData);


    }

    /**
     * Ten-minute samples of the current 0x39 series, saved together once the series reaches the
     * current slot.
     */
    List<TenData> tenDataList = new ArrayList<>();
    /**
     * Points of the track being assembled by dealWithMap, serialised into the exercise by
     * doCreateMap.
     */
    List<Lats> latsList = new ArrayList<>();

    /**
     * Handles a 0x39 ten-minute sample in the same layout as 0x38, but buffers it in a series and
     * also tracks the day's minimum and maximum heart rate in MySharedPf under date-prefixed keys.
     * Slot 0 starts a series; the first packet whose slot has reached the current one saves the
     * whole list and reports result 3.
     */
    private void dealWithTenDataByHandles(String hex) {
        int temp1, step;
        int temp2, currentMoments, sbpCurrentValue, dbpCurrentValue;
        temp1 = DigitalTrans.hexToInt(hex.substring(2, 4));
        step = DigitalTrans.hexToInt(hex.substring(4, 6)) * 256 + DigitalTrans.hexToInt(hex.substring(6, 8));
        temp2 = DigitalTrans.hexToInt(hex.substring(8, 10)) * 256 + DigitalTrans.hexToInt(hex.substring(10, 12));
        dbpCurrentValue = DigitalTrans.hexToInt(hex.substring(12, 14));
        sbpCurrentValue = DigitalTrans.hexToInt(hex.substring(14, 16));
        int minutes = Calendar.getInstance().get(Calendar.MINUTE);

        int s = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) * 60 + minutes;

        // Current ten-minute slot: at 14:05, 845 / 10 = 84.
        currentMoments = s / 10;

        TenData tenData = new TenData();
        tenData.setDate(TimeUtil.getTodayDate());
        tenData.setAccount(MyApplication.userAccount);
        tenData.setMoment(temp2 * 10);
        tenData.setSbp(sbpCurrentValue);
        tenData.setDbp(dbpCurrentValue);
        if (temp1 != 255) {
            tenData.setHeart(temp1);
        }
        tenData.setStep(step);


        // Defaults 1000 and 0 make the first valid reading of the day become both minimum and
        // maximum.
        int min = MySharedPf.getInstance(MyApplication.getAppContext()).getInt(TimeUtil.getTodayDate() + "_minHeart", 1000);
        int max = MySharedPf.getInstance(MyApplication.getAppContext()).getInt(TimeUtil.getTodayDate() + "_maxHeart", 0);

        if (temp1 != 0 && temp1 != 255) {
            if (temp1 < min) {
                MySharedPf.getInstance(MyApplication.getAppContext()).putInt(TimeUtil.getTodayDate() + "_minHeart", temp1);
            }
            if (temp1 > max) {
                MySharedPf.getInstance(MyApplication.getAppContext()).putInt(TimeUtil.getTodayDate() + "_maxHeart", temp1);
            }
        }

        if (temp2 == 0) {
            isSerialAlready = false;
            tenDataList.clear();
        }
        tenDataList.add(tenData);
        Log.d(TAG, "十分钟 serial: " + temp2 + " currentMoment: " + currentMoments + " heart: " + temp1 + " sbp:" + sbpCurrentValue + " dbp:" + dbpCurrentValue);
        // Saving happens once per series; later packets are still added to the list but not saved
        // until slot 0 clears the flag. At 14:05 the packet with slot 84 triggers the save.
        if (temp2 >= currentMoments&&!isSerialAlready) {
            isSerialAlready = true;


            SqlHelper.getInstance().saveTenDataList(tenDataList);
            mIDataCallBack.onResult(null, true, 3);

        }

        System.out.println("sdb:" + sbpCurrentValue + " dbp:" + dbpCurrentValue + " serial:" + temp2 + " step:" + step + " heart:" + temp1 + "currentMoment:" + currentMoments
                + " minHeart: " + min + " maxHeart: " + max);

    }

    /**
     * Hex buffer of lap records across the packets of one 0x56 lap set.
     */
    String singleData;

    /**
     * Byte 3 marks the packet's role: 01 opens a lap set, resets the buffer and reads its start
     * time; 08 closes it and parses five records; anything else appends payload from byte 4.
     * Parsed laps are saved and the matching exercise's lap count updated.
     */
    private void dealWithSingleCicle(String hex) {
        Log.i(TAG, "dealWithSingleCicle:" + hex);
        hex.substring(2, 4);
        String result = hex.substring(6, 8);
        if (result.equals("01")) {
            singleData = "";
            // Start time: year little-endian in bytes 4 and 5, then month, day, hour and minute in
            // bytes 6 to 9; the second in byte 10 is read but not part of the key.
            int year = DigitalTrans.hexToInt(hex.substring(10, 12) + hex.substring(8, 10));
            if (Calendar.getInstance().get(Calendar.YEAR) >= Integer.valueOf(String.valueOf(year))) {
                // A rejected year leaves the buffer empty and lastTime unchanged; following
                // packets then append to the empty buffer.
                if (year > 10 && year < 2010) {
                    return;
                }
                int month = DigitalTrans.hexToInt(hex.substring(12, 14));
                int day = DigitalTrans.hexToInt(hex.substring(14, 16));
                int hour = DigitalTrans.hexToInt(hex.substring(16, 18));
                int minutes = DigitalTrans.hexToInt(hex.substring(18, 20));
                int second = DigitalTrans.hexToInt(hex.substring(20, 22));
                String date = DigitalTrans.padTwoDigits(String.valueOf(year)) + "-" + DigitalTrans.padTwoDigits(month + "") + "-" + DigitalTrans.padTwoDigits(day + "") + " " + DigitalTrans.padTwoDigits(String.valueOf(hour)) + ":" + DigitalTrans.padTwoDigits(String.valueOf(minutes));
                if (lastTime.equals(date)) {
                    isNewExcise = false;
                } else {
                    isNewExcise = true;
                }
                lastTime = date;

                Log.d(TAG, " dealWithSingleCicle date: " + date + " prefix: " + hex.substring(0, 24));

                // Payload of the opening packet starts at byte 12, after the header; other packets
                // carry it from byte 4.
                singleData += hex.substring(24, hex.length());
            }

        } else if (result.equals("08")) {
            singleData += hex.substring(8, hex.length());
            Log.d(TAG, "singleLen: " + singleData.length() + " singleData date: " + singleData);
            // Exactly five 24-byte records, 48 hex characters each, are read, so the buffer must
            // hold at least 240 characters when the closing packet arrives.
            for (int i = 0; i < 5; i++) {
                String single = singleData.substring(i * 48, (i + 1) * 48);
                SingleCircleData singleCircleData = new SingleCircleData();

                // Record layout: duration as hours, minutes and seconds in bytes 0 to 2, lap
                // number in byte 3, little-endian steps, distance and calories in bytes 4 to 9,
                // average and maximum heart in bytes 10 and 11, latitude and longitude in bytes 12
                // to 19, climb and descent in bytes 20 to 23. Duration 0, 5, 30 gives 330 seconds.
                singleCircleData.duration = DigitalTrans.hexToInt(single.substring(0, 2)) * 3600
                        + DigitalTrans.hexToInt(single.substring(2, 4)) * 60
                        + DigitalTrans.hexToInt(single.substring(4, 6));
                singleCircleData.number = DigitalTrans.hexToInt(single.substring(6, 8));
                singleCircleData.step = DigitalTrans.hexToInt(single.substring(8, 10))
                        + DigitalTrans.hexToInt(single.substring(10, 12)) * 256;
                singleCircleData.distance = DigitalTrans.hexToInt(single.substring(12, 14))
                        + DigitalTrans.hexToInt(single.substring(14, 16)) * 256;
                singleCircleData.calories = DigitalTrans.hexToInt(single.substring(16, 18))
                        + DigitalTrans.hexToInt(single.substring(18, 20)) * 256;
                singleCircleData.avgHeart = DigitalTrans.hexToInt(single.substring(20, 22));
                singleCircleData.maxHeart = DigitalTrans.hexToInt(single.substring(22, 24));

                String lats = single.substring(24, 32);
                String lons = single.substring(32, 40);
                int a, b, c, d;
                int latLons, lonLons;
                // Four bytes are combined little-endian through byteToInt into one int.
                a = DigitalTrans.byteToInt((byte) DigitalTrans.hexToInt(lats.substring(0, 2)));
                b = DigitalTrans.byteToInt((byte) DigitalTrans.hexToInt(lats.substring(2, 4))) * 256;
                c = DigitalTrans.byteToInt((byte) DigitalTrans.hexToInt(lats.substring(4, 6))) * 256 * 256;
                d = DigitalTrans.byteToInt((byte) DigitalTrans.hexToInt(lats.substring(6, 8))) * 256 * 256 * 256;
                latLons = a + b + c + d;

                a = DigitalTrans.byteToInt((byte) DigitalTrans.hexToInt(lons.substring(0, 2)));
                b = DigitalTrans.byteToInt((byte) DigitalTrans.hexToInt(lons.substring(2, 4))) * 256;
                c = DigitalTrans.byteToInt((byte) DigitalTrans.hexToInt(lons.substring(4, 6))) * 256 * 256;
                d = DigitalTrans.byteToInt((byte) DigitalTrans.hexToInt(lons.substring(6, 8))) * 256 * 256 * 256;
                lonLons = a + b + c + d;
                singleCircleData.date = lastTime;
                // Coordinates are sent in millionths of a degree: 22543000 becomes 22.543.
                singleCircleData.latitude = latLons / 1000000f;
                singleCircleData.longitude = lonLons / 1000000f;
                // Climb and descent are little-endian pairs multiplied by 10, as distance is in
                // the sport packets.
                singleCircleData.upDistance = (DigitalTrans.hexToInt(single.substring(40, 42)) + DigitalTrans.hexToInt(single.substring(42, 44)) * 256) * 10;
                singleCircleData.downDistance = (DigitalTrans.hexToInt(single.substring(44, 46)) + DigitalTrans.hexToInt(single.substring(46, 48)) * 256) * 10;
                singleCircleData.account = MyApplication.userAccount;
                // A lap number of 0 marks an empty record, which is skipped.
                if(singleCircleData.number>0) {
                    singleCircleDataList.add(singleCircleData);

                }

            }


            // The exercise keyed by the header start time, if stored, gets the lap count; a copy
            // of the list is saved because the list itself is emptied right after.
            if (singleCircleDataList.size() > 0) {
                ExerciseData sportData = SqlHelper.getInstance().getExerciseData(MyApplication.userAccount, lastTime);

                if (sportData != null) {
                    sportData.setCircles(singleCircleDataList.size());
                    SqlHelper.getInstance().saveExercise(sportData);
                }

                List<SingleCircleData> temp = new ArrayList<>();
                temp.addAll(singleCircleDataList);
                SqlHelper.getInstance().saveCircleList(temp);

            }
            singleCircleDataList.clear();
        } else {

            // Middle packets append payload from byte 4.
            singleData += hex.substring(8, hex.length());
        }
    }

    /**
     * Time field of the current track's first packet, bytes 4 to 9 read as one number; -1 until
     * the first track arrives.
     */
    private int currentMapTime = -1;

    /**
     * Assembles a GPS track from 0x53 packets: byte 2 is the packet count and byte 3 the 1-based
     * index. Packet 1 starts a track, finds or creates the exercise for its start time and carries
     * one point; later packets carry two points each. The track is finalised by doCreateMap when
     * the last index arrives, on an all-zero ending packet, or 500 ms after a 255-packet run with
     * nothing following.
     */
    private void dealWithMap(String hex) {
        // A packet whose last 38 hex characters are all zero finalises the current track without
        // reading any field.
        if (hex.endsWith("00000000000000000000000000000000000000")) {
            doCreateMap();
            return;
        }
        int logsum = DigitalTrans.hexToInt(hex.substring(4, 6));
        int loghead = DigitalTrans.hexToInt(hex.substring(6, 8));
        int owner = DigitalTrans.hexToInt(hex.substring(2, 4));

        // A first packet with a new time while the previous 255-packet track is still waiting
        // finalises that track first; one with the same time continues it.
        if (loghead == 1) {
            int mapTime = DigitalTrans.hexToInt(hex.substring(8, 20));
            if (currentMapTime == -1) {
                currentMapTime = mapTime;
            }

            if (currentMapTime != mapTime) {
                if (isMapFinish == false) {
                    Log.d(TAG, "dealWithMap: //id不同，上一条等待中，生成上一条.针对FF的处理生效");
                    doCreateMap();
                } else {
                    Log.d(TAG, "dealWithMap: id不同，上一条没等，全新继续");
                }
                currentMapTime = mapTime;
            } else {
                if (isMapFinish == false) {
                    Log.d(TAG, "dealWithMap: id相同，且卡住，继续往下走拼接,针对FF的处理生效");
                } else {
                    Log.d(TAG, "dealWithMap: id相同，未卡住，继续往下走");
                }
            }
        }


        // A new track: the point list is cleared and the record is looked up by its start time, so
        // the exercise from a 0x4D packet for the same minute is reused.
        if (loghead == 1 && isMapFinish == true) {
            latsList.clear();
            initStr = hex;
            int year = DigitalTrans.hexToInt(hex.substring(10, 12) + hex.substring(8, 10));
            int month = DigitalTrans.hexToInt(hex.substring(12, 14));
            int day = DigitalTrans.hexToInt(hex.substring(14, 16));
            int hour = DigitalTrans.hexToInt(hex.substring(16, 18));
            int minutes = DigitalTrans.hexToInt(hex.substring(18, 20));
            String lats = hex.substring(24, 32);
            String lons = hex.substring(32, 40);
            int a, b, c, d;
            int latLons, lonLons;
            a = DigitalTrans.byteToInt((byte) DigitalTrans.hexToInt(lats.substring(0, 2)));
            b = DigitalTrans.byteToInt((byte) DigitalTrans.hexToInt(lats.substring(2, 4))) * 256;
            c = DigitalTrans.byteToInt((byte) DigitalTrans.hexToInt(lats.substring(4, 6))) * 256 * 256;
            d = DigitalTrans.byteToInt((byte) DigitalTrans.hexToInt(lats.substring(6, 8))) * 256 * 256 * 256;
            latLons = a + b + c + d;

            a = DigitalTrans.byteToInt((byte) DigitalTrans.hexToInt(lons.substring(0, 2)));
            b = DigitalTrans.byteToInt((byte) DigitalTrans.hexToInt(lons.substring(2, 4))) * 256;
            c = DigitalTrans.byteToInt((byte) DigitalTrans.hexToInt(lons.substring(4, 6))) * 256 * 256;
            d = DigitalTrans.byteToInt((byte) DigitalTrans.hexToInt(lons.substring(6, 8))) * 256 * 256 * 256;
            lonLons = a + b + c + d;

            float lat = latLons / 1000000f;
            float lng = lonLons / 1000000f;
            String date = DigitalTrans.padTwoDigits(String.valueOf(year)) + "-" + DigitalTrans.padTwoDigits(month + "") + "-" + DigitalTrans.padTwoDigits(day + "") + " " + DigitalTrans.padTwoDigits(String.valueOf(hour)) + ":" + DigitalTrans.padTwoDigits(String.valueOf(minutes));

            Log.i(TAG, "date:dealWithMap " + hex);

            exerciseData = SqlHelper.getInstance().getExerciseData(MyApplication.userAccount, date);
            if (exerciseData == null) {
                exerciseData = new ExerciseData();
                exerciseData.setAccount(MyApplication.userAccount);
                exerciseData.setDate(date);
            }


            Log.d(TAG, "lat: " + lat + " long: " + lng);
            // A longitude of all-zero hex marks a missing fix, so the point is skipped.
            if (!lons.equals("00000000")) {
                latsList.add(new Lats(lng, lat));
            }
        } else {

            // Continuation packets cancel the pending 500 ms finalise, so a track that resumes
            // after a 255-packet run keeps growing.
            if (isMapFinish == false) {
                handler.removeCallbacks(mMapTask);
            }
            initStr = "\n" + initStr + hex;
            // Only packets after the first carry a point in bytes 4 to 11; the point in bytes 12
            // to 19 below is read from every packet in this branch.
            if (loghead != 1) {
                String lats = hex.substring(8, 16);
                String lons = hex.substring(16, 24);
                int a, b, c, d;
                int latLons, lonLons;
                a = DigitalTrans.byteToInt((byte) DigitalTrans.hexToInt(lats.substring(0, 2)));
                b = DigitalTrans.byteToInt((byte) DigitalTrans.hexToInt(lats.substring(2, 4))) * 256;
                c = DigitalTrans.byteToInt((byte) DigitalTrans.hexToInt(lats.substring(4, 6))) * 256 * 256;
                d = DigitalTrans.byteToInt((byte) DigitalTrans.hexToInt(lats.substring(6, 8))) * 256 * 256 * 256;
                latLons = a + b + c + d;

                a = DigitalTrans.byteToInt((byte) DigitalTrans.hexToInt(lons.substring(0, 2)));
                b = DigitalTrans.byteToInt((byte) DigitalTrans.hexToInt(lons.substring(2, 4))) * 256;
                c = DigitalTrans.byteToInt((byte) DigitalTrans.hexToInt(lons.substring(4, 6))) * 256 * 256;
                d = DigitalTrans.byteToInt((byte) DigitalTrans.hexToInt(lons.substring(6, 8))) * 256 * 256 * 256;
                lonLons = a + b + c + d;

                float lat = latLons / 1000000f;
                float lng = lonLons / 1000000f;
                Log.i(TAG, "lat: " + lat + " long: " + lng);
                if (!lons.equals("00000000")) {
                    latsList.add(new Lats(lng, lat));
                }
            }
            String lats = hex.substring(24, 32);
            String lons = hex.substring(32, 40);
            int a, b, c, d;
            int latLons, lonLons;
            a = DigitalTrans.byteToInt((byte) DigitalTrans.hexToInt(lats.substring(0, 2)));
            b = DigitalTrans.byteToInt((byte) DigitalTrans.hexToInt(lats.substring(2, 4))) * 256;
            c = DigitalTrans.byteToInt((byte) DigitalTrans.hexToInt(lats.substring(4, 6))) * 256 * 256;
            d = DigitalTrans.byteToInt((byte) DigitalTrans.hexToInt(lats.substring(6, 8))) * 256 * 256 * 256;
            latLons = a + b + c + d;

            a = DigitalTrans.byteToInt((byte) DigitalTrans.hexToInt(lons.substring(0, 2)));
            b = DigitalTrans.byteToInt((byte) DigitalTrans.hexToInt(lons.substring(2, 4))) * 256;
            c = DigitalTrans.byteToInt((byte) DigitalTrans.hexToInt(lons.substring(4, 6))) * 256 * 256;
            d = DigitalTrans.byteToInt((byte) DigitalTrans.hexToInt(lons.substring(6, 8))) * 256 * 256 * 256;
            lonLons = a + b + c + d;

            float lat = latLons / 1000000f;
            float lng = lonLons / 1000000f;
            if (!lons.equals("00000000")) {
                latsList.add(new Lats(lng, lat));
            }
        }

        // On the last index a normal run finalises at once. A run of 255 packets may be followed
        // by more under the same time, so finalising is deferred 500 ms; a continuation in that
        // time cancels it.
        if (loghead == logsum) {
            if (logsum == 0xff) {
                Log.d(TAG, "dealWithMap: 255包了");
                initStr += "-------------------------------------------";
                isMapFinish = false;
                handler.removeCallbacks(mMapTask);

                handler.postDelayed(mMapTask, 500);

                return;
            }

            doCreateMap();

        }
    }

    /**
     * Nothing is saved until exerciseData exists, which requires a first packet of a track. The
     * point list and screenshot path are set, and the exercise posted, only while the path is
     * still empty.
     * The record is saved every time.
     */
    private void doCreateMap() {
        // Cancelling the timer and setting isMapFinish first means a track that ends here is not
        // finalised a second time by mMapTask, and the next first packet starts a new track.
        handler.removeCallbacks(mMapTask);
        isMapFinish = true;
        if (exerciseData == null) {
            return;
        }

        if (TextUtils.isEmpty(exerciseData.getScreenShortPath())) {
            Gson gson = new Gson();
            String lats = gson.toJson(latsList);
            exerciseData.setLatLngs(lats);
            exerciseData.setScreenShortPath(Environment.getExternalStorageDirectory() + "/ruiteke/" + exerciseData.getDate() + ".png");

            EventBus.getDefault().post(exerciseData);
        }


        SqlHelper.getInstance().saveExercise(exerciseData);

    }

    /**
     * Finalises a track when 500 ms pass after a 255-packet run without a continuation or a new
     * track.
     */
    private Runnable mMapTask = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "run: 0.5秒没有继续拼接，也没有收到新地图");
            doCreateMap();

        }
    };

    /**
     * False only while a 255-packet track waits for a possible continuation.
     */
    boolean isMapFinish = true;
    String initStr = "";

    /**
     * Handles a 0x4D exercise summary: totals, lap count, mode, start time and duration are merged
     * into the exercise stored for that start minute, together with a target taken from settings
     * by mode. All-zero totals report result 199 and save nothing.
     */
    private void dealWithExcise(String hex) {
        // Clears every pending callback on the shared handler, including a scheduled syncFinish
        // and a waiting mMapTask, so neither fires after exercise data starts arriving.
        handler.removeCallbacksAndMessages(null);

        int a = DigitalTrans.hexToInt(hex.substring(2, 4));
        int b = DigitalTrans.hexToInt(hex.substring(4, 6));
        // Steps in bytes 1 and 2, distance in bytes 3 and 4 times 10, calories in bytes 5 and 6,
        // all little-endian.
        int step = a + b * 256;
        a = DigitalTrans.hexToInt(hex.substring(6, 8));
        b = DigitalTrans.hexToInt(hex.substring(8, 10));
        int len = (a + b * 256) * 10;
        a = DigitalTrans.hexToInt(hex.substring(10, 12));
        b = DigitalTrans.hexToInt(hex.substring(12, 14));
        int calo = a + b * 256;

        if ((step == 0 && calo == 0 && len == 0) || hex.startsWith("00-00-00")) {
            mIDataCallBack.onResult(null, true, 199);
            return;
        }
        // Byte 7 is the lap count and byte 8 the mode that picks the target below.
        int circles = DigitalTrans.hexToInt(hex.substring(14, 16));
        int running_mode = DigitalTrans.hexToInt(hex.substring(16, 18));

        // Year little-endian in bytes 9 and 10, then month, day, hour, minute, second and a
        // further byte in bytes 11 to 16; only fields up to the minute form the key.
        int year = DigitalTrans.hexToInt(hex.substring(20, 22) + hex.substring(18, 20));

        if (Calendar.getInstance().get(Calendar.YEAR) >= Integer.valueOf(String.valueOf(year))) {
            if (year > 10 && year < 2010) {
                return;
            }
            int month = DigitalTrans.hexToInt(hex.substring(22, 24));
            int dayOfMonth = DigitalTrans.hexToInt(hex.substring(24, 26));
            int hour = DigitalTrans.hexToInt(hex.substring(26, 28));
            int minute = DigitalTrans.hexToInt(hex.substring(28, 30));
            int second = DigitalTrans.hexToInt(hex.substring(30, 32));
            int milliSecond = DigitalTrans.hexToInt(hex.substring(32, 34));
            String date = DigitalTrans.padTwoDigits(String.valueOf(year)) + "-" + DigitalTrans.padTwoDigits(month + "") + "-" + DigitalTrans.padTwoDigits(dayOfMonth + "") + " " + DigitalTrans.padTwoDigits(String.valueOf(hour)) + ":" + DigitalTrans.padTwoDigits(String.valueOf(minute));

            a = DigitalTrans.hexToInt(hex.substring(34, 36));
            b = DigitalTrans.hexToInt(hex.substring(36, 38));
            int c = DigitalTrans.hexToInt(hex.substring(38, 40));
            // Duration as hours, minutes and seconds in bytes 17 to 19: 1, 2, 3 gives 3723
            // seconds.
            int time = a * 60 * 60 + b * 60 + c;

            // The key is built like the ones in dealWithMap and dealWithSingleCicle, so a summary,
            // its track and its laps land on the same record.
            ExerciseData sportData = SqlHelper.getInstance().getExerciseData(MyApplication.userAccount, date);

            if (sportData == null) {
                sportData = new ExerciseData();
                sportData.setAccount(MyApplication.userAccount);

                sportData.setDate(date);
            }

            sportData.setDuration(time);
            sportData.setType(running_mode);
            sportData.setCircles(circles);
            sportData.setStep(step);
            sportData.setCalories(calo);
            sportData.setDistance(len);

            // Target by mode: 0 step goal, 1 distance goal times 1000, 2 calorie goal, 3 duration
            // goal times 1000, 4 count goal; any other mode leaves the stored target as it is.
            switch (running_mode) {
                case 0:
                    int temp = MySharedPf.getInstance(MyApplication.getAppContext()).getStepGoal();
                    sportData.setTarget(temp);
                    break;
                case 1:
                    temp = MySharedPf.getInstance(MyApplication.getAppContext()).getDistanceKm();
                    temp *= 1000;
                    sportData.setTarget(temp);
                    break;
                case 2:
                    temp = MySharedPf.getInstance(MyApplication.getAppContext()).getCalorieTarget();
                    sportData.setTarget(temp);
                    break;
                case 3:
                    temp = MySharedPf.getInstance(MyApplication.getAppContext()).getDurationHours();
                    temp *= 1000;
                    sportData.setTarget(temp);
                    break;
                case 4:
                    temp = MySharedPf.getInstance(MyApplication.getAppContext()).getCountTarget();
                    sportData.setTarget(temp);
                    break;

            }

            SqlHelper.getInstance().saveExercise(sportData);
        }
    }


    /**
     * Registers the receiver of result codes; the handlers call it without checking for null.
     */
    public void setDataCallback(IDataCallback callback) {

        mIDataCallBack = callback;

    }


    /**
     * Valid heart rates of the current minute, filled and cleared by dealWith33.
     */
    List<Integer> heartList = new ArrayList<>();

    /**
     * Integer mean with truncation: 70 and 71 give 70; an empty list gives 0.
     */
    public int getHeartAvg(List<Integer> list) {
        int total = 0;
        int den = 0;
        for (int temp : list) {
            den++;
            total += temp;
        }
        if (den != 0) {
            return total / den;
        }

        return 0;
    }

    /**
     * Turns the per-minute bit string into three parallel lists for correctSleepArray: a state per
     * character, a step of 1 and a minute of day. They are passed by position, so the state list
     * arrives as sleepStatusX and the minute list as timePointX.
     */
    void toC(String date, String str, int startMin, int totalMin, int deep, int light, int clear) {
        List<Integer> duration = new ArrayList<>();
        List<Integer> status = new ArrayList<>();
        List<Integer> timePoint = new ArrayList<>();
        int length = str.length();
        for (int i = 0; i < length; i++) {
            Integer oneChar = DigitalTrans.charToInt(str.substring(i, i + 1));
            timePoint.add(1);
            // Minute of day for character i is startMin + 1 + i, wrapped at 1440: start 1410 and i
            // = 40 give 11.
            status.add((startMin + 1 + i * 1) % 1440);
            // '0' becomes state 1 and '1' becomes state 0; any other character adds no state,
            // leaving the lists of unequal length.
            if (oneChar == 0) {
                duration.add(1);

            } else if (oneChar == 1) {
                duration.add(0);

            }

        }
        correctSleepArray(date, duration, timePoint, status, 1, totalMin, deep, light, clear);

    }

    /**
     * Current time formatted to milliseconds with dateFormat.
     */
    String getTime() {
        String result = "";
        long time = System.currentTimeMillis();
        Date d1 = new Date(time);
        result = dateFormat.format(d1);
        return result;
    }

    /**
     * Current time formatted to the second with dateFileFormat, for file names.
     */
    String getFileNameTime() {
        String result = "";
        long time = System.currentTimeMillis();
        Date d1 = new Date(time);
        result = dateFileFormat.format(d1);
        return result;
    }

    String fileName = Environment.getExternalStorageDirectory() + "/RuitekeConn.txt";
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.getDefault());
    SimpleDateFormat dateFileFormat = new SimpleDateFormat("yyyy-MM-dd_HH_mm_ss", Locale.getDefault());

    /**
     * Writes s, day, a newline and ruleId to a new file in trackInfo under external storage, named
     * by the current second; two calls in the same second write the same file and the later
     * replaces it. Returns true on success and false after an IOException.
     */
    synchronized boolean writeSd(String day, String ruleId, String s) {


        boolean issucc = false;
        File sdCardDataDir = Environment.getExternalStorageDirectory();

        try {


            File dir = new File(sdCardDataDir, "trackInfo");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String fileName = getFileNameTime() + ".txt";
            File target = new File(dir, fileName);

            FileWriter fileWriter = new FileWriter(target);
            BufferedWriter writer = new BufferedWriter(fileWriter, 1024);
            writer.write(s + " " + day + " \n" + ruleId);
            //把缓存区内容压入文件写入
            writer.flush();
            //最后关闭文件
            writer.close();
            fileWriter.close();
            issucc = true;

        } catch (IOException e) {
            System.out.println("写入文件出错");
            e.printStackTrace();
        }
        return issucc;
    }

    /**
     * Run-length encodes the per-minute states: each run of equal states yields its state, its
     * length times step, and the minute of its last sample, wrapped at 1440. For states 1, 1, 1, 0
     * at minutes 11 to 14 with step 1, the runs are state 1 for 3 at minute 13 and state 0 for 1
     * at minute 14. The result is saved into the sleep model for the date when totalTime is
     * positive.
     */
    static void correctSleepArray(String date, List<Integer> sleepStatusX, List<Integer> azisArray, List<Integer> timePointX, int step, int totalTime, int deep, int light, int clear) {

        List<Integer> duraionTimeArray = new ArrayList<>();
        List<Integer> sleepStatusArray = new ArrayList<>();

        List<Integer> timePointArray = new ArrayList<>();

        int slen = sleepStatusX.size();
        // The inner loop counts how many following entries repeat the current state, and i then
        // skips past the whole run.
        for (int i = 0; i < sleepStatusX.size(); ) {
            int value = sleepStatusX.get(i);
            int hcount = 0;
            for (int j = i + 1; j < sleepStatusX.size() && value == sleepStatusX.get(j); j++, hcount++) {
            }
            sleepStatusArray.add(value);
            timePointArray.add((hcount + 1) * step);
            duraionTimeArray.add((timePointX.get(i) + hcount * step) % 1440);
            i = i + hcount + 1;
        }


        System.out.println("------------------------------");
        int[] duraionTime = new int[sleepStatusArray.size()];
        int[] sleepStatus = new int[sleepStatusArray.size()];
        int[] timePoint = new int[sleepStatusArray.size()];

        System.out.println(sleepStatusArray.size());
        for (int i = 0; i < sleepStatusArray.size(); i++) {
            sleepStatus[i] = sleepStatusArray.get(i);
            // duraionTimeArray holds minutes here and timePointArray lengths, so the saved
            // timePoint array gets the minutes and duraionTime the lengths.
            timePoint[i] = duraionTimeArray.get(i);
            duraionTime[i] = timePointArray.get(i);
        }

        // Arrays and the given totals replace those of the stored model for the date; start and
        // end times are left as stored.
        if (totalTime > 0) {
            SleepModel sleepModel = SqlHelper.getInstance().getSleepModel(MyApplication.userAccount, date);

            sleepModel.account = MyApplication.userAccount;
            sleepModel.duraionTimeArray = duraionTime;
            sleepModel.sleepStatusArray = sleepStatus;
            sleepModel.timePointArray = timePoint;
            sleepModel.deepTime = deep;
            sleepModel.lightTime = light;
            sleepModel.totalTime = totalTime;
            sleepModel.soberTime = clear;
            sleepModel.date = date;

            SqlHelper.getInstance().saveSleep(MyApplication.userAccount, sleepModel);
        }
    }

    /**
     * Picks the slice of the per-minute string that covers the sleep: the start offset comes from
     * startMins and the current minute of day, wrapped into 0 to 1440, and the slice is totalTime
     * long. For example startMins 1410 at 08:00 gives 1410 - (480 - 1496) = 2426, wrapped to 986,
     * so 420 minutes take characters 986 to 1406.
     */
    String getValidBinarySleep(String result, int startMins, int totalTime) {
        Calendar calendar1 = null;
        calendar1 = Calendar.getInstance();


        int start = startMins - (calendar1.get(Calendar.HOUR_OF_DAY) * 60 + calendar1.get(Calendar.MINUTE) - 1496);

        while (start < 0) {
            start += 24 * 60;
        }
        while (start > 24 * 60) {
            start -= 24 * 60;
        }
        int end = start + totalTime;

        String value = "";


        // When the end reaches the string's length it becomes length minus 1, so the slice then
        // stops one character short of the end.
        value = result.substring(start, end >= result.length() ? result.length() - 1 : end);
        return value;

    }

    /**
     * Decodes a complete detail buffer into segments: the 8-byte header holds the date, the start
     * hour and minute in bytes 4 and 5 and the segment count in byte 6, followed by two bytes per
     * segment. Totals, segment arrays and start and end times replace those stored for the header
     * date.
     */
    void parseSleepData(String daySleep) {
        String dateHead = daySleep.substring(0, 16);
        int month = DigitalTrans.hexToInt(dateHead.substring(4, 6));
        int day = DigitalTrans.hexToInt(dateHead.substring(6, 8));
        int year = DigitalTrans.hexToInt(dateHead.substring(2, 4) + dateHead.substring(0, 2));
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        String sleepDate = TimeUtil.formatDate(calendar.getTime());
        if (Calendar.getInstance().get(Calendar.YEAR) >= Integer.valueOf(String.valueOf(year))) {
            if (year > 10 && year < 2010) {
                return;
            }
            int allTime = DigitalTrans.hexToInt(dateHead.substring(12, 14));
            int startHour = DigitalTrans.hexToInt(dateHead.substring(8, 10));
            int startMin = DigitalTrans.hexToInt(dateHead.substring(10, 12));
            int startSleepMins = startHour * 60 + startMin;

            // Each segment is 4 hex characters, so the buffer must hold 16 + 4 * count characters.
            int length = allTime * 4;
            String realValue = daySleep.substring(16, 16 + length);

            List<Integer> duraionTimeArray = new ArrayList<>();
            List<Integer> sleepStatusArray = new ArrayList<>();

            List<Integer> timePointArray = new ArrayList<>();

            int start = startSleepMins;
            int deep = 0;
            int light = 0;
            int clear = 0;

            for (int i = 0; i < allTime; i++) {
                int startOffset = i * 4;
                String nSleep = realValue.substring(startOffset, startOffset + 4);
                // decodeNibbles turns the segment into text whose first character is read as the
                // type and the next three as a hex duration.
                String binarySleep = DigitalTrans.decodeNibbles(nSleep);
                Integer oneType = (Integer) DigitalTrans.hexToInt(binarySleep.substring(0, 1));
                Integer oneTime = (Integer) DigitalTrans.hexToInt(binarySleep.substring(1, 4));
                // Each time point is the running end of the segment: a 23:00 start (1380) with 40
                // then 90 minutes gives 1420 and then 1510 % 1440 = 70.
                start += oneTime;
                start %= (24 * 60);
                timePointArray.add(start);
                // Type 3 is stored as state 0 and added to deep, type 2 as state 1 and light, and
                // every other type as state 2 and awake.
                if (oneType == 3) {
                    sleepStatusArray.add(0);
                    deep += oneTime;
                } else if (oneType == 2) {
                    sleepStatusArray.add(1);
                    light += oneTime;
                } else {
                    clear += oneTime;
                    sleepStatusArray.add(2);

                }
                duraionTimeArray.add(oneTime);
            }

            int[] duraionTime = new int[duraionTimeArray.size()];
            int[] sleepStatus = new int[duraionTimeArray.size()];
            int[] timePoint = new int[duraionTimeArray.size()];

            System.out.println(duraionTimeArray.size());
            for (int i = 0; i < duraionTimeArray.size(); i++) {
                sleepStatus[i] = sleepStatusArray.get(i);
                duraionTime[i] = duraionTimeArray.get(i);
                timePoint[i] = timePointArray.get(i);

            }
            SleepModel sleepModel = SqlHelper.getInstance().getSleepModel(MyApplication.userAccount, sleepDate);

            sleepModel.account = MyApplication.userAccount;
            sleepModel.duraionTimeArray = duraionTime;
            sleepModel.sleepStatusArray = sleepStatus;
            sleepModel.timePointArray = timePoint;
            sleepModel.deepTime = deep;
            sleepModel.lightTime = light;
            sleepModel.totalTime = deep + light + clear;
            sleepModel.soberTime = clear;
            sleepModel.date = sleepDate;

            // The end time is the last segment's time point and the start time comes from the
            // header.
            if (sleepModel.getTimePointArray() != null && sleepModel.getTimePointArray().length > 0) {
                sleepModel.endSleep = TimeUtil.minutesToTime(sleepModel.getTimePointArray()[sleepModel.getSleepStatusArray().length - 1]);

                sleepModel.startSleep = TimeUtil.minutesToTime(startSleepMins);
                Log.d(TAG, " sleep 日期 图表详细数据:" + sleepModel.date + " start Date: " + sleepModel.startSleep + " 起床时间:" + sleepModel.endSleep + " 清醒时间：" + clear + " 深睡：" + deep + " 浅睡：" + light);

            }
            // Saved even when there are no segments, in which case the totals are zero and the
            // times stay as stored.
            SqlHelper.getInstance().saveSleep(MyApplication.userAccount, sleepModel);

        }
    }
}
