/*
 * Base fields that LSDeviceInfo inherits: name and address from the scan, and the device
 * information values that pairing fills in. Every field starts null and changes only through its
 * setter.
 */
package calrovia.ble.bean;

/**
 * 设备的基本信息：名称、地址和设备信息服务中读出的各项值
 */
public class ServiceGroup {
	/** DeviceRegistry分发的服务UUID组 */
	public static final int A2 = 2;

	private String deviceName;
	/**
	 * DeviceManagerTest sets this before pairing or downloading, and on a glucose meter it sets
	 * nothing else; the address alone picks the device to connect to.
	 */
	private String deviceAddress;
	private String manufactureName;
	/**
	 * After a scan, DeviceManagerTest expects the name minus its leading digit here, e.g. WS201
	 * from 0WS201.
	 */
	private String modelNumber;
	private String deviceSn;
	private String hardwareVersion;
	private String firmwareVersion;
	/**
	 * The test's devices supply no readable software revision, yet pairing still reports status 0,
	 * so this can stay null after pairing.
	 */
	private String softwareVersion;

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getDeviceAddress() {
		return deviceAddress;
	}

	public void setDeviceAddress(String deviceAddress) {
		this.deviceAddress = deviceAddress;
	}

	public String getManufactureName() {
		return manufactureName;
	}

	public void setManufactureName(String manufactureName) {
		this.manufactureName = manufactureName;
	}

	public String getModelNumber() {
		return modelNumber;
	}

	public void setModelNumber(String modelNumber) {
		this.modelNumber = modelNumber;
	}

	public String getDeviceSn() {
		return deviceSn;
	}

	public void setDeviceSn(String deviceSn) {
		this.deviceSn = deviceSn;
	}

	public String getHardwareVersion() {
		return hardwareVersion;
	}

	public void setHardwareVersion(String hardwareVersion) {
		this.hardwareVersion = hardwareVersion;
	}

	public String getFirmwareVersion() {
		return firmwareVersion;
	}

	public void setFirmwareVersion(String firmwareVersion) {
		this.firmwareVersion = firmwareVersion;
	}

	public String getSoftwareVersion() {
		return softwareVersion;
	}

	public void setSoftwareVersion(String softwareVersion) {
		this.softwareVersion = softwareVersion;
	}
}
