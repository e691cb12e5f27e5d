/*
 * HardSdk calls this once per scan result, always on the main thread.
 */
package com.tallera.ProductNeed.Jinterface;

import android.bluetooth.BluetoothDevice;

public interface IHardScanCallback {
    /**
     * verType is "RTK" for a band of this app, else null; serviceUUID is the advertised 16-bit
     * service as four hex digits ("1530" for a band in DFU mode).
     */
    void onDeviceFound(BluetoothDevice device, int rssi, String verType, byte[] scanRecord, String serviceUUID);
}
