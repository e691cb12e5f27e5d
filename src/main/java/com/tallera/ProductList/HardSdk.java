/*
 * Keeps the app's one link state and its timers on a main-thread handler. A started connect arms a
 * 10 s timeout. Link readiness sends the time, and the link counts as connected only when
 * DataProcessing reports 198. A drop or timeout schedules a retry 5 s later, and a sync arms a 60
 * s timer that 199 cancels. BluetoothLeService calls onLinkReady and onLinkLost; DataProcessing
 * calls onResult, onRealData and onUpdateHrv, which fan out to the registered callbacks. The
 * command methods forward to WriteCommand, so init must run before any of them.
 */
package com.tallera.ProductList;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.weather.bean.ZwItem;
import com.android.weather.ui.IBiaoPanResultCallBack;
import com.tallera.ProductList.rtk.DataProcessing;
import com.tallera.ProductList.rtk.Hrv_data;
import com.tallera.ProductList.rtk.WriteCommand;
import com.tallera.ProductNeed.Jinterface.IDataCallback;
import com.tallera.ProductNeed.Jinterface.IHardScanCallback;
import com.tallera.ProductNeed.Jinterface.IHardSdkCallback;
import com.tallera.ProductNeed.Jinterface.IRealDataListener;
import com.tallera.ProductNeed.Jinterface.ISleepListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's way to the band: scan, connect, sync and the band commands (written by WriteCommand).
 * The link's results (19 disconnected, 20 connected, 21 connect timeout, 56 heart-rate sync, 200
 * sync timeout) and those of DataProcessing go to every registered IHardSdkCallback, on the main
 * thread. A link that drops or times out is tried again unless it was closed by hand (isManualOff)
 * or belongs to a bind attempt, which the search screen settles.
 */
public class HardSdk implements IDataCallback, IRealDataListener, ISleepListener {
    /**
     * 10 s from a started connect to code 21 unless 198 arrives first. Together with the 5 s
     * RECONNECT_DELAY_MS, a band that never answers is tried again every 15 s.
     */
    private static final int CONNECT_TIMEOUT_MS = 10 * 1000;
    private static final int RECONNECT_DELAY_MS = 5 * 1000;
    private static final int SYNC_TIMEOUT_MS = 60 * 1000;
    /**
     * The 16-bit service a band advertises in DFU mode, compared as four lower-case hex digits
     * from findServiceUuid.
     */
    private static final String DFU_SERVICE_UUID = "1530";

    private static HardSdk instance;

    /**
     * Set by disconnect and cleared by refreshBleServiceUUID; while it is true no reconnect is
     * scheduled.
     */
    public boolean isManualOff;
    public boolean isOneDisConnect;
    /**
     * Set by refreshBleServiceUUID once a GATT layout has been selected.
     */
    public boolean isInitBleServcieOK;
    public boolean isDeviceDfuMode;
    /**
     * True from a started connect until 198, a drop, a timeout or disconnect. onResult reports 20
     * only while it is true, so a later 198 on a live link is not reported as a new connection.
     */
    public boolean isConnecting;

    private Context context;
    private BluetoothLeService bluetoothLeService;
    private WriteCommand writeCommand;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write lists let a callback add or remove itself while a notification loop runs; the
     * loop walks the list as it was when the loop began.
     */
    private final List<IHardSdkCallback> hardSdkCallbacks = new CopyOnWriteArrayList<>();
    private final List<IHardScanCallback> hardScanCallbacks = new CopyOnWriteArrayList<>();
    /**
     * While true, a drop or timeout is not retried. It is cleared when the link reaches 20.
     */
    private boolean isBindOpr;
    /**
     * The address last given to refreshBleServiceUUID; searchAndConn and the reconnect timer reuse
     * it.
     */
    private String deviceAddress;

    public static HardSdk getInstance() {
        if (instance == null) {
            instance = new HardSdk();
        }
        return instance;
    }

