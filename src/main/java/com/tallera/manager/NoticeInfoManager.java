/*
 * Holds the notification switches in one process-wide object backed by the "notice_info"
 * preferences file. getInstance creates it on the first call from the application context, and the
 * constructor loads at once, so every switch is either its stored value or false. Setters change
 * only the shared object; save() writes the switches to the file, and load() rereads it, dropping
 * any changes that were not saved.
 */
package com.tallera.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The switches for what is forwarded to the band: QQ, WeChat, the social apps (Facebook, WhatsApp,
 * LinkedIn and Twitter share one switch), SMS, other apps and incoming calls. Setters change the
 * shared instance; save() writes it to the preferences and load() reads it back.
 */
public class NoticeInfoManager {
    /**
     * Created lazily by getInstance and shared by every caller for the life of the process.
     */
    private static NoticeInfoManager instance;
    private SharedPreferences prefs;

    private boolean qqRemind;
    private boolean wechatRemind;
    /**
     * One switch covers Facebook, WhatsApp, LinkedIn and Twitter together, so they cannot be
     * turned on or off separately.
     */
    private boolean socialRemind;
    private boolean smsRemind;
    private boolean otherRemind;
    private boolean phoneRemindOn;
    private boolean pushEnabled;

    private NoticeInfoManager(Context context) {
        prefs = context.getSharedPreferences("notice_info", Context.MODE_PRIVATE);
        load();
    }

    public static NoticeInfoManager getInstance(Context context) {
        if (instance == null) {
            instance = new NoticeInfoManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * A missing key reads as false, so on a fresh install nothing is forwarded until a switch is
     * set and saved.
     */
    public void load() {
        qqRemind = prefs.getBoolean("qq", false);
        wechatRemind = prefs.getBoolean("wechat", false);
        socialRemind = prefs.getBoolean("social", false);
        smsRemind = prefs.getBoolean("sms", false);
        otherRemind = prefs.getBoolean("other", false);
        phoneRemindOn = prefs.getBoolean("phone", false);
        pushEnabled = prefs.getBoolean("push", false);
    }

    public void save() {
        // apply() makes the values visible to the next load() at once, while the disk write
        // finishes in the background.
        prefs.edit()
                .putBoolean("qq", qqRemind)
                .putBoolean("wechat", wechatRemind)
                .putBoolean("social", socialRemind)
                .putBoolean("sms", smsRemind)
                .putBoolean("other", otherRemind)
                .putBoolean("phone", phoneRemindOn)
                .apply();
    }

    public boolean isQqRemind() {
        return qqRemind;
    }

    public void setQqRemind(boolean qqRemind) {
        this.qqRemind = qqRemind;
    }

    public boolean isWechatRemind() {
        return wechatRemind;
    }

    public void setWechatRemind(boolean wechatRemind) {
        this.wechatRemind = wechatRemind;
    }

    public boolean isSocialRemind() {
        return socialRemind;
    }

    public void setSocialRemind(boolean socialRemind) {
        this.socialRemind = socialRemind;
    }

    public boolean isSmsRemind() {
        return smsRemind;
    }

    public void setSmsRemind(boolean smsRemind) {
        this.smsRemind = smsRemind;
    }

    public boolean isOtherRemind() {
        return otherRemind;
    }

    public void setOtherRemind(boolean otherRemind) {
        this.otherRemind = otherRemind;
    }

    public boolean isPhoneRemindOn() {
        return phoneRemindOn;
    }

    public void setPhoneRemindOn(boolean phoneRemindOn) {
        this.phoneRemindOn = phoneRemindOn;
    }

    /** No screen sets it; it stays off unless the preference holds it. */
    public boolean isPushEnabled() {
        return pushEnabled;
    }
}
