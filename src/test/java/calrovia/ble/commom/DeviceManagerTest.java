/*
 * Drives BleDeviceManager through the calls an app makes, checking what reaches an EventRecorder
 * callback and what the StandInDevice peripherals record. @Before turns phone Bluetooth on and
 * initializes the shared manager with the recorder. Each test starts its devices through start(),
 * which remembers them so that stopDevices can stop them. Most tests configure scan types or alarm
 * and user data, issue one scan, pairing or download, then wait on app.next for each expected
 * event in turn. device() and paired() give every device the same password and information values,
 * so results can be checked against these constants.
 */
package calrovia.ble.commom;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import android.content.Context;

import calrovia.ble.bean.AlarmClock;
import calrovia.ble.bean.BleUuids;
import calrovia.ble.bean.BloodPressureData;
import calrovia.ble.bean.GlucoseData;
import calrovia.ble.bean.GlucoseDeviceInfo;
import calrovia.ble.bean.HeightData;
import calrovia.ble.bean.KitchenScaleData;
import calrovia.ble.bean.LSDeviceInfo;
import calrovia.ble.bean.PedometerData;
import calrovia.ble.bean.WeightData;
import calrovia.ble.bean.WeightUserInfo;
import calrovia.ble.standin.StandInDevice;

/** BleDeviceManager's Bluetooth, scan, pairing, download and glucose calls, as an app makes them, on stand-in devices. */
@RunWith(RobolectricTestRunner.class)
public class DeviceManagerTest {
	/**
	 * Every device gets this through keys(), and pairing must report it back unchanged.
	 */
	private static final byte[] PASSWORD = { 0x3C, 0x11, 0x22, 0x33 };
	private static final byte[] KEY = { 0x0F, 0x44, 0x55, 0x66 };
	/**
	 * Named for the 70.5 kg that the download test expects; the same bytes appear in that test's
	 * log check.
	 */
	private static final byte[] WEIGHT_70_5 = { 0x00, (byte) 0x8A, 0x1B, 0x00, (byte) 0xFE };

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * getInstance returns the same manager to every test, so stopDevices interrupts any task a
	 * test leaves running before the next test begins.
	 */
	private final BleDeviceManager manager = BleDeviceManager.getInstance();
	/**
	 * Tests read a callback's first argument from index 1 of app.next's result and its second, a
	 * status, from index 2. arrives waits up to the given milliseconds and tells whether the event
	 * came.
	 */
	private final EventRecorder app = new EventRecorder();
	/**
	 * Grows by one in each start() call and stays empty in tests that start no device.
	 */
	private StandInDevice[] devices = {};

	@Before
	public void phoneWithBluetooth() {
		StandInDevice.switchPhoneBluetooth(true);
		// initialize needs both a context and a callback; bluetoothStateFollowsThePhone shows it
		// returns false when either is null.
		assertTrue(manager.initialize(context, app));
	}

	@After
	public void stopDevices() {
		// The manager's task is interrupted while the devices are still running.
		manager.interruptCurrentTask();
		for (StandInDevice device : devices) {
			device.stop();
		}
	}

	private StandInDevice start(StandInDevice device) {
		// Arrays.copyOf adds one null slot, which the new device then fills.
		devices = Arrays.copyOf(devices, devices.length + 1);
		devices[devices.length - 1] = device;
		// Started before the test's manager calls, so the device is already advertising when
		// scanning or connecting begins.
		device.start();
		return device;
	}

	/** The software revision, last in the information service, is not readable. */
	private static StandInDevice device(DeviceType type, String address, String name) {
		// After pairing, the test checks "Maker" as the manufacturer, "F1" as the firmware and the
		// third information value as the device ID; the glucose test reads that third value as the
		// meter's serial.
		return new StandInDevice(type, address, name)
				.deviceInformation("Maker", "M1", "0A1B2C3D4E5F", "H1", "F1", null).keys(PASSWORD, KEY);
	}

	/**
	 * Holds only address, type and password, and the pairing and download tests pass it to the
	 * manager without scanning first.
	 */
	private static LSDeviceInfo paired(DeviceType type, String address) {
		LSDeviceInfo info = new LSDeviceInfo();
		info.setDeviceAddress(address);
		info.setDeviceType(type);
		// A clone, so nothing the manager does to this array can change the PASSWORD that later
		// asserts compare with.
		info.setPassword(PASSWORD.clone());
		return info;
	}

