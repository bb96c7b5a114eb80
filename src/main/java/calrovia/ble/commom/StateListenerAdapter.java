/*
 * Records each test state in BleDeviceManager, then forwards it to the manager's bleStateListener.
 */
package calrovia.ble.commom;

class StateListenerAdapter implements BluetoothStateListener2 {
	final BleDeviceManager manager;
	
	StateListenerAdapter(BleDeviceManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void onStateChanged(BluetoothState state) {
		manager.addBluetoothState(state);
		manager.bleStateListener.onConnectFunction(state);
	}

}
