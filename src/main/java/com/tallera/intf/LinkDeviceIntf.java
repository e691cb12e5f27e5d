/*
 * Contract for a helper that scans for bands and reports changes to a LinkDeviceChange listener.
 * It keeps the scanned devices and saves and restores the linked ones, which are returned as a raw
 * List.
 */
package com.tallera.intf;

import com.tallera.ProductNeed.Jinterface.LinkDeviceChange;
import com.tallera.ProductNeed.entity.Device;

import java.util.List;

public interface LinkDeviceIntf {
    void setChangeListener(LinkDeviceChange changeListener);

    void addDevice(Device device);

    void startScan();

    void stopScan();

    void unregisterCallback();

    void clearScannedDevices();

    void saveLinkedDevices();

    List loadLinkedDevices();

    boolean isBle4Supported();
}
