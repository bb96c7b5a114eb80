package calrovia.ble.commom;

/**
 * BroadCastType 蓝牙扫描设备类型，枚举类型
 */
public enum BroadCastType {
	/** 扫描所有蓝牙设备 **/
	ALL, 
	/** 扫描正常工作状态下的蓝牙设备 **/
	NORMAL, 
	/** 扫描蓝牙设备在配对状态下的状态 **/
	PAIR
}
