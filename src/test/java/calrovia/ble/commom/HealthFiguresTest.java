package calrovia.ble.commom;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import calrovia.ble.bean.PedometerData;
import calrovia.ble.bean.SleepAndExerciseInfo;
import calrovia.ble.bean.SleepInfoDetail;
import calrovia.ble.bean.StepInfo;

/** Body composition, sleep analysis and step statistics through BleDeviceManager. */
public class HealthFiguresTest {

	private static PedometerData record(String date, int walkSteps, int sleepStatus, int level) {
		PedometerData data = new PedometerData();
		data.setDeviceId("0A1B2C3D4E5F");
		data.setDate(date);
		data.setWalkSteps(walkSteps);
		data.setSleepStatus(sleepStatus);
		data.setIntensityLevel(level);
		return data;
	}

	@Test
	public void bodyCompositionUsesTheConverterFormulas() {
		BleDeviceManager manager = BleDeviceManager.getInstance();
		assertEquals(52.314, BleDeviceManager.getBodyWater(70, 30, 20, 1), 1e-9);
		assertEquals(5.388, BleDeviceManager.getBone(70, 1), 1e-9);
		assertEquals(921206.2304183929, BleDeviceManager.getFAT(70, 30, 80, 1, 175), 1e-6);
		assertEquals(12875.355, BleDeviceManager.getMuscle(70, 500, 1, 175), 1e-9);
		assertEquals(3058.1443151785716, BleDeviceManager.getBasalMetabolism(70, 30, 1.75, 1), 1e-9);
		// bmi = 70 / 1.75² = 22.9 (height in metres keeps its centimetres); r 500 falls in factor 2.0.
		assertEquals(14.46333, manager.getBodyFatRateValue(70, 1.75, 500, 0, 1, 80, 0), 1e-9);
	}

	@Test
	public void float32EncodingKeepsAThirdMantissaByte() {
		// 1234.56 is mantissa 123456 (0x01E240) with exponent −2.
		assertArrayEquals(new byte[] { 0x40, (byte) 0xE2, 0x01, -2 }, BleDataConverter.encodeFloat32(1234.56f));
	}

	/** Each call sorts, and so empties, the list it is given. */
	private static List<PedometerData> night() {
		return new ArrayList<PedometerData>(Arrays.asList(
				record("2026-03-01 23:04:59", 0, 1, 1),
				record("2026-03-01 23:09:59", 0, 1, 4),
				record("2026-03-01 23:14:59", 0, 3, 4),
				record("2026-03-01 23:34:59", 0, 1, 2),
				record("2026-03-01 23:39:59", 0, 1, 5),
				record("2026-03-01 23:42:00", 0, 1, 5),
				record("2026-03-01 23:44:59", 0, 1, 0)));
	}

	@Test
	public void sleepNightGivesPeriodsWakeUpsAndMinutes() {
		BleDeviceManager manager = BleDeviceManager.getInstance();
		// Status 3 at 23:14:59 closes the first period, so the 20-minute gap is not filled.
		List slots = manager.getSleepAndExerciseInfo(night(), 0);
		assertEquals(6, slots.size());
		SleepAndExerciseInfo first = (SleepAndExerciseInfo) slots.get(0);
		assertEquals(1, first.getType());
		assertEquals(5 * 60 * 1000, first.getEndTimeMillis() - first.getStartTimeMillis());

		SleepInfoDetail detail = BleDeviceManager.getDetailByInfoList(slots);
		assertEquals(Arrays.asList("2026-03-01 23:04:59", "2026-03-01 23:34:59"), detail.getStartSleepTime());
		assertEquals(Arrays.asList("2026-03-01 23:14:59", "2026-03-01 23:44:59"), detail.getWakeUpTime());
		assertEquals(2, detail.getTimeWakeUp());
		assertEquals(15, detail.getDeepSleep());
		assertEquals(15, detail.getSomnolence());
		assertEquals(2, detail.getAvgLevel());

		assertNull(manager.getSleepAndExerciseInfo(new ArrayList(), 0));
		assertNull(BleDeviceManager.getDetailByInfoList(new ArrayList()));
		// A night with no awake record merges into its sleep slots alone.
		assertEquals(6, manager.getSleepAndExerciseInfo(night(), 2).size());
		// A range that holds none of the records gives null, as an empty list does.
		long midnight = BleDataConverter.parseDateToMillis("2026-03-02 00:00:00");
		assertNull(manager.getSleepAndExerciseInfo(midnight, midnight + 3600000, night()));
	}

	@Test
	public void stepsArePerDayTotalsAndHourlyDifferences() {
		BleDeviceManager manager = BleDeviceManager.getInstance();
		List days = manager.getStepInfo(new ArrayList<PedometerData>(Arrays.asList(
				record("2026-03-01 08:00:00", 1000, 0, 0),
				record("2026-03-01 20:00:00", 5000, 0, 0),
				record("2026-03-02 09:00:00", 300, 0, 0))), 1);
		assertEquals(2, days.size());
		assertEquals(5000, ((StepInfo) days.get(0)).getSteps());
		assertEquals(300, ((StepInfo) days.get(1)).getSteps());
		assertNull(manager.getStepInfo(new ArrayList(), 1));

		// The 11:00 hour has one record and is measured from the 10:00 hour's maximum.
		List hours = manager.getStepInfo(new ArrayList<PedometerData>(Arrays.asList(
				record("2026-03-01 10:05:00", 1000, 0, 0),
				record("2026-03-01 10:40:00", 1500, 0, 0),
				record("2026-03-01 11:20:00", 1800, 0, 0),
				record("2026-03-01 12:10:00", 2000, 0, 0))), 0);
		assertEquals(3, hours.size());
		assertEquals(500, ((StepInfo) hours.get(0)).getSteps());
		assertEquals(300, ((StepInfo) hours.get(1)).getSteps());
		assertEquals(200, ((StepInfo) hours.get(2)).getSteps());
	}
}
