/*
 * Runs a Bluetooth low-energy scan filtered by service UUIDs that stops itself after 10 seconds,
 * and asks the user to turn Bluetooth on. Scan state lives in the scanning flag and the pending
 * stop task, which scanLeDevice sets when starting and clears when stopping.
 */
package com.tallera.blue;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import com.tallera.listenner.DataListener;
import com.tallera.self.FinalBox;

public class BleScanner
{
    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothAdapter.LeScanCallback scanCallback;
    private boolean scanning;
    private DataListener dataListener;
    private Activity activity;
    private Handler stopHandler;
    private Runnable stopRunnable;

    public BleScanner(Activity activity, BluetoothAdapter.LeScanCallback scanCallback, DataListener dataListener)
    {
        this.scanCallback=scanCallback;
        this.dataListener=dataListener;
        this.activity=activity;
        this.bluetoothManager = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
        this.bluetoothAdapter = bluetoothManager.getAdapter();
    }

    public void scanLeDevice(final boolean enable)
    {
        if (enable)
        {
            // A second start while scanning returns here, so no extra scan or timer is created.
            if (scanning)return;;
            // A no-argument Handler binds to the calling thread's Looper, so starting must happen
            // on a thread that has one.
            stopHandler = new Handler();
            stopHandler.postDelayed(stopRunnable = new Runnable()
            {
                @Override
                public void run()
                {
                    scanning = false;
                    bluetoothAdapter.stopLeScan(scanCallback);
                    if (dataListener!=null)
                    {
                        Message m = Message.obtain();
                        // what=10 tells the listener the timed scan has ended; a manual stop sends
                        // no message.
                        m.what = 10;
                        dataListener.onDataReceived(m);
                    }
                }
            }, 10000);//10秒之后自动停止

            scanning = true;
            // Results go to scanCallback, which must be the same object later passed to
            // stopLeScan.
            bluetoothAdapter.startLeScan(FinalBox.SERVICE_UUIDS, scanCallback);
        }
        else
        {
            // Cancelling the pending task keeps a later auto-stop from firing and sending what=10
            // after a manual stop.
            if (stopHandler != null) stopHandler.removeCallbacks(stopRunnable);
            scanning = false;
            bluetoothAdapter.stopLeScan(scanCallback);
        }
    }

    /**
     * 请求打开蓝牙
     * @return true 需求打开 false不需要
     */
    public boolean requestBluetoothEnable()
    {
        // 如果本地蓝牙没有开启，则开启
        if (!activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)||bluetoothAdapter.isEnabled()) {
            // False covers both a device without BLE and an adapter already on.
            return false;
        }
        // 我们通过startActivityForResult()方法发起的Intent将会在onActivityResult()回调方法中获取用户的选择
        Intent enableBtIntent = new Intent(
                BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // Request code 10 identifies this result in the activity's onActivityResult.
        activity.startActivityForResult(enableBtIntent, 10);
        return true;
    }


}
