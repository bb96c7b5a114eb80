/*
 * Callbacks for BLE results with empty default bodies, so a subclass overrides only the events it
 * handles; GattEventHandler, BleController and ScanCallbackAdapter call them.
 */
package calrovia.ble.commom;

import java.util.UUID;

import calrovia.ble.bean.GattNode;

/***
 * 蓝牙事件监听
 * 
 *
 */
public abstract class BleEventListener {

	public void onCharacteristicChanged(UUID serviceUuid,
			UUID characterUuid, byte[] data){}


	public void onCharacteristicRead(UUID serviceUuid,
			UUID characterUuid, byte[] data){}
	
	public void onCharacteristicWrite(UUID serviceUuid,
			UUID characterUuid, byte[] data){}
	
	public void onConnected(){}
	
	public void onDisconnected(){}

	public void onServicesDiscovered(GattNode deviceTree){}

	public void onServiceDiscoverFailed(){}

	public void onScanResult(String deviceName,
			String deviceAddress, byte[] scanRecord){}
	
}
