/*
 * A test double for the band, built on Robolectric's Bluetooth shadows. A test first fills it
 * through the builder methods (day, tenMinutes, night, hrv, workout), which encode each record
 * into 20-byte packets ahead of time. When the app opens a GATT connection, accept places the
 * recorder between the shadow GATT and the app's callback. From then on, each write to the main
 * characteristic is logged and answered by answer, which queues packets through send onto the main
 * looper. send drops a packet unless the link is up and the app has enabled notifications on that
 * characteristic. The inRange, dropOnRequest and olderService flags shape how a connection
 * behaves, so they must be set before the app connects.
 */
package com.tallera.band;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.tallera.ProductList.ModelConfig;
import com.tallera.ProductList.rtk.Hrv_data;
import com.tallera.activity.SampleGattAttributes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * Test support, not part of the app: a stand-in for the band on Robolectric's Bluetooth shadows.
 * It shows up in a scan, accepts the GATT connection (the services of ModelConfig), records every
 * command that the app writes and answers the sync requests with the packets of the data that the
 * test gives it, encoded as DataProcessing decodes them. Answers are posted to the main looper.
 * <pre>
 *   BandStandIn band = BandStandIn.install();            // adapter on, BLE supported
 *   band.day("2026-03-05", 8000, 5600, 320, 58, 131).tenMinutes(80, 72, 120, 118, 76)
 *       .night("2026-03-05", 23, 0, BandStandIn.LIGHT, 30, BandStandIn.DEEP, 90);
 *   // bind it (prefs device_address = ADDRESS, device_factory = "RTK") and start LinkService,
 *   // then idle the main looper for 2 s (the time sync that precedes "connected" waits 1.5 s)
 * </pre>
 * Requests it answers (main characteristic): 17 version (2E), 36 day totals, 39 today's ten-minute
 * records (then the HRV records on the BP characteristic), 1A nights, 4D workouts with routes; after
 * the workouts it pushes today's totals as a connected band does (33, when a day for today is held).
 */
public class BandStandIn {
    public static final String ADDRESS = "C0:FF:EE:00:00:01";
    public static final String NAME = "Tallera B1";
    /**
     * Sleep stage codes. They go into the high nibble of each stage entry and also index the
     * per-stage totals in night.
     */
    public static final int AWAKE = 1, LIGHT = 2, DEEP = 3;
    /**
     * The standard Client Characteristic Configuration descriptor. The app enables notifications
     * by writing to it, and send checks it before delivering anything.
     */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final UUID OLDER_PARAM = UUID.fromString(SampleGattAttributes.PARAM_CHARACTERISTIC_CONFIG);

    /** Every command written to the main characteristic (or the older service's), as upper-case hex, in order. */
    public final List<String> written = new ArrayList<>();
    /** Every packet written to the BP characteristic (watch-face transfer), as upper-case hex. */
    public final List<String> writtenBp = new ArrayList<>();

    /**
     * Encoded 36 packets, one per day, sent in the order they were added.
     */
    private final List<byte[]> days = new ArrayList<>();
    /**
     * Encoded 39 packets keyed by ten-minute slot. Slots without an entry are answered with an
     * empty record.
     */
    private final Map<Integer, byte[]> tenMinutes = new TreeMap<>();
    /**
     * Encoded 33 live-totals packet. It is set only when a day dated today is added, and it is
     * pushed after the workouts.
     */
    private byte[] live;
    private final List<byte[]> nights = new ArrayList<>();
    /**
     * Encoded F5 packets in order; they are sent on the BP characteristic after the ten-minute
     * records.
     */
    private final List<byte[]> hrvs = new ArrayList<>();
    private final List<byte[]> workouts = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final BluetoothDevice device;
    /**
     * The latest connection and the app's own callback, replaced on every accept. dropLink and
     * send always act on the newest connection.
     */
    private BluetoothGatt gatt;
    private BluetoothGattCallback appCallback;
    /**
     * Rebuilt on every accept, so each connection has fresh notify characteristics with their own
     * descriptor state.
     */
    private BluetoothGattCharacteristic notify, notifyBp;
    /**
     * While false, accept still sets up services for a new connection but never reports it as
     * connected.
     */
    private boolean inRange = true;
    /**
     * Full upper-case hex of a request that makes the band drop the link. It is compared against
     * the whole written value.
     */
    private String dropOnRequest;
    private boolean olderService;