	@Test
	public void bluetoothStateFollowsThePhone() {
		assertTrue(manager.isSupportBluetooth());
		assertTrue(manager.isOpenBluetooth());
		// The details list holds the OS check, LE support and on/off state in that order, so index
		// 2 is the on/off state read after switching off.
		assertEquals(Arrays.asList(BluetoothState.OS_SDK_VERSION_GREATER_THAN_18,
				BluetoothState.SUPPORT_BLUETOOTH_LOW_ENERGY, BluetoothState.BLUETOOTH_TURN_ON),
				manager.getBluetoothStateDetails());
		StandInDevice.switchPhoneBluetooth(false);
		assertFalse(manager.isOpenBluetooth());
		assertEquals(BluetoothState.BLUETOOTH_TURN_OFF, manager.getBluetoothStateDetails().get(2));
		assertFalse(manager.startScanning());

		// A failed initialize leaves isSupportBluetooth false; @Before initializes again for the
		// next test.
		assertFalse(manager.initialize(null, app));
		assertFalse(manager.isSupportBluetooth());
		assertFalse(manager.initialize(context, null));
	}

	@Test
	public void terminalCheckScansAndConnectsToAPairingDevice() throws Exception {
		start(device(DeviceType.WEIGHT_SCALE, "00:11:22:33:44:01", "1WS201"));
		manager.checkTerminalBluetoothState(app);
		// The check reports OS version, LE support and Bluetooth state first, then the scan and
		// connect results for the device in range, the scan result carrying 0 as its second value.
		assertEquals(BluetoothState.OS_SDK_VERSION_GREATER_THAN_18, app.next("osVersion")[1]);
		assertEquals(BluetoothState.SUPPORT_BLUETOOTH_LOW_ENERGY, app.next("lowEnergy")[1]);
		assertEquals(BluetoothState.BLUETOOTH_TURN_ON, app.next("bluetoothEnabled")[1]);
		Object[] scan = app.next("scanFunction");
		assertEquals(BluetoothState.BLUETOOTH_SCAN_NORMAL, scan[1]);
		assertEquals(0, scan[2]);
		assertEquals(BluetoothState.BLUETOOTH_CONNECT_NORMAL, app.next("connectFunction")[1]);
	}

	@Test
	public void terminalCheckStopsWhenBluetoothIsOff() throws Exception {
		StandInDevice.switchPhoneBluetooth(false);
		manager.checkTerminalBluetoothState(app);
		assertEquals(BluetoothState.BLUETOOTH_TURN_OFF, app.next("bluetoothEnabled")[1]);
		// With Bluetooth off, the check ends after the on/off result: no scan result arrives
		// within one second.
		assertFalse(app.arrives("scanFunction", 1000));
	}

	@Test
	public void onlyEnabledTypesAndTheChosenBroadcastAreReported() throws Exception {
		start(device(DeviceType.BLOOD_PRESSURE, "00:11:22:33:44:02", "1BP301"));
		start(device(DeviceType.PEDOMETER, "00:11:22:33:44:03", "1PD401"));
		start(device(DeviceType.WEIGHT_SCALE, "00:11:22:33:44:04", "0WS201"));
		// UNKNOWN and null are rejected, and the pedometer stays disabled because it is never
		// added.
		assertFalse(manager.addScanDeviceType(DeviceType.UNKNOWN));
		assertFalse(manager.addScanDeviceType(null));
		assertTrue(manager.addScanDeviceType(DeviceType.BLOOD_PRESSURE));
		assertTrue(manager.addScanDeviceType(DeviceType.WEIGHT_SCALE));
		// Under PAIR only the blood pressure monitor is reported; its name starts with 1, while
		// the enabled scale's name starts with 0.
		assertTrue(manager.setScanBroadCastType(BroadCastType.PAIR));
		assertTrue(manager.startScanning());
		// Ten discover events, all from the monitor, show that repeated broadcasts are reported
		// each time and that no other device appears.
		for (int i = 0; i < 10; i++) {
			LSDeviceInfo info = (LSDeviceInfo) app.next("discover")[1];
			assertEquals("00:11:22:33:44:02", info.getDeviceAddress());
		}
		assertTrue(manager.stopScanning());
	}

