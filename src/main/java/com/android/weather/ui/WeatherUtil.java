/*
 * Runs one blocking GET on a new thread for each call and parses the reply body with Gson into
 * BaseJson.
 */
package com.android.weather.ui;

import android.content.Context;

import com.android.weather.bean.BaseJson;
import com.google.gson.Gson;
import com.tallera.entry.HttpRequestor;
import com.tallera.utils.Config;

/**
 * Asks the weather server whether the weather service is open to the app: onCompleted(true) when it answers
 * with code "0", onCompleted(false) for any other code, onError when it cannot be reached or answers
 * nothing readable. The listener is called on a worker thread.
 */
public class WeatherUtil {

    public static void getWeathers(Context context, final OnResultWeatherBeanListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success;
                try {
                    // A null body makes fromJson return null, so the isSuccess call throws; the
                    // catch then turns that into onError.
                    success = new Gson().fromJson(new HttpRequestor().doGet(Config.SERVER_URL + "/weather/status"), BaseJson.class).isSuccess();
                } catch (Exception e) {
                    listener.onError(e);
                    return;
                }
                // onCompleted is called outside the try, so an exception thrown by the listener
                // itself is not reported back through its own onError.
                listener.onCompleted(success);
            }
        }).start();
    }
}
