/*
 * Serves a firmware description from LocalServer and checks that AutoUpdate offers it only when
 * the stored firmware code is below the served versionCode 170. With no server answering, nothing
 * is offered.
 */
package com.tallera.ProductNeed.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tallera.stubs.LocalServer;
import com.tallera.utils.MySharedPf;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AutoUpdateTest {

    @After
    public void stopServer() {
        // Runs after every test, so the server is stopped even when an assertion fails midway.
        LocalServer.stop();
    }

    @Test
    public void onlyANewerFirmwareIsOffered() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        String url = com.tallera.utils.Config.SERVER_URL + "/fw/hplus.txt";
        LocalServer.start();
        LocalServer.serve("/fw/update", "{\"versionCode\":170,\"versionName\":\"1.70\",\"url\":\"" + url + "\",\"md5\":\"0cc1\"}");

        // 162 is below 170, so the update is offered, with its name and url taken from the served
        // JSON.
        MySharedPf.getInstance(activity).setFirmwareCode("162");
        AutoUpdate update = new AutoUpdate(activity);
        assertTrue(update.isUpdateAvailable());
        assertEquals("1.70", update.getVersionName());
        assertEquals(url, update.getApkUrl());

        // An equal code of 170 is not offered, so only a strictly newer version counts.
        MySharedPf.getInstance(activity).setFirmwareCode("170");
        assertFalse(new AutoUpdate(activity).isUpdateAvailable());

        LocalServer.stop();
        // With the server stopped, the check yields false rather than throwing.
        assertFalse(new AutoUpdate(activity).isUpdateAvailable());
    }
}
