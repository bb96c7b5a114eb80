/*
 * Plain record of activity totals for one period between startTime and endTime, tagged with the
 * device, battery level and user it came from.
 */
package calrovia.ble.bean;

/** 一个时段（小时或天）的运动统计 */
public class StepInfo {
	/**
	 * Start and end are plain longs with no check that end comes after start.
	 */
	private long startTime;
	private long endTime;
	/**
	 * steps is stored apart from walkStep and runStep, and nothing here keeps it equal to their
	 * sum.
	 */
	private int steps;
	private int walkStep;
	private int runStep;
	private double calories;
	/**
	 * distance is a double here but an int in PedometerData, so copying a value from here into a
	 * PedometerData needs an explicit conversion.
	 */
	private double distance;
	private int exerciseTime;
	private String deviceId;
	private int battery;
	private int userNo;

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public int getSteps() {
		return steps;
	}

	public void setSteps(int steps) {
		this.steps = steps;
	}

	public int getWalkStep() {
		return walkStep;
	}

	public void setWalkStep(int walkStep) {
		this.walkStep = walkStep;
	}

	public int getRunStep() {
		return runStep;
	}

	public void setRunStep(int runStep) {
		this.runStep = runStep;
	}

	public double getCalories() {
		return calories;
	}

	public void setCalories(double calories) {
		this.calories = calories;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public int getExerciseTime() {
		return exerciseTime;
	}

	public void setExerciseTime(int exerciseTime) {
		this.exerciseTime = exerciseTime;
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
