/*
 * Passes each LE scan result with a non-null device to the controller's listener as name, address
 * and raw record; the signal strength is dropped.
 */
package calrovia.ble.commom;

import android.bluetooth.BluetoothAdapter.LeScanCallback;
import android.bluetooth.BluetoothDevice;

class ScanCallbackAdapter implements LeScanCallback {
	final BleController controller;

	ScanCallbackAdapter(BleController controller) {
		this.controller=controller;
	}

	@Override
	public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
		if (device != null) {
			controller.listener.onScanResult(device.getName(), device.getAddress(), scanRecord);
		}

	}

}
