/*
 * Runs as a background service that keeps a paired wearable connected through the HardSdk
 * singleton, forwards phone notifications to it and drives a data sync after each connection.
 * Phone-side events arrive through a broadcast receiver and become SDK commands. SDK results come
 * back through onResultReceived, which moves the link and sync through onDeviceConnected,
 * onSyncFinished and onDeviceDisconnected. Shared state lives in static MyApplication flags
 * (isBound, isEnabled, isManualOff, bindState) and in preferences, and EventBus carries reconnect
 * and sync-status messages to the rest of the app. A repeating 30-second task on mainHandler
 * restarts the notification collector service when app reminders are on.
 */
package com.tallera.blue;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.tallera.ProductList.HardSdk;
import com.tallera.ProductList.rtk.Hrv_data;
import com.tallera.ProductNeed.Jinterface.IHardSdkCallback;
import com.tallera.R;
import com.tallera.activity.ZLMainActivity;
import com.tallera.app.MyApplication;
import com.tallera.entry.Clock;
import com.tallera.eventbus.ReConnectMsg;
import com.tallera.eventbus.StartReConnectTimer;
import com.tallera.eventbus.StepChangeNotify;
import com.tallera.eventbus.SyncStatus;
import com.tallera.manager.DeviceOtherInfoManager;
import com.tallera.manager.NoticeInfoManager;
import com.tallera.service.NLService;
import com.tallera.tool.WriteStreamAppend;
import com.tallera.utils.Config;
import com.tallera.utils.Conversion;
import com.tallera.utils.DeviceSharedPf;
import com.tallera.utils.MySharedPf;
import com.tallera.utils.TimeUtil;
import com.tallera.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Registers itself as the SDK callback in onCreate, so SDK results for the link reach
 * onResultReceived below.
 */
public class LinkService extends Service implements IHardSdkCallback {
    final String TAG = LinkService.class.getSimpleName();

    NoticeInfoManager noticeInfoManager;
    DeviceOtherInfoManager otherInfoManager;
    /**
     * Cleared on connect and on destroy; while it is true, disconnects show no toast and no
     * reconnect request is posted.
     */
    boolean isAttemptLinking = false;
    MySharedPf sharedPref;

    /**
     * Set when result 56 or 2 arrives and cleared at the start of each sync.
     */
    boolean isHeartRateSyncing = false;
    /**
     * Mirrors the per-device preference keyed by "lastsyncSleepTime" plus bindState, and is reset
     * to "2010" when a sync is started on request.
     */
    String lastSyncSleepTime = "";

    int rssi;
    /**
     * Counts consecutive signal readings at or below -87 while the lost alarm is on; any other
     * reading resets it to 0.
     */
    int weakSignalCount = 0;
    private int maxReconnectIntervalMs = 6 * 60 * 1000;//unit ms
    private int connectTimeoutMs = 9 * 1000;
    boolean isReconnectScheduled = false;

    private String toastMessage;
    private boolean linkInProgress;
    /**
     * Cleared on every connect and disconnect outcome.
     */
    boolean connectPending;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    BluetoothAdapter bluetoothAdapter;

    void init() {
    }

