/*
 * Stand-in for a BLE device (scale, pedometer, blood-pressure or height meter, kitchen scale,
 * glucose meter). It is not a real device and not part of the library: it plays the device's side
 * of the exchange on Robolectric's Bluetooth shadows so that the library can be run here.
 */
package calrovia.ble.standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothAdapter.LeScanCallback;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice.BluetoothGattConnectionInterceptor;
import org.robolectric.shadows.ShadowBluetoothGatt;

import calrovia.ble.bean.BleUuids;
import calrovia.ble.bean.DeviceRegistry;
import calrovia.ble.commom.DeviceType;

/**
 * A peripheral that advertises while a scan runs and answers GATT clients: device information,
 * the device type's service with its command and indicate characteristics (or, for a glucose
 * meter, the glucose service), pairing and download. Every callback reaches the app later, on the
 * device's own thread, and none after the app has closed its client.
 */
public class StandInDevice implements BluetoothGattConnectionInterceptor {
	/**
	 * Every device-side callback reaches the app after this fixed delay, one at a time on a single
	 * thread and in order.
	 */
	private static final long LINK_DELAY_MS = 20;
	private static final int STATUS_CONNECT_FAILED = 133;

	private final DeviceType type;
	private final String address;
	private volatile String broadcastName;
	private byte[] password = new byte[4];
	private byte[] key = new byte[4];
	private final Map<UUID, String> deviceInformation = new LinkedHashMap<UUID, String>();
	private final List<UUID> packetCharacteristics = new ArrayList<UUID>();
	private final List<byte[]> packets = new ArrayList<byte[]>();
	private boolean refuseConnections;

	private final List<byte[]> written = new CopyOnWriteArrayList<byte[]>();
	private volatile int connections;
	private final ExecutorService link = Executors.newSingleThreadExecutor(daemon("link"));
	private ScheduledExecutorService advertiser;
	private List<BluetoothGattService> services;
	private BluetoothDevice device;

	/** A broadcast name that starts with '1' is a pairing broadcast, with '0' a normal one. */
	public StandInDevice(DeviceType type, String address, String broadcastName) {
		this.type = type;
		this.address = address;
		this.broadcastName = broadcastName;
	}

	/** Turns the phone's Bluetooth on or off and gives it the BLE feature. */
	public static void switchPhoneBluetooth(boolean enabled) {
		Context context = RuntimeEnvironment.getApplication();
		shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		shadowOf(adapter()).setEnabled(enabled);
	}

	private static BluetoothAdapter adapter() {
		Context context = RuntimeEnvironment.getApplication();
		return ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
	}

	/** The serial doubles as the system id; a null software revision is served but not readable. */
	public StandInDevice deviceInformation(String manufacturer, String model, String serial,
			String hardware, String firmware, String software) {
		deviceInformation.put(BleUuids.DEVICEINFO_SERVICE_MANUFACTURER_CHARACTERISTIC_UUID, manufacturer);
		deviceInformation.put(BleUuids.DEVICEINFO_SERVICE_MODEL_CHARACTERISTIC_UUID, model);
		deviceInformation.put(BleUuids.DEVICEINFO_SERVICE_SERIAL_NUMBER_CHARACTERISTIC_UUID, serial);
		deviceInformation.put(BleUuids.DEVICEINFO_SERVICE_HARDWARE_REVISION_CHARACTERISTIC_UUID, hardware);
		deviceInformation.put(BleUuids.DEVICEINFO_SERVICE_FIRMWARE_REVISION_CHARACTERISTIC_UUID, firmware);
		deviceInformation.put(BleUuids.DEVICEINFO_SERVICE_SYSTEM_ID_CHARACTERISTIC_UUID, serial);
		deviceInformation.put(BleUuids.DEVICEINFO_SERVICE_SOFTWARE_REVISION_CHARACTERISTIC_UUID, software);
		return this;
	}

	/** The four-byte password sent while pairing and the four-byte key sent on each connection. */
	public StandInDevice keys(byte[] password, byte[] key) {
		this.password = password.clone();
		this.key = key.clone();
		return this;
	}

	/** A stored measurement, sent on the given characteristic of the device type's service. */
	public StandInDevice packet(UUID characteristic, byte[] packet) {
		packetCharacteristics.add(characteristic);
		packets.add(packet.clone());
		return this;
	}

	/** Every connection attempt then fails before services can be discovered. */
	public StandInDevice refuseConnections() {
		refuseConnections = true;
		return this;
	}