    private BandStandIn() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // The BLE system feature is switched on alongside the adapter.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        device = adapter.getRemoteDevice(ADDRESS);
        ShadowBluetoothDevice shadowDevice = shadowOf(device);
        shadowDevice.setName(NAME);
        shadowDevice.setGattConnectionInterceptor(new ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {
            @Override
            public void onNewGattConnection(BluetoothGatt newGatt) {
                accept(newGatt);
            }
        });
    }

    /** Switches the phone's Bluetooth on and puts the band in range. */
    public static BandStandIn install() {
        return new BandStandIn();
    }

    /** A day's totals (date yyyy-MM-dd; distance in m, a multiple of 10). */
    public BandStandIn day(String date, int steps, int distance, int calories, int minHeart, int maxHeart) {
        int[] d = date(date);
        // Distance travels in units of 10 m as a little-endian 16-bit value. For example, 5600 m
        // becomes 560, sent as bytes 30 02.
        int len = distance / 10;
        // Steps and calories are little-endian 16-bit, and the year is little-endian in bytes
        // 9–10. Max heart rate comes before min heart rate in bytes 15–16.
        days.add(packet(0x36, steps, steps >> 8, len, len >> 8, calories, calories >> 8, 0, 0, d[0], d[0] >> 8, d[1], d[2], 0, 0, maxHeart, minHeart));
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from zero, hence the + 1 when comparing with the parsed month.
        if (d[0] == now.get(Calendar.YEAR) && d[1] == now.get(Calendar.MONTH) + 1 && d[2] == now.get(Calendar.DAY_OF_MONTH)) {
            // live totals: day, year (one byte), heart (0 = no reading), month
            live = packet(0x33, steps, steps >> 8, len, len >> 8, calories, calories >> 8, 0, 0, d[2], d[0] % 100, 0, d[1]);
        }
        return this;
    }

    /** Today's record of one ten-minute slot (minute of day / 10); heart 255 = none. */
    public BandStandIn tenMinutes(int slot, int heart, int steps, int systolic, int diastolic) {
        // Unlike the day totals, steps and the slot number are big-endian here. Diastolic comes
        // before systolic in the packet. Example: 13:20 is minute 800, which is slot 80.
        tenMinutes.put(slot, packet(0x39, heart, steps >> 8, steps, slot >> 8, slot, diastolic, systolic));
        return this;
    }

    /** A night filed under date, starting at startHour:startMinute, as (stage, minutes) pairs. */
    public BandStandIn night(String date, int startHour, int startMinute, int... stageMinutes) {
        int[] d = date(date);
        // A trailing unpaired value in stageMinutes is ignored. A stage outside 0..3 throws when
        // its minutes are added to totals.
        int count = stageMinutes.length / 2;
        int[] totals = new int[4];
        int awakeCount = 0;
        byte[] payload = new byte[8 + 2 * count];
        // Only the first 8 bytes of this 20-byte packet are used. They hold the little-endian
        // year, month, day, start time and entry count, with byte 7 left at zero.
        byte[] head = packet(d[0], d[0] >> 8, d[1], d[2], startHour, startMinute, count);
        System.arraycopy(head, 0, payload, 0, 8);
        for (int i = 0; i < count; i++) {
            int stage = stageMinutes[2 * i], minutes = stageMinutes[2 * i + 1];
            payload[8 + 2 * i] = (byte) minutes;
            // Each entry is two bytes. The first holds the low 8 bits of the minutes; the second
            // holds the stage in its high nibble and the minutes' next bits in its low nibble. For
            // example, DEEP for 300 minutes gives 2C 31.
            payload[9 + 2 * i] = (byte) ((stage << 4) | (minutes >> 8));
            totals[stage] += minutes;
            awakeCount += stage == AWAKE ? 1 : 0;
        }
        // The payload is split into chunks of at most 17 bytes, rounded up. Each 59 packet carries
        // the total packet count and its own 1-based index ahead of its chunk. For example, two
        // stages make 12 bytes, which fits in one packet.
        int packets = (payload.length + 16) / 17;
        for (int i = 0; i < packets; i++) {
            byte[] p = packet(0x59, packets, i + 1);
            System.arraycopy(payload, 17 * i, p, 3, Math.min(17, payload.length - 17 * i));
            nights.add(p);
        }
        // The 1A summary follows the detail packets. It holds little-endian totals for deep, light
        // and awake minutes, the number of awake spells, and the start time.
        nights.add(packet(0x1A, d[0], d[0] >> 8, d[1], d[2], 0, 0, 0, 0, totals[DEEP], totals[DEEP] >> 8, totals[LIGHT], totals[LIGHT] >> 8,
                totals[AWAKE], totals[AWAKE] >> 8, awakeCount, 0, startHour, startMinute));
        return this;
    }

    /** An HRV measurement; hrv_wave_len samples of hrv_wave are sent. */
    public BandStandIn hrv(Hrv_data h) {
        // Eight wave samples fit in each packet, so the count is rounded up, with at least one
        // wave packet even when the length is 0. total adds the two measurement packets and is
        // sent in every packet. hrv_wave must hold at least 8 entries per wave packet.
        int waves = Math.max(1, (h.hrv_wave_len + 7) / 8), total = 2 + waves;
        // Fractional values are sent times 100 and rounded, as big-endian 16-bit. For example, an
        // sdnn of 42.57 becomes 4257.
        int sdnn = Math.round(h.sdnn * 100), rmssd = Math.round(h.rmssd * 100), lfhf = Math.round(h.LFHF * 100);
        int breathing = Math.round(h.breathing * 100), sdsd = Math.round(h.sdsd * 100);
        hrvs.add(packet(0xF5, total, 1, h.year, h.year >> 8, h.month, h.day, h.hour, h.minute, h.second, h.bpm, h.ibi >> 8, h.ibi,
                sdnn >> 8, sdnn, rmssd >> 8, rmssd, h.pnn20, h.pnn50, h.LF));
        hrvs.add(packet(0xF5, total, 2, h.HF, lfhf >> 8, lfhf, breathing >> 8, breathing, sdsd >> 8, sdsd, h.signal));
        for (int w = 0; w < waves; w++) {
            // Byte 3 repeats the full wave length, and the samples follow from byte 4 as
            // big-endian 16-bit values.
            byte[] p = packet(0xF5, total, 3 + w, h.hrv_wave_len);
            for (int i = 0; i < 8; i++) {
                p[4 + 2 * i] = (byte) (h.hrv_wave[8 * w + i] >> 8);
                p[5 + 2 * i] = (byte) h.hrv_wave[8 * w + i];
            }
            hrvs.add(p);
        }
        return this;
    }

    /**
     * A workout started at dateTime (yyyy-MM-dd HH:mm) of the given mode (0 steps, 1 distance, 2
     * calories, 3 duration, 4 count), with its route as latitude, longitude pairs.
     */
    public BandStandIn workout(String dateTime, int mode, int steps, int distance, int calories, int seconds, double... route) {
        // dateTime is read at fixed positions, so it must be exactly in the yyyy-MM-dd HH:mm form.
        int[] d = date(dateTime.substring(0, 10));
        int hour = Integer.parseInt(dateTime.substring(11, 13)), minute = Integer.parseInt(dateTime.substring(14, 16));
        int len = distance / 10;
        workouts.add(packet(0x4D, steps, steps >> 8, len, len >> 8, calories, calories >> 8, 0, mode, d[0], d[0] >> 8, d[1], d[2],
                hour, minute, 0, 0, seconds / 3600, seconds / 60 % 60, seconds % 60));
        int points = route.length / 2;
        // The first route packet carries a date header and one point, and each later packet
        // carries two points. For example, 4 points give 3 packets: point 0, then points 1 and 2,
        // then point 3. A workout with no route sends no 53 packets.
        int packets = points == 0 ? 0 : 1 + points / 2;
        for (int i = 0; i < packets; i++) {
            byte[] p = i == 0 ? packet(0x53, 0, packets, 1, d[0], d[0] >> 8, d[1], d[2], hour, minute) : packet(0x53, 0, packets, i + 1);
            // Packet i, for i ≥ 1, starts at point 2i − 1. The inner loop stops at the last point,
            // so the final packet may hold only one.
            int first = i == 0 ? 0 : 2 * i - 1;
            for (int k = 0; k < (i == 0 ? 1 : 2) && first + k < points; k++) {
                putPoint(p, i == 0 ? 12 : 4 + 8 * k, route[2 * (first + k)], route[2 * (first + k) + 1]);
            }
            workouts.add(p);
        }
        return this;
    }

    /** The band also offers the older version's service (SampleGattAttributes), with its writable parameter characteristic. */
    public BandStandIn offerOlderService() {
        // Takes effect at the next accept, so it must be called before the app connects.
        olderService = true;
        return this;
    }

    /** When the app writes this request, the band drops the link instead of answering. */
    public BandStandIn dropLinkOn(String requestHex) {
        dropOnRequest = requestHex;
        return this;
    }

    /** The band goes out of range: the link drops and new connections are not answered. */
    public void dropLink() {
        inRange = false;
        // The disconnection is reported only when the current link is up. Setting inRange to false
        // is what stops later connections from being reported.
        if (gatt != null && shadowOf(gatt).isConnected()) {
            shadowOf(gatt).notifyDisconnection(ADDRESS);
        }
    }

    public void comeBack() {
        // Only lets future connections through. Reconnecting is left to the app, whose next GATT
        // connection then passes through accept.
        inRange = true;
    }

    /** Shows the band to every running scan. */
    public void advertise() {
        // Two standard BLE advertising structures: the flags, and a complete list of 16-bit
        // service UUIDs holding shortUuid with its low byte first.
        byte[] record = {2, 0x01, 0x06, 3, 0x03, (byte) shortUuid(), (byte) (shortUuid() >> 8)};
        for (BluetoothAdapter.LeScanCallback callback : shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks()) {
            // Each scan callback receives the device with an RSSI of -60 and this record.
            callback.onLeScan(device, -60, record);
        }
    }

    /** Sends one raw packet on the main notify characteristic. */
    public void notifyMain(byte[] value) {
        send(notify, value);
    }

    /** Sends one raw packet on the BP notify characteristic. */
    public void notifyBp(byte[] value) {
        send(notifyBp, value);
    }

    private void accept(BluetoothGatt newGatt) {
        ModelConfig config = ModelConfig.getInstance();
        gatt = newGatt;
        ShadowBluetoothGatt shadowGatt = shadowOf(newGatt);
        appCallback = shadowGatt.getGattCallback();
        shadowGatt.setGattCallback(recorder);
        notify = characteristic(BluetoothGattCharacteristic.PROPERTY_NOTIFY, config.RTK_NOTIFY_CHAR_UUID);
        notifyBp = characteristic(BluetoothGattCharacteristic.PROPERTY_NOTIFY, config.RTK_NOTIFY_CHAR_UUID_BP);
        shadowGatt.addDiscoverableService(service(config.RTK_SERVICE_UUID, config.RTK_CONF_CHAR_UUID, notify));
        shadowGatt.addDiscoverableService(service(config.RTK_SERVICE_UUID_BP, config.RTK_CONF_CHAR_UUID_BP, notifyBp));
        // The older service has only a writable parameter characteristic, so writes to it are
        // recorded but never answered.
        if (olderService) {
            BluetoothGattService older = new BluetoothGattService(UUID.fromString(SampleGattAttributes.IHEALTH_SERVICE), BluetoothGattService.SERVICE_TYPE_PRIMARY);
            older.addCharacteristic(characteristic(BluetoothGattCharacteristic.PROPERTY_WRITE, OLDER_PARAM));
            shadowGatt.addDiscoverableService(older);
        }
        shadowGatt.allowCharacteristicNotification(notify);
        shadowGatt.allowCharacteristicNotification(notifyBp);
        // The connection event is posted rather than delivered at once, so the app sees it only
        // when the main looper is idled.
        if (inRange) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    shadowOf(gatt).notifyConnection(ADDRESS);
                }
            });
        }
    }

    private static BluetoothGattService service(UUID uuid, UUID writeUuid, BluetoothGattCharacteristic notifyCharacteristic) {
        BluetoothGattService service = new BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(characteristic(BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, writeUuid));
        service.addCharacteristic(notifyCharacteristic);
        return service;
    }

    private static BluetoothGattCharacteristic characteristic(int properties, UUID uuid) {
        // A descriptor is added only to notify characteristics; send reads it to see whether the
        // app enabled notifications.
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid, properties, BluetoothGattCharacteristic.PERMISSION_WRITE);
        if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
            characteristic.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        }
        return characteristic;
    }

    /** Sits between the shadow GATT and the app's callback to see what the app writes. */
    private final BluetoothGattCallback recorder = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            appCallback.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            appCallback.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            appCallback.onDescriptorWrite(g, descriptor, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            // The value is recorded before the app's callback runs. Any answer is posted, so it
            // reaches the app after this write callback has returned.
            String hex = hex(characteristic.getValue());
            // Main-characteristic writes are logged and answered. Older-service writes are logged
            // in the same list but get no answer, and every other write counts as a BP packet.
            if (characteristic.getUuid().equals(ModelConfig.getInstance().RTK_CONF_CHAR_UUID)) {
                written.add(hex);
                answer(hex);
            } else if (characteristic.getUuid().equals(OLDER_PARAM)) {
                written.add(hex);
            } else {
                writtenBp.add(hex);
            }
            appCallback.onCharacteristicWrite(g, characteristic, status);
        }
    };

    private void answer(String request) {
        // The drop is posted, so the app's write callback finishes first and no answer is sent for
        // this request.
        if (request.equals(dropOnRequest)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dropLink();
                }
            });
            return;
        }
        List<byte[]> packets = new ArrayList<>();
        List<byte[]> bpPackets = new ArrayList<>();
        // Requests are matched on the whole written hex, so only these one-byte commands get an
        // answer.
        if (request.equals("17")) {
            // hardware 17 1D, metric, 24 h, watch faces + weather + flag, version 62 + 1 * 100, sw 06
            packets.add(packet(0x2E, 0x17, 0x1D, 0x01, 0, 1, 0, 0, 0x38, 62, 1, 0, 0, 0, 0, 0, 0, 0x06));
        } else if (request.equals("36")) {
            packets.addAll(days);
            // Each list ends with an empty packet of the same command, which marks the end of that
            // transfer.
            packets.add(packet(0x36));
        } else if (request.equals("39")) {
            Calendar now = Calendar.getInstance();
            // Every slot from midnight up to the current one is answered. For example, at 13:25
            // that is slots 0 to 80, and a slot with no record gets heart 255 and zero steps.
            int currentSlot = (now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE)) / 10;
            for (int slot = 0; slot <= currentSlot; slot++) {
                byte[] record = tenMinutes.get(slot);
                packets.add(record != null ? record : packet(0x39, 255, 0, 0, slot >> 8, slot));
            }
            bpPackets.addAll(hrvs);
        } else if (request.equals("1A")) {
            if (nights.isEmpty()) {
                // With no nights held, a zero-count 59 packet comes before the 1A end marker.
                packets.add(packet(0x59)); // no detail to send: a count of zero
            }
            packets.addAll(nights);
            packets.add(packet(0x1A));
        } else if (request.equals("4D")) {
            packets.addAll(workouts);
            packets.add(packet(0x4D));
            // The live totals follow the workouts' end marker, as a connected band pushes them
            // after a sync.
            if (live != null) {
                packets.add(live);
            }
        }
        for (byte[] p : packets) {
            notifyMain(p);
        }
        for (byte[] p : bpPackets) {
            notifyBp(p);
        }
    }

    /**
     * Packets go out in the order they are posted, because the handler runs them first in, first
     * out.
     */
    private void send(final BluetoothGattCharacteristic characteristic, final byte[] value) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                BluetoothGattDescriptor config = characteristic.getDescriptor(CLIENT_CONFIG);
                // Checked when the task runs, not when it is posted. Packets reaching a dropped
                // link, or a characteristic whose notifications are not yet enabled, are discarded
                // silently.
                if (!shadowOf(gatt).isConnected() || !Arrays.equals(config.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
                    return;
                }
                characteristic.setValue(value);
                appCallback.onCharacteristicChanged(gatt, characteristic);
            }
        });
    }

    private static void putPoint(byte[] p, int at, double latitude, double longitude) {
        // Coordinates are sent in millionths of a degree, each as 4 little-endian bytes, with
        // longitude right after latitude.
        int lat = (int) Math.round(latitude * 1000000), lng = (int) Math.round(longitude * 1000000);
        for (int i = 0; i < 4; i++) {
            p[at + i] = (byte) (lat >> (8 * i));
            p[at + 4 + i] = (byte) (lng >> (8 * i));
        }
    }

    private static int shortUuid() {
        // Takes bits 32–47 of the service UUID, which are the 16-bit short form of a UUID built on
        // the Bluetooth base UUID.
        return (int) (ModelConfig.getInstance().RTK_SERVICE_UUID.getMostSignificantBits() >>> 32) & 0xffff;
    }

    private static int[] date(String date) {
        String[] parts = date.split("-");
        return new int[]{Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2])};
    }

    /**
     * Every packet is 20 bytes. Each value is cut to its low byte, and the bytes not given stay
     * zero, which is why shifted values such as steps >> 8 appear for high bytes.
     */
    private static byte[] packet(int... values) {
        byte[] p = new byte[20];
        for (int i = 0; i < values.length; i++) {
            p[i] = (byte) values[i];
        }
        return p;
    }

    private static String hex(byte[] value) {
        StringBuilder sb = new StringBuilder();
        for (byte b : value) {
            // A byte formatted with %02X is treated as unsigned, so negative bytes also give
            // exactly two digits.
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }
}
