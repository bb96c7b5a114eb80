/*
 * Callback contract that receives a BluetoothState whenever the adapter's state changes.
 */
package calrovia.ble.commom;

/**
 * Bluetooth切换监听类
 */
public interface BluetoothStateListener2 {
	void onStateChanged(BluetoothState bluetoothState);
}
