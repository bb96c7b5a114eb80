/*
 * Holds one blood-pressure reading with its device, user, time and status details as plain values;
 * nothing here computes, converts or checks them. Status results use the int constants, which
 * overlap in value (0 and 1 each stand for several meanings), so a code can only be read against
 * the field its constants are named for. The four detection results are public fields read and
 * written directly, while the other values go through getters and setters.
 */
package calrovia.ble.bean;

/** 血压实体 */
public class BloodPressureData {

	/**
	 * The value 1 also stands for other conditions in this class, for example CUFF_TOO_LOOSE.
	 */
	public static final int BODY_MOVEMENT_DETECTION_BODY_MOVEMENT_DURING_MEASUREMENT = 1;
	/** 无体动 */
	public static final int BODY_MOVEMENT_DETECTION_NO_BODY_MOVEMENT = 0;
	/** 袖带合适 */
	public static final int CUFF_FITS_PROPERLY = 0;
	/** 袖带不合适 */
	public static final int CUFF_TOO_LOOSE = 1;
	/** 不正确的测量位置 */
	public static final int IMPROPER_MEASUREMENT_POSITION = 1;
	/** 脉搏不规率 */
	public static final int IRREGULAR_PULSE_DETECTED = 1;
	/** 无脉搏不规率 */
	public static final int NO_IRREGULAR_PULSE_DETECTED = 0;
	/** 适当的测量位置 */
	public static final int PROPER_MEASUREMENT_POSITION = 0;
	/** 心率超过上限 */
	public static final int PULSE_RATE_EXCEEDS_UPPER_LIMIT = 1;
	/** 心率低于下限 */
	public static final int PULSE_RATE_IS_LESS_THAN_LOWER_LIMIT = 2;
	/** 心率在范围内 */
	public static int PULSE_RATE_IS_WITHIN_THE_RANGE = 0;
	/** 电池 */
	private int battery;
	/**
	 * Meant to hold BODY_MOVEMENT_DETECTION_NO_BODY_MOVEMENT (0) or the value 1 above, but nothing
	 * enforces it.
	 */
	public int bodyMovementDetection;
	/**
	 * 袖带合适检测 <li>{@link #CUFF_FITS_PROPERLY} <li>
	 * {@link #CUFF_TOO_LOOSE}
	 */
	public int cuffFitDetection;
	/** 时间 */
	private String date;
	/** 设备号 */
	private String deviceId;

	/** 设备选中测量单位 */
	private String deviceSelectedUnit;
	/** 低压 */
	private double diastolic;
	/**
	 * 心律失常检测(不规率)，仅在设备支持而且测量数据中检测到该数据时可用<br>
	 * 是否检测到不规率 <li>{@link #IRREGULAR_PULSE_DETECTED} <li>
	 * {@link #NO_IRREGULAR_PULSE_DETECTED}
	 */
	public int irregularPulseDetection;

	/**
	 * Set independently of irregularPulseDetection, so changing one leaves the other as it was.
	 */
	private boolean isIrregularPulse;
	/**
	 * Stored as supplied and not derived here from systolic and diastolic.
	 */
	private double meanArterialPressure;
	/** 测量位置检测 {@link #IMPROPER_MEASUREMENT_POSITION} <li>
	 * {@link #PROPER_MEASUREMENT_POSITION}
	 */
	public int measurementPosition;
	/** 脉率 */
	private double pluseRate;
	/**
	 * 脉搏范围检测，仅在设置和测量数据中同时支持时可用 <li>{@link #PULSE_RATE_IS_WITHIN_THE_RANGE} <li>
	 * {@link #PULSE_RATE_EXCEEDS_UPPER_LIMIT} <li>
	 * {@link #PULSE_RATE_IS_LESS_THAN_LOWER_LIMIT}
	 */
	public int pulseRateRangeDetection;

	/** 血压高压，毫米汞柱 */
	private double systolic;

	/** 下位机记录的用户号码 */
	private int userNo;
	/** 时间标识utc时间 */
	private long utc;

	public int getBattery() {
		return battery;
	}

	/**
	 * The text date and the utc value are set separately and are not kept in step.
	 */
	public String getDate() {
		return date;
	}

	public String getDeviceId() {
		return deviceId;
	}

	/** 返回设备选择的测量单位描述 */
	public String getDeviceSelectedUnit() {

		// This is only a description; systolic and diastolic are not converted to match it.
		return deviceSelectedUnit;
	}

	/** 返回血压低压值，单位：毫米汞柱 */
	public double getDiastolic() {

		return diastolic;
	}

	public double getMeanArterialPressure() {
		return meanArterialPressure;
	}

	/** 获取脉率 */
	public double getPluseRate() {
		return pluseRate;
	}

	/** 返回血压高压值，单位：毫米汞柱 */
	public double getSystolic() {
		return systolic;
	}

	/** 获取下位机设备上的用户编号 */
	public int getUserNo() {
		return userNo;
	}

	public long getUtc() {
		return utc;
	}

	/** 是否为不规则脉率，返回true为脉率不规则 */
	public boolean isIrregularPulse() {

		return isIrregularPulse;
	}

	/**
	 * Stored without any range check.
	 */
	public void setBattery(int battery) {
		this.battery = battery;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setDeviceSelectedUnit(String deviceSelectedUnit) {
		this.deviceSelectedUnit = deviceSelectedUnit;
	}

	public void setDiastolic(double diastolic) {
		this.diastolic = diastolic;
	}

	public void setIrregularPulse(boolean isIrregularPulse) {
		this.isIrregularPulse = isIrregularPulse;
	}

	public void setMeanArterialPressure(double meanArterialPressure) {
		this.meanArterialPressure = meanArterialPressure;
	}

	public void setPluseRate(double pluseRate) {
		this.pluseRate = pluseRate;
	}

	public void setSystolic(double systolic) {
		this.systolic = systolic;
	}

	public void setUserNo(int userNo) {
		this.userNo = userNo;
	}

	/**
	 * Stored as given, with no conversion.
	 */
	public void setUtc(long utc) {
		this.utc = utc;
	}
}
