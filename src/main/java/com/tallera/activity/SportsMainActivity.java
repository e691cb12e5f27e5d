/*
 * Holds today's two per-minute arrays and a BLE adapter that works over the core band controller.
 * BleLink registers on the shared EventBus when it is built. It turns each OnConnectionEvent into
 * a state number and a broadcast, and schedules a reconnect 5 s after a connected link drops.
 * Every write and every connection check goes through band(), which may start a connection first,
 * so callers need no separate connect call.
 */
package com.tallera.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tallera.app.MyApplication;
import com.tallera.core.BandController;
import com.tallera.core.BusProvider;
import com.tallera.utils.MySharedPf;

import org.greenrobot.eventbus.Subscribe;

/**
 * In the older version, the tab host of the Sports* screens. No route leads to a host here, so only
 * what those screens reach through MyApplication.mainActivity is kept: today's per-minute values, the
 * link to the band and the title call.
 */
public class SportsMainActivity {
    /** One value per minute of today, shown by SportActiveActivity; SportsTodayActivity clears them. */
    public int[] aactive = new int[1440];
    /**
     * Same size and indexing as aactive: 1440 = 24 × 60 slots, one per minute of the day, index 0
     * to 1439.
     */
    public int[] astep = new int[1440];
    public final BleLink mBluetoothLeService = new BleLink();

    /**
     * The host showed the name of the screen in front in its title bar. Without the host, each screen
     * shows under its own label, so there is nothing to set.
     */
    public void setTitleName(String name) {
    }

    public void setTitle(int titleId) {
    }

    /**
     * The older version's BLE service, joined to the band controller of the core stack
     * (MyApplication.getBandController(), service 14701820-…, the one SampleGattAttributes names), which
     * sends the screens' raw commands as they are. Its connection changes are handed on as the broadcasts
     * SportsSettingsActivity listens for. When a screen uses it, it connects the controller to the bound band
     * (the address the scan screen stores), and again after a drop, unless mStopAutoConnect is set.
     */
    public static class BleLink {
        /** 0 disconnected, 1 connecting, 2 connected: the values SportsSettingsActivity shows. */
        public static final int STATE_DISCONNECTED = 0;
        public static final int STATE_CONNECTING = 1;
        public static final int STATE_CONNECTED = 2;

        /**
         * Both onConnectionEvent and band() change this; band() sets CONNECTING before it calls
         * connect and only starts a connection while the state is DISCONNECTED, so repeated calls
         * during a pending connect don't issue a second one.
         */
        public int mConnectionState = STATE_DISCONNECTED;
        /** Set, the band is not connected on its own; the scan and firmware screens clear it. */
        public boolean mStopAutoConnect;
        /**
         * Bound to the main looper, so the delayed reconnect runs on the main thread whatever
         * thread delivered the event.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());

        public BleLink() {
            // Registering in the constructor means every BleLink listens from then on; the class
            // has no unregister call.
            BusProvider.getInstance().register(this);
        }

        @Subscribe
        public void onConnectionEvent(BusProvider.OnConnectionEvent event) {
            // Only a change from CONNECTED to not connected counts as a drop; a false event while
            // CONNECTING or already DISCONNECTED just sets DISCONNECTED and schedules no retry.
            boolean dropped = mConnectionState == STATE_CONNECTED && !event.connected;
            mConnectionState = event.connected ? STATE_CONNECTED : STATE_DISCONNECTED;
            MyApplication.getAppContext().sendBroadcast(new Intent(event.connected
                    ? "com.tallera.activity.ACTION_GATT_CONNECTED" : "com.tallera.activity.ACTION_GATT_DISCONNECTED"));
            // After 5000 ms band() runs, and it connects only if the state is still DISCONNECTED,
            // an address is stored and mStopAutoConnect is clear, so a reconnect in the meantime
            // or a stop set during the wait cancels the retry.
            if (dropped) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        band();
                    }
                }, 5000);
            }
        }

        /**
         * Returns the controller whether or not it connects, so callers can still send or query; a
         * null controller or no stored address skips the connect.
         */
        private BandController band() {
            BandController band = MyApplication.getInstance().getBandController();
            String address = MySharedPf.getInstance(MyApplication.getAppContext()).getString("device_address");
            if (band != null && address != null && !mStopAutoConnect && mConnectionState == STATE_DISCONNECTED) {
                mConnectionState = STATE_CONNECTING;
                band.connect(address);
            }
            return band;
        }

        /**
         * If the link is down, band() starts a connect but the same bytes are passed to sendBytes
         * at once, before that connection completes.
         */
        public void writeData(byte[] data) {
            BandController band = band();
            if (band != null) {
                band.sendBytes(data);
            }
        }

        /**
         * Not a pure query: when disconnected it also starts a connect through band(), and it
         * answers from the controller's own isConnected rather than from mConnectionState.
         */
        public boolean isConnected() {
            BandController band = band();
            return band != null && band.isConnected();
        }

        public boolean isDisconnected() {
            return !isConnected();
        }
    }
}
