package com.tallera.entry;

import static org.junit.Assert.assertEquals;

import com.android.weather.bean.XXXWE;
import com.google.gson.Gson;
import com.tallera.stubs.LocalServer;
import com.tallera.utils.Config;

import org.junit.After;
import org.junit.Test;

import java.io.FileNotFoundException;

public class HttpRequestorTest {

    @After
    public void stopServer() {
        LocalServer.stop();
    }

    @Test
    public void dialListIsFetchedFromTheDialServer() throws Exception {
        LocalServer.start();
        LocalServer.serve("/fw/171D/06/UI/171D_06_info.json", "{\"ui_files\":[{\"res_file\":\"res1.txt\",\"layout_file\":\"layout1.txt\"}]}");
        String body = new HttpRequestor().doGet(Config.SERVER_URL + "/fw/171D/06/UI/171D_06_info.json");
        XXXWE dials = new Gson().fromJson(body, XXXWE.class);
        assertEquals("layout1.txt", dials.getUi_files().get(0).getLayout_file());
    }

    @Test(expected = FileNotFoundException.class)
    public void aMissingFileIsAnError() throws Exception {
        LocalServer.start();
        new HttpRequestor().doGet(Config.SERVER_URL + "/fw/none.json");
    }
}
