/*
 * Connects to one band at a time over GATT and runs every GATT request through a main-thread
 * queue. enqueue adds an operation, nextOperation starts the next one, and each write or
 * descriptor acknowledgment moves the queue on. After service discovery it queues enabling both
 * notify characteristics, then a step that marks the link connected and calls HardSdk.onLinkReady.
 * A drop closes everything and calls HardSdk.onLinkLost. Every GATT callback hops to the main
 * thread and ignores events from any BluetoothGatt other than the current one.
 */
package com.tallera.ProductList;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tallera.ProductList.rtk.DataProcessing;
import com.tallera.utils.DigitalTrans;

import java.util.LinkedList;
import java.util.UUID;

/**
 * The GATT link to the band: connects, discovers the services, enables the notifications of both
 * notify characteristics and writes one operation at a time. GATT events are handled on the main
 * thread; what the band notifies goes to DataProcessing.
 */
public class BluetoothLeService {
    private static final String TAG = BluetoothLeService.class.getSimpleName();
    /**
     * The standard Client Characteristic Configuration descriptor (0x2902). Writing
     * ENABLE_NOTIFICATION_VALUE to it asks the band to send notifications.
     */
    private static final UUID CLIENT_CONFIG_DESCRIPTOR = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final Context context;
    private final HardSdk hardSdk;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * GATT allows one operation in flight; the next starts when the band acknowledges the last.
     */
    private final LinkedList<Runnable> operations = new LinkedList<>();
    /**
     * True from the start of an operation until its acknowledgment moves the queue on. enqueue
     * starts an operation at once only while this is false.
     */
    private boolean operating;
    /**
     * The current connection, null before connect and after close. Callbacks compare their own
     * BluetoothGatt with it to drop events of a closed connection.
     */
    private BluetoothGatt gatt;
    /**
     * Set only by the last step queued after discovery, so it turns true once both notification
     * enables have been done or skipped. close clears it.
     */
    private boolean connected;

    BluetoothLeService(Context context, HardSdk hardSdk) {
        this.context = context;
        this.hardSdk = hardSdk;
    }

