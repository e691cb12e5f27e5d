/*
 * Lets the user pick and bind a band over BLE. onCreate stops early when the presenter check
 * fails. Otherwise it asks for Bluetooth if it is off, registers for HardSdk callbacks, builds the
 * list and starts a one-minute scan. Found devices flow from onDeviceFound through the handler
 * into the adapter. A tap starts HardSdk's bind and shows a blocking dialog until onResultReceived
 * gets 19, 20 or 21. MyApplication's static fields and HardSdk's flags carry state between this
 * screen and the rest of the app, and the result codes and onDestroy keep them in step.
 */
package com.tallera.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tallera.ProductList.HardSdk;
import com.tallera.ProductList.rtk.Hrv_data;
import com.tallera.ProductNeed.Jinterface.DeviceLinkView;
import com.tallera.ProductNeed.Jinterface.IHardSdkCallback;
import com.tallera.ProductNeed.entity.Device;
import com.tallera.ProductNeed.entity.MyBleDevice;
import com.tallera.R;
import com.tallera.adapter.DeviceListAdapter;
import com.tallera.app.MyApplication;
import com.tallera.present.LinkPresenter;
import com.tallera.tool.ToastBox;
import com.tallera.utils.MySharedPf;
import com.tallera.utils.Utils;
import com.tallera.view.LoadDataDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Scans for BLE devices, lists them and binds the one the user taps. HardSdk results arrive
 * through the callback methods, and list changes go through the handler.
 */
public class SearchActivity extends Activity implements DeviceLinkView, IHardSdkCallback {
    private static final String TAG = "SearchActivity";
    @BindView(R.id.ivProg)
    ImageView ivProg;
    @BindView(R.id.ivLanya)
    ImageView ivLanya;
    @BindView(R.id.list)
    ListView listview;
    @BindView(R.id.ivSearchFailed)
    ImageView ivSearchFailed;
    @BindView(R.id.open_addr)
    TextView openAddr;
    @BindView(R.id.rlProg)
    RelativeLayout rlProg;
    /**
     * Shared by showLoadDialog and dismissLoadDialog so both act on the same dialog. It stays null
     * until the first tap, which dismissLoadDialog allows for.
     */
    LoadDataDialog loadDialog;
    /**
     * A second tap before result 20 overwrites these, so the device that gets saved is the one
     * tapped last.
     */
    String deviceAddress, deviceName, deviceFactory;
    /**
     * The handler is created with the activity and so uses the main looper. What 5 adds a found
     * device to the adapter. What 10 ends the scan animation and shows the failure image only when
     * devices is still empty.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 5:
                    deviceAdapter.addDevice((MyBleDevice) msg.obj);
                    break;
                case 10:
                    ivProg.clearAnimation();
                    // what 5 never hides the failure image, so once what 10 has shown it, only
                    // reSearchDev hides it again.
                    if (devices.size() == 0) {
                        ivLanya.setVisibility(View.GONE);
                        ivSearchFailed.setVisibility(View.VISIBLE);
                    }
                    break;
            }

        }
    };
    LinkPresenter linkPresenter;
    /**
     * The same list object is handed to DeviceListAdapter. reSearchDev clears it and what 10
     * checks its size, so it must stay that object after setupDeviceList.
     */
    List<MyBleDevice> devices;
    Animation rotateAnimation;
    HardSdk hardSdk;
    private MySharedPf sharedPref;
    DeviceListAdapter deviceAdapter;
    /**
     * 60 * 1000 = 60000 ms, so each scan runs for one minute before the timeout fires.
     */
    private final long timeoutMillis = 60 * 1000;
    private final int retryLimit = 1;

