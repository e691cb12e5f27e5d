/*
 * Keeps process-wide state in static fields (connection, binding, device, user and locale values)
 * and sets up app services when the process starts. onCreate records the locale and installs
 * MultiDex. It then publishes the instance and context, initialises HardSdk and HeConfig,
 * registers a screen on/off/unlock receiver, binds ZLBandService and finally resets the resource
 * configuration. The band controller arrives later through the service connection, so
 * getBandController returns null until the binding completes.
 */
package com.tallera.app;

import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.IBinder;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.tallera.ProductList.HardSdk;
import com.tallera.activity.SportsDataActivity;
import com.tallera.activity.SportsMainActivity;
import com.tallera.activity.SportsSettingsActivity;
import com.tallera.activity.SportsSleepDataActivity;
import com.tallera.activity.SportsTodayActivity;
import com.tallera.alive.OnePixelReceiver;
import com.tallera.core.BandController;
import com.tallera.core.ZLBandService;
import com.tallera.tool.LogBox;

import interfaces.heweather.com.interfacesmodule.view.HeConfig;

public class MyApplication extends MultiDexApplication {
    /**
     * Tag passed to LogBox for every log line written by this class.
     */
    public static String appTag = "Garminband";
    public static boolean flagOnCreated = false;
    public static int connectState = 0;


    public static boolean isEnabled = true;

    public static String deviceAddress = null;
    // The bound band's name and factory, cached in memory
    public static String deviceName = null;
    public static String deviceFactory = null;
    public static String bandMac = "";
    public static String linkState = "unlink";
    public static String bindState = "unlink";

    public static boolean isSyncing = false;
    public static String userRole = "vistor";
    // 数据存取所用的账号
    public static String userAccount = "vistor";
    // 手动断开时为 true，断开后不自动重连
    public static boolean isManualOff = false;
    public static String locale = "";
    public static boolean isConnected = false;
    public BluetoothDevice bluetoothDevice;
    // The older version's screens (activity.Sports*, Sit/MeadPrompt, bleOnReceiver) reach one another
    // and the band through these.
    public SportsMainActivity mainActivity = new SportsMainActivity();
    public SportsTodayActivity todayActivity = new SportsTodayActivity();
    public SportsSettingsActivity settingsActivity;
    public SportsDataActivity sportsdataActivity;
    public SportsSleepDataActivity sportsSleepActivity;
    private BandController bandController;
    public static boolean isBound = false;

    private final String tag = MyApplication.class.getSimpleName();

    /**
     * Both are set in onCreate; before that, getAppContext and getInstance return null.
     */
    private static Context appContext;
    private static MyApplication instance;


    public static MyApplication getInstance() {
        return instance;
    }


    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Replaces the resources' configuration with one from setToDefaults, so values read from
     * getResources() afterwards no longer reflect the device settings; onCreate reads the locale
     * before calling this.
     */
    private void resetConfiguration() {
        Resources resources = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    private void initHardSdk() {
        HardSdk.getInstance().init(this);
    }

    /**
     * The OnePixelReceiver is registered at runtime on the application context and no reference to
     * it is kept here.
     */
    private void registerScreenReceiver() {
        //注册动态广播
        OnePixelReceiver mOnePixelReceiver = new OnePixelReceiver();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(Intent.ACTION_SCREEN_OFF);
        mFilter.addAction(Intent.ACTION_SCREEN_ON);
        mFilter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(mOnePixelReceiver, mFilter);
    }

    public void setBluetoothDevice(BluetoothDevice device) {
        this.bluetoothDevice = device;
    }

    /**
     * Logs when the binding has not delivered a controller yet but still returns that null, so
     * callers must handle null.
     */
    public BandController getBandController() {
        if (bandController == null) {
            LogBox.log(appTag, "mBandController==null");
        }
        return bandController;
    }

    //用来链接Service后回调
    private ServiceConnection bandServiceConnection = new ServiceConnection() {
        /** 当前Service连接成功 **/
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            LogBox.log(appTag, "bindService onServiceConnected");
            // Takes the controller from the bound ZLBandService, assuming the binder it receives
            // is that service's LocalBinder.
            bandController = ((ZLBandService.LocalBinder) iBinder).getService().getBandController();
        }

        //当前Service断开连接
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // bandController is left as it was, so getBandController keeps returning the last
            // controller after a disconnect.
            LogBox.log(appTag, "------>bindService onServiceDisconnected");
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        System.out.println("Language: " + getResources().getConfiguration().locale.getLanguage() + " county:" + getResources().getConfiguration().locale.getCountry());
        // Language "zh" with country "CN" gives "zh_CN"; an empty country gives "zh_".
        locale = getResources().getConfiguration().locale.getLanguage() + "_" + getResources().getConfiguration().locale.getCountry();
        MultiDex.install(this);
        appContext = this;
        flagOnCreated = false;
        LogBox.log(appTag, appTag + "   onCreate");
        MyApplication.instance = this;
        initHardSdk();
        HeConfig.init("YOUR_HEWEATHER_USER_ID", "YOUR_HEWEATHER_KEY");
        HeConfig.switchToCNBusinessServerNode();
        registerScreenReceiver();
        // BIND_AUTO_CREATE starts the service if it is not running; the callback above fills
        // bandController later, not during this call.
        bindService(new Intent(this, ZLBandService.class), bandServiceConnection, BIND_AUTO_CREATE);
        resetConfiguration();
    }

}
