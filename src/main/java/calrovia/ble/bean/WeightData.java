/*
 * Carries one scale measurement, with its weight and any body composition values that follow it,
 * to the app's weight callback. In DeviceManagerTest, a record whose status byte has the append
 * flag reaches the app only after its append packet has been merged in. That single object then
 * holds both the weight and the body fat ratio, 70.6 kg and 20.0 in the test.
 */
package calrovia.ble.bean;

/** 体重测量数据 */
public class WeightData {
	private double weight;
	/**
	 * Public and created with four zero bytes, so readers see null only if something assigns null
	 * to it.
	 */
	public byte[] UTCbytes = new byte[4];
	private String date;
	/**
	 * Two resistance values stored as doubles, with no unit fixed here.
	 */
	private double resistance_1;
	private double resistance_2;
	private int userNo;
	/**
	 * Status codes stay raw ints, and nothing here checks their range.
	 */
	private int weightStatus;
	private int impedanceStatus;
	/**
	 * Public flag with no accessor; in the test's download the record and its append data arrive
	 * as separate packets.
	 */
	public boolean hasAppendMeasurement;
	private int flag;
	/**
	 * The body composition values stay 0.0 until set.
	 */
	private double basalMetabolism;
	private double bodyFatRatio;
	private double bodyWaterRatio;
	private double visceralFatLevel;
	private double muscleMassRatio;
	private double boneDensity;
	private int battery;
	private String deviceId;

	public double getWeight() {
		return weight;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public double getResistance_1() {
		return resistance_1;
	}

	public void setResistance_1(double resistance_1) {
		this.resistance_1 = resistance_1;
	}

	public double getResistance_2() {
		return resistance_2;
	}

	public void setResistance_2(double resistance_2) {
		this.resistance_2 = resistance_2;
	}

	public int getUserNo() {
		return userNo;
	}

	public void setUserNo(int userNo) {
		this.userNo = userNo;
	}

	public int getWeightStatus() {
		return weightStatus;
	}

	public void setWeightStatus(int weightStatus) {
		this.weightStatus = weightStatus;
	}

	public int getImpedanceStatus() {
		return impedanceStatus;
	}

	public void setImpedanceStatus(int impedanceStatus) {
		this.impedanceStatus = impedanceStatus;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public double getBasalMetabolism() {
		return basalMetabolism;
	}

	public void setBasalMetabolism(double basalMetabolism) {
		this.basalMetabolism = basalMetabolism;
	}

	public double getBodyFatRatio() {
		return bodyFatRatio;
	}

	public void setBodyFatRatio(double bodyFatRatio) {
		this.bodyFatRatio = bodyFatRatio;
	}

	public double getBodyWaterRatio() {
		return bodyWaterRatio;
	}

	public void setBodyWaterRatio(double bodyWaterRatio) {
		this.bodyWaterRatio = bodyWaterRatio;
	}

	public double getVisceralFatLevel() {
		return visceralFatLevel;
	}

	public void setVisceralFatLevel(double visceralFatLevel) {
		this.visceralFatLevel = visceralFatLevel;
	}

	public double getMuscleMassRatio() {
		return muscleMassRatio;
	}

	public void setMuscleMassRatio(double muscleMassRatio) {
		this.muscleMassRatio = muscleMassRatio;
	}

	public double getBoneDensity() {
		return boneDensity;
	}

	public void setBoneDensity(double boneDensity) {
		this.boneDensity = boneDensity;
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
