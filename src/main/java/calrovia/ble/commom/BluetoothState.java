/*
 * Lists the results of the Bluetooth checks as five failing and passing pairs: OS version, LE
 * support, radio switch, scan and connect. BleDeviceManager collects them into lists and listener
 * callbacks.
 */
package calrovia.ble.commom;

public enum BluetoothState {
	/**
	 * 设备操作系统版本，小于18
	 */
	OS_SDK_VERSION_LESS_THAN_18,
	/**
	 * 操作系统版本不低于18，支持低功耗设备
	 */
	OS_SDK_VERSION_GREATER_THAN_18,
	/**
	 * 蓝牙设备，不支持低功耗蓝牙
	 */
	NOT_SUPPORT_BLUETOOTH_LOW_ENERGY,
	/**
	 * 蓝牙设备，支持低功耗蓝牙
	 */
	SUPPORT_BLUETOOTH_LOW_ENERGY,
	/**
	 * 蓝牙开关，未打开
	 */
	BLUETOOTH_TURN_OFF,
	/**
	 * 蓝牙开关，已打开
	 */
	BLUETOOTH_TURN_ON, 
	/**
	 * 蓝牙扫描功能，异常
	 */
	BLUETOOTH_SCAN_UNUSUAL,  
	/**
	 * 蓝牙扫描功能，正常
	 */
	BLUETOOTH_SCAN_NORMAL, 

	/**
	 * 蓝牙连接功能，异常
	 */
	BLUETOOTH_CONNECT_UNUSUAL,  
	/**
	 * 蓝牙连接功能，正常
	 */
	BLUETOOTH_CONNECT_NORMAL
}
