/*
 * Runs one update check in the constructor. It reads the band's stored hardware value and code
 * from MySharedPf, GETs the server and parses the JSON reply. The getters then return the version
 * name, URL and MD5 kept from that reply. updateAvailable is true only when the server's
 * versionCode is larger than the stored code.
 */
package com.tallera.ProductNeed.entity;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.tallera.entry.HttpRequestor;
import com.tallera.utils.Config;
import com.tallera.utils.MySharedPf;

import org.json.JSONObject;

/**
 * Asks the update server for the newest firmware of the bound band's hardware and compares its code with the
 * band's. The constructor blocks on the network: build it on a worker thread.
 * The server answers {"versionCode":..,"versionName":"..","url":"..","md5":".."}; url is the firmware file.
 */
public class AutoUpdate {
    private static final String TAG = AutoUpdate.class.getSimpleName();

    private String versionName;
    private String apkUrl;
    private String md5;
    /**
     * Stays false when any step fails, since the catch only logs. The strings can then be null or
     * partly set: a reply missing "url" keeps versionName but leaves apkUrl and md5 null.
     */
    private boolean updateAvailable;

    public AutoUpdate(Activity activity) {
        MySharedPf sharedPf = MySharedPf.getInstance(activity);
        String hw = sharedPf.getFirmwareVersion();
        String code = sharedPf.getFirmwareCode();
        try {
            // A null hardware value is sent as an empty hw parameter, so the request is still
            // made.
            String body = new HttpRequestor().doGet(Config.SERVER_URL + "/fw/update?hw=" + (hw == null ? "" : hw));
            JSONObject json = new JSONObject(body);
            int versionCode = json.getInt("versionCode");
            versionName = json.getString("versionName");
            apkUrl = json.getString("url");
            md5 = json.getString("md5");
            // An empty or null stored code counts as 0, so server code 3 against no stored code
            // gives true. A non-numeric code throws into the catch and leaves false.
            updateAvailable = versionCode > (TextUtils.isEmpty(code) ? 0 : Integer.parseInt(code));
        } catch (Exception e) {
            Log.e(TAG, "update check failed", e);
        }
    }

    public boolean isUpdateAvailable() {
        return updateAvailable;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public String getMd5() {
        return md5;
    }
}
