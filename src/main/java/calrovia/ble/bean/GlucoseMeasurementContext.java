package calrovia.ble.bean;

/** 血糖仪的上下文信息
 */
public class GlucoseMeasurementContext {
	/**
	 * Carbohydrate ID:breakfast
	 */
	public static final String CARBOHYDRATE_ID_BREAKFAST = "Breakfast";
	/**
	 * Carbohydrate ID:brunch
	 */
	public static final String CARBOHYDRATE_ID_BRUNCH = "Brunch";
	/**
	 * Carbohydrate ID:dinner
	 */
	public static final String CARBOHYDRATE_ID_DINNER = "Dinner";
	/**
	 * Carbohydrate ID:drink
	 */
	public static final String CARBOHYDRATE_ID_DRINK = "Drink";
	/**
	 * Carbohydrate ID:lunch
	 */
	public static final String CARBOHYDRATE_ID_LUNCH = "Lunch";
	/**
	 * Carbohydrate ID:snack
	 */
	public static final String CARBOHYDRATE_ID_SNACK = "Snack";
	/**
	 * Carbohydrate ID:supper
	 */
	public static final String CARBOHYDRATE_ID_SUPPER = "Supper";
	/**
	 * Health:during menses
	 */
	public static final String HEALTH_DURING_MENSES = "During Menses";
	/**
	 * Health:major health issues
	 */
	public static final String HEALTH_MAJOR_HEALTH_ISSUES = "Major Health Issues";
	/**
	 * Health:minor health issues
	 */
	public static final String HEALTH_MINOR_HEALTH_ISSUES = "Minor Health Issues";
	/**
	 * Health:no health issues
	 */
	public static final String HEALTH_NO_HEALTH_ISSUES = "No Health Issues";
	/**
	 * Health:under stress
	 */
	public static final String HEALTH_UNDER_STRESS = "Under Stress";
	/**
	 * Health:value not available
	 */
	public static final String HEALTH_VALUE_NOT_AVAILABLE = "Value Not Available";
	/**
	 * Meal:bedtime
	 */
	public static final String MEAL_BEDTIME = "Bedtime";
	/**
	 * Meal:casual (between meals)
	 */
	public static final String MEAL_CASUAL = "Casual";
	/**
	 * Meal:fasting
	 */
	public static final String MEAL_FASTING = "Fasting";
	/**
	 * Meal:postprandial (after meal)
	 */
	public static final String MEAL_POSTPRANDIAL = "Postprandial";

	/**
	 * Meal:preprandial (before meal)
	 */
	public static final String MEAL_PREPRANDIAL = "Preprandial";
	// Values of the Medication ID field
	/**
	 * Medication ID:intermediate acting insulin
	 */
	public static final String MEDICATION_ID_INTERMEDIATE_ACTING_INSULIN = "Intermediate Acting Insulin";

	/**
	 * Medication ID:long acting insulin
	 */
	public static final String MEDICATION_ID_LONG_ACTING_INSULIN = "Long Acting Insulin";

	/**
	 * Medication ID:premixed insulin
	 */
	public static final String MEDICATION_ID_PREMIXED_INSULIN = "Premixed Insulin";
	/**
	 * Medication ID:rapid acting insulin
	 */
	public static final String MEDICATION_ID_RAPID_ACTING_INSULIN = "Rapid Acting Insulin";
	/**
	 * Medication ID:short acting insulin
	 */
	public static final String MEDICATION_ID_SHORT_ACTING_INSULIN = "Short Acting Insulin";

	/**
	 * Tester:health care professional
	 */
	public static final String TESTER_HEALTH_CARE_PROFESSIONAL = "Health Care Professional";
	/**
	 * Tester:lab test
	 */
	public static final String TESTER_LAB_TEST = "Lab Test";
	/**
	 * Tester:self
	 */
	public static final String TESTER_SELF = "Self";
	/**
	 * Tester:value not available
	 */
	public static final String TESTER_VALUE_NOT_AVAILABLE = "Value Not Available";
	/**
	 * Carbohydrate ID
	 */
	private String carbohydrateID;

	/**
	 * Carbohydrate units, in kilograms
	 */
	private float carbohydrateUnitsofkilograms;
	/**
	 * Exercise Duration, unit is second
	 */
	private int exerciseDuration;
	/**
	 * Exercise Intensity, unit is percent
	 */
	private int exerciseIntensity;

	/**
	 * Extended Flags
	 */
	private byte extendedFlags;

	/**
	 * HbA1c
	 */
	private float hbA1c;

	/**
	 * Health:<br>
	 * <li>UNDER_STRESS<br>
	 * <li>NO_HEALTH_ISSUES<br>
	 * <li>MINOR_HEALTH_ISSUES<br>
	 * <li>MAJOR_HEALTH_ISSUES<br>
	 * <li>DURING_MENSES<br>
	 * <li>VALUE_NOT_AVAILABLE
	 */
	private String health;

	/**
	 * Meal:<br>
	 * <li>{@link #MEAL_PREPRANDIAL} <br>
	 * <li>{@link #MEAL_POSTPRANDIAL}<br>
	 * <li>{@link #MEAL_FASTING}
	 * <li>{@link #MEAL_CASUAL}(between meals)<br>
	 * <li>{@link #MEAL_BEDTIME}<br>
	 */
	private String meal;

