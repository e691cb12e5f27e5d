/*
 * Groups a date string, a lats string and an int serial.
 */
package com.tallera.entry;

public class TempLats {
    public String date;
    public String lats;
    public int serial;
}