    private void registerReceivers() {
        // One filter covers the three notification actions; the receiver tells them apart by
        // action string.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Config.NOTICE_QQ_WECHAT_ACTION);
        intentFilter.addAction(Config.NOTICE_SMS_ACTION);
        intentFilter.addAction(Config.NOTICE_PHONE_ACTION);

        // On Android 13 and later the receiver is registered as not exported, so only broadcasts
        // from inside the app reach it; before that, only senders holding the app's signature
        // permission do. The Bluetooth receiver below listens to a system broadcast only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(notificationReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(notificationReceiver, intentFilter, Config.NOTICE_PERMISSION, null);
        }
        registerReceiver(bluetoothStateReceiver, createBluetoothFilter());
    }

    /**
     * Only adapter on/off transitions are watched here; link-level drops and connects come through
     * the SDK callback.
     */
    private IntentFilter createBluetoothFilter() {
        final IntentFilter f = new IntentFilter();
        f.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        return f;
    }

    /**
     * Set by the notification receiver for the latest call, SMS or red-packet notice; after each
     * such notice, at most one of isRinging and isRedPacket is true.
     */
    String contactName;
    boolean isRinging = false;
    boolean isRedPacket = false;

    /**
     * Turns notification broadcasts into SDK commands, choosing the command by action and then by
     * the "type" or "state" extra.
     */
    private BroadcastReceiver notificationReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Every notice is dropped while the SDK singleton is unavailable, so nothing is queued
            // for later.
            if (HardSdk.getInstance() == null) {
                return;
            }
            String action = intent.getAction();
            // Each recognised "type" string maps to its own numeric code for
            // sendQQWeChatTypeCommand, for example "msg" sends code 3; an unlisted type is
            // ignored, and each branch sends nothing when the "content" extra is absent.
            if (action.equals(Config.NOTICE_QQ_WECHAT_ACTION)) {
                String bleNoticeVal = intent
                        .getStringExtra("type");
                Log.d(TAG, "onReceive: type:" + bleNoticeVal);
                if (bleNoticeVal.equals("msg")) {
                    String content = intent.getStringExtra("content");
                    if (content == null) {
                        return;
                    }

                    HardSdk.getInstance().sendQQWeChatTypeCommand(3, content);
                } else if (bleNoticeVal.equals("WeChat")) {
                    String content = intent.getStringExtra("content");
                    if (content == null) {
                        return;
                    }
                    System.out.println("content:" + content);
                    HardSdk.getInstance().sendQQWeChatTypeCommand(1, content);
                } else if (bleNoticeVal.equals("qq")) {
                    String content = intent.getStringExtra("content");
                    if (content == null) {
                        return;
                    }

                    HardSdk.getInstance().sendQQWeChatTypeCommand(0, content);
                } else if (bleNoticeVal.equals("facebook")) {
                    String content = intent.getStringExtra("content");
                    if (content == null) {
                        return;
                    }

                    HardSdk.getInstance().sendQQWeChatTypeCommand(6, content);
                } else if (bleNoticeVal.equals("whatsapp")) {
                    String content = intent.getStringExtra("content");
                    if (content == null) {
                        return;
                    }

                    HardSdk.getInstance().sendQQWeChatTypeCommand(8, content);
                } else if (bleNoticeVal.equals("twitter")) {
                    String content = intent.getStringExtra("content");
                    if (content == null) {
                        return;
                    }

                    HardSdk.getInstance().sendQQWeChatTypeCommand(7, content);
                } else if (bleNoticeVal.equals("linkedin")) {
                    String content = intent.getStringExtra("content");
                    if (content == null) {
                        return;
                    }

                    HardSdk.getInstance().sendQQWeChatTypeCommand(10, content);
                } else if (bleNoticeVal.equals("other")) {
                    String content = intent.getStringExtra("content");
                    if (content == null) {
                        return;
                    }
                    HardSdk.getInstance().sendQQWeChatTypeCommand(14, content);
                } else if (bleNoticeVal.equals("redpacket")) {
                    if (intent.getStringExtra("content") == null) {
                        return;
                    }
                    contactName = intent.getStringExtra("content");
                    isRedPacket = true;
                    isRinging = false;

                    HardSdk.getInstance().sendCallOrSmsInToBLE("18888888888", 3, "",
                            contactName);

                    // Removing earlier message 7 first keeps at most one pending, carrying the
                    // latest "contact" extra and due 2 seconds later.
                    mainHandler.removeMessages(7);
                    Message message = new Message();
                    message.what = 7;
                    message.obj = intent.getStringExtra("contact");
                    mainHandler.sendMessageDelayed(message, 2000);

                }
            } else if (action.equals(Config.NOTICE_SMS_ACTION)) {

                // The contact name is looked up from the sender number; a failed lookup is logged
                // and the send still goes ahead.
                String smsNumber = intent.getStringExtra("contacts");
                isRedPacket = false;
                if (smsNumber == null) {
                    return;
                }

                try {
                    contactName = Utils.getContactName(LinkService.this.getApplicationContext(), smsNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                isRinging = false;

                String content = intent.getStringExtra("content");
                if (content == null) {
                    return;
                }

                // Type 3 is shared with the red-packet branch; here the real number and looked-up
                // name go with the message body.
                HardSdk.getInstance().sendCallOrSmsInToBLE(smsNumber, 3, contactName,
                        content);
            } else if (action.equals(Config.NOTICE_PHONE_ACTION)) {
                Log.i(TAG, "NOTICE_PHONE_ACTION: 来电话了");

                // Only the ringing and off-hook states act; any other state string is ignored.
                String phoneStatus = intent.getStringExtra("state");
                if (phoneStatus.equals("CALL_STATE_RINGING")) {
                    String contNumber = intent.getStringExtra("contacts");
                    isRedPacket = false;
                    if (contNumber == null) {
                        return;
                    }

                    try {
                        contactName = Utils.getContactName(LinkService.this.getApplicationContext(), contNumber);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    System.out.println("contact: " + contactName);
                    isRinging = true;

                    // Type 2 with null content announces an incoming call by number and name.
                    HardSdk.getInstance().sendCallOrSmsInToBLE(contNumber, 2, contactName,
                            null);
                } else if (phoneStatus.equals("CALL_STATE_OFFHOOK")) {
                    HardSdk.getInstance().sendOffHookCommand();
                }
            }
        }

    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Restores the saved device identity into MyApplication statics before anything reads
        // them, including the auto-connect at the end of onCreate.
        sharedPref = MySharedPf.getInstance(getApplicationContext());
        MyApplication.deviceName = sharedPref.getString("device_name");
        MyApplication.deviceAddress = sharedPref.getString("device_address");
        MyApplication.deviceFactory = sharedPref.getString("device_factory");
        otherInfoManager = DeviceOtherInfoManager.getInstance(LinkService.this.getApplicationContext());
        EventBus.getDefault().register(this);
        // The callback is set before the connect attempt below, so SDK results from that attempt
        // reach this service.
        HardSdk.getInstance().setHardSdkCallback(this);
        noticeInfoManager = NoticeInfoManager.getInstance(LinkService.this.getApplicationContext());
        otherInfoManager = DeviceOtherInfoManager.getInstance(LinkService.this.getApplicationContext());
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        init();

        //后台运行
        Notification.Builder builder = new Notification.Builder(this.getApplicationContext());
        // Tapping the notification opens ZLMainActivity.
        Intent notificationIntent = new Intent(this, ZLMainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        builder.setContentIntent(pendingIntent)
                .setContentTitle(getString(R.string.app_name))//标题
                .setSmallIcon(R.mipmap.appicon)
                .setContentText(getString(R.string.lookDetail)) //内容
                .setWhen(System.currentTimeMillis());//创建时间
        Notification notification = builder.build();
        // startForeground is called only below API level P; from P on, the notification is built
        // here but not posted by this service.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            startForeground(100, notification);
        }

        registerReceivers();

        // Auto-connect on start needs Bluetooth on plus a saved factory and address; otherwise no
        // connection is started here.
        if (android.bluetooth.BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            if (!TextUtils.isEmpty(MyApplication.deviceFactory) && !TextUtils.isEmpty(MyApplication.deviceAddress)) {
                Log.d(TAG, "onCreate: refreshBleServiceUUID ");
                Log.d(TAG, "连接问题查找2-1： LinkService onCreate");
                HardSdk.getInstance().refreshBleServiceUUID(MyApplication.deviceFactory, MyApplication.deviceName, MyApplication.deviceAddress, getApplicationContext(), false);
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set before disconnecting, so that onDeviceDisconnected, if reached, treats the drop as
        // manual and posts no reconnect request.
        MyApplication.isManualOff = true;
        HardSdk.getInstance().disconnect();
        // ReConnectMsg(false, true) is the same message posted when Bluetooth turns off, while
        // reconnect requests elsewhere use (true, false).
        EventBus.getDefault().post(new ReConnectMsg(false, true));
        Log.d(TAG, "onDestroy: 发送了EventBus.getDefault().post(new ReConnectMsg(false,true));");

        isAttemptLinking = false;
        // Both receivers and the EventBus subscription are released here, matching their
        // registration in onCreate.
        unregisterReceiver(notificationReceiver);

        EventBus.getDefault().unregister(this);
        unregisterReceiver(bluetoothStateReceiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Log.d(TAG, "onStartCommand: 启动linkService");
        // While MyApplication reports a bound device, each start command reruns the connect
        // handling, which starts a sync unless flagOnCreated is set.
        if (MyApplication.isBound) {
            onDeviceConnected();
        }
        WriteStreamAppend.append(logFilePath, getTimestamp() + "  -----onStartCommand: -------- \n");

        // Keeps the base class's default restart mode.
        return super.onStartCommand(intent, flags, startId);
    }

    @Subscribe
    public void startReConnect(StartReConnectTimer event) {
        Log.d(TAG, "ReConnectMsg StartReConnect: 收到开启重连提示:" + event);
        if (!isAttemptLinking) {
            EventBus.getDefault().post(new ReConnectMsg(true, false));
        }
    }


    //判断 服务是否开启
    private void ensureCollectorRunning() {
        Log.i(TAG, "ensureCollectorRunning");
        ComponentName collectorComponent = new ComponentName(this, NLService.class);
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

        boolean collectorRunning = false;
        // A null list ends the check without restarting anything.
        List<ActivityManager.RunningServiceInfo> runningServices = manager.getRunningServices(Integer.MAX_VALUE);
        if (runningServices == null) {
            return;
        }

        // Only an NLService instance in this app's own process counts; the same component under
        // another pid is treated as not running.
        for (ActivityManager.RunningServiceInfo service : runningServices) {
            if (service.service.equals(collectorComponent)) {
                if (service.pid == android.os.Process.myPid()) {
                    collectorRunning = true;
                }
            }
        }

        if (collectorRunning) {
            return;
        }
        Log.i(TAG, "ensureCollectorRunning........................");
        toggleCollectorComponent();
    }


    /**
     * Sets the NLService component disabled and then enabled again, with DONT_KILL_APP so the app
     * process keeps running; the component ends up enabled as before.
     */
    private void toggleCollectorComponent() {
        ComponentName thisComponent = new ComponentName(this, NLService.class);

        PackageManager pm = getPackageManager();
        pm.setComponentEnabledSetting(thisComponent, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);

        pm.setComponentEnabledSetting(thisComponent, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    @Subscribe
    public void syncBraceletDev(StepChangeNotify.SyncData syncData) {
        startSync();
    }


    /**
     * Unlike onDeviceConnected, this path always shows the start toast and resets this device's
     * stored sleep-sync time to "2010" before asking for step data.
     */
    private void startSync() {
        Utils.showToast(getApplicationContext(), getString(R.string.startSync));
        EventBus.getDefault().post(new SyncStatus(true));
        isSyncTimeout = false;
        MyApplication.isEnabled = true;
        isHeartRateSyncing = false;
        DeviceSharedPf.getInstance(getApplicationContext()).putString("lastsyncSleepTime" + MyApplication.bindState, "2010");
        lastSyncSleepTime = "2010";

        Log.d(TAG, "syncBraceletDev: 接收到连接成功eventbus");
        HardSdk.getInstance().syncAllStepData();
        // The collector check is stopped while syncing; message 10 restarts it when the sync ends.
        mainHandler.removeCallbacks(collectorCheckTask);
    }

    /**
     * Persists the device identity so onCreate and the STATE_ON handler can reconnect after a
     * restart, then either starts a step sync or, with flagOnCreated set, marks no sync running
     * and stops.
     */
    private void onDeviceConnected() {
        MyApplication.isBound = true;
        MyApplication.isManualOff = false;
        connectPending = false;

        sharedPref.putString("device_name", MyApplication.deviceName);
        sharedPref.putString("device_address", MyApplication.deviceAddress);
        sharedPref.putString("device_factory", MyApplication.deviceFactory);
        // bindState keys the per-device sleep-sync time, so it has to be set before that
        // preference is read below.
        MyApplication.bindState = MyApplication.deviceAddress;
        MyApplication.linkState = MyApplication.deviceName;
        // The firmware upgrade screen sends its update to this device.
        MyApplication.getInstance().setBluetoothDevice(bluetoothAdapter.getRemoteDevice(MyApplication.deviceAddress));

        lastSyncSleepTime = DeviceSharedPf.getInstance(getApplicationContext()).getString("lastsyncSleepTime" + MyApplication.bindState, "2010");
        isAttemptLinking = false;
        if (MyApplication.flagOnCreated) {
            MyApplication.isEnabled = false;
            return;
        }
        MyApplication.isEnabled = true;
        isHeartRateSyncing = false;
        // isEnabled true marks a running sync; results 2, 199 and 200 are acted on only while it
        // is set.
        HardSdk.getInstance().syncAllStepData();

        Log.d(TAG, "syncBraceletDev: 接收到连接成功,开始同步操作");
        EventBus.getDefault().post(new SyncStatus(true));

        WriteStreamAppend.append(logFilePath, getTimestamp() + " 连接上了。。。 \n");
    }

    /**
     * Posts a reconnect request only when the drop was not manual and no link attempt is marked,
     * and in every case clears the bound and link state.
     */
    private void onDeviceDisconnected() {
        connectPending = false;
        EventBus.getDefault().post(new SyncStatus(false));
        MyApplication.isBound = false;

        Log.d(TAG, "disconnectOper: run MyApplication.isManualOff:" + MyApplication.isManualOff);

        if (!MyApplication.isManualOff) {
            if (!isAttemptLinking) {
                //手动连接标致是false 开启自动重连
                EventBus.getDefault().post(new ReConnectMsg(true, false));
                Log.d(TAG, "disconnectOper: 发送了EventBus.getDefault().post(new ReConnectMsg(true,false));");
            }
            connectPending = false;
        }
        MyApplication.linkState = "";
        MyApplication.bindState = "";
        // Dropping message 10 cancels a pending result toast and collector restart; clearing
        // mainHandler also drops the collector check, a queued searchAndConn and message 7.
        syncHandler.removeMessages(10);
        MyApplication.isBound = false;

        mainHandler.removeCallbacksAndMessages(null);
        WriteStreamAppend.append(logFilePath, getTimestamp() + " 有过一次断开。。。 \n");
    }

    private void onSyncFinished() {
        sharedPref.setFirstRun(false);
        // Stamps the current time as this device's last sleep-sync time, under the same
        // bindState-keyed name that onDeviceConnected reads.
        DeviceSharedPf.getInstance(getApplicationContext()).putString("lastsyncSleepTime" + MyApplication.bindState, TimeUtil.getCurrentTime());
        // Message 10 shows the result toast and restarts the collector check. On failure the
        // method returns before sendDeviceSettings, so no settings are pushed and isEnabled stays true.
        syncHandler.sendEmptyMessage(10);
        if (isSyncFailed) {
            return;
        }
        sendDeviceSettings();
    }

    /**
     * Pushes the app's stored settings to the device after a successful sync, then ends the sync
     * by clearing isEnabled and posting SyncStatus(false).
     */
    private void sendDeviceSettings() {
        HardSdk.getInstance().changePalming(otherInfoManager.isPalming());
        HardSdk.getInstance().changeAutoHeartRate(otherInfoManager.isAutoHeartRate());
        // changeMetric takes true for metric, so the inch setting is inverted.
        HardSdk.getInstance().changeMetric(!otherInfoManager.isInchUnit());
        int hright;
        int weight;
        // Metric preferences are parsed directly as whole numbers; imperial ones pass through the
        // Utils conversions, whose results must be integer strings or parseInt throws.
        if (!sharedPref.isImperialUnit()) {
            hright = Integer.valueOf(sharedPref.getHeight());
            weight = Integer.valueOf(sharedPref.getWeight());
        } else {
            weight = Integer.parseInt(Utils.poundsToKg(sharedPref.getWeight()));

            hright = Integer.parseInt(Utils.feetInchesToCm(sharedPref.getHeight()));
        }
        // Age is the current calendar year minus the birth year, so a birth year 30 below the
        // current year gives 30 whatever the birthday.
        int age = Calendar.getInstance().get(Calendar.YEAR) - sharedPref.getBirthYear();
        HardSdk.getInstance().setHeightAndWeight(hright, weight, age, sharedPref.getSex());

        String weatherArea = sharedPref.getWeatherArea();
        String weatherTMP = sharedPref.getWeatherTmp();
        String weatherMIN = sharedPref.getMinTemperature();
        String weatherMAX = sharedPref.getMaxTemperature();
        String weatherUV = sharedPref.getWeatherUv();
        String weatherAQI = sharedPref.getWeatherAqi();
        // Weather values are passed on as the stored strings, without parsing.
        HardSdk.getInstance().syncWeather(weatherArea, weatherTMP, weatherMIN, weatherMAX, weatherUV, weatherAQI);
        String sedentary_start = otherInfoManager.getStartTime();
        String sedentary_end = otherInfoManager.getEndTime();
        // Start and end times are "HH:mm" strings, so "22:30" gives hour 22 and minute 30; a value
        // without a colon throws here and the remaining settings are not sent.
        int star_Hour = Integer.parseInt(sedentary_start.split(":")[0]);
        int star_Min = Integer.parseInt(sedentary_start.split(":")[1]);
        int end_Hour = Integer.parseInt(sedentary_end.split(":")[0]);
        int end_Min = Integer.parseInt(sedentary_end.split(":")[1]);

        // The enabled flag is sent as 1 or 0.
        HardSdk.getInstance().sendSedentaryRemindCommand(otherInfoManager.getLongSitEnabled() ? 1 : 0, otherInfoManager.getLongSitTime(), star_Hour, star_Min, end_Hour, end_Min);
        String clockInfo = DeviceSharedPf.getInstance(getApplicationContext()).getString("deviceClock_", null);

        // When the stored string converts to null, no alarm command is sent.
        Clock clock = (Clock) Conversion.stringToObject(clockInfo);
        if (clock != null) {
            boolean alarmIsEnable = clock.isEnable;
            String clockTime = clock.getTime();
            // The same "HH:mm" split applies here, so "07:05" gives hour 7 and minute 5.
            int hour = Integer.valueOf(clockTime.split(":")[0]);
            int min = Integer.valueOf(clockTime.split(":")[1]);
            HardSdk.getInstance().setAlarmClcok(0, (byte) 0xff, hour, min, alarmIsEnable);
        }
        MyApplication.isEnabled = false;
        EventBus.getDefault().post(new SyncStatus(false));
    }

    /**
     * Once started it reschedules itself every 30 seconds whatever the outcome, and checks the
     * collector only when no sync is running, the device is bound and connected, and at least one
     * app reminder is on.
     */
    Runnable collectorCheckTask = new Runnable() {

        @Override
        public void run() {
            if (!MyApplication.isEnabled && MyApplication.isBound && MyApplication.isConnected) {
                if (noticeInfoManager.isQqRemind() || noticeInfoManager.isWechatRemind() || noticeInfoManager.isSocialRemind() ||
                        noticeInfoManager.isOtherRemind()) {

                    ensureCollectorRunning();
                }
            }

            // Reposting at the end keeps the loop alive until removeCallbacks or clearing
            // mainHandler stops it.
            mainHandler.postDelayed(this, 30000);
        }
    };
    /**
     * Reacts to the phone's Bluetooth adapter turning on or off by restarting or tearing down the
     * device link.
     */
    private BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // A missing state extra reads as 0, which matches no case below.
                    final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (state) {
                        case BluetoothAdapter.STATE_ON:
                            String macAddress = LinkService.this.sharedPref.getString("device_address");
                            // With a saved address the manual-off flags are cleared, so automatic
                            // reconnects may run again after Bluetooth comes back on.
                            if (macAddress != null) {
                                //手动手机蓝牙断开和连接手机会连接手表
                                MyApplication.isManualOff = false;
                                HardSdk.getInstance().isManualOff = false;
                                HardSdk.getInstance().isOneDisConnect = false;
                                // Before the SDK's BLE service is ready, refreshBleServiceUUID
                                // sets it up with the saved identity; once ready, a
                                // search-and-connect is queued for 1 second later and skipped if
                                // Bluetooth has gone off meanwhile.
                                if (!HardSdk.getInstance().isInitBleServcieOK) {
                                    Log.d(TAG, "连接问题查找2-4-1： STATE_ON");
                                    if (!TextUtils.isEmpty(MyApplication.deviceFactory) && !TextUtils.isEmpty(MyApplication.deviceAddress)) {
                                        HardSdk.getInstance().refreshBleServiceUUID(MyApplication.deviceFactory, MyApplication.deviceName, MyApplication.deviceAddress, getApplicationContext(), false);
                                        Log.d(TAG, "连接问题查找2-4-2： STATE_ON");
                                    }
                                } else {
                                    mainHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (bluetoothAdapter.isEnabled()) {
                                                HardSdk.getInstance().searchAndConn();
                                            }

                                        }
                                    }, 1000);
                                }
                            }
                            // Posted on every STATE_ON, even when no address is saved.
                            EventBus.getDefault().post(new ReConnectMsg(true, false));
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            // Only the SDK flag is set while turning off; the app-level flag
                            // follows at STATE_OFF.
                            HardSdk.getInstance().isManualOff = true;
                            break;
                        case BluetoothAdapter.STATE_OFF:
                            // isManualOff is set before onDeviceDisconnected so that it posts no
                            // reconnect request; the explicit ReConnectMsg(false, true) follows
                            // instead.
                            MyApplication.isManualOff = true;
                            HardSdk.getInstance().isManualOff = true;
                            HardSdk.getInstance().isConnecting = false;

                            onDeviceDisconnected();
                            EventBus.getDefault().post(new ReConnectMsg(false, true));
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Created with the looper of the thread that builds the service, and used for the collector
     * check and delayed connect runnables.
     */
    Handler mainHandler = new Handler() {

    };

    /**
     * Handles message 10 after the base dispatch: success and timeout toasts are followed by
     * restarting the collector check 30 seconds later, while the failure toast returns before that
     * restart; with flagOnCreated set, no toast is shown and the check is always restarted.
     */
    private Handler syncHandler = new Handler() {

        @Override
        public void dispatchMessage(android.os.Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 10) {
                if (!MyApplication.flagOnCreated) {
                    if (isSyncFailed) {
                        Utils.showToast(getApplicationContext(), getString(R.string.syncFailed));
                        return;
                    }
                    if (isSyncTimeout) {
                        Utils.showToast(getApplicationContext(), getString(R.string.syncTimeOut));
                    } else {
                        Utils.showToast(getApplicationContext(), getString(R.string.syncFinish));
                    }
                }
                mainHandler.removeCallbacks(collectorCheckTask);
                mainHandler.postDelayed(collectorCheckTask, 30000);
            }
        }
    };

    /**
     * Read when a sync ends, to choose the toast and, on failure, to skip pushing settings.
     */
    boolean isSyncFailed = false;
    boolean isSyncTimeout = false;

    /**
     * Connection events are appended to this file with timestamps in the pattern below, where
     * milliseconds follow a colon.
     */
    String logFilePath = Environment.getExternalStorageDirectory() + "/AcmeConn.txt";
    SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.getDefault());

    String getTimestamp() {
        long timestamp = System.currentTimeMillis();
        Date date = new Date(timestamp);
        return timestampFormat.format(date);
    }


    @Override
    public void onIntValue(int param, int type) {

    }

    @Override
    public void onSensorValue(int xAis, float yAis, int typeData, boolean isSaveData) {

        // Sensor values are only logged.
        Log.i(TAG, xAis + " distance: " + yAis);
    }

    @Override
    public void onUpdateHrv(final Hrv_data mHrvData) {

    }

    @Override
    public void onResultReceived(int result, boolean isDisConnected, Object object) {
        // Result codes drive the link and sync states: 20 connects and starts the step sync, 3
        // asks for sleep data, 2 asks for heart-rate data during a sync, 199 and 200 end the sync,
        // and 19 and 21 end the link.
        switch (result) {
            // Falls through into case 19; the timeout keeps its own toast text because the
            // overwrite below runs only for result 19.
            case 21: // CONNECT_TIME_OUT_MSG
                Log.d(TAG, "handleMessage: CONNECT_TIME_OUT_MSG");
                toastMessage = getString(R.string.braceletTimeOut);
            case 19: // DISCONNECT_MSG
                Log.d(TAG, "handleMessage: DISCONNECT_MSG isAttempLinking" + isAttemptLinking);
                linkInProgress = false;
                if (result == 19) {
                    toastMessage = getString(R.string.braceletbreak);
                }
                if (!isAttemptLinking) {
                    Toast.makeText(getApplicationContext(), toastMessage, Toast.LENGTH_SHORT).show();
                }

                // With the lost alarm on, three or more consecutive weak readings before the drop
                // send a "lost_alarm" broadcast; readings -90, -88, -95 then a disconnect fire it,
                // while -90, -80, -95 do not, because -80 resets the count.
                if (weakSignalCount >= 3) {
                    if (weakSignalCount >= 3) {
                        Intent intent = new Intent("lost_alarm");
                        MyApplication.getAppContext().sendBroadcast(intent);
                    }
                }
                weakSignalCount = 0;
                onDeviceDisconnected();
                break;
            case 20: // CONNECTED_MSG
                connectPending = false;
                Log.d(TAG, "handleMessage: CONNECTED_MSG");
                //启动同步操作
                if (!MyApplication.flagOnCreated) {
                    Utils.showToast(getApplicationContext(), getString(R.string.startSync));
                }
                onDeviceConnected();
                break;

            case 60: // signal strength

                // A null reading is ignored and leaves the counter unchanged.
                if (object == null) {
                    return;
                }
                // The object is unboxed as an Integer.
                rssi = (int) object;

                System.out.println("rssi_value:" + rssi);
                if (otherInfoManager.isLostAlarmOn() && rssi <= -87) {
                    weakSignalCount++;
                } else {
                    weakSignalCount = 0;
                }
                break;
            case 56:

                isHeartRateSyncing = true;

                break;
            case 3:

                HardSdk.getInstance().syncAllSleepData();

                break;
            case 2:
                // Outside a running sync these results are ignored, so results arriving after
                // sendDeviceSettings change nothing.
                if (!MyApplication.isEnabled) {
                    return;
                }
                isHeartRateSyncing = true;
                HardSdk.getInstance().syncAllHeartRateData();
                break;

            case 200:
                if (!MyApplication.isEnabled) {
                    return;
                }
                isSyncTimeout = true;
                onSyncFinished();
                break;
            case 199:
                // isSyncTimeout is cleared before the isEnabled check, while isSyncFailed is
                // cleared only for a running sync.
                isSyncTimeout = false;
                if (!MyApplication.isEnabled) {
                    return;
                }
                isSyncFailed = false;
                onSyncFinished();
                break;
        }
    }

    @Override
    public void onRecordData(int i, int i1, int i2, int i3, int i4) {

    }

    @Override
    public void onSleepData(int i, int i1, int i2, int[] ints, int[] ints1, int[] ints2) {

    }

}
