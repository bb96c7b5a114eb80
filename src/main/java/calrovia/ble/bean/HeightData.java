/*
 * Holds one height reading with its unit, date text, user number, status, battery and device ID.
 * DeviceManagerTest receives one through the height callback and expects getHeight to return 1.75
 * for its height scale's packet.
 */
package calrovia.ble.bean;

/** 身高测量数据 */
public class HeightData {
	private String unit;
	private double height;
	private String date;
	private int userNo;
	/**
	 * Public and read or set directly, since it has no getter or setter, unlike the other fields.
	 */
	public int heightStatus;
	private int battery;
	private String deviceId;

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public double getHeight() {
		return height;
	}

	public void setHeight(double height) {
		this.height = height;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getUserNo() {
		return userNo;
	}

	public void setUserNo(int userNo) {
		this.userNo = userNo;
	}

	public int getBattery() {
		return battery;
	}

	public void setBattery(int battery) {
		this.battery = battery;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
}
