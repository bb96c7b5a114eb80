/*
 * Drives BleController against a StandInDevice on Robolectric's Bluetooth shadows. Setup turns on
 * phone Bluetooth, builds the controller and registers a listener that queues each callback as
 * {name, ...} in events. Each test starts a device, calls controller methods and uses next to wait
 * for the matching callback. Teardown disconnects the controller and then stops whichever device
 * the test used. The tests cover scanning, reading, writing, subscriptions, refusal of missing
 * paths or properties, switching notifications off, and connection retries.
 */
package calrovia.ble.commom;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.bluetooth.BluetoothGattDescriptor;

import calrovia.ble.bean.BleUuids;
import calrovia.ble.bean.GattNode;
import calrovia.ble.standin.StandInDevice;

/** BleController as a plain GATT client. */
@RunWith(RobolectricTestRunner.class)
public class GattClientTest {
	/**
	 * The same address is given to the device, passed to connectDirect and compared with the scan
	 * result.
	 */
	private static final String ADDRESS = "00:11:22:33:55:01";
	private static final UUID SERVICE = BleUuids.BLOOD_PRESSURE_SERVICE_UUID;
	/**
	 * The listener may fill this from the device's thread, which is why a blocking queue is used.
	 */
	private final BlockingQueue<Object[]> events = new LinkedBlockingQueue<Object[]>();
	/**
	 * The broadcast name starts with '0', so the device takes a normal connection, not a pairing.
	 * The key 5,6,7,8 is what the device sends after 0xA1 when the upload characteristic is
	 * subscribed. A test may replace this field before starting the device.
	 */
	private StandInDevice device = new StandInDevice(DeviceType.BLOOD_PRESSURE, ADDRESS, "0BP301")
			.deviceInformation("Maker", "M1", "0A1B2C3D4E5F", "H1", "F1", "S1")
			.keys(new byte[] { 1, 2, 3, 4 }, new byte[] { 5, 6, 7, 8 });
	private BleController controller;

	@Before
	public void phoneWithBluetooth() {
		// Bluetooth and the BLE feature are switched on before the controller is built.
		StandInDevice.switchPhoneBluetooth(true);
		controller = new BleController(RuntimeEnvironment.getApplication());
		controller.setListener(new BleEventListener() {
			@Override
			public void onScanResult(String name, String address, byte[] record) {
				events.add(new Object[] { "scan", address });
			}

			@Override
			public void onServicesDiscovered(GattNode tree) {
				events.add(new Object[] { "services", tree });
			}

			@Override
			public void onCharacteristicRead(UUID service, UUID character, byte[] data) {
				events.add(new Object[] { "read", character, data });
			}

			@Override
			public void onCharacteristicWrite(UUID service, UUID character, byte[] data) {
				events.add(new Object[] { "write", character, data });
			}

			@Override
			public void onCharacteristicChanged(UUID service, UUID character, byte[] data) {
				events.add(new Object[] { "changed", character, data });
			}

			@Override
			public void onDisconnected() {
				events.add(new Object[] { "disconnected" });
			}
		});
	}

	@After
	public void stopDevice() {
		// The controller closes its client first. Stopping the device then ends its advertiser and
		// link threads.
		controller.disconnect();
		device.stop();
	}

	/**
	 * Each poll waits up to 15 seconds anew, so a stream of other events extends the total wait.
	 * Events of other names are discarded.
	 */
	private Object[] next(String name) throws InterruptedException {
		for (Object[] event; (event = events.poll(15, TimeUnit.SECONDS)) != null;) {
			if (event[0].equals(name)) {
				return event;
			}
		}
		fail("no " + name);
		return null;
	}

