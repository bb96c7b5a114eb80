package calrovia.ble.bean;

/** 血糖信息
 * <p/>
 * 定义了一系例需要用到的常量和变量
 */
public class GlucoseData {

	/**
	 * 血糖
	 * */
	public static final String DATA_TYPE_GLUCOSE = "血糖";
	/**
	 * 尿酸
	 * */
	public static final String DATA_TYPE_URICACID = "尿酸";
	/**
	 * 血脂
	 * */
	public static final String DATA_TYPE_LIPID = "血脂";
	/**
	 * 甘油三酯
	 * */
	public static final String DATA_TYPE_TRIGLYCERIDE = "甘油三酯";
	/**
	 * 总胆固醇
	 * */
	public static final String DATA_TYPE_CHOLESTEROL = "总胆固醇";
	/**
	 * 高密度蛋白
	 * */
	public static final String DATA_TYPE_HIGH_DENSITY_LIPOPROTEIN = "高密度蛋白";
	/**
	 * Unit: kg/L
	 */
	public static final String UNIT_KILOGRAM_PER_LITRE = "kg/L";

	/**
	 * Unit: mol/L
	 */
	public static final String UNIT_MOLE_PER_LITRE = "mol/L";

	/**
	 * Sample Location:alternate site test(AST)
	 */
	public static final String SAMPLE_LOCATION_ALTERNATE_SITE_TEST = "Alternate Site Test";

	/**
	 * Sample Location:control solution
	 */
	public static final String SAMPLE_LOCATION_CONTROL_SOLUTION = "Control solution";

	/**
	 * Sample Location:earlobe
	 */
	public static final String SAMPLE_LOCATION_EARLOBE = "Earlobe";

	/**
	 * Sample Location:finger
	 */
	public static final String SAMPLE_LOCATION_FINGER = "Finger";

	/**
	 * Sample Location:value not available
	 */
	public static final String SAMPLE_LOCATION_VALUE_NOT_AVAILABLE = "Sample Location value not available";

	// Values of the Type field
	/**
	 * Type:Arterial plasma
	 */
	public static final String TYPE_ARTERIAL_PLASMA = "Arterial Plasma";

	/**
	 * Type:Arterial whole blood
	 */
	public static final String TYPE_ARTERIAL_WHOLE_BLOOD = "Arterial Whole blood";

	/**
	 * Type:Capillary plasma
	 */
	public static final String TYPE_CAPILLARY_PLASMA = "Capillary Plasma";

	/**
	 * Type:Capillary whole blood
	 */
	public static final String TYPE_CAPILLARY_WHOLE_BLOOD = "Capillary Whole Blood";

	/**
	 * Type:Control solution
	 */
	public static final String TYPE_CONTROL_SOLUTION = "Control Solution";

	/**
	 * Type:Interstitial fluid(ISF)
	 */
	public static final String TYPE_INTERSTITIAL_FLUID = "Interstitial Fluid";

	/**
	 * Type:Undetermined plasma
	 */
	public static final String TYPE_UNDETERMINED_PLASMA = "Undetermined Plasma";

	/**
	 * Type:Undetermined whole blood
	 */
	public static final String TYPE_UNDETERMINED_WHOLE_BLOOD = "Undetermined Whole blood";

	/**
	 * Type:Venous plasma
	 */
	public static final String TYPE_VENOUS_PLASMA = "Venous Plasma";

	/**
	 * Type:Venous whole blood
	 */
	public static final String TYPE_VENOUS_WHOLE_BLOOD = "Venous Whole blood";

