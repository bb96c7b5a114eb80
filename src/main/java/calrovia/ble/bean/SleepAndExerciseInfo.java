/*
 * Plain record for one time slot of sleep or exercise data, tagged with the device, battery level
 * and user it belongs to. It only stores values: nothing checks that the end follows the start or
 * that type and level fall in any range.
 */
package calrovia.ble.bean;

/** 一个5分钟时段的睡眠或运动数据 */
public class SleepAndExerciseInfo {
	/**
	 * Start and end are longs named as milliseconds; this class ties them to no clock or time
	 * zone.
	 */
	private long startTimeMillis;
	private long endTimeMillis;
	private int type;
	/**
	 * type and level are raw codes with no range check, and examount is a double with no unit
	 * fixed here.
	 */
	private int level;
	private double examount;
	private String deviceId;
	private int battery;
	private int userNo;

	public long getStartTimeMillis() {
		return startTimeMillis;
	}

	public void setStartTimeMillis(long startTimeMillis) {
		this.startTimeMillis = startTimeMillis;
	}

	public long getEndTimeMillis() {
		return endTimeMillis;
	}

	public void setEndTimeMillis(long endTimeMillis) {
		this.endTimeMillis = endTimeMillis;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public double getExamount() {
		return examount;
	}

	public void setExamount(double examount) {
		this.examount = examount;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public int getBattery() {
		return battery;
	}

	public void setBattery(int battery) {
		this.battery = battery;
	}

	public int getUserNo() {
		return userNo;
	}

	public void setUserNo(int userNo) {
		this.userNo = userNo;
	}
}