    boolean connect(String address) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled() || address == null) {
            return false;
        }
        // Drops any earlier connection and its pending operations, so the new connection starts
        // with an empty queue.
        close();
        // With autoConnect false this is a direct connect attempt. The outcome arrives later in
        // onConnectionStateChange, which then starts discovery.
        gatt = adapter.getRemoteDevice(address).connectGatt(context, false, gattCallback);
        return gatt != null;
    }

    void disconnect() {
        if (gatt != null) {
            // The link stays open until the DISCONNECTED callback, which closes it and calls
            // HardSdk.onLinkLost.
            gatt.disconnect();
        }
    }

    void close() {
        // Clearing the queue and operating means nothing pending survives into the next
        // connection. Late callbacks of this connection are dropped by the g != gatt checks.
        operations.clear();
        operating = false;
        connected = false;
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
    }

    boolean isConnected() {
        return connected;
    }

    /**
     * Queues a write; withResponse false writes without response (the watch-face transfer).
     */
    public void writeRXCharacteristic(final byte[] value, final UUID serviceUuid, final UUID charUuid, final boolean withResponse) {
        // Runs on the main thread when its turn comes. Every path that starts no GATT request
        // calls nextOperation itself; otherwise the queue would wait for a callback that never
        // comes.
        enqueue(new Runnable() {
            @Override
            public void run() {
                BluetoothGattCharacteristic characteristic = findCharacteristic(serviceUuid, charUuid);
                // A missing service or characteristic (not yet discovered, or not in this layout)
                // skips the write silently.
                if (characteristic == null) {
                    nextOperation();
                    return;
                }
                Log.i(TAG, "write: " + DigitalTrans.bytesToHex(value));
                characteristic.setValue(value);
                characteristic.setWriteType(withResponse ? BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
                        : BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                // When the request cannot be started, no onCharacteristicWrite follows, so the
                // queue is moved on here.
                if (!gatt.writeCharacteristic(characteristic)) {
                    nextOperation();
                }
            }
        });
    }

    private void enableNotification(final UUID serviceUuid, final UUID charUuid) {
        enqueue(new Runnable() {
            @Override
            public void run() {
                BluetoothGattCharacteristic characteristic = findCharacteristic(serviceUuid, charUuid);
                BluetoothGattDescriptor descriptor = characteristic == null ? null : characteristic.getDescriptor(CLIENT_CONFIG_DESCRIPTOR);
                // Two steps are needed: the local switch lets Android deliver
                // onCharacteristicChanged, and the descriptor write asks the band to notify. If
                // either is impossible, the step is skipped.
                if (descriptor == null || !gatt.setCharacteristicNotification(characteristic, true)) {
                    nextOperation();
                    return;
                }
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                if (!gatt.writeDescriptor(descriptor)) {
                    nextOperation();
                }
            }
        });
    }

    private BluetoothGattCharacteristic findCharacteristic(UUID serviceUuid, UUID charUuid) {
        // Null when there is no connection or the service or characteristic is absent.
        BluetoothGattService service = gatt == null ? null : gatt.getService(serviceUuid);
        return service == null ? null : service.getCharacteristic(charUuid);
    }

    private void enqueue(final Runnable operation) {
        // Posting keeps the queue on the main thread whichever thread calls. An idle queue starts
        // the operation at once; a busy one waits for the running operation's acknowledgment.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                operations.add(operation);
                if (!operating) {
                    nextOperation();
                }
            }
        });
    }

    private void nextOperation() {
        Runnable operation = operations.poll();
        // operating follows whether an operation was taken, so an empty queue ends idle and the
        // next enqueue starts immediately.
        operating = operation != null;
        if (operation != null) {
            operation.run();
        }
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt g, int status, final int newState) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Ignores events from a connection that close has already released or that
                    // connect has replaced.
                    if (g != gatt) {
                        return;
                    }
                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        // Notifications are enabled only after discovery completes, in
                        // onServicesDiscovered.
                        g.discoverServices();
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        // close runs before onLinkLost so the link already reads as not connected
                        // when HardSdk reports 19 and plans a reconnect.
                        close();
                        hardSdk.onLinkLost();
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt g, int status) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (g != gatt) {
                        return;
                    }
                    // The UUIDs are read at discovery time, so the layout that
                    // refreshBleServiceUUID selected before connecting applies.
                    ModelConfig config = ModelConfig.getInstance();
                    enableNotification(config.RTK_SERVICE_UUID, config.RTK_NOTIFY_CHAR_UUID);
                    enableNotification(config.RTK_SERVICE_UUID_BP, config.RTK_NOTIFY_CHAR_UUID_BP);
                    // Because it is queued after the two enables, this runs only once both have
                    // completed or been skipped. It starts no GATT request, so it moves the queue
                    // on itself.
                    enqueue(new Runnable() {
                        @Override
                        public void run() {
                            // connected turns true before onLinkReady, so isDevConnected already
                            // reports true while onLinkReady runs.
                            connected = true;
                            hardSdk.onLinkReady();
                            // With nothing left, this leaves the queue idle. A write queued
                            // meanwhile through enqueue is added by a later post and starts at
                            // once.
                            nextOperation();
                        }
                    });
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            // The status is not checked: a failed write moves the queue on just like a successful
            // one.
            postNextOperation(g);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            postNextOperation(g);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            // The value is copied before posting, so the main-thread processing sees this
            // notification's bytes even if the characteristic's value is set again in the
            // meantime.
            final byte[] value = characteristic.getValue().clone();
            final UUID uuid = characteristic.getUuid();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        DataProcessing.getInstance().processingData(value, uuid);
                    } catch (RuntimeException e) {
                        // A packet that cannot be decoded is dropped, as the binder thread drops
                        // an exception of a GATT callback; the link goes on.
                        Log.e(TAG, "undecodable packet: " + DigitalTrans.bytesToHex(value), e);
                    }
                }
            });
        }

        // Moves on only the current connection's queue; an acknowledgment from a closed connection
        // is dropped.
        private void postNextOperation(final BluetoothGatt g) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (g == gatt) {
                        nextOperation();
                    }
                }
            });
        }
    };
}
