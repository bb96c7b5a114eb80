/*
 * Drives BleDeviceManager the way an app would. It starts a scale, a blood pressure monitor and a
 * glucose meter as StandInDevice peripherals, scans for 1.5 seconds, pairs the discovered scale,
 * then downloads the scale's and the meter's records. The anonymous callback is the only receiver
 * of results: it prints each event and fills the scale and meter fields that run() later hands
 * back to the manager. Pairing and each download end with a callback that releases the done
 * semaphore. run() waits on that semaphore after each request, so the three steps follow one
 * another or each gives up after 20 seconds.
 */
package calrovia.ble.example;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import calrovia.ble.bean.BleUuids;
import calrovia.ble.bean.BloodPressureData;
import calrovia.ble.bean.GlucoseData;
import calrovia.ble.bean.GlucoseDeviceInfo;
import calrovia.ble.bean.LSDeviceInfo;
import calrovia.ble.bean.WeightData;
import calrovia.ble.commom.BleDeviceManager;
import calrovia.ble.commom.DeviceManagerCallback;
import calrovia.ble.commom.DeviceType;
import calrovia.ble.standin.StandInDevice;

/**
 * An app's part, on stand-in devices: scan, pair the scale, download its weights, read the
 * glucose meter. Lines that the app prints start with "app:".
 */
@RunWith(RobolectricTestRunner.class)
public class ScaleExample {
	/**
	 * Starts with no permits. onPairedResults and onReceiveDataFinish each add one, and each
	 * tryAcquire in run() takes one, so each wait ends when the step before it reports back.
	 */
	private final Semaphore done = new Semaphore(0);
	/**
	 * Set.add returns false for an address already seen, so a device reported many times during
	 * the scan is printed and stored only once.
	 */
	private final Set<String> seen = new HashSet<String>();
	/**
	 * Null until a WEIGHT_SCALE is discovered, and the last one found wins. run() passes it to the
	 * manager without a null check, so the scale must turn up within the 1.5-second scan; meter
	 * below works the same way for the glucose meter.
	 */
	private LSDeviceInfo scale;
	private GlucoseDeviceInfo meter;

	private final DeviceManagerCallback callback = new DeviceManagerCallback() {
		@Override
		public void onDiscoverDevice(LSDeviceInfo info) {
			if (seen.add(info.getDeviceAddress())) {
				System.out.println("app: discovered " + info.getDeviceType() + " " + info.getDeviceName() + " at "
						+ info.getDeviceAddress() + ", model " + info.getModelNumber());
				if (info.getDeviceType() == DeviceType.WEIGHT_SCALE) {
					scale = info;
				}
			}
		}

		@Override
		public void onDiscoverBeneCheckDevice(GlucoseDeviceInfo info) {
			if (seen.add(info.getDeviceAddress())) {
				System.out.println("app: discovered glucose meter " + info.getDeviceName() + " at " + info.getDeviceAddress());
				meter = info;
			}
		}

		@Override
		public void onPairedResults(LSDeviceInfo info, int status) {
			System.out.println("app: paired " + info.getDeviceAddress() + " with result " + status + ", device id "
					+ info.getDeviceId() + ", serial " + info.getDeviceSn() + ", broadcast id " + info.getBroadcastID());
			// This release lets run() move on from its first wait to the scale download.
			done.release();
		}

		@Override
		public void onReceiveWeightMeasurementData(WeightData data) {
			System.out.println("app: weight " + data.getWeight() + " kg from " + data.getDeviceId());
		}

		@Override
		public void onReceiveBloodPressureMeasurementData(BloodPressureData data) {
			System.out.println("app: blood pressure " + data.getSystolic() + "/" + data.getDiastolic());
		}

		@Override
		public void onGlucoseDeviceInfo(GlucoseDeviceInfo info) {
			System.out.println("app: glucose meter by " + info.getManufactureName() + ", model " + info.getModelNumber()
					+ ", serial " + info.getDeviceSn());
		}

		@Override
		public void onReceiveGlucoseMeasurementData(GlucoseData data) {
			System.out.println("app: glucose " + data.getConcentration() + " " + data.getUnit() + " at "
					+ data.baseTime);
		}

		@Override
		public void onReceiveDataFinish(int status) {
			System.out.println("app: data finished with " + status);
			// The scale download and then the meter download each end here, releasing the wait
			// that follows each of them.
			done.release();
		}
	};

	@Test
	public void run() throws Exception {
		// Bluetooth has to be on before initialize and scanning; DeviceManagerTest shows that
		// startScanning returns false when it is off.
		StandInDevice.switchPhoneBluetooth(true);
		byte[] password = { 0x12, 0x34, 0x56, 0x78 };
		byte[] key = { 0x0A, 0x0B, 0x0C, 0x0D };
		// The scale and the blood pressure monitor share one password and key, and the glucose
		// meter gets none. The queued packets are what a download of that device delivers, as
		// DeviceManagerTest's checks show.
		StandInDevice[] devices = {
				new StandInDevice(DeviceType.WEIGHT_SCALE, "00:11:22:33:44:51", "1WS201")
						.deviceInformation("Maker", "WS201", "0A1B2C3D4E5F", "H1", "F1", "S1").keys(password, key)
						.packet(BleUuids.WEIGHT_SCLAE_MEASUREMENT_CHARACTERISTIC_UUID,
								new byte[] { 0, (byte) 0x8A, 0x1B, 0, (byte) 0xFE })
						.packet(BleUuids.WEIGHT_SCLAE_MEASUREMENT_CHARACTERISTIC_UUID,
								new byte[] { 0, (byte) 0x94, 0x1B, 0, (byte) 0xFE }),
				new StandInDevice(DeviceType.BLOOD_PRESSURE, "00:11:22:33:44:52", "1BP301")
						.deviceInformation("Maker", "BP301", "1A2B3C4D5E6F", "H1", "F1", "S1").keys(password, key),
				new StandInDevice(DeviceType.GLUCOSE_METER, "00:11:22:33:44:53", "Glucose meter")
						.deviceInformation("Maker", "GM1", "2A3B4C5D6E7F", "H1", "F1", "S1")
						.packet(BleUuids.GLUCOSE_MEASUREMENT_CHARACTERISTIC_UUID,
								new byte[] { 0x06, 0x41, 0, (byte) 0xEA, 0x07, 3, 1, 8, 30, 0, 0x3A, (byte) 0xF0, 0x11 }) };
		for (StandInDevice device : devices) {
			device.start();
		}

		BleDeviceManager manager = BleDeviceManager.getInstance();
		manager.initialize(RuntimeEnvironment.getApplication(), callback);
		manager.addAllScanDeviceType(true);
		// Glucose meters are enabled by their own call and are reported through
		// onDiscoverBeneCheckDevice, not onDiscoverDevice.
		manager.addScanDeviceType(DeviceType.GLUCOSE_METER);
		manager.startScanning();
		Thread.sleep(1500);
		// DeviceManagerTest expects both pairing and download calls to return false while a scan
		// runs, so the scan is stopped first.
		manager.stopScanning();

		manager.toPairDevice(scale);
		// tryAcquire returns after at most 20 seconds even without a permit, so a callback that
		// never comes delays the run but does not stop it.
		done.tryAcquire(20, TimeUnit.SECONDS);
		manager.getDeviceMeasurementData(scale);
		done.tryAcquire(20, TimeUnit.SECONDS);
		manager.getDeviceMeasurementData(meter);
		done.tryAcquire(20, TimeUnit.SECONDS);
		// Only the devices are stopped; the manager stays initialized.
		for (StandInDevice device : devices) {
			device.stop();
		}
	}
}
