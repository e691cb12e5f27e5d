// Stand-in for the HeWeather SDK (not served by any registry): only the members the app calls. It asks the
// weather server replacement at Config.SERVER_URL + "/weather/forecast" (query location, lang, unit), which
// answers a JSON array of Forecast, and calls the listener back on the main thread.
package interfaces.heweather.com.interfacesmodule.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tallera.entry.HttpRequestor;
import com.tallera.utils.Config;

import java.util.List;

import interfaces.heweather.com.interfacesmodule.bean.Lang;
import interfaces.heweather.com.interfacesmodule.bean.Unit;
import interfaces.heweather.com.interfacesmodule.bean.weather.forecast.Forecast;

public class HeWeather {

    public interface OnResultWeatherForecastBeanListener {
        void onError(Throwable e);

        void onSuccess(List<Forecast> list);
    }

    public static void getWeatherForecast(Context context, String location, Unit unit, OnResultWeatherForecastBeanListener listener) {
        getWeatherForecast(context, location, null, unit, listener);
    }

    public static void getWeatherForecast(Context context, final String location, final Lang lang, final Unit unit, final OnResultWeatherForecastBeanListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        // The context is unused here, and each call starts a plain thread; the SDK sends its
        // requests with the key set in HeConfig.init.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = Config.SERVER_URL + "/weather/forecast?unit=" + unit
                            + (lang == null ? "" : "&lang=" + lang) + (location == null ? "" : "&location=" + location);
                    final List<Forecast> list = new Gson().fromJson(new HttpRequestor().doGet(url), new TypeToken<List<Forecast>>() {}.getType());
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(list);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e);
                        }
                    });
                }
            }
        }).start();
    }
}
