/*
 * Turns system SMS and phone-state broadcasts into in-app broadcasts. onReceive dispatches on the
 * action string to sendSmsInfo or sendPhoneState. Each of these returns at once unless
 * MyApplication.isBound is true and its NoticeInfoManager setting is on. When both hold, it sends
 * an intent to this app's package with a Config action, a contacts extra, and either the message
 * body or a state label.
 */
package com.tallera.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.tallera.app.MyApplication;
import com.tallera.manager.NoticeInfoManager;
import com.tallera.utils.Config;

public class SmsOrCallBroadReceiver extends BroadcastReceiver {

    private String TAG = SmsOrCallBroadReceiver.class.getSimpleName();


    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive: intent.getAction():" + intent.getAction());
        String action = intent.getAction();
        // Any action other than these two is ignored.
        if (action.equals("android.provider.Telephony.SMS_RECEIVED")) {
            sendSmsInfo(context, intent);
        } else if (action.equals("android.intent.action.PHONE_STATE")) {
            sendPhoneState(context, intent);
        }
    }


    /**
     * 发送来电状态
     */
    void sendPhoneState(Context context, Intent intent) {
        if (!MyApplication.isBound) {
            return;
        }

        if (NoticeInfoManager.getInstance(context).isPhoneRemindOn()) {

            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);


            // The state is read from TelephonyManager when the broadcast arrives, not from the
            // intent. Ringing sends the incoming number as contacts. Every other state, idle
            // included, sends contacts "null" labelled CALL_STATE_OFFHOOK, so a call that ends
            // also produces the off-hook label.
            switch (telephonyManager.getCallState()) {

                case TelephonyManager.CALL_STATE_RINGING:   //响铃
                    Log.i("LinkService", "CALL_STATE_RINGING:  llll了");
                    // getStringExtra returns null when the intent lacks this extra, so contacts
                    // can be null.
                    String phone = intent.getStringExtra("incoming_number");

                    Intent intent1 = new Intent(Config.NOTICE_PHONE_ACTION);
                    intent1.setPackage(context.getPackageName());
                    intent1.putExtra("contacts", phone);
                    intent1.putExtra("state", "CALL_STATE_RINGING");
                    context.sendBroadcast(intent1);
                    break;
                default:
                    intent1 = new Intent(Config.NOTICE_PHONE_ACTION);
                    intent1.setPackage(context.getPackageName());
                    intent1.putExtra("contacts", "null");
                    intent1.putExtra("state", "CALL_STATE_OFFHOOK");
                    context.sendBroadcast(intent1);
                    break;
            }
        }
    }

    /**
     * 发送信息收发广播
     */
    void sendSmsInfo(Context context, Intent intent) {
        if (!MyApplication.isBound) {
            return;
        }

        if (NoticeInfoManager.getInstance(context).isSmsRemind()) {
            SmsManager sm = SmsManager.getDefault();

            Bundle bundle = intent.getExtras();
            SmsMessage msg = null;

            // An intent without extras produces no broadcast.
            if (null != bundle) {
                Object[] smsObj = (Object[]) bundle.get("pdus");
                String contacts = "";
                String smsbody = "";
                String address = "";
                // The bodies of all PDUs are joined in order; each PDU overwrites the sender, so
                // the last PDU's sender is broadcast. An empty array sends empty strings.
                for (Object object : smsObj) {
                    msg = SmsMessage.createFromPdu((byte[]) object);
                    smsbody += msg.getMessageBody();
                    address = msg.getOriginatingAddress();
                }

                // Every "+86" in the sender address is removed, so "+86123" becomes "123";
                // addresses without it pass through unchanged.
                contacts = address.replace("+86", "");
                 Intent intent1 = new Intent(Config.NOTICE_SMS_ACTION);
                    intent1.setPackage(context.getPackageName());
                    intent1.putExtra("contacts", contacts);
                    intent1.putExtra("content", smsbody);
                    context.sendBroadcast(intent1);
            }
        }
    }
}