	/**
	 * Created up front because toString calls baseTime.toString() without a null check. Assigning
	 * null to this public field makes toString throw NullPointerException.
	 */
	public BaseTime baseTime = new BaseTime();
	/**
	 * Device Battery Low at Time of Measurement, from Sensor Status
	 * Annunciation
	 */
	private boolean DEVICE_BATTERY_LOW_AT_TIME_OF_MEASUREMENT;
	/**
	 * General device fault has occurred in the sensor, from Sensor Status
	 * Annunciation
	 */
	private boolean GENERAL_DEVICE_FAULT_HAS_OCCURRED_IN_THE_SENSOR;
	/**
	 * Sample Size for Blood or Control Solution Insufficient at Time of
	 * Measurement, from Sensor Status Annunciation
	 */
	private boolean SAMPLE_SIZE_FOR_BLOOD_OR_CONTROL_SOLUTION_INSUFFICIENT_AT_TIME_OF_MEASUREMENT;
	/**
	 * Sensor Malfunction or faulting at time of measurement, from Sensor
	 * Status Annunciation
	 */
	private boolean SENSOR_MALFUNCTION_OR_FAULTING_AT_TIME_OF_MEASUREMENT;
	/**
	 * Sensor Read Interrupted Because Strip was Pulled Too Soon at Time
	 * of Measurement, from Sensor Status Annunciation
	 */
	private boolean SENSOR_READ_INTERRUPTED_BECAUSE_STRIP_WAS_PULLED_TOO_SOON_AT_TIME_OF_MEASUREMENT;
	/**
	 * Sensor result higher than the device can process, from Sensor
	 * Status Annunciation
	 */
	private boolean SENSOR_RESULT_HIGHER_THAN_THE_DEVICE_CAN_PROCESS;
	/**
	 * Sensor result lower than the device can process, from Sensor Status
	 * Annunciation
	 */
	private boolean SENSOR_RESULT_LOWER_THAN_THE_DEVICE_CAN_PROCESS;
	/**
	 * Sensor Temperature too High for Valid Test/result at time of
	 * measurement, from Sensor Status Annunciation
	 */
	private boolean SENSOR_TEMPERATURE_TOO_HIGH_FOR_VALID_TEST_OR_RESULT_AT_TIME_OF_MEASUREMENT;
	/**
	 * Sensor Temperature too low for valid test/result at time of
	 * measurement, from Sensor Status Annunciation
	 */
	private boolean SENSOR_TEMPERATURE_TOO_LOW_FOR_VALID_TEST_OR_RESULT_AT_TIME_OF_MEASUREMENT;
	/**
	 * Strip Insertion error, from Sensor Status Annunciation
	 */
	private boolean STRIP_INSERTION_ERROR;
	/**
	 * Strip Type incorrect for device, from Sensor Status Annunciation
	 */
	private boolean STRIP_TYPE_INCORRECT_FOR_DEVICE;

	/**
	 * Time fault has occurred in the sensor and time may be inaccurate,
	 * from Sensor Status Annunciation
	 */
	private boolean TIME_FAULT_HAS_OCCURRED_IN_THE_SENSOR_AND_TIME_MAY_BE_INACCURATE;
	/**
	 * Use the base_time and time_offset to define absolute time.
	 */
	private short timeOffset;
	/**
	 * Context Information Follows(have context data or not)
	 */
	private boolean contextInformationFollows;

	/**
	 * Data type
	 */
	private String dataType;

	/**
	 * Measurement Sequence number
	 */
	private int sequenceNumber;

	/**
	 * Unit
	 */
	private String unit = "";
	/**
	 * Sample Location:<br>
	 * <li>{@link #SAMPLE_LOCATION_EARLOBE}<br>
	 * <li>{@link #SAMPLE_LOCATION_FINGER}<br>
	 * <li>{@link #SAMPLE_LOCATION_CONTROL_SOLUTION}<br>
	 * <li>{@link #SAMPLE_LOCATION_ALTERNATE_SITE_TEST}<br>
	 * <li>{@link #SAMPLE_LOCATION_VALUE_NOT_AVAILABLE}
	 */
	private String sampleLocation;
	/**
	 * Store the byte of sample location
	 */
	private byte sampleLocationByte;

