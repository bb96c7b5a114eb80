package calrovia.ble.commom;

/**
 * 
 * DeviceType，蓝牙扫描设备类型，枚举类型
 */
public enum DeviceType {
	/**
	 * Default type after initialize. addScanDeviceType refuses it and returns false.
	 */
	UNKNOWN,
	/**
	 * 智能秤，体重称
	 */
	WEIGHT_SCALE,  
	/**
	 * 计步器，记步器
	 */
	PEDOMETER,
	/**
	 * 血压计，血压仪
	 */
	BLOOD_PRESSURE ,
	/**
	 * 厨房称，食物秤
	 */
	KITCHEN_SCALE ,
	/**
	 * 身高测量仪
	 */
	HEIGHT_SCALE,
	/**
	 * 体脂称，智能体脂称
	 */
	BODY_FAT_SCALE,
	GLUCOSE_METER
}