	public synchronized void start() {
		services = buildServices();
		device = adapter().getRemoteDevice(address);
		shadowOf(device).setName(broadcastName);
		shadowOf(device).setGattConnectionInterceptor(this);
		advertiser = Executors.newSingleThreadScheduledExecutor(daemon("advertiser"));
		advertiser.scheduleWithFixedDelay(this::advertise, 0, 200, TimeUnit.MILLISECONDS);
	}

	public synchronized void stop() {
		if (advertiser != null) {
			advertiser.shutdownNow();
		}
		link.shutdownNow();
	}

	public String getBroadcastName() {
		return broadcastName;
	}

	/** The number of GATT clients that connected or tried to. */
	public int getConnections() {
		return connections;
	}

	/** The last value the library wrote on the command characteristic that starts with opcode. */
	public byte[] lastWritten(int opcode) {
		byte[] last = null;
		for (byte[] value : written) {
			if (value.length > 0 && (value[0] & 0xFF) == opcode) {
				last = value;
			}
		}
		return last;
	}

	private void advertise() {
		List<LeScanCallback> callbacks;
		try {
			callbacks = new ArrayList<LeScanCallback>(shadowOf(adapter()).getLeScanCallbacks());
		} catch (RuntimeException concurrentChange) {
			return;
		}
		for (LeScanCallback callback : callbacks) {
			// Each advertisement reports a fixed RSSI of -60, repeated every 200 ms while any LE
			// scan callback is registered.
			callback.onLeScan(device, -60, scanRecord());
		}
	}

	/** Flags, the service's 16-bit UUID, the complete local name, then a zero byte. */
	private byte[] scanRecord() {
		ByteArrayOutputStream record = new ByteArrayOutputStream();
		record.write(2);
		record.write(0x01);
		record.write(0x06);
		int uuid16 = (int) (serviceUuid().getMostSignificantBits() >>> 32);
		record.write(3);
		record.write(0x03);
		record.write(uuid16 & 0xFF);
		record.write(uuid16 >> 8);
		byte[] name = broadcastName.getBytes(StandardCharsets.UTF_8);
		record.write(name.length + 1);
		record.write(0x09);
		record.write(name, 0, name.length);
		record.write(0);
		return record.toByteArray();
	}

	private UUID serviceUuid() {
		DeviceRegistry registry = DeviceRegistry.getInstance();
		return UUID.fromString(registry.getUuid(registry.getIndex(type)));
	}

	private boolean isGlucoseMeter() {
		return type == DeviceType.GLUCOSE_METER;
	}

