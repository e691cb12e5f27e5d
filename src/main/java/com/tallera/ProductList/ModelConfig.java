/*
 * Holds one shared set of six service and characteristic UUIDs, which BluetoothLeService and
 * HardSdk read while scanning and connecting. The constructor fills them for RTK, so they are set
 * from the first getInstance on. initBleOperateByUUID can select them again before a connect.
 */
package com.tallera.ProductList;

import android.content.Context;

import java.util.UUID;

/**
 * The band's GATT layout. The main service carries the commands (CONF, written) and the data
 * (NOTIFY); the BP service carries the watch-face transfer and HRV.
 */
public class ModelConfig {
    public static final String FACTORY_RTK = "RTK";
    private static ModelConfig instance;

    public UUID RTK_SERVICE_UUID;
    public UUID RTK_CONF_CHAR_UUID;
    public UUID RTK_NOTIFY_CHAR_UUID;
    public UUID RTK_SERVICE_UUID_BP;
    public UUID RTK_CONF_CHAR_UUID_BP;
    public UUID RTK_NOTIFY_CHAR_UUID_BP;

    private ModelConfig() {
        // RTK is the layout until a bound band's factory selects one.
        initBleOperateByUUID(null, FACTORY_RTK);
    }

    public static ModelConfig getInstance() {
        if (instance == null) {
            instance = new ModelConfig();
        }
        return instance;
    }

    /**
     * Selects the UUIDs of a band of the given factory. RTK is the only factory that the app binds
     * (LinkDeviceCommonImpl keeps "RTK" bands only); any other keeps the current layout.
     */
    public void initBleOperateByUUID(Context context, String factory) {
        // A null or unknown factory leaves every field as it was.
        if (FACTORY_RTK.equals(factory)) {
            RTK_SERVICE_UUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
            RTK_CONF_CHAR_UUID = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
            RTK_NOTIFY_CHAR_UUID = UUID.fromString("0000ffe2-0000-1000-8000-00805f9b34fb");
            RTK_SERVICE_UUID_BP = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
            RTK_CONF_CHAR_UUID_BP = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
            RTK_NOTIFY_CHAR_UUID_BP = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
        }
    }
}
