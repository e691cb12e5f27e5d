/*
 * Sends the screen-off and screen-on broadcasts and checks the app's response to each. Screen-off
 * must start OnePiexlActivity, and screen-on must finish that page again. Before each broadcast
 * the power manager's screen state is set to match it, so the broadcast and the reported state
 * agree. The main looper is idled so the broadcasts are delivered before anything is checked.
 */
package com.tallera.alive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class OnePixelReceiverTest {

    @Test
    public void screenOffOpensTheOnePixelPageAndScreenOnClosesIt() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowPowerManager power = shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE));

        power.setIsScreenOn(false);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(OnePiexlActivity.class.getName(), started.getComponent().getClassName());
        // Only create, start and resume are run, so the page is left resumed and can be finished
        // by the next broadcast.
        OnePiexlActivity page = Robolectric.buildActivity(OnePiexlActivity.class, started)
                .create().start().resume().get();
        assertFalse(page.isFinishing());

        power.setIsScreenOn(true);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }
}