    /**
     * Must run on the main thread: WriteCommand and DataProcessing build their handlers there.
     */
    public void init(Context context) {
        this.context = context;
        // A second init clears every registered callback, so callbacks must register after init.
        hardSdkCallbacks.clear();
        hardScanCallbacks.clear();
        bluetoothLeService = new BluetoothLeService(context, this);
        writeCommand = new WriteCommand(bluetoothLeService);
        // Makes this object DataProcessing's receiver for results, live data and sleep, so band
        // data reaches the callbacks through the methods below.
        DataProcessing.getInstance().setDataCallback(this);
        DataProcessing.getInstance().setmIRealDataListener(this);
        DataProcessing.getInstance().setSleepListener(this);
    }

    public Context getContext() {
        return context;
    }

    public void setHardSdkCallback(IHardSdkCallback callback) {
        // A callback already in the list is not added again, so it gets each event once.
        if (!hardSdkCallbacks.contains(callback)) {
            hardSdkCallbacks.add(callback);
        }
    }

    public void removeHardSdkCallback(IHardSdkCallback callback) {
        hardSdkCallbacks.remove(callback);
    }

    public void setHardScanCallback(IHardScanCallback callback) {
        if (!hardScanCallbacks.contains(callback)) {
            hardScanCallbacks.add(callback);
        }
    }

    public void removeHardScanCallback(IHardScanCallback callback) {
        hardScanCallbacks.remove(callback);
    }

    public boolean isSupportBle4_0() {
        // Both checks must hold: the system must report the BLE feature and an adapter must exist.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)
                && BluetoothAdapter.getDefaultAdapter() != null;
    }

