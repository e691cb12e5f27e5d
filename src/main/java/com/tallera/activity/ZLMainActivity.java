/*
 * Hosts the app's five tabbed screens and runs the main screen's background work. A RadioGroup
 * listener maps each tab button to an index into the fragments and fragmentContainerIds lists,
 * which are filled in initData. EventBus events arrive on the poster's thread and are passed to
 * the Handler: ExerciseData becomes message 11, which opens a route map, and CommonSupportType
 * becomes message 2, which shows or hides the sport and calendar tabs. An AMap location client
 * writes the country into MyApplication.bandMac, and message 11 reads it to choose between the
 * AMap and Google map paths. A minute-tick receiver posts UpdateUI at midnight, and onRelease
 * undoes the EventBus and receiver registrations that initView makes.
 */
package com.tallera.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.android.gms.common.GoogleApiAvailability;
import com.tallera.ProductList.ModelConfig;
import com.tallera.R;
import com.tallera.app.MyApplication;
import com.tallera.blue.LinkService;
import com.tallera.entry.ExerciseData;
import com.tallera.eventbus.CommonSupportType;
import com.tallera.eventbus.SyncStatus;
import com.tallera.eventbus.UpdateUI;
import com.tallera.fragment.CalendarFragment;
import com.tallera.fragment.DeviceFragment;
import com.tallera.fragment.MainFragment;
import com.tallera.fragment.MineFragment;
import com.tallera.fragment.SportFragment;
import com.tallera.fragment.XXPanPopupWindow;
import com.tallera.utils.MySharedPf;
import com.tallera.view.LoadDataDialog;
import com.tallera.view.MapShotDialog;
import com.tallera.view.TipsDialog;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.EasyPermissions;

import io.reactivex.functions.Consumer;

public class ZLMainActivity extends ZLBaseFragmentActivity2 {

    @BindView(R.id.btn_main)
    RadioButton btn_main;
    @BindView(R.id.btn_device)
    RadioButton btn_mine;
    @BindView(R.id.btn_mine)
    RadioButton btn_device;
    @BindView(R.id.btn_sport)
    RadioButton btn_sport;
    @BindView(R.id.btn_calendar)
    RadioButton btn_calendar;
    @BindView(R.id.rg_menu)
    RadioGroup rg_menu;
    /**
     * Set in registerTimeTickReceiver. onRelease unregisters this same instance, so it must not be
     * replaced between those two calls.
     */
    private BroadcastReceiver timeTickReceiver;
    //定位需要的声明
    private AMapLocationClient locationClient = null;//定位发起端
    private AMapLocationClientOption locationOption = null;//定位参数

    /**
     * Assigned in initData. Handler message 2 and backgroundSyncStatus read sport support from it,
     * so it has to be set before either of them runs.
     */
    MySharedPf sharedPref;
    private String deviceAddress;
    private String deviceName;
    /**
     * Read from preferences in initData. A non-null value is used in onActivityResult to choose
     * the BLE operation set once Bluetooth is switched on.
     */
    private String deviceFactory;
    /**
     * 请求启动蓝牙的请求码
     */
    private final int enableBluetoothRequestCode = 1;
    /**
     * These two also sit in fragments at indexes 2 and 1, the positions the tab listener passes to
     * showFragment.
     */
    CalendarFragment calendarFragment;
    SportFragment sportFragment;

    /**
     * initData starts LinkService with this intent. onActivityResult replaces it with a new intent
     * before starting the service again.
     */
    Intent linkServiceIntent;


