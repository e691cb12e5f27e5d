package com.android.weather.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.tallera.stubs.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import interfaces.heweather.com.interfacesmodule.bean.Lang;
import interfaces.heweather.com.interfacesmodule.bean.Unit;
import interfaces.heweather.com.interfacesmodule.bean.weather.forecast.Forecast;
import interfaces.heweather.com.interfacesmodule.bean.weather.forecast.ForecastBase;
import interfaces.heweather.com.interfacesmodule.view.HeWeather;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeatherTest {
    private final LinkedBlockingQueue<Object> results = new LinkedBlockingQueue<>();

    private final OnResultWeatherBeanListener status = new OnResultWeatherBeanListener() {
        public void onCompleted(boolean success) {
            results.add(success);
        }

        public void onError(Throwable e) {
            results.add(e);
        }
    };

    private Object next() throws InterruptedException {
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return results.poll(1, TimeUnit.SECONDS);
    }

    @After
    public void stopServer() {
        LocalServer.stop();
    }

    @Test
    public void forecastComesFromTheWeatherServer() throws Exception {
        LocalServer.start();
        LocalServer.serve("/weather/status", "{\"code\":\"0\"}");
        LocalServer.serve("/weather/forecast", "[{\"daily_forecast\":[{\"cond_code_n\":\"101\",\"tmp_max\":\"25\",\"tmp_min\":\"16\",\"pres\":\"1012\",\"uv_index\":\"6\"}]}]");
        WeatherUtil.getWeathers(RuntimeEnvironment.getApplication(), status);
        assertEquals(true, next());

        HeWeather.getWeatherForecast(RuntimeEnvironment.getApplication(), "116.4,39.9", Lang.CHINESE_SIMPLIFIED, Unit.METRIC,
                new HeWeather.OnResultWeatherForecastBeanListener() {
                    public void onError(Throwable e) {
                        results.add(e);
                    }

                    public void onSuccess(List<Forecast> list) {
                        assertEquals(Looper.getMainLooper(), Looper.myLooper());
                        results.add(list.get(0).getDaily_forecast().get(0));
                    }
                });
        ForecastBase day = (ForecastBase) next();
        assertEquals("101", day.getCond_code_n());
        assertEquals("25", day.getTmp_max());
        assertEquals("6", day.getUv_index());
    }

    @Test
    public void aClosedOrUnreachableServiceIsReported() throws Exception {
        LocalServer.start();
        LocalServer.serve("/weather/status", "{\"code\":\"1\"}");
        WeatherUtil.getWeathers(null, status);
        assertEquals(false, next());

        LocalServer.stop();
        WeatherUtil.getWeathers(null, status);
        assertTrue(next() instanceof Throwable);
    }
}