	@Test
	public void scanDiscoversDevicesAndGlucoseMeters() throws Exception {
		start(device(DeviceType.WEIGHT_SCALE, "00:11:22:33:44:05", "0WS201"));
		start(device(DeviceType.GLUCOSE_METER, "00:11:22:33:44:06", "Glucose meter"));
		assertTrue(manager.addAllScanDeviceType(true));
		assertTrue(manager.addScanDeviceType(DeviceType.GLUCOSE_METER));
		assertTrue(manager.startScanning());
		LSDeviceInfo scale = (LSDeviceInfo) app.next("discover")[1];
		assertEquals("0WS201", scale.getDeviceName());
		assertEquals("00:11:22:33:44:05", scale.getDeviceAddress());
		assertEquals(DeviceType.WEIGHT_SCALE, scale.getDeviceType());
		// The model is the broadcast name without its leading digit.
		assertEquals("WS201", scale.getModelNumber());
		// Glucose meters arrive through their own discover event, as GlucoseDeviceInfo.
		GlucoseDeviceInfo meter = (GlucoseDeviceInfo) app.next("discoverGlucose")[1];
		assertEquals("Glucose meter", meter.getDeviceName());
		assertEquals(DeviceType.GLUCOSE_METER, meter.getDeviceType());
		// Pairing and download are both refused while the scan is still running.
		assertFalse(manager.toPairDevice(scale));
		assertFalse(manager.getDeviceMeasurementData(scale));
		assertTrue(manager.stopScanning());
	}

	@Test
	public void pairingFillsTheDeviceInfoAndWritesAlarmAndUserInfo() throws Exception {
		StandInDevice scale = start(device(DeviceType.WEIGHT_SCALE, "00:11:22:33:44:07", "1WS201"));
		AlarmClock alarm = new AlarmClock();
		alarm.setAlarmTimes(1);
		alarm.setDay1(0x1F);
		alarm.setHour1(6);
		alarm.setMinute1(30);
		WeightUserInfo user = new WeightUserInfo();
		user.setSex(1);
		user.setAge(40);
		user.setHeight(1.75f);
		// Alarm and user info are set before pairing, and the scale must hold both when pairing
		// ends.
		assertTrue(manager.setAlarmClock(alarm));
		assertTrue(manager.setUserInfo(user));

		assertTrue(manager.toPairDevice(paired(DeviceType.WEIGHT_SCALE, "00:11:22:33:44:07")));
		Object[] result = app.next("paired");
		// Status 0 means pairing succeeded, and the returned info carries the device's password,
		// ID and information values.
		assertEquals(0, result[2]);
		LSDeviceInfo info = (LSDeviceInfo) result[1];
		assertArrayEquals(PASSWORD, info.getPassword());
		assertEquals("0A1B2C3D4E5F", info.getDeviceId());
		assertEquals("0066231604017759", info.getDeviceSn());
		assertEquals("Maker", info.getManufactureName());
		assertEquals("F1", info.getFirmwareVersion());
		// Each checked write begins with the code passed to lastWritten. The broadcast ID is the
		// next four bytes as upper-case hex, e.g. 12 AB 00 7F gives 12AB007F.
		byte[] broadcastId = scale.lastWritten(0x21);
		assertEquals(String.format("%02X%02X%02X%02X", broadcastId[1], broadcastId[2], broadcastId[3],
				broadcastId[4]), info.getBroadcastID());
		assertArrayEquals(alarm.getBytes(), scale.lastWritten(0x07));
		byte[] userBytes = user.getBytes();
		// WeightUserInfo leaves byte 0 at zero; the write the scale received carries 0x51 there.
		userBytes[0] = 0x51;
		assertArrayEquals(userBytes, scale.lastWritten(0x51));
		// After pairing, the scale broadcasts its name with a leading 0 instead of 1.
		assertEquals("0WS201", scale.getBroadcastName());
	}