    /**
     * 复选框选择其中的某一项就会调用
     */
    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // The indexes must match the add order in initData, where each fragment and its
            // container id go in at the same position: 0 main, 1 sport, 2 calendar, 3 device, 4
            // mine. Any other id is ignored.
            switch (checkedId) {
                case R.id.btn_main:
                    showFragment(0);
                    break;
                case R.id.btn_sport:
                    showFragment(1);
                    break;
                case R.id.btn_calendar:
                    showFragment(2);
                    break;
                case R.id.btn_device:
                    showFragment(3);
                    break;
                case R.id.btn_mine:
                    showFragment(4);
                    break;
            }
        }
    };
    /**
     * The no-argument Handler binds to the Looper of the thread that creates it, which is the main
     * thread for activity fields. The EventBus subscribers route through it so that dialogs,
     * activity starts and view changes happen there. Because dispatchMessage is overridden, posted
     * Runnables pass through here too: super runs them first, and their what is 0, so neither
     * branch fires.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // what 11 carries the ExerciseData sent by onShot.
            if (msg.what == 11) {
                final ExerciseData exerciseData = (ExerciseData) msg.obj;
                // connectState holds the result of isGooglePlayServicesAvailable, which is 0 only
                // when Play services are usable. A non-zero value, no recorded country yet, or a
                // country equal to the literal here all take the AMap path.
                if (MyApplication.connectState != 0 || TextUtils.isEmpty(MyApplication.bandMac) || MyApplication.bandMac.equals("中国")) {//谷歌服务不可用，使用高德
                    // The user cannot dismiss this loading dialog. MapShotDialog receives it
                    // through setLoadingDialog, together with the exercise date and its point
                    // list.
                    final LoadDataDialog loadDataDialog1 = new LoadDataDialog(ZLMainActivity.this, "save");
                    loadDataDialog1.setCancelable(false);
                    MapShotDialog mapShotDialog = new MapShotDialog(ZLMainActivity.this, exerciseData.getDate(), exerciseData.getLatLngs());
                    mapShotDialog.setLoadingDialog(loadDataDialog1);
                    mapShotDialog.show();
                    loadDataDialog1.show();
                } else {//谷歌服务可用
                    // Google path: the date is passed as the fileName extra and the point list as
                    // the latLants extra.
                    Intent intent = new Intent(ZLMainActivity.this, GoogleMapActivity.class);
                    intent.putExtra("fileName", exerciseData.getDate());
                    intent.putExtra("latLants", exerciseData.getLatLngs());
                    startActivity(intent);
                }
            } else if (msg.what == 2) {
                if (sharedPref.isSportSupported()) {
                    btn_sport.setVisibility(View.VISIBLE);
                    btn_calendar.setVisibility(View.VISIBLE);
                } else {
                    btn_sport.setVisibility(View.GONE);
                    btn_calendar.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Fills the tab lists, loads device preferences, asks for Bluetooth and permissions, starts
     * LinkService and sets tab visibility. btn_sport and btn_calendar are used here, so the views
     * must already be bound.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        //获取谷歌可用性信息
        MyApplication.connectState = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getApplicationContext());
        System.out.println("isSUpp:" + MyApplication.connectState);
        // The list is cleared first so that a repeated call does not append a second set. Each
        // fragment and its container id go in at the same index, and showFragment and the tab
        // listener rely on that.
        fragments.clear();
        fragments.add(new MainFragment());
        sportFragment = new SportFragment();
        calendarFragment = new CalendarFragment();
        fragments.add(sportFragment);
        fragments.add(calendarFragment);
        fragments.add(new DeviceFragment());
        fragments.add(new MineFragment());
        fragmentContainerIds.add(R.id.fl_main);
        fragmentContainerIds.add(R.id.fl_sport);
        fragmentContainerIds.add(R.id.fl_calendar);
        fragmentContainerIds.add(R.id.fl_device);
        fragmentContainerIds.add(R.id.fl_mine);
        // Index 0 is the main tab, so the main fragment is shown first.
        showFragment(0);

        sharedPref = MySharedPf.getInstance(getApplicationContext());
        deviceName = sharedPref.getString("device_name");
        deviceAddress = sharedPref.getString("device_address");
        deviceFactory = sharedPref.getString("device_factory");

        // If Bluetooth is off, the system enable dialog starts with request code 1.
        // onActivityResult handles the answer and restarts LinkService if the user agrees.
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {//蓝牙没有启动
            Intent openBluetoothIntent = new Intent(android.bluetooth.BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(openBluetoothIntent, enableBluetoothRequestCode);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0权限
            // requestEach emits one Permission per name, and each one is passed to
            // handlePermission. This chain runs only on API 23 and above, where runtime
            // permissions exist.
            RxPermissions rxPermissions = new RxPermissions(this);
            //请求
            rxPermissions
                    .requestEach(//请求读写权限
                            //文件读写
                            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE,
                            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,//定位
                            Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,//音频
                            Manifest.permission.READ_CONTACTS,//读取联系人
                            Manifest.permission.READ_PHONE_STATE,//拨号
                            Manifest.permission.READ_SMS,Manifest.permission.READ_CALL_LOG,Manifest.permission.CALL_PHONE)
                    .subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) throws Exception {
                            //处理权限请求结果
                            handlePermission(permission);
                        }
                    });
        }

        //启动蓝牙连接服务
        linkServiceIntent = new Intent(getApplicationContext(), LinkService.class);
        // The link service starts here whether or not Bluetooth is on. onActivityResult starts it
        // again after Bluetooth has been enabled.
        startService(linkServiceIntent);

        // Same visibility rule as handler message 2, applied once from the stored value so that
        // the tabs are right before any event arrives.
        if (sharedPref.isSportSupported()) {
            btn_sport.setVisibility(View.VISIBLE);
            btn_calendar.setVisibility(View.VISIBLE);
        } else {
            btn_sport.setVisibility(View.GONE);
            btn_calendar.setVisibility(View.GONE);
        }
        //未标记 bmdtip 时显示提示对话框
        if (!MySharedPf.getInstance(getApplicationContext()).getBoolean("bmdtip", false)) {
            new TipsDialog(this).show();
        }
    }

    /**
     * 申请权限结果
     *
     * @param permission
     */
    private static void handlePermission(Permission permission) throws Exception {
    }

    /**
     * 注册时间变化广播，每到0:00的时候，发送更新UI事件
     */
    private void registerTimeTickReceiver() {
        // ACTION_TIME_TICK is sent once a minute and reaches only receivers registered in code, as
        // this one is.
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        timeTickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Calendar c = Calendar.getInstance();
                String h = String.valueOf(c.get(Calendar.HOUR_OF_DAY));
                String m = String.valueOf(c.get(Calendar.MINUTE));
                // Hour and minute are joined as unpadded text. 0:00 gives "00", which is 0, while
                // 10:05 gives "105" and 1:00 gives "10". Only 0:00 yields 0, because any non-zero
                // hour or minute adds a non-zero digit.
                String time = "" + h + m;
                int sureTime = Integer.valueOf(time);
                if (sureTime == 0) {//0:00，隔天
                    EventBus.getDefault().post(new UpdateUI());
                }
            }
        };
        // Registered on the activity. onRelease unregisters it.
        registerReceiver(timeTickReceiver, filter);
    }


    /**
     * 初始化定位
     */
    private void initLocation() {
        //初始化client
        locationClient = new AMapLocationClient(this);
        locationOption = new AMapLocationClientOption();
        // 设置定位监听

        locationClient.setLocationListener(new AMapLocationListenr());

        // Battery-saving mode with a 1000 ms interval. The listener stops the client after the
        // first fix that carries a country, so updates stop there.
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        locationOption.setInterval((long) 1000);

        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }

    /**
     * 高德 定位回调监听器
     */
    class AMapLocationListenr implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // A null location is ignored. The country is written to MyApplication.bandMac even
            // when it is empty, but an empty country returns before releaseLocation, so the client
            // keeps reporting until a non-empty one arrives.
            if (amapLocation != null) {
                MyApplication.bandMac = amapLocation.getCountry();
                if (TextUtils.isEmpty(MyApplication.bandMac)){
                    return;
                }
                // Stops and destroys the client once a usable country is stored, so location runs
                // only until one is found.
                releaseLocation();
                Log.i(TAG, " 定位经纬度成功: "+MyApplication.bandMac+" 代码："+amapLocation.getAdCode());
            }
        }
    }

    /**
     * 释放定位
     */
    public void releaseLocation() {
        // The null check lets this run more than once: after the first call locationClient is null
        // and later calls do nothing.
        if (null != locationClient) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    @Subscribe
    public void onShot(ExerciseData exerciseData) {
        // Passes the route data to the handler as message 11 rather than showing dialogs here,
        // because EventBus delivers on the posting thread.
        Message message = new Message();
        message.obj = exerciseData;
        message.what = 11;
        handler.sendMessage(message);
    }

    /**
     * @param event 同步完之后其他界面的控制
     */
    @Subscribe
    public void backgroundSyncStatus(SyncStatus event) {
        // Only the end of a sync (syncing false) acts, and only when MyApplication.isBound is set.
        // The tabs then follow the stored support flag, as in handler message 2.
        if (!event.syncing) {
            Log.d(TAG, "backgroundSyncStatus: 同步完之后 + syncStatus:" + event.syncing);
            if (!MyApplication.isBound) {
                return;
            }
            if (sharedPref.isSportSupported()) {
                btn_sport.setVisibility(View.VISIBLE);
                btn_calendar.setVisibility(View.VISIBLE);
            } else {
                btn_sport.setVisibility(View.GONE);
                btn_calendar.setVisibility(View.GONE);
            }
        }
    }


    /**
     * The EasyPermissions results for request code 101 from initView arrive in this callback and
     * in onPermissionsGranted. Apart from the base class handling, they are only logged.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        Log.d(TAG, "onPermissionsDenied: run");
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        Log.d(TAG, "onPermissionsGranted: run");
    }

    /**
     * @param event 收到后台返回的读取支持数据
     */
    @Subscribe
    public void onReadSupport(CommonSupportType event) {
        // Sends an empty message 2 so that the tab visibility update runs on the handler's thread
        // rather than the poster's.
        handler.sendEmptyMessage(2);
    }

    @Override
    protected void initView() {
        setContentLayout(R.layout.zl_act_main);
        // From here on the @Subscribe methods receive events. onRelease undoes this registration.
        EventBus.getDefault().register(this);
        rg_menu.setOnCheckedChangeListener(checkedChangeListener);
        // The country this location request records decides the map path in handler message 11.
        initLocation();

        String[] mPermissions = {
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_SMS,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };
        // Checks all seven permissions at once. If any is missing, the full list is requested with
        // code 101, and the answer comes back through onPermissionsGranted or onPermissionsDenied.
        boolean hasALLPermission = EasyPermissions.hasPermissions(this, mPermissions);
        //判断是否已经赋予权限
        if (!hasALLPermission) {
            //如果没有这些权限,则这里会直接申请,并在运行结果的回调方法中返回时候申请该权限成功
            Log.d(TAG, "phoneRemind: run");
            EasyPermissions.requestPermissions(this, getString(R.string.needPermission), 101, mPermissions);
        } else {
            Log.d(TAG, "phoneRemind: else");
        }

        registerTimeTickReceiver();
    }

    /**
     * Undoes the two registrations made in initView. unregisterReceiver needs timeTickReceiver to
     * have been registered, so this relies on initView having completed.
     */
    @Override
    protected void onRelease() {
        EventBus.getDefault().unregister(this);
        unregisterReceiver(timeTickReceiver);
    }


    @Override
    protected void onResume() {
        super.onResume();
        sharedPref.getString("device_address");
        // isConnected is cleared while this activity is in the foreground and set again in
        // onPause.
        MyApplication.isConnected = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyApplication.isConnected = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 is handled here. A cancel returns early and skips super, leaving
        // Bluetooth off and LinkService as initData started it.
        if (requestCode == enableBluetoothRequestCode && resultCode == RESULT_CANCELED) {//蓝牙未开启
            return;
        } else if (requestCode == enableBluetoothRequestCode && resultCode == RESULT_OK) {//蓝牙开启
            // With a stored factory, the BLE operations for it are set up, then LinkService is
            // started again 1500 ms later with a fresh intent. Without a stored factory nothing is
            // restarted.
            if (deviceFactory != null) {//初始化，检测是什么品牌
                ModelConfig.getInstance().initBleOperateByUUID(getApplicationContext(), deviceFactory);
                //恢复重连
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        linkServiceIntent = new Intent(getApplicationContext(), LinkService.class);
                        startService(linkServiceIntent);
                    }
                }, 1500);
            }
            Log.d(TAG, "onActivityResult: ");
        }
        // Reached for every other request code and for an accepted Bluetooth prompt, so the base
        // class still sees those results.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back does not finish the activity: it moves the whole task to the background.
                // While XXPanPopupWindow.isSending is true, the activity stays in front and shows
                // a toast instead. In both cases the key is consumed by returning true.
                if (!XXPanPopupWindow.isSending) {
                    moveTaskToBack(true);
                } else {//发送表盘中
                    Log.d(TAG, "onKeyUp: 发送表盘中");
                    Toast.makeText(ZLMainActivity.this, getString(R.string.sendingBiaoPanNoExit), Toast.LENGTH_LONG).show();
                }
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