    public void startScan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            // Results arrive through leScanCallback. stopScan passes the same object, which is
            // what stops them.
            adapter.startLeScan(leScanCallback);
        }
    }

    public void stopScan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            adapter.stopLeScan(leScanCallback);
        }
    }

    private final BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
            // Computed on the scan-callback thread before posting. The raw scanRecord is passed on
            // unchanged.
            final String serviceUUID = findServiceUuid(scanRecord);
            // With the RTK layout, RTK_SERVICE_UUID 0000ffe0-… gives "ffe0". A band advertising
            // "ffe0" or the DFU "1530" is tagged "RTK"; any other gets null.
            final String verType = DFU_SERVICE_UUID.equals(serviceUUID) || shortUuid(ModelConfig.getInstance().RTK_SERVICE_UUID.getMostSignificantBits()).equals(serviceUUID)
                    ? ModelConfig.FACTORY_RTK : null;
            // Posted so that scan callbacks always run on the main thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (IHardScanCallback callback : hardScanCallbacks) {
                        callback.onDeviceFound(device, rssi, verType, scanRecord, serviceUUID);
                    }
                }
            });
        }
    };

    private static String shortUuid(long mostSignificantBits) {
        // Bits 32–47 of the most significant half hold a base-UUID service's 16-bit number. For
        // 0000ffe0-0000-1000-…, the high half is 0x0000ffe000001000; shifting by 32 gives
        // 0x0000ffe0, and the mask leaves 0xffe0, printed "ffe0".
        return String.format("%04x", (mostSignificantBits >>> 32) & 0xffff);
    }

    /**
     * The first 16-bit service UUID that the advertisement lists (AD types 0x02, 0x03), or null.
     */
    private static String findServiceUuid(byte[] scanRecord) {
        int i = 0;
        // Each AD structure is a length byte (counting the type and data), a type byte, then the
        // data. The walk stops at a zero length, a null record, or fewer than four bytes left.
        while (scanRecord != null && i + 3 < scanRecord.length && scanRecord[i] != 0) {
            int length = scanRecord[i] & 0xff;
            int type = scanRecord[i + 1] & 0xff;
            // length >= 3 guarantees the type byte plus two UUID bytes.
            if ((type == 0x02 || type == 0x03) && length >= 3) {
                // 16-bit UUIDs are little-endian, so the second data byte prints first: bytes 03
                // 03 E0 FF give "ffe0". %02x prints a byte as its unsigned value, so 0xE0 becomes
                // "e0".
                return String.format("%02x%02x", scanRecord[i + 3], scanRecord[i + 2]);
            }
            // The next structure begins length + 1 bytes on, past the length byte itself.
            i += length + 1;
        }
        return null;
    }

    public void setIsBindOpr(boolean isBindOpr) {
        this.isBindOpr = isBindOpr;
    }

    /**
     * Selects the GATT layout of the band's factory and connects to it.
     */
    public void refreshBleServiceUUID(String factory, String name, String address, Context context, boolean isBind) {
        // The layout must be chosen before connect, because BluetoothLeService reads the UUIDs at
        // discovery.
        ModelConfig.getInstance().initBleOperateByUUID(context, factory);
        isInitBleServcieOK = true;
        isBindOpr = isBind;
        // A new bind or connect allows reconnects again after a manual disconnect.
        isManualOff = false;
        deviceAddress = address;
        connect();
    }

    public void searchAndConn() {
        // Does nothing until refreshBleServiceUUID has given an address.
        if (deviceAddress != null) {
            connect();
        }
    }

    private void connect() {
        // Cancelling both first keeps at most one timeout pending and no stale retry racing this
        // attempt.
        handler.removeCallbacks(reconnectTask);
        handler.removeCallbacks(connectTimeoutTask);
        // When the connect cannot start (Bluetooth off or no address), no timeout is armed and no
        // retry follows.
        isConnecting = bluetoothLeService.connect(deviceAddress);
        if (isConnecting) {
            handler.postDelayed(connectTimeoutTask, CONNECT_TIMEOUT_MS);
        }
    }

    /**
     * Closes the link by hand: no reconnect follows. A live link reports 19 when it is down.
     */
    public void disconnect() {
        // Set before the link goes down, so the onLinkLost that follows skips the reconnect.
        isManualOff = true;
        isConnecting = false;
        handler.removeCallbacks(reconnectTask);
        handler.removeCallbacks(connectTimeoutTask);
        handler.removeCallbacks(syncTimeoutTask);
        // A live link is disconnected and reports 19 through onLinkLost. Otherwise it is closed at
        // once, which reports nothing.
        if (bluetoothLeService.isConnected()) {
            bluetoothLeService.disconnect();
        } else {
            bluetoothLeService.close();
        }
    }

    public boolean isDevConnected() {
        return bluetoothLeService.isConnected();
    }

    /**
     * Notifications are on: the time and the version query go out; 20 follows once the band has
     * told its version (198).
     */
    void onLinkReady() {
        writeCommand.syncTime();
    }

    /**
     * A sync that the drop interrupts ends with 200 unless a new link syncs again.
     */
    void onLinkLost() {
        // The drop ends any connect attempt, so its timeout is cancelled before 19 is reported.
        isConnecting = false;
        handler.removeCallbacks(connectTimeoutTask);
        notifyResult(19, true, null);
        scheduleReconnect();
    }

    private void scheduleReconnect() {
        // Retries only when the user did not close the link and no bind attempt owns it.
        if (!isManualOff && !isBindOpr) {
            handler.postDelayed(reconnectTask, RECONNECT_DELAY_MS);
        }
    }

    private final Runnable reconnectTask = new Runnable() {
        @Override
        public void run() {
            searchAndConn();
        }
    };

    private final Runnable connectTimeoutTask = new Runnable() {
        @Override
        public void run() {
            isConnecting = false;
            // close releases the half-open connection; its late callbacks are then ignored because
            // BluetoothLeService's gatt no longer matches.
            bluetoothLeService.close();
            notifyResult(21, false, null);
            scheduleReconnect();
        }
    };

    private final Runnable syncTimeoutTask = new Runnable() {
        @Override
        public void run() {
            // Fires when 60 s pass after syncAllStepData without a 199.
            notifyResult(200, false, null);
        }
    };

    /**
     * A sync runs steps (answered by 2), heart rate (3), then sleep and workouts (199); LinkService
     * asks for each part when the one before is done.
     */
    public void syncAllStepData() {
        // Re-arms the timer, so a new sync restarts the 60 s window instead of leaving two timers
        // pending.
        handler.removeCallbacks(syncTimeoutTask);
        handler.postDelayed(syncTimeoutTask, SYNC_TIMEOUT_MS);
        writeCommand.syncAllStepData();
    }

    public void syncAllHeartRateData() {
        writeCommand.syncAllHeartRateData();
        // 56 is reported as soon as the command is passed to WriteCommand, not when the band
        // answers.
        notifyResult(56, true, null);
    }

    public void syncAllSleepData() {
        writeCommand.syncAllSleepData();
    }

    private void notifyResult(int code, boolean success, Object data) {
        for (IHardSdkCallback callback : hardSdkCallbacks) {
            callback.onResultReceived(code, success, data);
        }
    }

    @Override
    public void onResult(Object data, boolean success, int code) {
        // 199 ends the sync, so the timeout is cancelled before forwarding and no 200 can follow.
        if (code == 199) {
            handler.removeCallbacks(syncTimeoutTask);
        }
        // Every code from DataProcessing is forwarded as it is; 198 itself goes out before the 20
        // it may trigger.
        notifyResult(code, success, data);
        // The first 198 of a connect attempt completes it: callbacks see 198, then 20, and the
        // timeout no longer fires.
        if (code == 198 && isConnecting) {
            isConnecting = false;
            isBindOpr = false;
            handler.removeCallbacks(connectTimeoutTask);
            notifyResult(20, true, null);
        }
    }

    @Override
    public void onRealData(int step, int distance, int calories, int heart, int year, int month, int day) {
        for (IHardSdkCallback callback : hardSdkCallbacks) {
            // The date fields are dropped and sportTime is always 0.
            callback.onRecordData(step, distance, calories, heart, 0);
        }
    }

    @Override
    public void onUpdateHrv(Hrv_data hrvData) {
        for (IHardSdkCallback callback : hardSdkCallbacks) {
            callback.onUpdateHrv(hrvData);
        }
    }

    public void sendQQWeChatTypeCommand(int type, String message) {
        writeCommand.sendQQWeChatTypeCommand(type, message);
    }

    /**
     * type 2: an incoming call, 3: a message. An unknown contact shows the number.
     */
    public void sendCallOrSmsInToBLE(String number, int type, String name, String content) {
        if (TextUtils.isEmpty(name)) {
            name = number;
        }
        // Types other than 2 and 3 send nothing.
        if (type == 2) {
            writeCommand.sendCallInfo(number, name);
        } else if (type == 3) {
            writeCommand.sendSmsInfo(number, name, content);
        }
    }

    public void sendOffHookCommand() {
        writeCommand.sendOffHookCommand();
    }

    public void changePalming(boolean isPalming) {
        writeCommand.changePalming(isPalming);
    }

    public void changeAutoHeartRate(boolean open) {
        writeCommand.setAutoHeartRate(open);
    }

    public void changeMetric(boolean isMetric) {
        writeCommand.setMetric(isMetric);
    }

    public void setHeightAndWeight(int height, int weight, int age, String sex) {
        // Sent as four separate commands in this order.
        writeCommand.setHeight(height);
        writeCommand.setWeight(weight);
        writeCommand.setAge(age);
        writeCommand.setSex(sex);
    }

    public void syncWeather(String area, String tmp, String min, String max, String uv, String aqi) {
        writeCommand.syncWeather(area, tmp, min, max, uv, aqi);
    }

    public void sendSedentaryRemindCommand(int opened, int interval, int startHour, int startMinute, int endHour, int endMinute) {
        writeCommand.sendSedentaryRemindCommand(opened, interval, startHour, startMinute, endHour, endMinute);
    }

    public void setAlarmClcok(int alarmId, byte days, int hour, int minute, boolean isOpen) {
        writeCommand.setAlarmClock(alarmId, days, hour, minute, isOpen);
    }

    public void setScreenOnTime(int seconds) {
        writeCommand.setScreenOnTime(seconds);
    }

    public void resetBracelet() {
        writeCommand.resetBracelet();
    }

    public void setBiaoPanResultListener(IBiaoPanResultCallBack callBack) {
        writeCommand.setBiaoPanResultCallBack(callBack);
    }

    public void startSendBiaoPan(ZwItem zwItem) {
        writeCommand.sendBiaoPan(zwItem);
    }

    public void stopSendBiaoPan() {
        writeCommand.stopSendBiaoPan();
    }
}
