/*
 * Manages one Bluetooth LE link to a band and feeds whatever it sends to a subclass. connect opens
 * a GATT client with gattCallback. When the link comes up, the callback starts service discovery,
 * and handleServices scans one service by UUID. For that service it queues notification-descriptor
 * writes and characteristic reads in pendingOps, and keeps the writable characteristic for
 * sendBytes. runNextOp sends one queued operation at a time and moves on only when
 * onCharacteristicRead or onDescriptorWrite fires. Read results and notifications both go to
 * onDataReceived. The connected flag is set only by the callback; it is also posted through
 * BusProvider and mirrored in MyApplication.isBound.
 */
package com.tallera.core;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.tallera.app.MyApplication;
import com.tallera.tool.ByteBox;
import com.tallera.tool.LogBox;
import com.tallera.tool.PreferenceBox;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Holds the GATT session state; subclasses supply onDataReceived to parse packets and use
 * sendBytes to send commands.
 */
public abstract class BandController extends BaseController {
	private final String logTag = "BandController";
	private Context context;

	/**
	 * initialize runs here and its boolean is not kept; if it fails, bluetoothAdapter stays null
	 * and connect then posts a disconnected event and returns false.
	 */
	public BandController(Context context) {
		super();
		this.context = context;
		initialize();
	}

	private BluetoothAdapter bluetoothAdapter;
	private BluetoothManager bluetoothManager;
	/**
	 * 蓝牙连接状态
	 */
	private boolean connected;
	private BluetoothGatt bluetoothGatt;
	private BluetoothDevice device;

	public boolean isConnected() {
		return connected;
	}

	/**
	 * Persisted under "lastaddr" once the connection reaches STATE_CONNECTED.
	 */
	private String deviceAddress;

	/**
	 * 要写数据的属性
	 */
	private BluetoothGattCharacteristic characteristic;

	/**
	 * GATT reads and descriptor writes waiting their turn; the stack accepts one at a time.
	 */
	private final Queue<Object> pendingOps = new LinkedList<Object>();

	/**
	 * Takes the head of the queue, writing it if it is a descriptor and reading it otherwise. If
	 * the stack does not start the call, no callback will arrive, so it moves straight on to the
	 * next entry. Example: with [descriptor A, characteristic B], writeDescriptor(A) starts,
	 * onDescriptorWrite calls back here to read B, and onCharacteristicRead then finds the queue
	 * empty and stops.
	 */
	private void runNextOp() {
		Object op = pendingOps.poll();
		// The polled operation is dropped when there is no GATT client.
		if (op == null || bluetoothGatt == null) {
			return;
		}
		boolean started;
		if (op instanceof BluetoothGattDescriptor) {
			started = bluetoothGatt.writeDescriptor((BluetoothGattDescriptor) op);
		} else {
			started = bluetoothGatt.readCharacteristic((BluetoothGattCharacteristic) op);
		}
		if (!started) {
			runNextOp();
		}
	}

	/**
	 * Only enqueues the read; nothing goes to the device until handleServices calls runNextOp
	 * after its scan.
	 */
	private void readCharacteristic(BluetoothGattCharacteristic characteristic) {
		if (bluetoothAdapter == null || bluetoothGatt == null) {
			LogBox.warn(logTag, "BluetoothAdapter not initialized");
			return;
		}
		pendingOps.add(characteristic);
	}

	/**
	 * 设置相应属性的通知状态
	 */
	private void enableNotification(
			BluetoothGattCharacteristic characteristic, boolean enabled) {
		// The descriptors are queued only when local notification registration succeeds. Every
		// descriptor of the characteristic gets ENABLE_NOTIFICATION_VALUE, not just one.
		if (bluetoothAdapter == null || bluetoothGatt == null) {
			LogBox.warn(logTag, "BluetoothAdapter not initialized");
			return;
		}
		if (bluetoothGatt.setCharacteristicNotification(characteristic,
				enabled)) {
			List<BluetoothGattDescriptor> descriptors = characteristic
					.getDescriptors();
			if (descriptors != null && descriptors.size() > 0) {
				for (BluetoothGattDescriptor descriptor : descriptors) {
					descriptor
							.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
					pendingOps.add(descriptor);
				}
			}
		}
	}