	@Test
	public void scansReadsWritesAndReceivesIndications() throws Exception {
		device.start();
		assertTrue(controller.startScan());
		// A scan event holds the advertised address in slot 1.
		assertEquals(ADDRESS, next("scan")[1]);
		assertTrue(controller.stopScan());

		// true only means the connection was started; services arrive later as a "services" event.
		assertTrue(controller.connectDirect(ADDRESS));
		GattNode tree = (GattNode) next("services")[1];
		assertTrue(GattNode.containsPath(tree, SERVICE, BleUuids.UPLOAD_INFORMATION_OR_EVENT_CHARACTERISTIC_UUID,
				BleUuids.DESCRIPTOR_UUID));

		assertTrue(controller.readCharacteristic(BleUuids.DEVICEINFO_SERVICE_UUID,
				BleUuids.DEVICEINFO_SERVICE_MANUFACTURER_CHARACTERISTIC_UUID));
		// The device serves the manufacturer string as US-ASCII bytes, "Maker" from
		// deviceInformation.
		assertEquals("Maker", new String((byte[]) next("read")[2], StandardCharsets.US_ASCII));

		byte[] command = { 0x02, 1, 2, 3, 4 };
		assertTrue(controller.writeCharacteristic(SERVICE, BleUuids.DOWNLOAD_INFORMATION_OR_COMMAND_CHARACTERISTIC_UUID,
				command));
		assertArrayEquals(command, (byte[]) next("write")[2]);
		// The device keeps every value written on its command characteristic and finds the last
		// one by its first byte.
		assertArrayEquals(command, device.lastWritten(0x02));

		assertTrue(controller.setCharacteristicNotification(SERVICE,
				BleUuids.UPLOAD_INFORMATION_OR_EVENT_CHARACTERISTIC_UUID, true));
		// Writing the descriptor makes the device answer on the upload characteristic with 0xA1
		// and the key bytes, because the broadcast name is not a pairing one.
		assertTrue(controller.enableIndicate(SERVICE, BleUuids.UPLOAD_INFORMATION_OR_EVENT_CHARACTERISTIC_UUID,
				BleUuids.DESCRIPTOR_UUID, true));
		assertArrayEquals(new byte[] { (byte) 0xA1, 5, 6, 7, 8 }, (byte[]) next("changed")[2]);
		assertTrue(controller.enableIndicate(SERVICE, BleUuids.UPLOAD_INFORMATION_OR_EVENT_CHARACTERISTIC_UUID,
				BleUuids.DESCRIPTOR_UUID, false));
		// The cached descriptor value shows the controller's last write, which here is the disable
		// value.
		assertArrayEquals(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE,
				descriptorValue(SERVICE, BleUuids.UPLOAD_INFORMATION_OR_EVENT_CHARACTERISTIC_UUID));

		// Paths the device lacks, and properties a characteristic lacks, are refused.
		assertFalse(controller.readCharacteristic(SERVICE, UUID.randomUUID()));
		// The device gives the manufacturer characteristic only PROPERTY_READ, so a write must be
		// refused.
		assertFalse(controller.writeCharacteristic(BleUuids.DEVICEINFO_SERVICE_UUID,
				BleUuids.DEVICEINFO_SERVICE_MANUFACTURER_CHARACTERISTIC_UUID, command));
		// The upload characteristic has PROPERTY_INDICATE but not NOTIFY.
		assertFalse(controller.enableNotify(SERVICE, BleUuids.UPLOAD_INFORMATION_OR_EVENT_CHARACTERISTIC_UUID,
				BleUuids.DESCRIPTOR_UUID, true));
		// The command characteristic has no descriptor and no indicate property.
		assertFalse(controller.enableIndicate(SERVICE, BleUuids.DOWNLOAD_INFORMATION_OR_COMMAND_CHARACTERISTIC_UUID,
				BleUuids.DESCRIPTOR_UUID, true));
		assertTrue(controller.disconnect());
	}

	/**
	 * Reads the descriptor straight from the controller's gatt field, without a round trip to the
	 * device.
	 */
	private byte[] descriptorValue(UUID service, UUID character) {
		return controller.gatt.getService(service).getCharacteristic(character).getDescriptor(BleUuids.DESCRIPTOR_UUID)
				.getValue();
	}

	@Test
	public void notificationsAreSwitchedOff() throws Exception {
		// Replaces the default device before it starts. This glucose meter has no packets, and its
		// only subscribable characteristic is the glucose measurement one.
		device = new StandInDevice(DeviceType.GLUCOSE_METER, ADDRESS, "Glucose meter");
		device.start();
		assertTrue(controller.connectDirect(ADDRESS));
		next("services");
		UUID glucose = BleUuids.GLUCOSE_MEASUREMENT_CHARACTERISTIC_UUID;
		assertTrue(controller.enableNotify(BleUuids.GLUCOSE_SEVICE_UUID, glucose, BleUuids.DESCRIPTOR_UUID, false));
		assertArrayEquals(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE,
				descriptorValue(BleUuids.GLUCOSE_SEVICE_UUID, glucose));
	}

	@Test
	public void failedConnectionIsRetriedThreeTimesBeforeDisconnected() throws Exception {
		// Every attempt is reported to the app as a failed, disconnected state.
		device.refuseConnections().start();
		assertTrue(controller.connectDirect(ADDRESS));
		next("disconnected");
		// Four is the first attempt plus three retries. The device counts each attempt in
		// onNewGattConnection, and "disconnected" comes only after the retries run out.
		assertEquals(4, device.getConnections());
	}
}
