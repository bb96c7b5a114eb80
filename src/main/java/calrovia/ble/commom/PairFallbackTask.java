/*
 * Timer task that, if no test result arrived by the time it runs, lets ScanDispatcher accept any
 * scanned device as the test device.
 */
package calrovia.ble.commom;

import android.util.Log;

import java.util.TimerTask;

class PairFallbackTask extends TimerTask{
	final BleDeviceManager manager;
	
	PairFallbackTask(BleDeviceManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void run() {
		if(!manager.hasTestScanResults){
			Log.d("BleManager","no calrovia device in pair state,try to connect other device ");
			manager.isAllowConnectOtherDevice=true;
		}
	}

}