	/**
	 * Each analyte has its own float that defaults to 0, so an unset value cannot be told apart
	 * from a zero reading.
	 */
	private float cholesterol;

	private float concentration;

	/**
	 * Store the annunciation status of sensor
	 */
	private short sensorStatusAnnunciation;

	/**
	 * Type:<br>
	 * <li>ARTERIAL_PLASMA<br>
	 * <li>ARTERIAL_WHOLE_BLOOD<br>
	 * <li>CAPILLARY_PLASMA<br>
	 * <li>CAPILLARY_WHOLE_BLOOD<br>
	 * <li>CONTROL_SOLUTION<br>
	 * <li>INTERSTITIAL_FLUID<br>
	 * <li>UNDETERMINED_PLASMA<br>
	 * <li>UNDETERMINED_WHOLE_BLOOD<br>
	 * <li>VENOUS_PLASMA<br>
	 * <li>VENOUS_WHOLE_BLOOD
	 */
	private String type;

	/**
	 * Store the byte of type
	 */
	private byte typeByte;

	private float uricAcid;
	private float highDensityLipoprotein;
	private float lipid;
	private float Triglyceride;
	/**
	 * Null until assigned. Nothing here checks it against contextInformationFollows, so callers
	 * must test for null themselves.
	 */
	public GlucoseMeasurementContext context;

	public float getCholesterol() {
		return cholesterol;
	}

	public float getConcentration() {
		return concentration;
	}

	public String getDataType() {
		return dataType;
	}

	public float getHighDensityLipoprotein() {
		return highDensityLipoprotein;
	}

	public float getLipid() {
		return lipid;
	}

	/**
	 * Set independently of sampleLocationByte. Nothing here maps the byte to one of the
	 * SAMPLE_LOCATION_ strings, so the two agree only if the caller sets both.
	 */
	public String getSampleLocation() {
		return sampleLocation;
	}

	/**
	 * A Java byte is signed, so values above 127 come back negative. Mask with 0xFF before
	 * comparing it as unsigned.
	 */
	public byte getSampleLocationByte() {
		return sampleLocationByte;
	}

	/**
	 * A Java short is signed, so a status word with its top bit set reads as negative. Mask with
	 * 0xFFFF to get the unsigned value.
	 */
	public short getSensorStatusAnnunciation() {
		return sensorStatusAnnunciation;
	}

	/**
	 * Nothing here checks this against the sequence number held in context.
	 */
	public int getSequenceNumber() {
		return sequenceNumber;
	}

	/**
	 * The offset is kept apart from baseTime. Nothing here adds them, and toString prints both
	 * separately.
	 */
	public short getTimeOffset() {
		return timeOffset;
	}

	public float getTriglyceride() {
		return Triglyceride;
	}

	/**
	 * The same rule as for sampleLocation applies: type and typeByte are set separately and never
	 * derived from each other here.
	 */
	public String getType() {
		return type;
	}

	/**
	 * Signed like sampleLocationByte, so mask with 0xFF for the unsigned value.
	 */
	public byte getTypeByte() {
		return typeByte;
	}

	/**
	 * Returns an empty string, not null, when never set, because the field starts as "". The other
	 * String getters return null when unset.
	 */
	public String getUnit() {
		return unit;
	}

	public float getUricAcid() {
		return uricAcid;
	}

	/**
	 * Only a stored flag. It does not create or clear context.
	 */
	public boolean isContextInformationFollows() {
		return contextInformationFollows;
	}

	/**
	 * The flag getters and setters below keep the upper-case field names. Each flag is stored
	 * independently of sensorStatusAnnunciation, and setting that short does not update them.
	 */
	public boolean isDEVICE_BATTERY_LOW_AT_TIME_OF_MEASUREMENT() {
		return DEVICE_BATTERY_LOW_AT_TIME_OF_MEASUREMENT;
	}

