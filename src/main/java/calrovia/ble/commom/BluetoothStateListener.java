/*
 * Receives one result per step of the terminal Bluetooth check. BleDeviceManager calls the
 * version, LE and switch methods directly on failure, and onScanFunction with a result code after
 * the scan test.
 */
package calrovia.ble.commom;

public interface BluetoothStateListener {
	/**
	 * 蓝牙开关状态
	 */
    public void onBluetoothEnabled(BluetoothState lSBluetoothState);
    /**
     * 设备是否支持低功耗蓝牙
     */
    public void onLowEnergyFunction(BluetoothState lSBluetoothState);
    /**
     * 蓝牙连接功能
     */
    public void onConnectFunction(BluetoothState lSBluetoothState);
    /**
     * 设备操作系统,SDK版本
     */
    public void onOsVersion(BluetoothState lSBluetoothState,int SdkVersion);
    /**
     * 设备扫描蓝牙功能
     */
    public void onScanFunction(BluetoothState lSBluetoothState,int actionId);
}
