/*
 * Turns app settings and requests into hex command packets for the band and writes them over
 * Bluetooth LE through BluetoothLeService. Most methods join a command prefix with values
 * converted by DigitalTrans.intToHex and pass the bytes to writeRXCharacteristic. Watch-face
 * transfers go through BiaopanSend, which sends through this object and gets device replies
 * forwarded from DataProcessing. Text such as caller names and messages is split into numbered
 * 17-byte packets by sendQQWeChatTypeCommand. The steps that must wait, the caller text and the
 * time sync, are posted to a Handler and run later on that Handler's thread.
 */
package com.tallera.ProductList.rtk;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.android.weather.bean.ZwItem;
import com.android.weather.impl.BiaopanSend;
import com.android.weather.ui.IBiaoPanCallBack;
import com.android.weather.ui.IBiaoPanResultCallBack;
import com.android.weather.ui.OnSendData;
import com.tallera.ProductList.BluetoothLeService;
import com.tallera.ProductList.ModelConfig;
import com.tallera.R;
import com.tallera.app.MyApplication;
import com.tallera.utils.DigitalTrans;
import com.tallera.utils.MySharedPf;
import com.tallera.utils.TimeUtil;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class WriteCommand implements IBiaoPanCallBack, OnSendData {
    final String TAG = WriteCommand.class.getSimpleName();
    private final BluetoothLeService bluetoothLeService;
    private Handler mHandler = new Handler() {

    };
    private DecimalFormat df = new DecimalFormat("0.00");
    String fileName = Environment.getExternalStorageDirectory() + "/RuitekeConn.txt";
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.getDefault());
    /**
     * Created with the no-argument constructor, so it runs messages on the Looper of the thread
     * that builds this object. what 1 carries a caller name in obj and sends it as text; what 2
     * runs the full time sync.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 1) {
                String sz = (String) msg.obj;
                sendQQWeChatTypeCommand(0, sz);
            } else if (msg.what == 2) {
                writeTime();
            }

        }
    };
    BiaopanSend biaopanSend;

    /**
     * Registers this object as DataProcessing's watch-face callback, so device replies reach
     * onReceiveBackPackage. It is also set as BiaopanSend's sender, so BiaopanSend's packets go
     * out through this object.
     */
    public WriteCommand(BluetoothLeService bluetoothLeService) {
        Log.d(TAG, " RtkSdk 4 WriteCommand: bluetoothLeService:" + bluetoothLeService);
        this.bluetoothLeService = bluetoothLeService;
        biaopanSend = new BiaopanSend();
        DataProcessing.getInstance().setBiaoPanCallBack(this);
        biaopanSend.setSender(this);
    }

    /**
     * Finds the first entry of the county array that MyApplication.locale contains and sends 22
     * followed by its position plus one. A match at entry 0 sends the value 1; with no match the
     * index stays 1, so 2 is sent.
     */
    private void changeLanguage() {
        String[] stringArray = MyApplication.getAppContext().getResources().getStringArray(R.array.county);
        int index = 1;
        for (int i = 0; i < stringArray.length; i++) {
            if (MyApplication.locale.contains(stringArray[i])) {
                index = i;
                break;
            }
        }
        Log.i(TAG, "changeLanguage: " + index + " count: " + stringArray[index]);
        writeRXCharacteristic(DigitalTrans.hexStringToBytes("22" + DigitalTrans.intToHex(index + 1)));
    }

    /**
     * Sends in this order: the date packet 08 (year, month, day), the time packet 09 (hour,
     * minute, second), the weekday packet 2a, the 12/24-hour packet 47, the language packet 22,
     * then 17. Calendar.MONTH counts from 0, hence the +1.
     */
    private void writeTime() {
        Calendar instance = Calendar.getInstance();
        int year = instance.get(Calendar.YEAR);
        int month = instance.get(Calendar.MONTH) + 1;
        int day = instance.get(Calendar.DAY_OF_MONTH);

        writeRXCharacteristic(DigitalTrans.hexStringToBytes("08" + DigitalTrans.intToHex(year) + DigitalTrans.intToHex(month) + DigitalTrans.intToHex(day)));

        long currentTimeMillis = System.currentTimeMillis();
        int hour = TimeUtil.getHour(currentTimeMillis);
        int minitue = TimeUtil.getMinute(currentTimeMillis);
        int second = TimeUtil.getSecond(currentTimeMillis);
        Log.d(TAG, "syncTime: hour:" + hour + " minitue:" + minitue + " second:" + second);
        writeRXCharacteristic(DigitalTrans.hexStringToBytes("09" + DigitalTrans.intToHex(hour) + DigitalTrans.intToHex(minitue) + DigitalTrans.intToHex(second)));
        //传星期
        writeRXCharacteristic(DigitalTrans.hexStringToBytes("2a" + DigitalTrans.intToHex(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1)));
        //设置时间格式
        String timeFormat = Settings.System.getString(MyApplication.getAppContext().getContentResolver(), Settings.System.TIME_12_24);
        Log.i(TAG, " strTimeFormat: " + timeFormat);
        // Only the setting value "24" selects 4701; an unset setting (null) and "12" both send
        // 4700.
        writeRXCharacteristic(DigitalTrans.hexStringToBytes(timeFormat != null && timeFormat.equals("24") ? "4701" : "4700"));

        //设置语言
        changeLanguage();
        // Ends with 17, the same packet that queryDeviceVersion sends.
        sendHexString("17");
    }

    public void changePalming(boolean isPalming) {
        writeRXCharacteristic(DigitalTrans.hexStringToBytes(isPalming ? "3A01" : "3A00"));
    }

    /**
     * Current time as text with milliseconds, in dateFormat's yyyy-MM-dd HH:mm:ss:SSS pattern.
     */
    String getTime() {
        long timestamp = System.currentTimeMillis();

        Date date = new Date(timestamp);

        return dateFormat.format(date);

    }

    @Override
    public void onReceiveBackPackage(byte[] data) {
        biaopanSend.onDataReceived(data);
    }

    /**
     * 查询手环的品牌固件信息
     */
    public void queryDeviceVersion() {
        writeRXCharacteristic(DigitalTrans.hexStringToBytes("17"));
    }

    public void resetBracelet() {
        writeRXCharacteristic(DigitalTrans.hexStringToBytes("B65A"));
    }

    public void sendBiaoPan(ZwItem zwItem) {
        biaopanSend.send(zwItem);
    }

    //呼入
    public void sendCallInfo(String number, String name) {
        // The caller text (name) follows 1 s later through the handler, after the "06aa" header
        // has been written.
        writeRXCharacteristic(DigitalTrans.hexStringToBytes("06aa"));
        Message message = this.handler.obtainMessage();
        message.what = 1;
        message.obj = name;
        this.handler.sendMessageDelayed(message, 1000);
    }

    public void sendHexString(String str) {
        Log.i(TAG, "sendHexString: " + str);
        writeRXCharacteristic(DigitalTrans.hexStringToBytes(str));
    }

    //结束呼叫
    public void sendOffHookCommand() {
        writeRXCharacteristic(DigitalTrans.hexStringToBytes("06ff"));
    }

    // 消息按每包17字节分包发送，最多160字节
    public void sendQQWeChatTypeCommand(int type, String message) {
        String sendHexString;
        int i;
        try {
            // Pauses the calling thread for 100 ms before any packet is built; an interrupt ends
            // the send with nothing written.
            Thread.sleep(100);
            // A stored charset type of "00" encodes the text as GB2312, and any other value uses
            // the "unicode" charset name. An unsupported charset ends in the catch below with
            // nothing sent.
            String hexStr = DigitalTrans.bytesToHex(message.getBytes(MySharedPf.getInstance(MyApplication.getAppContext()).getCharsetType().equals("00") ? "GB2312" : "unicode"));
            // length counts bytes (two hex digits each) and is capped at 160, so i2 is at most
            // 160/17+1 = 10.
            int length = hexStr.length() / 2;
            if (length > 160) {
                length = 160;
            }
            // For a 20-byte message, length is 20 and i2 = 20/17+1 = 2. Packet 1 takes hex chars 0
            // to 34. Packet 2 takes chars 34 to 40 and is padded with 00 up to 34 chars, so every
            // packet carries 17 bytes.
            int i2 = (length / 17) + 1;
            for (i = 1; i <= i2; i++) {
                String substring;
                if (hexStr.length() > i * 34) {
                    substring = hexStr.substring((i - 1) * 34, i * 34);
                } else {
                    substring = hexStr.substring((i - 1) * 34, hexStr.length());
                    while (substring.length() < 34) {
                        substring = substring + "00";
                    }
                }
                // Each packet is 43, then the packet total, then this packet's number counted from
                // 1, then the 17 payload bytes.
                sendHexString = "43" + DigitalTrans.intToHex(i2) + DigitalTrans.intToHex(i) + substring;
                System.out.println("onCharacteristicWrite:  value:" + sendHexString + ""
                        + " hex:" + DigitalTrans.hexStringToBytes(sendHexString));
                writeRXCharacteristic(DigitalTrans.hexStringToBytes(sendHexString));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (InterruptedException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Only status 2 (320b) and status 3 (3216) send anything; other values are ignored.
     */
    public void sendRateTestCommand(int status) {
        Log.d(TAG, "sendRateTestCommand: status:" + status);
        if (status == 2) {
            writeRXCharacteristic(DigitalTrans.hexStringToBytes("320b"));
        } else if (status == 3) {
            writeRXCharacteristic(DigitalTrans.hexStringToBytes("3216"));
            Log.d(TAG, "sendRateTestCommand: ddd");
        }
    }

    //久坐提醒 opened：1 开启，其他关闭；time：间隔分钟数
    public void sendSedentaryRemindCommand(int opened, int time, int startHour, int startMinute, int endHour, int endMinute) {
        // Intervals other than 45, 60, 120, 180 and 240 minutes keep code 01, the same as 45. When
        // opened is not 1 the packet starts 1E00, but the start and end times still follow.
        String hexString = "01";
        if (time == 45) {
            hexString = "01";
        } else if (time == 60) {
            hexString = "02";
        } else if (time == 120) {
            hexString = "03";
        } else if (time == 180) {
            hexString = "04";
        } else if (time == 240) {
            hexString = "05";
        }
        writeRXCharacteristic(DigitalTrans.hexStringToBytes((opened == 1 ? "1E" + hexString : "1E00") + DigitalTrans.intToHex(startHour) + DigitalTrans.intToHex(startMinute) + DigitalTrans.intToHex(endHour) +
                DigitalTrans.intToHex(endMinute)));
    }


    /**
     * Unlike sendCallInfo, the text follows the 07aa header at once, after the 100 ms pause in
     * sendQQWeChatTypeCommand. It is joined as name:content and sent in 43 packets.
     */
    public void sendSmsInfo(String number, String name, String content) {
        writeRXCharacteristic(DigitalTrans.hexStringToBytes("07aa"));
        sendQQWeChatTypeCommand(0, name + ":" + content);
    }

    //设置年纪
    public void setAge(int age) {
        writeRXCharacteristic(DigitalTrans.hexStringToBytes("2c" + DigitalTrans.intToHex(age)));
    }

    public void setAlarmClock(int alarmID, byte choiceTime, int hour, int minute, boolean isOpen) {
        System.out.println("setAlarmClock:" + isOpen);
        // A closed alarm is sent as 0CFFFF, an open one as 0C followed by hour and minute.
        writeRXCharacteristic(DigitalTrans.hexStringToBytes(isOpen ? "0C" + DigitalTrans.intToHex(hour) + DigitalTrans.intToHex(minute) : "0CFFFF"));
    }

    //开启自动心率测试功能
    public void setAutoHeartRate(boolean open) {
        writeRXCharacteristic(DigitalTrans.hexStringToBytes(open ? "350A" : "35FF"));
    }

    public void setBiaoPanResultCallBack(IBiaoPanResultCallBack iBiaoPanResultCallBack) {
        biaopanSend.setResultCallback(iBiaoPanResultCallBack);
    }

    //设置身高
    public void setHeight(int height) {
        writeRXCharacteristic(DigitalTrans.hexStringToBytes("04" + DigitalTrans.intToHex(height)));
    }

    //设置单位
    public void setMetric(boolean bb) {
        writeRXCharacteristic(DigitalTrans.hexStringToBytes(bb ? "4801" : "4800"));
    }

    //超出范围时默认10s
    public void setScreenOnTime(int spTimeId) {
        // Values below 0 or above 1000 become 10, and values in range are sent unchanged after 0B.
        if (spTimeId < 0 || spTimeId > 1000) {
            spTimeId = 10;
        }
        writeRXCharacteristic(DigitalTrans.hexStringToBytes("0B" + DigitalTrans.intToHex(spTimeId)));
    }

    public void setSex(String sex) {
        // Only a sex string equal to the localized male text sends 00; anything else, null
        // included, sends 01.
        writeRXCharacteristic(DigitalTrans.hexStringToBytes("2d" + ((MyApplication.getAppContext().getString(R.string.male).equals(sex)) ? "00" : "01")));
    }

    //设置体重
    public void setWeight(int weight) {
        writeRXCharacteristic(DigitalTrans.hexStringToBytes("05" + DigitalTrans.intToHex(weight)));
    }

    public void stopSendBiaoPan() {
        biaopanSend.stop();
    }

    /**
     * Asks for the day totals: one 36 packet per stored day, then a 36 packet with a zero date.
     */
    public void syncAllStepData() {
        sendHexString("36");
    }

    /**
     * Asks for today's ten-minute records (heart rate, steps, blood pressure): one 39 packet per
     * slot up to the current one. HRV records follow on the BP characteristic (F5).
     */
    public void syncAllHeartRateData() {
        sendHexString("39");
    }

    /**
     * Asks for the nights (59 detail packets and a 1A summary each, then a 1A with a zero date),
     * then for the workouts (a 4D record each with its 53 route packets, then a 4D of zeros).
     */
    public void syncAllSleepData() {
        sendHexString("1A");
        sendHexString("4D");
    }

    /**
     * 4E, temperature, low, high (signed bytes, °C), UV index, AQI (2 bytes, little-endian). The
     * area is not shown by the band. Nothing is sent before a forecast is stored.
     */
    public void syncWeather(String area, String tmp, String min, String max, String uv, String aqi) {
        if (TextUtils.isEmpty(max)) {
            return;
        }
        // The forecast has no current temperature: the day's high stands in until one is stored.
        if (TextUtils.isEmpty(tmp)) {
            tmp = max;
        }
        // For tmp "-3.6", toInt gives -4 and & 0xff turns it into 252, the byte's unsigned form.
        // AQI 300 goes out as 44 (300 & 0xff) and then 1 (300 >> 8).
        int airQuality = toInt(aqi);
        sendHexString("4E" + DigitalTrans.intToHex(toInt(tmp) & 0xff) + DigitalTrans.intToHex(toInt(min) & 0xff)
                + DigitalTrans.intToHex(toInt(max) & 0xff) + DigitalTrans.intToHex(toInt(uv) & 0xff)
                + DigitalTrans.intToHex(airQuality & 0xff) + DigitalTrans.intToHex((airQuality >> 8) & 0xff));
    }

    /**
     * Null or empty gives 0; otherwise the text is parsed as a float and rounded, so "21.5" gives
     * 22. Non-numeric text makes Float.parseFloat throw NumberFormatException, which neither this
     * method nor syncWeather catches.
     */
    private static int toInt(String value) {
        return TextUtils.isEmpty(value) ? 0 : Math.round(Float.parseFloat(value));
    }

    //同步时间
    public void syncTime() {
        // Waits 1500 ms, then writeTime runs on the handler's thread.
        handler.sendEmptyMessageDelayed(2, 1500);
    }

    /**
     * Writes to the BP service and characteristic from ModelConfig with false as the last
     * argument, while writeRXCharacteristic uses the main pair and true.
     */
    @Override
    public void writeBPRXCharacteristic(byte[] value) {
        bluetoothLeService.writeRXCharacteristic(value, ModelConfig.getInstance().RTK_SERVICE_UUID_BP, ModelConfig.getInstance().RTK_CONF_CHAR_UUID_BP, false);
    }

    /**
     * Every command method in this class sends its packets through here.
     */
    public void writeRXCharacteristic(byte[] value) {
        bluetoothLeService.writeRXCharacteristic(value, ModelConfig.getInstance().RTK_SERVICE_UUID,
                ModelConfig.getInstance().RTK_CONF_CHAR_UUID, true);
    }
}
