/*
 * Runs WeatherUtil.getWeathers against a local stub server under Robolectric and checks which
 * callback fires. The listener puts each outcome, a Boolean or a Throwable, into a queue. next
 * waits for that outcome while running the main looper.
 */
package com.android.weather.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tallera.stubs.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
    /**
     * A blocking queue, since callbacks may arrive from a thread other than the test's.
     */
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
            // Runs tasks posted to the main looper, where results may be delivered. The loop waits
            // up to about 5 s in 10 ms steps before the final 1 s poll.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return results.poll(1, TimeUnit.SECONDS);
    }

    @After
    public void stopServer() {
        // Runs after each test, even a failing one, so the server never stays up.
        LocalServer.stop();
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