	@Test
	public void downloadDeliversEachDeviceTypesMeasurements() throws Exception {
		// 70.5 kg; then 70.6 kg with the append flag in its status byte, and its append packet (20.0 % fat).
		StandInDevice scale = start(device(DeviceType.WEIGHT_SCALE, "00:11:22:33:44:08", "0WS201")
				.packet(BleUuids.WEIGHT_SCLAE_MEASUREMENT_CHARACTERISTIC_UUID, WEIGHT_70_5)
				.packet(BleUuids.WEIGHT_SCLAE_MEASUREMENT_CHARACTERISTIC_UUID,
						new byte[] { 0x10, (byte) 0x94, 0x1B, 0x00, (byte) 0xFE, 0x10 })
				.packet(BleUuids.WEIGHT_SCLAE_APPEND_MEASUREMENT_CHARACTERISTIC_UUID,
						new byte[] { 0x04, 0, 0, 0, 0, (byte) 0xC8, (byte) 0xF0 }));
		AlarmClock alarm = new AlarmClock();
		alarm.setAlarmTimes(1);
		alarm.setHour1(7);
		// The alarm is written during a download as well, as the 0x07 check at the end of the
		// scale part shows.
		assertTrue(manager.setAlarmClock(alarm));
		assertTrue(manager.getDeviceMeasurementData(paired(DeviceType.WEIGHT_SCALE, "00:11:22:33:44:08")));
		WeightData weight = (WeightData) app.next("weight")[1];
		assertEquals(70.5, weight.getWeight(), 1e-6);
		// Besides the decoded value, the raw packet is logged under tag BLEControler1 as
		// dash-separated upper-case hex.
		assertTrue(ShadowLog.getLogsForTag("BLEControler1").stream()
				.anyMatch(log -> log.msg.endsWith("changed byte data=00-8A-1B-00-FE")));
		// The flagged record arrives only after its append packet, so weight and body fat come
		// together in one WeightData.
		WeightData merged = (WeightData) app.next("weight")[1];
		assertEquals(70.6, merged.getWeight(), 1e-5);
		assertEquals(20.0, merged.getBodyFatRatio(), 1e-6);
		// Each download ends with finish status 0, and the next device is started only after that,
		// so one download runs at a time.
		assertEquals(0, app.next("finish")[2]);
		assertArrayEquals(alarm.getBytes(), scale.lastWritten(0x07));

		start(device(DeviceType.PEDOMETER, "00:11:22:33:44:09", "0PD401")
				.packet(BleUuids.UPLOAD_INFORMATION_OR_EVENT_CHARACTERISTIC_UUID, new byte[] { 0, (byte) 0xD2, 0x04, 0 }));
		assertTrue(manager.getDeviceMeasurementData(paired(DeviceType.PEDOMETER, "00:11:22:33:44:09")));
		assertEquals(1234, ((PedometerData) app.next("pedometer")[1]).getWalkSteps());
		assertEquals(0, app.next("finish")[2]);

		start(device(DeviceType.BLOOD_PRESSURE, "00:11:22:33:44:0A", "0BP301")
				.packet(BleUuids.UPLOAD_INFORMATION_OR_EVENT_CHARACTERISTIC_UUID,
						new byte[] { 0x10, 0x78, 0, 0x50, 0, 0x5D, 0, 0x2E, 0 }));
		assertTrue(manager.getDeviceMeasurementData(paired(DeviceType.BLOOD_PRESSURE, "00:11:22:33:44:0A")));
		// The status flags are decoded into separate public fields, each compared with a
		// BloodPressureData constant.
		BloodPressureData pressure = (BloodPressureData) app.next("bloodPressure")[1];
		assertEquals(120, pressure.getSystolic(), 1e-9);
		assertEquals(80, pressure.getDiastolic(), 1e-9);
		// Status 0x002E: no body movement, loose cuff, irregular pulse, rate above range, bad position.
		assertEquals(BloodPressureData.BODY_MOVEMENT_DETECTION_NO_BODY_MOVEMENT, pressure.bodyMovementDetection);
		assertEquals(BloodPressureData.CUFF_TOO_LOOSE, pressure.cuffFitDetection);
		assertEquals(BloodPressureData.IRREGULAR_PULSE_DETECTED, pressure.irregularPulseDetection);
		assertEquals(BloodPressureData.PULSE_RATE_EXCEEDS_UPPER_LIMIT, pressure.pulseRateRangeDetection);
		assertEquals(BloodPressureData.IMPROPER_MEASUREMENT_POSITION, pressure.measurementPosition);
		assertEquals(0, app.next("finish")[2]);

		start(device(DeviceType.HEIGHT_SCALE, "00:11:22:33:44:0B", "0HS501")
				.packet(BleUuids.UPLOAD_INFORMATION_OR_EVENT_CHARACTERISTIC_UUID, new byte[] { 0, (byte) 0xAF, 0, 0, (byte) 0xFE }));
		assertTrue(manager.getDeviceMeasurementData(paired(DeviceType.HEIGHT_SCALE, "00:11:22:33:44:0B")));
		assertEquals(1.75, ((HeightData) app.next("height")[1]).getHeight(), 1e-6);
		assertEquals(0, app.next("finish")[2]);

		start(device(DeviceType.KITCHEN_SCALE, "00:11:22:33:44:0C", "0KS601")
				.packet(BleUuids.UPLOAD_INFORMATION_OR_EVENT_CHARACTERISTIC_UUID, new byte[] { 0, (byte) 0xFA, 0, 0, 0, 0, 5 }));
		assertTrue(manager.getDeviceMeasurementData(paired(DeviceType.KITCHEN_SCALE, "00:11:22:33:44:0C")));
		KitchenScaleData kitchen = (KitchenScaleData) app.next("kitchen")[1];
		assertEquals(250, kitchen.getWeight(), 1e-9);
		// The unit comes back as text together with the weight.
		assertEquals("g", kitchen.getUnit());
		assertEquals(0, app.next("finish")[2]);
	}


