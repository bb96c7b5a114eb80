/*
 * Plain record of one pedometer reading, read and written only through its accessors. The device
 * ID and user number tie the reading to a device and a user. DeviceManagerTest receives one
 * through the pedometer callback and expects getWalkSteps to return 1234 for its device's packet.
 */
package calrovia.ble.bean;

/** 计步测量数据 */
public class PedometerData {
	/**
	 * Walk and run steps are kept apart, and nothing here adds them into a total.
	 */
	private int walkSteps;
	private int runSteps;
	private String date;
	/**
	 * examount and calories are doubles, while exerciseTime and distance are ints; this class
	 * fixes no units for any of them.
	 */
	private double examount;
	private double calories;
	private int exerciseTime;
	private int distance;
	private int battery;
	/**
	 * Sleep status and intensity level are raw ints with no range check here.
	 */
	private int sleepStatus;
	private int intensityLevel;
	private String deviceId;
	private int userNo;

	public int getWalkSteps() {
		return walkSteps;
	}

	public void setWalkSteps(int walkSteps) {
		this.walkSteps = walkSteps;
	}

	public int getRunSteps() {
		return runSteps;
	}

	public void setRunSteps(int runSteps) {
		this.runSteps = runSteps;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public double getExamount() {
		return examount;
	}

	public void setExamount(double examount) {
		this.examount = examount;
	}

	public double getCalories() {
		return calories;
	}

	public void setCalories(double calories) {
		this.calories = calories;
	}

	public int getExerciseTime() {
		return exerciseTime;
	}

	public void setExerciseTime(int exerciseTime) {
		this.exerciseTime = exerciseTime;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public int getBattery() {
		return battery;
	}

	public void setBattery(int battery) {
		this.battery = battery;
	}

	public int getSleepStatus() {
		return sleepStatus;
	}

	public void setSleepStatus(int sleepStatus) {
		this.sleepStatus = sleepStatus;
	}

	public int getIntensityLevel() {
		return intensityLevel;
	}

	public void setIntensityLevel(int intensityLevel) {
		this.intensityLevel = intensityLevel;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public int getUserNo() {
		return userNo;
	}

	public void setUserNo(int userNo) {
		this.userNo = userNo;
	}
}