    /**
     * Returns true if either the network or the GPS provider is on; one of them is enough.
     */
    public static final boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // For example, GPS off with network location on still counts as enabled.
        return network || gps;
    }

    /**
     * Calls reconnect() and startSearch() before scheduling. After timeoutMillis, disconnect() runs and
     * what 10 is posted.
     * onDestroy clears the handler, so a timeout that is still pending never runs after the
     * activity is gone.
     */
    private void startSearchTimer() {
        linkPresenter.reconnect();
        linkPresenter.startSearch();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                linkPresenter.disconnect();
                handler.sendEmptyMessage(10);
            }
        }, timeoutMillis);
    }

    private void setupDeviceList() {
        // Called once from onCreate; later scans reuse this list and adapter instead of building
        // new ones.
        devices = new ArrayList<MyBleDevice>();
        deviceAdapter = new DeviceListAdapter(getApplicationContext(), devices);
        listview.setAdapter(deviceAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Name, address and factory are kept in fields because result 20 later stores them.
            // isManualOff is cleared before refreshBleServiceUUID. The dialog that follows cannot
            // be cancelled, so it stays until result 19, 20 or 21 dismisses it.
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                // position indexes devices directly because the adapter displays this very list.
                MyBleDevice device = SearchActivity.this.devices.get(position);
                MyApplication.deviceName = device.getDevice().getName();
                deviceAddress = device.getDevice().getAddress();
                deviceName = device.getDevice().getName();
                deviceFactory = device.getVerType();
                MyApplication.deviceFactory = deviceFactory;
                // The name, factory and address are also copied to MyApplication at tap time,
                // before the bind result is known.
                MyApplication.deviceAddress = device.getDevice().getAddress();
                HardSdk.getInstance().setIsBindOpr(true);
                // The DFU flag is raised only for a device found in DFU mode; nothing in this
                // class lowers it again.
                if (device.isDfuMode()) {
                    HardSdk.getInstance().isDeviceDfuMode = true;
                }
                HardSdk.getInstance().isManualOff = false;
                // The bind starts here, and its outcome arrives later as result 19, 20 or 21 in
                // onResultReceived.
                HardSdk.getInstance().refreshBleServiceUUID(deviceFactory, device.getDevice().getName(),
                        deviceAddress, getApplicationContext(), true);
                showLoadDialog();
            }
        });
    }

    private void openLocationSettings() {
        // Request code 0x02 is the requestCode == 2 branch in onActivityResult.
        startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0x02);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LinearInterpolator lin;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.decice_search);
        ButterKnife.bind(this);
        hardSdk = HardSdk.getInstance();
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        lin = new LinearInterpolator();
        rotateAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_round_rotate);
        // The linear interpolator keeps the scanning icon's rotation at a constant speed.
        rotateAnimation.setInterpolator(lin);
        // hardSdk and linkPresenter are assigned before the early return below. onDestroy still
        // runs after that finish, so it can call them without null checks.
        linkPresenter = new LinkPresenter(this, getApplicationContext());
        linkPresenter.getDevices();
        // If the presenter check fails, the activity finishes and the return skips the callback,
        // list and timer setup.
        if (!linkPresenter.isConnected()) {
            Utils.showToast(getApplicationContext(), getString(R.string.isBluetoothSupport));
            finish();
            return;
        }
        // Request code 1 is the Bluetooth enable prompt. Its result either finishes the activity
        // or starts a new scan.
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // startActivityForResult returns at once, so the list and the scan below start even
            // while Bluetooth is still off.
            startActivityForResult(enableBtIntent, 1);
        }
        // Registered after the early return, so a screen that finishes there never receives
        // HardSdk callbacks.
        hardSdk.setHardSdkCallback(this);
        setupDeviceList();
        // sharedPref is ready before any tap, so result 20 can always store the device.
        sharedPref = MySharedPf.getInstance(getApplicationContext());
        startSearchTimer();
        openAddr.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // When location is already on, the link only confirms it with a toast.
                if (isLocationEnabled(getApplicationContext())) {
                    Utils.showToast(getApplicationContext(), getString(R.string.locationhaveopend));
                } else {
                    openLocationSettings();
                }
            }
        });
        // what 10 clears this rotation when the scan times out, and reSearchDev starts it again.
        ivProg.setAnimation(rotateAnimation);
        // The location prompt is shown only on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Checked once at creation. If location is turned on elsewhere, nothing here notices
            // until the screen is created again.
            if (!isLocationEnabled(this)) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                // The prompt can be closed without a choice. Only the negative button shows the
                // reminder toast, and neither button stops the scan.
                dialog.setCancelable(true);
                dialog.setTitle(getString(R.string.tip));
                dialog.setMessage(R.string.needlocation);
                dialog.setPositiveButton(getString(R.string.goset), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                        openLocationSettings();
                    }
                });
                dialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                        ToastBox.showToast(R.string.needlocation);
                    }
                });
                dialog.create().show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A resultCode of 0 is RESULT_CANCELED: the user declined Bluetooth, so the screen closes.
        // Any other result for request 1 starts a new scan.
        if (requestCode == 1 && resultCode == 0) {
            finish();
            return;
        } else if (requestCode == 1) {
            reSearchDev();
        }
        // The location result is fully handled here and returns without calling super.
        if (requestCode == 2) {
            // The settings screen's result code is not used; location is checked again directly,
            // and a toast is the only effect when it is still off.
            if (!isLocationEnabled(this)) {
                ToastBox.showToast(R.string.needlocation);
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The data callbacks are left empty: this screen acts only on onResultReceived and
     * onDeviceFound.
     */
    @Override
    public void onSensorValue(int paramInt1, float paramFloat, int paramInt2, boolean paramBoolean) {
    }

    @Override
    public void onIntValue(int signalStrength, int deviceStatus) {
    }

    @Override
    public void onSleepData(int paramInt1, int paramInt2, int paramInt3, int[] paramArrayOfInt1, int[] paramArrayOfInt2, int[] paramArrayOfInt3) {
    }

    @Override
    public void onRecordData(int heartRate, int bloodPressureHigh,
                             int bloodPressureLow, int temperatureValue, int spo2Value) {
    }

    @Override
    public void onUpdateHrv(Hrv_data paramHrv_data) {
    }

    /**
     * Codes 19 and 21 differ only in the message shown. Both clear MyApplication.isBound and set
     * isManualOff so the SDK stops trying. Code 20 saves the device under the device_name,
     * device_address and device_factory keys, then closes the screen.
     */
    @Override
    public void onResultReceived(int resultCode, boolean isSusscessed, Object paramObject) {
        switch (resultCode) {
            // Each of 19 and 21 leaves the screen open with the list intact, so another row can be
            // tapped.
            case 19:
                Utils.showToast(getApplicationContext(), getString(R.string.linkFailed));
                MyApplication.isBound = false;
                dismissLoadDialog();
                HardSdk.getInstance().isManualOff = true;
                break;
            case 20:
                dismissLoadDialog();
                // The three values go to MySharedPf before the presenter connects and the screen
                // closes.
                sharedPref.putString("device_name", deviceName);
                sharedPref.putString("device_address", deviceAddress);
                sharedPref.putString("device_factory", deviceFactory);
                MyApplication.linkState = deviceName;
                MyApplication.bindState = deviceAddress;
                // The Device is built from the fields set at tap time, in the constructor's order:
                // factory, name, then address.
                linkPresenter.connectDevice(new Device(deviceFactory, deviceName, deviceAddress));
                Utils.showToast(getApplicationContext(), getString(R.string.linkConnect));
                // isBound becomes true before finish, so onDestroy sees it and leaves isManualOff
                // alone for the new binding.
                MyApplication.isBound = true;
                finish();
                System.out.println("Search finish");
                break;
            case 21:
                Utils.showToast(getApplicationContext(), getString(R.string.braceletTimeOut));
                MyApplication.isBound = false;
                dismissLoadDialog();
                HardSdk.getInstance().isManualOff = true;
                break;
        }
    }

    @Override
    public void onDeviceFound(Object paramObject) {
        MyBleDevice device = (MyBleDevice) paramObject;
        // The device is posted through the handler so that the adapter is changed only on the
        // handler's thread.
        Message msg = handler.obtainMessage(5);
        msg.obj = paramObject;
        handler.sendMessage(msg);
    }

    @Override
    public void onDeviceListLoaded(List paramList) {
    }

    @Override
    public void onDeviceListUpdated(List paramList) {
    }

    void showLoadDialog() {
        // A new dialog is built only when none is showing, so repeated taps do not stack dialogs.
        if (loadDialog == null || !loadDialog.isShowing()) {
            loadDialog = new LoadDataDialog(this, "link");
            loadDialog.setCancelable(false);
            loadDialog.setCanceledOnTouchOutside(false);
            loadDialog.show();
        }
    }

    void dismissLoadDialog() {
        // Does nothing when no dialog was built or it is already closed, so result 19, 20 or 21
        // arriving without a visible dialog does not throw.
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // When MyApplication.isBound is false, isManualOff is set here. The presenter calls and
        // callback removal undo what onCreate started.
        super.onDestroy();
        if (!MyApplication.isBound) {
            HardSdk.getInstance().isManualOff = true;
        }
        linkPresenter.disconnect();
        linkPresenter.stopSearch();
        handler.removeCallbacksAndMessages(null);
        hardSdk.removeHardSdkCallback(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // saveDevices() is called whenever the screen leaves the foreground, not only when it is destroyed.
        linkPresenter.saveDevices();
    }

    /**
     * Runs on its bound click and from onActivityResult once Bluetooth is on. It empties the list,
     * resets the scanning UI and starts a new timed scan.
     */
    @OnClick(2131231063)
    public void reSearchDev() {
        // The shared list is emptied and the adapter notified, so what 10's empty check reflects
        // only this scan.
        devices.clear();
        deviceAdapter.notifyDataSetChanged();
        // These three steps undo what 10: the Bluetooth icon returns, the rotation restarts and
        // the failure image hides.
        ivLanya.setVisibility(View.VISIBLE);
        ivProg.startAnimation(rotateAnimation);
        ivSearchFailed.setVisibility(View.GONE);
        startSearchTimer();
    }
}
