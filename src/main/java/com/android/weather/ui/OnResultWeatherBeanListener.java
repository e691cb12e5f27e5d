/*
 * WeatherUtil calls exactly one of these two methods per request.
 */
package com.android.weather.ui;

public interface OnResultWeatherBeanListener {
    void onCompleted(boolean success);

    void onError(Throwable e);
}
