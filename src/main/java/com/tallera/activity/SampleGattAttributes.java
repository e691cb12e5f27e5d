/*
 * Maps GATT UUID strings to display names for one custom service and its characteristics. It also
 * holds the standard Client Characteristic Configuration descriptor UUID.
 */
package com.tallera.activity;

import java.util.HashMap;

public class SampleGattAttributes {
    private static HashMap<String, String> attributes = new HashMap();
    public static final String IHEALTH_SERVICE = "14701820-620a-3973-7c78-9cfff0876abd";
    public static final String IHEALTH_FUNC = "14702854-620a-3973-7c78-9cfff0876abd";
    public static final String IHEALTH_MEASUREMENT = "14702853-620a-3973-7c78-9cfff0876abd";
    public static final String PARAM_CHARACTERISTIC_CONFIG = "14702856-620a-3973-7c78-9cfff0876abd";
    
    /**
     * 0x2902 is the Bluetooth-standard descriptor that is written to switch characteristic
     * notifications or indications on.
     */
    public static String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";
    
    static {
    	
        attributes.put("14701820-620a-3973-7c78-9cfff0876abd", "iHealth Service");
        attributes.put("14702853-620a-3973-7c78-9cfff0876abd", "iHealth Measurement");
        attributes.put("14702856-620a-3973-7c78-9cfff0876abd", "iHealth param");
    }
    
    
    /**
     * Exact, case-sensitive string match. Any UUID not put in the static block, including
     * IHEALTH_FUNC, returns defaultName.
     */
    public static String lookup(String uuid, String defaultName) {
        String name = attributes.get(uuid);
        return name == null ? defaultName : name;
    }
}