	private List<BluetoothGattService> buildServices() {
		BluetoothGattService information = new BluetoothGattService(BleUuids.DEVICEINFO_SERVICE_UUID,
				BluetoothGattService.SERVICE_TYPE_PRIMARY);
		for (Map.Entry<UUID, String> entry : deviceInformation.entrySet()) {
			boolean readable = entry.getValue() != null;
			BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(entry.getKey(),
					readable ? BluetoothGattCharacteristic.PROPERTY_READ : BluetoothGattCharacteristic.PROPERTY_WRITE,
					BluetoothGattCharacteristic.PERMISSION_READ);
			if (readable) {
				characteristic.setValue(entry.getValue().getBytes(StandardCharsets.US_ASCII));
			}
			information.addCharacteristic(characteristic);
		}
		BluetoothGattService own = new BluetoothGattService(serviceUuid(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
		if (isGlucoseMeter()) {
			own.addCharacteristic(subscribable(BleUuids.GLUCOSE_MEASUREMENT_CHARACTERISTIC_UUID,
					BluetoothGattCharacteristic.PROPERTY_NOTIFY));
		} else {
			own.addCharacteristic(new BluetoothGattCharacteristic(
					BleUuids.DOWNLOAD_INFORMATION_OR_COMMAND_CHARACTERISTIC_UUID,
					BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
			own.addCharacteristic(subscribable(BleUuids.UPLOAD_INFORMATION_OR_EVENT_CHARACTERISTIC_UUID,
					BluetoothGattCharacteristic.PROPERTY_INDICATE));
			for (UUID uuid : packetCharacteristics) {
				if (own.getCharacteristic(uuid) == null) {
					own.addCharacteristic(subscribable(uuid, BluetoothGattCharacteristic.PROPERTY_INDICATE));
				}
			}
		}
		return Arrays.asList(information, own);
	}

	private static BluetoothGattCharacteristic subscribable(UUID uuid, int property) {
		BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid, property,
				BluetoothGattCharacteristic.PERMISSION_READ);
		characteristic.addDescriptor(new BluetoothGattDescriptor(BleUuids.DESCRIPTOR_UUID,
				BluetoothGattDescriptor.PERMISSION_WRITE));
		return characteristic;
	}

	@Override
	public void onNewGattConnection(BluetoothGatt gatt) {
		connections++;
		new Link(gatt).open();
	}

	/** One GATT client's connection, seen from the device. */
	private class Link extends BluetoothGattCallback {
		final BluetoothGatt gatt;
		final ShadowBluetoothGatt shadow;
		final BluetoothGattCallback app;

		Link(BluetoothGatt gatt) {
			this.gatt = gatt;
			this.shadow = shadowOf(gatt);
			this.app = shadow.getGattCallback();
		}

		void open() {
			shadow.setGattCallback(this);
			for (BluetoothGattService service : services) {
				shadow.addDiscoverableService(service);
				for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
					if (!characteristic.getDescriptors().isEmpty()) {
						shadow.allowCharacteristicNotification(characteristic);
					}
				}
			}
			later(() -> {
				if (refuseConnections) {
					// A refused attempt calls the app's callback directly with this status and a
					// disconnected state; the shadow is never told of a connection.
					app.onConnectionStateChange(gatt, STATUS_CONNECT_FAILED, BluetoothProfile.STATE_DISCONNECTED);
				} else {
					shadow.notifyConnection(address);
				}
			});
		}

		/** Runs on the device's thread after a link delay, unless the app has closed its client. */
		void later(Runnable event) {
			link.execute(() -> {
				try {
					Thread.sleep(LINK_DELAY_MS);
				} catch (InterruptedException e) {
					return;
				}
				// Events for a client that has been closed are dropped without any callback.
				if (!shadow.isClosed()) {
					event.run();
				}
			});
		}

		void send(UUID characteristicUuid, byte[] value) {
			later(() -> {
				BluetoothGattCharacteristic characteristic = services.get(1).getCharacteristic(characteristicUuid);
				characteristic.setValue(value);
				app.onCharacteristicChanged(gatt, characteristic);
			});
		}

		void hangUp() {
			later(() -> shadow.notifyDisconnection(address));
		}

		@Override
		public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
			later(() -> app.onConnectionStateChange(gatt, status, newState));
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt g, int status) {
			later(() -> app.onServicesDiscovered(gatt, status));
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic,
				byte[] value, int status) {
			later(() -> app.onCharacteristicRead(gatt, characteristic, value, status));
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
			byte[] value = characteristic.getValue().clone();
			later(() -> {
				written.add(value);
				characteristic.setValue(value);
				app.onCharacteristicWrite(gatt, characteristic, status);
				onCommand(value);
			});
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
			later(() -> {
				app.onDescriptorWrite(gatt, descriptor, status);
				UUID subscribed = descriptor.getCharacteristic().getUuid();
				if (isGlucoseMeter()) {
					for (byte[] packet : packets) {
						send(subscribed, packet);
					}
					hangUp();
				} else if (subscribed.equals(BleUuids.UPLOAD_INFORMATION_OR_EVENT_CHARACTERISTIC_UUID)) {
					byte opcode = (byte) (isPairing() ? 0xA0 : 0xA1);
					send(subscribed, withOpcode(opcode, isPairing() ? password : key));
				}
			});
		}

		private void onCommand(byte[] command) {
			switch (command[0]) {
			case 0x21:
				send(BleUuids.UPLOAD_INFORMATION_OR_EVENT_CHARACTERISTIC_UUID, withOpcode((byte) 0xA1, key));
				break;
			case 0x20:
				for (int i = 0; i < 4; i++) {
					// The command's four bytes after the opcode must equal the password XORed with
					// the key byte by byte, or the device hangs up.
					if (command[i + 1] != (byte) (password[i] ^ key[i])) {
						hangUp();
						return;
					}
				}
				break;
			case 0x22:
				if (isPairing()) {
					// Ending a pairing turns the name's first character into '0', so later scans
					// see a normal broadcast.
					broadcastName = "0" + broadcastName.substring(1);
				} else {
					for (int i = 0; i < packets.size(); i++) {
						send(packetCharacteristics.get(i), packets.get(i));
					}
				}
				hangUp();
				break;
			default:
				break;
			}
		}
	}

	private boolean isPairing() {
		return broadcastName.charAt(0) == '1';
	}

	private static byte[] withOpcode(byte opcode, byte[] four) {
		return new byte[] { opcode, four[0], four[1], four[2], four[3] };
	}

	private static java.util.concurrent.ThreadFactory daemon(String name) {
		return runnable -> {
			Thread thread = new Thread(runnable, "stand-in " + name);
			thread.setDaemon(true);
			return thread;
		};
	}
}