	public boolean isGENERAL_DEVICE_FAULT_HAS_OCCURRED_IN_THE_SENSOR() {
		return GENERAL_DEVICE_FAULT_HAS_OCCURRED_IN_THE_SENSOR;
	}

	public boolean isSAMPLE_SIZE_FOR_BLOOD_OR_CONTROL_SOLUTION_INSUFFICIENT_AT_TIME_OF_MEASUREMENT() {
		return SAMPLE_SIZE_FOR_BLOOD_OR_CONTROL_SOLUTION_INSUFFICIENT_AT_TIME_OF_MEASUREMENT;
	}

	public boolean isSENSOR_MALFUNCTION_OR_FAULTING_AT_TIME_OF_MEASUREMENT() {
		return SENSOR_MALFUNCTION_OR_FAULTING_AT_TIME_OF_MEASUREMENT;
	}

	public boolean isSENSOR_READ_INTERRUPTED_BECAUSE_STRIP_WAS_PULLED_TOO_SOON_AT_TIME_OF_MEASUREMENT() {
		return SENSOR_READ_INTERRUPTED_BECAUSE_STRIP_WAS_PULLED_TOO_SOON_AT_TIME_OF_MEASUREMENT;
	}

	public boolean isSENSOR_RESULT_HIGHER_THAN_THE_DEVICE_CAN_PROCESS() {
		return SENSOR_RESULT_HIGHER_THAN_THE_DEVICE_CAN_PROCESS;
	}

	public boolean isSENSOR_RESULT_LOWER_THAN_THE_DEVICE_CAN_PROCESS() {
		return SENSOR_RESULT_LOWER_THAN_THE_DEVICE_CAN_PROCESS;
	}

	public boolean isSENSOR_TEMPERATURE_TOO_HIGH_FOR_VALID_TEST_OR_RESULT_AT_TIME_OF_MEASUREMENT() {
		return SENSOR_TEMPERATURE_TOO_HIGH_FOR_VALID_TEST_OR_RESULT_AT_TIME_OF_MEASUREMENT;
	}

	public boolean isSENSOR_TEMPERATURE_TOO_LOW_FOR_VALID_TEST_OR_RESULT_AT_TIME_OF_MEASUREMENT() {
		return SENSOR_TEMPERATURE_TOO_LOW_FOR_VALID_TEST_OR_RESULT_AT_TIME_OF_MEASUREMENT;
	}

	public boolean isSTRIP_INSERTION_ERROR() {
		return STRIP_INSERTION_ERROR;
	}

	public boolean isSTRIP_TYPE_INCORRECT_FOR_DEVICE() {
		return STRIP_TYPE_INCORRECT_FOR_DEVICE;
	}

	public boolean isTIME_FAULT_HAS_OCCURRED_IN_THE_SENSOR_AND_TIME_MAY_BE_INACCURATE() {
		return TIME_FAULT_HAS_OCCURRED_IN_THE_SENSOR_AND_TIME_MAY_BE_INACCURATE;
	}

	public void setCholesterol(float cholesterol) {
		this.cholesterol = cholesterol;
	}

	public void setConcentration(float concentration) {
		this.concentration = concentration;
	}

	public void setContextInformationFollows(boolean contextInformationFollows) {
		this.contextInformationFollows = contextInformationFollows;
	}

	public void setDEVICE_BATTERY_LOW_AT_TIME_OF_MEASUREMENT(
			boolean dEVICE_BATTERY_LOW_AT_TIME_OF_MEASUREMENT) {
		DEVICE_BATTERY_LOW_AT_TIME_OF_MEASUREMENT = dEVICE_BATTERY_LOW_AT_TIME_OF_MEASUREMENT;
	}

	/**
	 * Any string is accepted, not only the DATA_TYPE_ constants. Compare with equals, since a
	 * string built at run time is a different object.
	 */
	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public void setGENERAL_DEVICE_FAULT_HAS_OCCURRED_IN_THE_SENSOR(
			boolean gENERAL_DEVICE_FAULT_HAS_OCCURRED_IN_THE_SENSOR) {
		GENERAL_DEVICE_FAULT_HAS_OCCURRED_IN_THE_SENSOR = gENERAL_DEVICE_FAULT_HAS_OCCURRED_IN_THE_SENSOR;
	}

