/*
 * Records the library's device-manager and Bluetooth-state callbacks as {name, payload, status}
 * arrays in one blocking queue, so a test thread can wait for callbacks that arrive on other
 * threads. next and arrives both take events off the queue. Any event of another name that comes
 * before the wanted one is dropped for good. A test must therefore ask for events in the order it
 * expects them, and it cannot wait later for an event that was skipped.
 */
package calrovia.ble.commom;

import static org.junit.Assert.fail;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import calrovia.ble.bean.BloodPressureData;
import calrovia.ble.bean.GlucoseData;
import calrovia.ble.bean.GlucoseDeviceInfo;
import calrovia.ble.bean.HeightData;
import calrovia.ble.bean.KitchenScaleData;
import calrovia.ble.bean.LSDeviceInfo;
import calrovia.ble.bean.PedometerData;
import calrovia.ble.bean.WeightData;

/** An app's callbacks, queued in arrival order as {event name, object, status}. */
class EventRecorder extends DeviceManagerCallback implements BluetoothStateListener {
	/**
	 * An unbounded LinkedBlockingQueue, so add never blocks the callback thread.
	 */
	final BlockingQueue<Object[]> events = new LinkedBlockingQueue<Object[]>();

	/**
	 * Callbacks that carry no status pass 0 as the status.
	 */
	private void on(String name, Object value, int status) {
		events.add(new Object[] { name, value, status });
	}

	/** The next event of that name, skipping others; fails after 15 seconds. */
	Object[] next(String name) throws InterruptedException {
		// There is one deadline for the whole search, so skipped events do not lengthen the wait.
		// Once the remaining time reaches zero or below, poll returns null at once and the loop
		// ends.
		long end = System.currentTimeMillis() + 15000;
		for (Object[] event; (event = events.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null;) {
			if (event[0].equals(name)) {
				return event;
			}
		}
		// fail throws AssertionError, so the return below is never reached.
		fail("no " + name);
		return null;
	}

	/** True when an event of that name arrives within the given time. */
	boolean arrives(String name, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		for (Object[] event; (event = events.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null;) {
			if (event[0].equals(name)) {
				return true;
			}
		}
		// Events taken off the queue while waiting are lost even when the result is false;
		// arrives("finish", 100), for example, can swallow a pending "weight".
		return false;
	}

	@Override
	public void onDiscoverDevice(LSDeviceInfo info) {
		on("discover", info, 0);
	}

	@Override
	public void onDiscoverBeneCheckDevice(GlucoseDeviceInfo info) {
		on("discoverGlucose", info, 0);
	}

	@Override
	public void onPairedResults(LSDeviceInfo info, int status) {
		on("paired", info, status);
	}

	@Override
	public void onReceiveWeightMeasurementData(WeightData data) {
		on("weight", data, 0);
	}

	@Override
	public void onReceivePedometerMeasurementData(PedometerData data) {
		on("pedometer", data, 0);
	}

	@Override
	public void onReceiveBloodPressureMeasurementData(BloodPressureData data) {
		on("bloodPressure", data, 0);
	}

	@Override
	public void onReceiveHeightMeasurementData(HeightData data) {
		on("height", data, 0);
	}

	@Override
	public void onReceiveKitchenScaleMeasurementData(KitchenScaleData data) {
		on("kitchen", data, 0);
	}

	@Override
	public void onReceiveGlucoseMeasurementData(GlucoseData data) {
		on("glucose", data, 0);
	}

	@Override
	public void onGlucoseDeviceInfo(GlucoseDeviceInfo info) {
		on("glucoseInfo", info, 0);
	}

	@Override
	public void onReceiveDataFinish(int status) {
		on("finish", null, status);
	}

	@Override
	public void onBluetoothEnabled(BluetoothState state) {
		on("bluetoothEnabled", state, 0);
	}

	@Override
	public void onLowEnergyFunction(BluetoothState state) {
		on("lowEnergy", state, 0);
	}

	@Override
	public void onConnectFunction(BluetoothState state) {
		on("connectFunction", state, 0);
	}

	@Override
	public void onOsVersion(BluetoothState state, int sdkVersion) {
		// Here the status slot carries the SDK version instead of a status.
		on("osVersion", state, sdkVersion);
	}

	@Override
	public void onScanFunction(BluetoothState state, int actionId) {
		// Here the status slot carries the action id.
		on("scanFunction", state, actionId);
	}
}