	/**
	 * Runs on each successful discovery, so clearing first discards operations left over from an
	 * earlier session. Within one characteristic, its descriptor writes are queued before its
	 * read.
	 */
	private void handleServices(List<BluetoothGattService> gattServices) {
		if (gattServices == null)
			return;
		pendingOps.clear();
		for (BluetoothGattService gattService : gattServices) {
			// Both sides are upper-cased, so the comparison ignores the letter case of the UUID
			// text.
			String uuid = gattService.getUuid().toString().toUpperCase();

			if (uuid.equals("14701820-620a-3973-7c78-9cfff0876abd".toUpperCase())) {
				List<BluetoothGattCharacteristic> gattCharacteristics = gattService
						.getCharacteristics();
				for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
					int charaProp = gattCharacteristic.getProperties();
					// The three property tests are independent, so a characteristic with NOTIFY,
					// READ and WRITE goes through all three branches.
					if ((charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
						// 设置通知
						enableNotification(gattCharacteristic, true);
					}
					if ((charaProp & BluetoothGattCharacteristic.PROPERTY_READ) > 0) {
						// 读数据
						readCharacteristic(gattCharacteristic);
					}
					if ((charaProp & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0) {
						// 记录写数据用的属性
						setCharacteristic(gattCharacteristic);
					}
				}
			}
		}
		// Starts draining the queue; each later step is triggered from gattCallback.
		runNextOp();

	}

	private void setCharacteristic(
			BluetoothGattCharacteristic gattCharacteristic) {
		if (bluetoothAdapter == null || bluetoothGatt == null) {
			LogBox.warn(logTag, "BluetoothAdapter not initialized");
			return;
		}
		characteristic = gattCharacteristic;
	}

	/**
	 * 往外发送信息
	 */
	public void sendBytes(byte[] bytes) {
		// Empty payloads are rejected before any Bluetooth state is checked.
		if (bytes == null || bytes.length == 0) {
			LogBox.debug(logTag, "发送字节为空,不允许发送");
			return;
		}
		if (bluetoothAdapter == null || bluetoothGatt == null) {
			LogBox.debug(logTag, "BluetoothAdapter not initialized");
			return;
		}

		// characteristic is only set after service discovery, so sends made between connecting and
		// discovery are dropped here.
		if (!connected || characteristic == null) {
			LogBox.debug(logTag, "蓝牙未连接,不允许发送");
			return;
		}

		LogBox.debug(logTag, "将要发送的字节:" + ByteBox.bytesToString(bytes));
		// This write does not pass through pendingOps, and the boolean returned by
		// writeCharacteristic is not checked.
		characteristic.setValue(bytes);
		bluetoothGatt.writeCharacteristic(characteristic);
	}

	private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
		/**
		 * 连接状态改变,要么连接,要么停止连接
		 */
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status,
											int newState) {
			LogBox.debug(MyApplication.appTag,
					"onConnectionStateChange  " + status + "-->" + newState);
			// discoverServices leads to onServicesDiscovered, which builds the operation queue.
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				connected = true;
				bluetoothGatt.discoverServices();
				PreferenceBox.save("lastaddr", deviceAddress);
				BusProvider.getInstance().post(
						new BusProvider.OnConnectionEvent(connected));
				MyApplication.isBound = true;

			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				connected = false;
				BusProvider.getInstance().post(
						new BusProvider.OnConnectionEvent(connected));
				MyApplication.isBound = false;
			}
		}

		/**
		 * 服务被发现
		 */
		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			LogBox.debug(MyApplication.appTag, "onServicesDiscovered");
			// On any other status nothing is queued, so no notifications are enabled and no reads
			// happen.
			if (status == BluetoothGatt.GATT_SUCCESS) {
				handleServices(gatt.getServices());

			} else {
				LogBox.error(logTag, "onServicesDiscovered received: " + status);
			}
		}

		/**
		 * 读取成功后把数据交给子类处理
		 */
		@Override
		public void onCharacteristicRead(BluetoothGatt gatt,
										 BluetoothGattCharacteristic characteristic, int status) {
			LogBox.debug(MyApplication.appTag, "onCharacteristicRead");
			// runNextOp is called even after a failed read, so one failure does not stall the
			// operations behind it.
			if (status == BluetoothGatt.GATT_SUCCESS) {

				byte[] bytes = characteristic.getValue();
				onDataReceived(bytes);
			}
			runNextOp();

		}

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt,
									  BluetoothGattDescriptor descriptor, int status) {
			// The write status is ignored; the queue advances either way.
			runNextOp();
		}

		/**
		 * 通知回调,接收设备发来的数据
		 */
		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt,
											BluetoothGattCharacteristic characteristic) {
			// Notifications arrive independently of pendingOps and do not advance it.
			LogBox.debug(MyApplication.appTag, "onCharacteristicChanged");
			byte[] bytes = characteristic.getValue();
			onDataReceived(bytes);

		}

	};

	/**
	 * 初始化init
	 */
	public boolean initialize() {

		// The manager is looked up once, but the adapter is fetched again on every call; false
		// means either system service was unavailable.
		if (bluetoothManager == null) {
			bluetoothManager = (BluetoothManager) context
					.getSystemService(Context.BLUETOOTH_SERVICE);
			if (bluetoothManager == null) {
				LogBox.error(logTag, "Unable to initialize BluetoothManager.");
				return false;
			}
		}

		bluetoothAdapter = bluetoothManager.getAdapter();
		if (bluetoothAdapter == null) {
			LogBox.error(logTag, "Unable to obtain a BluetoothAdapter.");
			return false;
		}
		return true;
	}

	/**
	 * Connects to the GATT server hosted on the Bluetooth LE device.
	 * 连接
	 */
	public boolean connect(final String address) {
		// Posts the current connection state even on failure, so listeners always get an answer to
		// a connect attempt.
		if (bluetoothAdapter == null || address == null) {
			BusProvider.getInstance().post(
					new BusProvider.OnConnectionEvent(connected));
			return false;
		}

		final BluetoothDevice device = bluetoothAdapter
				.getRemoteDevice(address);
		if (device == null) {
			LogBox.error(logTag, "Device not found.  Unable to connect");
			BusProvider.getInstance().post(
					new BusProvider.OnConnectionEvent(connected));
			return false;
		}
		// We want to directly connect to the device, so we are setting the
		// autoConnect
		// parameter to false.
		this.device = device;
		deviceAddress = address;
		LogBox.debug(logTag, "connect to " + deviceAddress);

		// Closing the previous client first means only one GATT client is held at a time.
		if (bluetoothGatt != null) {
			bluetoothGatt.close();
		}
		bluetoothGatt = device.connectGatt(context, false, gattCallback);
		// true only means the connection request was issued; the outcome arrives later in
		// onConnectionStateChange.
		return true;
	}

	/**
	 * Returns the last device passed to connect, but only while connected; otherwise null.
	 */
	public BluetoothDevice getDevice() {
		if (isConnected()) {
			return device;
		} else {
			return null;
		}
	}

	/**
	 * Returns an empty string when disconnected; RuiRuiController stamps this value onto every
	 * SportEntry it builds.
	 */
	public String getAddress2() {
		if (isConnected()) {
			return getDevice().getAddress();
		} else {
			return "";
		}
	}

}