	public void setHighDensityLipoprotein(float highDensityLipoprotein) {
		this.highDensityLipoprotein = highDensityLipoprotein;
	}

	public void setLipid(float lipid) {
		this.lipid = lipid;
	}

	public void setSAMPLE_SIZE_FOR_BLOOD_OR_CONTROL_SOLUTION_INSUFFICIENT_AT_TIME_OF_MEASUREMENT(
			boolean sAMPLE_SIZE_FOR_BLOOD_OR_CONTROL_SOLUTION_INSUFFICIENT_AT_TIME_OF_MEASUREMENT) {
		SAMPLE_SIZE_FOR_BLOOD_OR_CONTROL_SOLUTION_INSUFFICIENT_AT_TIME_OF_MEASUREMENT = sAMPLE_SIZE_FOR_BLOOD_OR_CONTROL_SOLUTION_INSUFFICIENT_AT_TIME_OF_MEASUREMENT;
	}

	public void setSENSOR_MALFUNCTION_OR_FAULTING_AT_TIME_OF_MEASUREMENT(
			boolean sENSOR_MALFUNCTION_OR_FAULTING_AT_TIME_OF_MEASUREMENT) {
		SENSOR_MALFUNCTION_OR_FAULTING_AT_TIME_OF_MEASUREMENT = sENSOR_MALFUNCTION_OR_FAULTING_AT_TIME_OF_MEASUREMENT;
	}

	public void setSENSOR_READ_INTERRUPTED_BECAUSE_STRIP_WAS_PULLED_TOO_SOON_AT_TIME_OF_MEASUREMENT(
			boolean sENSOR_READ_INTERRUPTED_BECAUSE_STRIP_WAS_PULLED_TOO_SOON_AT_TIME_OF_MEASUREMENT) {
		SENSOR_READ_INTERRUPTED_BECAUSE_STRIP_WAS_PULLED_TOO_SOON_AT_TIME_OF_MEASUREMENT = sENSOR_READ_INTERRUPTED_BECAUSE_STRIP_WAS_PULLED_TOO_SOON_AT_TIME_OF_MEASUREMENT;
	}

	public void setSENSOR_RESULT_HIGHER_THAN_THE_DEVICE_CAN_PROCESS(
			boolean sENSOR_RESULT_HIGHER_THAN_THE_DEVICE_CAN_PROCESS) {
		SENSOR_RESULT_HIGHER_THAN_THE_DEVICE_CAN_PROCESS = sENSOR_RESULT_HIGHER_THAN_THE_DEVICE_CAN_PROCESS;
	}

	public void setSENSOR_RESULT_LOWER_THAN_THE_DEVICE_CAN_PROCESS(
			boolean sENSOR_RESULT_LOWER_THAN_THE_DEVICE_CAN_PROCESS) {
		SENSOR_RESULT_LOWER_THAN_THE_DEVICE_CAN_PROCESS = sENSOR_RESULT_LOWER_THAN_THE_DEVICE_CAN_PROCESS;
	}

	public void setSENSOR_TEMPERATURE_TOO_HIGH_FOR_VALID_TEST_OR_RESULT_AT_TIME_OF_MEASUREMENT(
			boolean sENSOR_TEMPERATURE_TOO_HIGH_FOR_VALID_TEST_OR_RESULT_AT_TIME_OF_MEASUREMENT) {
		SENSOR_TEMPERATURE_TOO_HIGH_FOR_VALID_TEST_OR_RESULT_AT_TIME_OF_MEASUREMENT = sENSOR_TEMPERATURE_TOO_HIGH_FOR_VALID_TEST_OR_RESULT_AT_TIME_OF_MEASUREMENT;
	}

