package com.tallera.utils;

import java.text.DateFormatSymbols;

public class Config {

    /** Base URL of the app's servers (weather, dial, firmware update); the property points them at this machine. */
    public static final String SERVER_URL = System.getProperty("tallera.server", "http://127.0.0.1:18080");

    /** Host of the XMPP server that SportsFriendsActivity logs in to; the property points it at this machine. */
    public static final String XMPP_HOST = System.getProperty("tallera.xmpp", "127.0.0.1");

    // 通知转发广播：NLService 发送应用通知，SmsOrCallBroadReceiver 发送短信和来电，LinkService 接收
    public static final String NOTICE_QQ_WECHAT_ACTION = "com.tallera.action.NOTICE";
    public static final String NOTICE_SMS_ACTION = "com.tallera.action.SMS";
    public static final String NOTICE_PHONE_ACTION = "com.tallera.action.PHONE";
    /** The signature permission that a sender of these broadcasts must hold (the manifest declares it). */
    public static final String NOTICE_PERMISSION = "com.tallera.permission.NOTICE";

    /** Sport type shown when none is given: 0 walk. */
    public static final int DEFAULT_TYPE = 0;

    /** Short weekday names, Monday to Sunday, in the device language. */
    public static final String[] WEEK_NAMES = weekNames();

    private static String[] weekNames() {
        String[] shortWeekdays = new DateFormatSymbols().getShortWeekdays(); // 1 = Sunday .. 7 = Saturday
        String[] names = new String[7];
        for (int i = 0; i < 7; i++) {
            names[i] = shortWeekdays[(i + 1) % 7 + 1];
        }
        return names;
    }
}
