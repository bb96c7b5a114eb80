/*
 * Timer task that ends a scan test with BLUETOOTH_SCAN_UNUSUAL and no address when no test result
 * has been recorded by the time it runs.
 */
package calrovia.ble.commom;

import android.util.Log;

import java.util.TimerTask;

class ScanTimeoutTask extends TimerTask{
	final BleDeviceManager manager;
	
	ScanTimeoutTask(BleDeviceManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void run() {
		if(!manager.hasTestScanResults){
			Log.d("BleManager","no scan results,return test results");
			manager.setBluetoothState(BluetoothState.BLUETOOTH_SCAN_UNUSUAL, null);
		}
	}

}
