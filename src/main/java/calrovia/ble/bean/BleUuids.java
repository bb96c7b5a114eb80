/*
 * Builds every service, characteristic and descriptor UUID once, as a static constant, by putting
 * a 16-bit value into the Bluetooth base UUID through uuid16.
 */
package calrovia.ble.bean;

import java.util.UUID;

/**
 * 服务、特征和描述符的UUID。Bluetooth SIG分配的16位UUID取其标准值；设备专用的服务和特征也是基础UUID上的16位值，
 * 因为扫描只展开16位UUID列表。
 */
public class BleUuids {
	/** 设备信息服务 */
	public static final UUID DEVICEINFO_SERVICE_UUID = uuid16(0x180A);
	/**
	 * Characteristics of the device information service declared just above.
	 */
	public static final UUID DEVICEINFO_SERVICE_MANUFACTURER_CHARACTERISTIC_UUID = uuid16(0x2A29);
	public static final UUID DEVICEINFO_SERVICE_MODEL_CHARACTERISTIC_UUID = uuid16(0x2A24);
	public static final UUID DEVICEINFO_SERVICE_SERIAL_NUMBER_CHARACTERISTIC_UUID = uuid16(0x2A25);
	public static final UUID DEVICEINFO_SERVICE_HARDWARE_REVISION_CHARACTERISTIC_UUID = uuid16(0x2A27);
	public static final UUID DEVICEINFO_SERVICE_FIRMWARE_REVISION_CHARACTERISTIC_UUID = uuid16(0x2A26);
	public static final UUID DEVICEINFO_SERVICE_SOFTWARE_REVISION_CHARACTERISTIC_UUID = uuid16(0x2A28);
	public static final UUID DEVICEINFO_SERVICE_SYSTEM_ID_CHARACTERISTIC_UUID = uuid16(0x2A23);
	/** 客户端特征配置描述符 */
	public static final UUID DESCRIPTOR_UUID = uuid16(0x2902);

	/**
	 * Standard glucose, blood pressure and weight scale services. DeviceManagerTest's glucose
	 * meter sends its records on the glucose measurement characteristic.
	 */
	public static final UUID GLUCOSE_SEVICE_UUID = uuid16(0x1808);
	public static final UUID GLUCOSE_MEASUREMENT_CHARACTERISTIC_UUID = uuid16(0x2A18);
	public static final UUID BLOOD_PRESSURE_SERVICE_UUID = uuid16(0x1810);
	public static final UUID WEIGHT_SCALE_SERVICE_UUID = uuid16(0x181D);

	// 设备专用
	public static final UUID PEDOMETER_SERVICE_UUID = uuid16(0x7A01);
	public static final UUID HEIGHT_SERVICE_UUID = uuid16(0x7A02);
	public static final UUID KITCHEN_SCALE_SERVICE_UUID = uuid16(0x7A03);
	public static final UUID GENERAL_WEIGHT_SCALE_SERVICE_UUID = uuid16(0x7A04);
	/**
	 * Download and upload characteristics shared by the device-specific types. DeviceManagerTest's
	 * pedometer, blood pressure, height and kitchen scale devices deliver their measurements on
	 * the upload one.
	 */
	public static final UUID DOWNLOAD_INFORMATION_OR_COMMAND_CHARACTERISTIC_UUID = uuid16(0x7A11);
	public static final UUID UPLOAD_INFORMATION_OR_EVENT_CHARACTERISTIC_UUID = uuid16(0x7A12);
	/**
	 * Weight scales use their own measurement characteristic plus a second one for append packets,
	 * which carry extra values such as body fat in DeviceManagerTest.
	 */
	public static final UUID WEIGHT_SCLAE_MEASUREMENT_CHARACTERISTIC_UUID = uuid16(0x7A13);
	public static final UUID WEIGHT_SCLAE_APPEND_MEASUREMENT_CHARACTERISTIC_UUID = uuid16(0x7A14);

	private static UUID uuid16(int shortUuid) {
		// %08x zero-pads to eight lower-case hex digits, so 0x180A becomes
		// 0000180a-0000-1000-8000-00805f9b34fb. Lower case matters because DeviceRegistry matches
		// these by string equality.
		return UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", shortUuid));
	}
}
