/*
 * Tests forwarding to BandStandIn through LinkService: app notifications received by NLService,
 * and SMS and incoming calls received by SmsOrCallBroadReceiver, each gated by its switch in
 * NoticeInfoManager. Before each test the band's name, address and factory are stored, LinkService
 * is created and given five seconds to connect, and band.written is cleared so only the test's own
 * packets remain; the service is destroyed afterwards. Switches are set directly or toggled
 * through NoticePushActivity. Text the band received is rebuilt by textSent from the 43 packets.
 */
package com.tallera.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;

import com.tallera.R;
import com.tallera.activity.NoticePushActivity;
import com.tallera.band.BandStandIn;
import com.tallera.blue.LinkService;
import com.tallera.manager.NoticeInfoManager;
import com.tallera.utils.DigitalTrans;
import com.tallera.utils.MySharedPf;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * App notifications, SMS and calls reach the connected band through LinkService, each kind
 * only while its switch is on.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeForwardingTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private BandStandIn band;
    private ServiceController<LinkService> service;
    private NoticeInfoManager notices;

    @Before
    public void connectBoundBand() {
        band = BandStandIn.install();
        MySharedPf prefs = MySharedPf.getInstance(app);
        prefs.putString("device_name", BandStandIn.NAME);
        prefs.putString("device_address", BandStandIn.ADDRESS);
        prefs.putString("device_factory", "RTK");
        service = Robolectric.buildService(LinkService.class).create();
        idle(5);
        notices = NoticeInfoManager.getInstance(app);
        // Cleared after connecting, so packets written while linking up are not mistaken for
        // forwarded ones.
        band.written.clear();
    }

    @After
    public void tearDown() {
        service.destroy();
        idle(1);
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Posts as package com.tencent.mm under the test's own uid and user, with the text both in the
     * ticker and in EXTRA_TEXT, then gives the forwarding a second to write.
     */
    private void postWeChat(NLService listener, String text) {
        Notification notification = new Notification();
        notification.tickerText = "Alice: " + text;
        notification.extras.putCharSequence(Notification.EXTRA_TEXT, text);
        listener.onNotificationPosted(new StatusBarNotification("com.tencent.mm", "com.tencent.mm", 1, null,
                Process.myUid(), 0, 0, notification, Process.myUserHandle(), 0));
        idle(1);
    }

    /** The text of the 43 packets written so far: 17 bytes each after 43, the count and the index. */
    private String textSent() {
        StringBuilder hex = new StringBuilder();
        for (String packet : band.written) {
            // substring(6) drops three bytes (6 hex digits) from each 43 packet; packets of other
            // kinds add nothing.
            hex.append(packet.startsWith("43") ? packet.substring(6) : "");
        }
        // The joined bytes are decoded as GB2312 and the NUL padding of the last packet is
        // removed.
        return new String(DigitalTrans.hexStringToBytes(hex.toString()), Charset.forName("GB2312")).replace("\0", "");
    }

    @Test
    public void appNotificationIsForwardedWhileItsSwitchIsOn() {
        // without notification access, the 'other' switch sends the user to the settings and stays as it was
        notices.setOtherRemind(false);
        NoticePushActivity denied = Robolectric.buildActivity(NoticePushActivity.class).setup().get();
        denied.findViewById(R.id.other_remind).performClick();
        idle(1);
        // Granting notification access goes through the enabled_notification_listeners setting,
        // holding this app's NLService component.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/" + NLService.class.getName());
        // The WeChat switch starts off and is saved, so the first toggle below turns it on.
        notices.setWechatRemind(false);
        notices.save();
        NoticePushActivity settings = Robolectric.buildActivity(NoticePushActivity.class).setup().get();
        NLService listener = Robolectric.buildService(NLService.class).create().get();
        // The same switch that just sent the user to the settings now turns on, since access is
        // granted.
        denied.findViewById(R.id.other_remind).performClick();
        assertTrue(notices.isOtherRemind());

        settings.findViewById(R.id.wechat_remind).performClick();
        postWeChat(listener, "hi");
        // the text in 43 packets, with no header before it
        assertTrue(band.written.toString(), band.written.get(0).startsWith("43") && textSent().endsWith("hi"));

        // The second toggle turns the switch off again; a notification posted after it must write
        // nothing.
        settings.findViewById(R.id.wechat_remind).performClick();
        band.written.clear();
        postWeChat(listener, "again");
        assertTrue(band.written.isEmpty());
        assertFalse(notices.isWechatRemind());
    }

    @Test
    public void smsAndCallsAreForwardedWhileTheirSwitchesAreOn() {
        notices.setSmsRemind(true);
        notices.setPhoneRemindOn(true);
        SmsOrCallBroadReceiver receiver = new SmsOrCallBroadReceiver();
        // A GSM SMS-DELIVER from +31641600986 saying "How are you?"
        byte[] pdu = new BigInteger("07911326040000F0040B911346610089F60000208062917314080CC8F71D14969741F977FD07", 16).toByteArray();
        // The PDUs are passed as an Object array under "pdus", the shape the receiver reads from
        // an SMS_RECEIVED intent.
        receiver.onReceive(app, new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[]{pdu}));
        idle(1);
        // 07AA, then the text; the sender is not a contact, so its number stands for the name
        assertEquals("07AA", band.written.get(0));
        assertEquals("+31641600986:How are you?", textSent());
        band.written.clear();
        // a long SMS comes in two PDUs, the second saying " Fine, thanks."; both parts go out
        byte[] part2 = new BigInteger("07911326040000F0040B911346610089F60000208062917314080E2063DA5D6681E8E8B07B3D7701", 16).toByteArray();
        receiver.onReceive(app, new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[]{pdu, part2}));
        idle(1);
        // The two parts are joined in order before they go out as one text.
        assertEquals("+31641600986:How are you? Fine, thanks.", textSent());
        band.written.clear();

        // The permission is granted and the call state set to ringing before the broadcast, so the
        // receiver sees a ringing call from that number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
        receiver.onReceive(app, new Intent("android.intent.action.PHONE_STATE").putExtra("incoming_number", "5550100"));
        idle(2);
        // A call starts with 06AA, followed by the number as text.
        assertEquals("06AA", band.written.get(0));
        assertEquals("5550100", textSent());

        // With the SMS switch off, the same SMS writes nothing.
        notices.setSmsRemind(false);
        band.written.clear();
        receiver.onReceive(app, new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[]{pdu}));
        idle(1);
        assertTrue(band.written.isEmpty());
    }
}