	public void setSENSOR_TEMPERATURE_TOO_LOW_FOR_VALID_TEST_OR_RESULT_AT_TIME_OF_MEASUREMENT(
			boolean sENSOR_TEMPERATURE_TOO_LOW_FOR_VALID_TEST_OR_RESULT_AT_TIME_OF_MEASUREMENT) {
		SENSOR_TEMPERATURE_TOO_LOW_FOR_VALID_TEST_OR_RESULT_AT_TIME_OF_MEASUREMENT = sENSOR_TEMPERATURE_TOO_LOW_FOR_VALID_TEST_OR_RESULT_AT_TIME_OF_MEASUREMENT;
	}

	public void setSTRIP_INSERTION_ERROR(boolean sTRIP_INSERTION_ERROR) {
		STRIP_INSERTION_ERROR = sTRIP_INSERTION_ERROR;
	}

	public void setSTRIP_TYPE_INCORRECT_FOR_DEVICE(
			boolean sTRIP_TYPE_INCORRECT_FOR_DEVICE) {
		STRIP_TYPE_INCORRECT_FOR_DEVICE = sTRIP_TYPE_INCORRECT_FOR_DEVICE;
	}

	public void setSampleLocation(String sampleLocation) {
		this.sampleLocation = sampleLocation;
	}

	public void setSampleLocationByte(byte sampleLocationByte) {
		this.sampleLocationByte = sampleLocationByte;
	}

	public void setSensorStatusAnnunciation(short sensorStatusAnnunciation) {
		this.sensorStatusAnnunciation = sensorStatusAnnunciation;
	}

	public void setSequenceNumber(int sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public void setTIME_FAULT_HAS_OCCURRED_IN_THE_SENSOR_AND_TIME_MAY_BE_INACCURATE(
			boolean tIME_FAULT_HAS_OCCURRED_IN_THE_SENSOR_AND_TIME_MAY_BE_INACCURATE) {
		TIME_FAULT_HAS_OCCURRED_IN_THE_SENSOR_AND_TIME_MAY_BE_INACCURATE = tIME_FAULT_HAS_OCCURRED_IN_THE_SENSOR_AND_TIME_MAY_BE_INACCURATE;
	}

	public void setTimeOffset(short timeOffset) {
		this.timeOffset = timeOffset;
	}

	public void setTriglyceride(float triglyceride) {
		// The field name starts with a capital letter, so the parameter differs only in case and
		// needs no this. prefix.
		Triglyceride = triglyceride;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setTypeByte(byte typeByte) {
		this.typeByte = typeByte;
	}

	/**
	 * Passing null replaces the "" default. After that, getUnit returns null and toString prints
	 * "null".
	 */
	public void setUnit(String unit) {
		this.unit = unit;
	}

	public void setUricAcid(float uricAcid) {
		this.uricAcid = uricAcid;
	}

	@Override
	public String toString() {
		// Only the fields below are printed. The flags, the sequence number, the analytes other
		// than concentration, and context are left out.
		StringBuilder builder = new StringBuilder();
		// A null dataType, type or sampleLocation prints as the text "null", because
		// StringBuilder.append writes null that way.
		builder.append("数据类型（dataType）:").append(dataType).append("\n");
		builder.append("单位（Unit）:").append(unit).append("\n");
		builder.append("额定时间（baseTime）:").append(baseTime.toString())
				.append("\n");
		builder.append("时间偏移（timeOffset）:").append(timeOffset).append("\n");
		builder.append("浓度（Concentration）:").append(concentration)
				.append("\n");
		builder.append("类型（Type）:").append(type).append("\n");
		builder.append("样本位置（sampleLocation）:").append(sampleLocation)
				.append("\n");
		builder.append("传感器的状态信号（sensorStatusAnnunciation）:")
				.append(sensorStatusAnnunciation).append("\n");
		return builder.toString();
	}

}
