/*
 * Finds Bluetooth LE devices and tracks the devices the user has linked. The constructor registers
 * this object with the HardSdk singleton as its scan callback. Each result arrives in
 * onDeviceFound, which filters and deduplicates it, stores it in scannedDevices and reports it to
 * the LinkDeviceChange listener. The linked list lives only in memory until saveLinkedDevices
 * serializes it to preferences under "_devLinkedList". linkedDevices is only created by
 * loadLinkedDevices, so that call must come before addDevice or saveLinkedDevices.
 */
package com.tallera.impl;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;

import com.tallera.ProductList.HardSdk;
import com.tallera.ProductNeed.Jinterface.IHardScanCallback;
import com.tallera.ProductNeed.Jinterface.LinkDeviceChange;
import com.tallera.ProductNeed.entity.Device;
import com.tallera.ProductNeed.entity.MyBleDevice;
import com.tallera.intf.LinkDeviceIntf;
import com.tallera.utils.Conversion;
import com.tallera.utils.MySharedPf;

import java.util.ArrayList;
import java.util.List;

public class LinkDeviceCommonImpl implements IHardScanCallback,LinkDeviceIntf {

    private final String TAG = "LinkDeviceCommonImpl";
    private Context context;

    /**
     * Public flag that no method here sets; scan state is actually driven through hardSdk.
     */
    public boolean scanning = false;

    private MySharedPf sharedPf;

    private BluetoothAdapter bluetoothAdapter;

    LinkDeviceChange changeListener;

    /**
     * Devices seen during the current scan, in arrival order; created empty in the constructor so
     * callbacks can append at once.
     */
    private List<MyBleDevice> scannedDevices;

    /**
     * Most recently linked device first; null until loadLinkedDevices runs.
     */
    List<Device> linkedDevices;

    HardSdk hardSdk;
    public LinkDeviceCommonImpl(Context context) {
        this.context = context;

        sharedPf=MySharedPf.getInstance(context);
        bluetoothAdapter=BluetoothAdapter.getDefaultAdapter();

        hardSdk=HardSdk.getInstance();
        hardSdk.setHardScanCallback(this);
        scannedDevices=new ArrayList<>();
    }

    /**
     * Stops any running scan before starting, so startScan on an active scan begins a fresh scan
     * instead of stacking a second one.
     */
    private void restartScan( boolean timeOutOff) {
        hardSdk.stopScan();
        hardSdk.startScan();
    }



    @Override
    public void onDeviceFound(BluetoothDevice bleDevice, int rssi, String verType,byte[] scanRecord,String serviceUUID ) {
        System.out.println("DeviceScanOpen: "+bleDevice.getName() +" addr: "+bleDevice.getAddress()+" uuid: "+serviceUUID);
        // Devices must have a non-empty name, a non-null service UUID and a verType of exactly
        // "RTK" to be kept; all others return without any effect.
        if (!TextUtils.isEmpty(bleDevice.getName())) {
            //过滤没名字的设备
            if(serviceUUID!=null){
                if(verType==null) return;
                if(verType.equals("RTK")){

                    // Entries with a null address or name can never match, so they are skipped
                    // here rather than compared.
                    for (MyBleDevice device : scannedDevices) {
                        if(device.getDevice().getAddress()==null||device.getDevice().getName()==null) continue;
                        // A device counts as a duplicate only when both address and name match;
                        // the same address under a new name is added again.
                        if (device.getDevice().getAddress().equals(bleDevice.getAddress())
                                && device.getDevice().getName().equals(bleDevice.getName()))
                            return;
                    }
                    MyBleDevice device = new MyBleDevice();
                    device.setDevice(bleDevice);
                    device.setVerType(verType);
                    // Marks the device as being in DFU mode when the reported service UUID is the
                    // string "1530".
                    device.setDfuMode("1530".equals(serviceUUID));
                    scannedDevices.add(device);
                    if (changeListener != null) {
                        changeListener.onDeviceScanned(device);
                    }
                    // The check runs after the add, so the scan stops once the 21st distinct
                    // device is stored.
                    if(scannedDevices.size()>20){
                        stopScan();
                    }

                }
            }
        }
    }

    @Override
    public void setChangeListener(LinkDeviceChange changeListener) {
        this.changeListener = changeListener;
    }

    @Override
    public void addDevice(Device bleDevice) {
        // Ignores a null device or one lacking a name or a non-empty address, so the stored list
        // never gets such entries from here.
        if (bleDevice != null
                && bleDevice.getDeviceName() != null
                && bleDevice.getDeviceAddr() != null
                && !bleDevice.deviceAddr.equals("")) {
            //remove exist
            int target = -1;
            for (int i = 0; i < linkedDevices.size(); i++) {
                Device sharedDevice = linkedDevices.get(i);
                if (sharedDevice != null
                        && sharedDevice.getDeviceName() != null
                        && sharedDevice.getDeviceAddr() != null) {
                    if (sharedDevice.getDeviceName().equals(bleDevice.getDeviceName())
                            && sharedDevice.getDeviceAddr().equals(bleDevice.getDeviceAddr())) {
                        target = i;
                        break;
                    }
                }
            }
            // Moving a matched entry to the front keeps one copy per name and address: adding B to
            // [A, B, C] gives [B, A, C]. The change is reported to the listener but not persisted
            // until saveLinkedDevices.
            if (target != -1) {
                linkedDevices.remove(target);
            }
            //add
            linkedDevices.add(0,bleDevice);
            notifyDeviceList(linkedDevices);
        }
    }

    public void notifyDeviceList(List devices) {
        if (changeListener != null) {
            changeListener.onLinkedDevicesChanged(devices);
        }
    }

    @Override
    public boolean isBle4Supported() {

        if(hardSdk.isSupportBle4_0())
        {
            return true;
        }
        return false;
    }

    @Override
    public List loadLinkedDevices(){
        // Replaces linkedDevices with whatever the stored string deserializes to; a missing key or
        // a failed conversion yields null, and then an empty list is used.
        String savedList = sharedPf.getString("_devLinkedList", null);
        linkedDevices = (List) Conversion.stringToObject(savedList);
        if (linkedDevices == null) {
            linkedDevices = new ArrayList<>();
        }
        notifyDeviceList(linkedDevices);
        return linkedDevices;
    }

    /**
     * Swaps in the given list reference and reports it, so later scan results append to this list.
     */
    public void setScannedDevices(List scannedDevices) {
        this.scannedDevices = scannedDevices;
        if (changeListener != null) {
            changeListener.onScannedDevicesChanged(this.scannedDevices);
        }
    }

    @Override
    public void saveLinkedDevices(){
        String savedList = Conversion.objectToString(linkedDevices);
        sharedPf.putString("_devLinkedList", savedList);
    }

    @Override
    public void startScan(){
        restartScan(true);
    }

    @Override
    public void stopScan(){
        hardSdk.stopScan();
    }

    @Override
    public void clearScannedDevices(){
        // Empties the list in place and then passes the same instance on, so the listener sees an
        // empty list.
        scannedDevices.clear();
        setScannedDevices(scannedDevices);
    }

    @Override
    public void unregisterCallback(){
        // Stops further onDeviceFound calls; it does not stop a running scan.
        HardSdk.getInstance().removeHardScanCallback(this);
    }
}