	@Test
	public void glucoseMeterGivesItsInfoAndRecords() throws Exception {
		// Flags: concentration in mol/L and a sensor status of 0x0100 (temperature too low).
		byte[] record = { 0x0E, 0x41, 0x00, (byte) 0xEA, 0x07, 3, 1, 8, 30, 0, 0x3A, (byte) 0xF0, 0x11, 0x00, 0x01 };
		start(device(DeviceType.GLUCOSE_METER, "00:11:22:33:44:0D", "Glucose meter").packet(
				BleUuids.GLUCOSE_MEASUREMENT_CHARACTERISTIC_UUID, record));
		GlucoseDeviceInfo meter = new GlucoseDeviceInfo();
		meter.setDeviceAddress("00:11:22:33:44:0D");
		// A GlucoseDeviceInfo holding only the address is enough to download from the meter.
		assertTrue(manager.getDeviceMeasurementData(meter));
		GlucoseDeviceInfo info = (GlucoseDeviceInfo) app.next("glucoseInfo")[1];
		assertEquals("Maker", info.getManufactureName());
		assertEquals("0A1B2C3D4E5F", info.getDeviceSn());
		GlucoseData reading = (GlucoseData) app.next("glucose")[1];
		// The info event arrives before the record, whose sequence number, concentration and unit
		// are checked here.
		assertEquals(65, reading.getSequenceNumber());
		assertEquals(5.8, reading.getConcentration(), 1e-6);
		assertEquals("mol/L", reading.getUnit());
		assertTrue(reading.isSENSOR_TEMPERATURE_TOO_LOW_FOR_VALID_TEST_OR_RESULT_AT_TIME_OF_MEASUREMENT());
		assertEquals(2026, reading.baseTime.getYear());
		assertEquals(0, app.next("finish")[2]);
	}

	@Test
	public void interruptingADownloadOrPairingReportsFailureAndFreesTheManager() throws Exception {
		start(device(DeviceType.WEIGHT_SCALE, "00:11:22:33:44:0E", "0WS201"));
		assertTrue(manager.getDeviceMeasurementData(paired(DeviceType.WEIGHT_SCALE, "00:11:22:33:44:0E")));
		assertTrue(manager.interruptCurrentTask());
		// An interrupted download reports finish with -1, and the manager accepts a scan straight
		// away afterwards.
		assertEquals(-1, app.next("finish")[2]);
		assertTrue(manager.startScanning());
		// interruptCurrentTask also ends a running scan, which lets toPairDevice start.
		assertTrue(manager.interruptCurrentTask());

		assertTrue(manager.toPairDevice(paired(DeviceType.WEIGHT_SCALE, "00:11:22:33:44:0E")));
		assertTrue(manager.interruptCurrentTask());
		// An interrupted pairing reports -1 in the same way, and scanning works again afterwards.
		assertEquals(-1, app.next("paired")[2]);
		assertTrue(manager.startScanning());
	}
}