	/**
	 * Medication Id:<br>
	 * <li>{@link #MEDICATION_ID_RAPID_ACTING_INSULIN} <br>
	 * <li>{@link #MEDICATION_ID_SHORT_ACTING_INSULIN}<br>
	 * <li>{@link #MEDICATION_ID_INTERMEDIATE_ACTING_INSULIN}
	 * <li>{@link #MEDICATION_ID_LONG_ACTING_INSULIN}<br>
	 * <li>{@link #MEDICATION_ID_PREMIXED_INSULIN}<br>
	 */
	private String medicationID;
	/**
	 * Medication Units of kilograms
	 */
	private float medicationUnitsOfKilograms;
	/**
	 * Medication Units of liters
	 */
	private float medicationUnitsOfLiters;
	/**
	 * Sequence Number
	 */
	private int sequenceNumber;

	/**
	 * Tester:<br>
	 * <li>{@link #TESTER_SELF}<br>
	 * <li>{@link #TESTER_HEALTH_CARE_PROFESSIONAL} <br>
	 * <li>{@link #TESTER_LAB_TEST} <br>
	 * <li>{@link #TESTER_VALUE_NOT_AVAILABLE} <br>
	 */
	private String tester;

	/**
	 * Unit: if using Kilogram per litre<br>
	 * <li>{@link GlucoseData#UNIT_KILOGRAM_PER_LITRE}<br>
	 * Unit: if using mole per litre<br>
	 * <li>{@link GlucoseData#UNIT_MOLE_PER_LITRE}
	 */
	private String unit;

	/**
	 * Any string is accepted, not only the CARBOHYDRATE_ID_ constants, so compare with equals.
	 */
	public String getCarbohydrateID() {
		return carbohydrateID;
	}

	/**
	 * Stored as given in kilograms. Nothing here converts or range-checks it.
	 */
	public float getCarbohydrateUnitsofkilograms() {
		return carbohydrateUnitsofkilograms;
	}

	/**
	 * Seconds, stored as an int with no range check, so a negative value is kept.
	 */
	public int getExerciseDuration() {
		return exerciseDuration;
	}

	/**
	 * A percent according to its field comment, but nothing here limits it to 0 through 100.
	 */
	public int getExerciseIntensity() {
		return exerciseIntensity;
	}

	/**
	 * A Java byte is signed, so a value with the top bit set reads as negative. Mask with 0xFF
	 * before comparing or shifting it as unsigned.
	 */
	public byte getExtendedFlags() {
		return extendedFlags;
	}

	public float getHbA1c() {
		return hbA1c;
	}

	/**
	 * HEALTH_VALUE_NOT_AVAILABLE and TESTER_VALUE_NOT_AVAILABLE hold the same text, so a "Value
	 * Not Available" string does not tell which field it came from.
	 */
	public String getHealth() {
		return health;
	}

	/**
	 * Any string is accepted, not only the MEAL_ constants, and the value is null until set.
	 */
	public String getMeal() {
		return meal;
	}

	public String getMedicationID() {
		return medicationID;
	}

	/**
	 * Mass and volume amounts are separate fields, both 0 until set. Nothing here stops both from
	 * being set at once.
	 */
	public float getMedicationUnitsOfKilograms() {
		return medicationUnitsOfKilograms;
	}

	public float getMedicationUnitsOfLiters() {
		return medicationUnitsOfLiters;
	}

	/**
	 * Nothing here checks that this matches the sequence number of the GlucoseData that holds this
	 * context.
	 */
	public int getSequenceNumber() {
		return sequenceNumber;
	}

	public String getTester() {
		return tester;
	}

	/**
	 * Null until set, unlike GlucoseData.unit, which starts as an empty string.
	 */
	public String getUnit() {
		return unit;
	}

	public void setCarbohydrateID(String carbohydrateID) {
		this.carbohydrateID = carbohydrateID;
	}

	public void setCarbohydrateUnitsofkilograms(
			float carbohydrateUnitsofkilograms) {
		this.carbohydrateUnitsofkilograms = carbohydrateUnitsofkilograms;
	}

	public void setExerciseDuration(int exerciseDuration) {
		this.exerciseDuration = exerciseDuration;
	}

	public void setExerciseIntensity(int exerciseIntensity) {
		this.exerciseIntensity = exerciseIntensity;
	}

	/**
	 * The whole byte is stored as given. No flag bit is decoded into the other fields here.
	 */
	public void setExtendedFlags(byte extendedFlags) {
		this.extendedFlags = extendedFlags;
	}

	public void setHbA1c(float hbA1c) {
		this.hbA1c = hbA1c;
	}

	public void setHealth(String health) {
		this.health = health;
	}

	public void setMeal(String meal) {
		this.meal = meal;
	}

	public void setMedicationID(String medicationID) {
		this.medicationID = medicationID;
	}

	public void setMedicationUnitsOfKilograms(float medicationUnitsOfKilograms) {
		this.medicationUnitsOfKilograms = medicationUnitsOfKilograms;
	}

	public void setMedicationUnitsOfLiters(float medicationUnitsOfLiters) {
		this.medicationUnitsOfLiters = medicationUnitsOfLiters;
	}

	public void setSequenceNumber(int sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	/**
	 * Any string is accepted, not only the TESTER_ constants.
	 */
	public void setTester(String tester) {
		this.tester = tester;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

}
