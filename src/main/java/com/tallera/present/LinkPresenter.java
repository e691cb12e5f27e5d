/*
 * Joins a DeviceLinkView to a LinkDeviceCommonImpl. Calls from the view are forwarded to the link
 * implementation. That implementation reports scans and device list changes back through the
 * LinkDeviceChange callbacks, which this class passes on to the view.
 */
package com.tallera.present;

import android.content.Context;

import com.tallera.ProductNeed.Jinterface.DeviceLinkView;
import com.tallera.ProductNeed.Jinterface.LinkDeviceChange;
import com.tallera.ProductNeed.entity.Device;
import com.tallera.impl.LinkDeviceCommonImpl;
import com.tallera.intf.LinkDeviceIntf;

import java.util.List;

/**
 * 设备连接的管理
 *
 */
public class LinkPresenter implements LinkDeviceChange {
    Context context;
    private DeviceLinkView view;
    private LinkDeviceIntf linkDevice;

    /**
     * constructor
     */
    public LinkPresenter(DeviceLinkView view, Context context) {
        this.view = view;
        this.linkDevice = new LinkDeviceCommonImpl(context);
        this.context = context;

        // Registering here is what routes scan and list events from the link implementation to the
        // view.
        this.linkDevice.setChangeListener(this);
    }

    /**
     * 添加设备
     */
    public void connectDevice(Device device) {
        this.linkDevice.addDevice(device);
    }

    /**
     * 启动扫描
     */
    public void startSearch() {
        this.linkDevice.startScan();
    }

    /**
     * stopSearch, disconnect and reconnect each map to a different link call: unregisterCallback,
     * stopScan and clearScannedDevices.
     */
    public void stopSearch() {
        this.linkDevice.unregisterCallback();
    }


    public void disconnect() {
        this.linkDevice.stopScan();
    }


    public void reconnect() {
        this.linkDevice.clearScannedDevices();
    }

    public void saveDevices() {
        this.linkDevice.saveLinkedDevices();
    }

    /**
     * 获取设备
     */
    public List getDevices() {
        return this.linkDevice.loadLinkedDevices();
    }


    /**
     * The result is whether the link implementation reports BLE 4 support, not the state of a
     * connection.
     */
    public boolean isConnected() {
        return this.linkDevice.isBle4Supported();
    }

    @Override
    public void onDeviceScanned(Object obj) {
        this.view.onDeviceFound(obj);
    }

    @Override
    public void onLinkedDevicesChanged(List list) {
        this.view.onDeviceListLoaded(list);
    }

    @Override
    public void onScannedDevicesChanged(List list) {
        this.view.onDeviceListUpdated(list);
    }
}
