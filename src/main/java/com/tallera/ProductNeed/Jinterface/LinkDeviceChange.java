/*
 * Three events: one scanned device, a new linked-device list and a new scanned-device list.
 */
package com.tallera.ProductNeed.Jinterface;

import java.util.List;

/**
 * What LinkDeviceCommonImpl tells its listener (LinkPresenter).
 */
public interface LinkDeviceChange {
    void onDeviceScanned(Object device);

    void onLinkedDevicesChanged(List devices);

    void onScannedDevicesChanged(List devices);
}
