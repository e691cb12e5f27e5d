/*
 * Holds a single public weather text field with no accessors.
 */
package com.android.weather.bean;

public class WeatherInfo {

    public String weatherInfo;
}
