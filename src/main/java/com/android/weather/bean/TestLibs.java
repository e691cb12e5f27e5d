/*
 * Empty placeholder type whose single method does nothing.
 */
package com.android.weather.bean;

public class TestLibs {
    public void getTest() {
    }
}
