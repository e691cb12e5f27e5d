/*
 * Keyed by account and date; sleepData stays an undecoded string here.
 */
package com.tallera.entry;

/**
 * A night's raw sleep detail as the band sent it (hex), kept under the night's date.
 */
public class SleepActivity {
    public String account;
    public String date;
    public String sleepData;
}
