/*
 * Forwards selected posted notifications as in-app broadcasts. onCreate loads the
 * NoticeInfoManager settings once. onNotificationPosted then filters each notification on the
 * static MyApplication flags, a few fixed ticker texts and the per-category remind settings. It
 * builds a "name:text" string from the ticker text and the body, and hands it with a type string
 * to sendBroadMsgContainText. The intents are restricted to this app's package, so only its own
 * receivers of Config.NOTICE_QQ_WECHAT_ACTION get them.
 */
package com.tallera.service;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.Log;

import com.tallera.app.MyApplication;
import com.tallera.manager.NoticeInfoManager;
import com.tallera.utils.Config;

/**
 * Listens for posted status bar notifications and rebroadcasts selected ones inside this app under
 * Config.NOTICE_QQ_WECHAT_ACTION, tagged with a per-app type.
 */
public class NLService extends NotificationListenerService {

    private static final String TAG = NLService.class.getSimpleName();
    /**
     * Set in onCreate, which the framework runs before any listener callback; onNotificationPosted
     * reads its remind flags.
     */
    NoticeInfoManager noticeInfoManager;

    private void toggleNotificationListenerService() {
        PackageManager pm = getPackageManager();
        pm.setComponentEnabledSetting(new ComponentName(this, NLService.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);

        pm.setComponentEnabledSetting(new ComponentName(this, NLService.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        android.util.Log.d(TAG, "onCreate: 执行了nlservice");
        System.out.println("NLService: running");
        noticeInfoManager = NoticeInfoManager.getInstance(getApplicationContext());
        // Loads the stored settings once when the service is created; the remind checks in
        // onNotificationPosted read these loaded values.
        noticeInfoManager.load();
        android.util.Log.d(TAG, "MyApplication.isDevConnected: " + MyApplication.isBound
                + " " + "isManual: " + MyApplication.isSyncing);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("NLService: destory");
        // Passing true also removes the notification tied to the foreground state.
        stopForeground(true);
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        // Notifications without ticker text are dropped before anything is logged, since the
        // ticker text supplies both the filter strings and the sender name.
        if (sbn.getNotification() == null || sbn.getNotification().tickerText == null) {
            return;
        }

        System.out.println("NLService sbn: " + sbn.getPackageName());
        Log.d(TAG, "onNotificationPosted: NLService sbn: " + sbn.getPackageName());
        // Forwarding happens only while MyApplication.isEnabled is false and MyApplication.isBound
        // is true; in every other case the notification is only logged.
        if (!MyApplication.isEnabled && MyApplication.isBound) {

            String packageName = sbn.getPackageName();
            String ticketText = sbn.getNotification().tickerText.toString();

            // These fixed ticker texts are skipped before any content is read, so such
            // notifications are never forwarded, whatever their package.
            if ("QQ 正在后台运行".equals(ticketText)) {
                return;
            }

            if ("点击查看详情".equals(ticketText)) {
                return;
            }

            if ("数据使用量警报".equals(ticketText)) {
                return;
            }

            String content = "";
            // The body starts as EXTRA_TEXT when that key holds a non-null value; otherwise it
            // stays the empty string.
            if (sbn.getNotification().extras.containsKey(Notification.EXTRA_TEXT)
                    && sbn.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT) != null) {
                content = sbn.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT).toString();
            }

            // the last non-empty line of an expanded notification replaces the text
            CharSequence[] subText = sbn.getNotification().extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
            if (subText != null && subText.length > 0) {
                // Only the final element of EXTRA_TEXT_LINES can replace content, and only when it
                // is non-empty; earlier lines are ignored. With lines {"a", "b"} content becomes
                // "b"; with {"a", ""} content keeps the EXTRA_TEXT value.
                int i = 0;
                StringBuilder stringBuilderOfPerson = new StringBuilder();
                for (CharSequence userMsg : subText) {
                    if (!TextUtils.isEmpty(userMsg)) {
                        if (i == subText.length - 1) {
                            content = userMsg.toString();
                        }
                    }
                    i++;
                }
            }


            if (ticketText == null) {
                return;
            }
            if (content != null && !ticketText.equals(content)) {
                // keep the ticker text up to its first ':' as the sender name
                String contentRight = ":";
                // Appending the colon guarantees indexOf finds one, so a ticker without a colon
                // yields the whole ticker as the name. Example: ticker "Ann: hi" and content "hi"
                // give name "Ann" and content "Ann:hi". When the ticker equals the content, the
                // content is sent without a prefix.
                String prefixContent = ticketText + contentRight;
                String name = prefixContent.substring(0, prefixContent.indexOf(contentRight));
                content = name + contentRight + content;
            }
            if (content == null) {
                return;
            }

            System.out.println("ticketText:" + content);
            String type;
            // Each listed package maps to one type string and is gated by its own remind setting;
            // four packages share isSocialRemind. Any unlisted package becomes "other" under
            // isOtherRemind. A disabled setting drops the notification with no broadcast.
            if (packageName.equals("com.tencent.mm")) {

                if (!noticeInfoManager.isWechatRemind()) {
                    return;
                }

                // A matching message is replaced by a fixed text under the red packet type, and the
                // original text is not sent.
                if (content.contains("微信红包")) {
                    sendBroadMsgContainText("redpacket", "红包");
                    return;
                }
                type = "WeChat";
            }else if (packageName.equals("com.tencent.mobileqq")) {

                if (!noticeInfoManager.isQqRemind()) {
                    return;
                }

                type = "qq";
            }else if (packageName.equals("com.facebook.katana")) {

                if (!noticeInfoManager.isSocialRemind()) {
                    return;
                }

                type = "facebook";
            }else if (packageName.equals("com.whatsapp")) {

                if (!noticeInfoManager.isSocialRemind()) {
                    return;
                }

                type = "whatsapp";
            }else if (packageName.equals("com.linkedin.android")) {

                if (!noticeInfoManager.isSocialRemind()) {
                    return;
                }

                type = "linkedin";
            }else if (packageName.equals("com.twitter.android")) {

                if (!noticeInfoManager.isSocialRemind()) {
                    return;
                }

                type = "twitter";
            } else {
                if (!noticeInfoManager.isOtherRemind()) {
                    return;
                }
                type = "other";
            }


            // Reached only when the matching setting is on; content holds the built text, which
            // may be empty.
            sendBroadMsgContainText(type, content);
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
    }

    /**
     * Sends the same action as sendBroadMsgContainText but with only the type extra and no content
     * extra.
     */
    public void sendBroadMsg(String type) {
        Intent intent = new Intent(Config.NOTICE_QQ_WECHAT_ACTION);
        // Restricting the intent to this app's package keeps the broadcast from being delivered to
        // other apps' receivers.
        intent.setPackage(getPackageName());
        intent.putExtra("type", type);
        sendBroadcast(intent);
    }

    public void sendBroadMsgContainText(String type, String content) {
        Intent intent = new Intent(Config.NOTICE_QQ_WECHAT_ACTION);
        intent.setPackage(getPackageName());
        intent.putExtra("type", type);
        intent.putExtra("content", content);
        sendBroadcast(intent);
    }
}
