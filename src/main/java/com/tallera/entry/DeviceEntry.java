/*
 * Pairs a name and an address string; the constructor leaves uuid null.
 */
package com.tallera.entry;

public class DeviceEntry {
    public String   name;
    public String   addr;
    public String    uuid;
    public DeviceEntry(String name, String addr) {
        this.name = name;
        this.addr = addr;
    }
}
