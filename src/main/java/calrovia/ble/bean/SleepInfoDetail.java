/*
 * Holds the result of a sleep analysis as lists of time strings plus whole-number counts.
 */
package calrovia.ble.bean;

import java.util.ArrayList;
import java.util.List;

/** 睡眠分析结果：入睡和醒来时间、醒来次数、深睡和浅睡分钟数、平均等级 */
public class SleepInfoDetail {
	/**
	 * Both lists start empty, never null, and have no setters; callers add entries to the live
	 * lists that the getters return.
	 */
	private List<String> startSleepTime = new ArrayList<String>();
	private List<String> wakeUpTime = new ArrayList<String>();
	/**
	 * The counts are ints that stay 0 until set.
	 */
	private int timeWakeUp;
	private int deepSleep;
	private int somnolence;
	private int avgLevel;

	public List<String> getStartSleepTime() {
		return startSleepTime;
	}

	public List<String> getWakeUpTime() {
		return wakeUpTime;
	}

	public int getTimeWakeUp() {
		return timeWakeUp;
	}

	public void setTimeWakeUp(int timeWakeUp) {
		this.timeWakeUp = timeWakeUp;
	}

	public int getDeepSleep() {
		return deepSleep;
	}

	public void setDeepSleep(int deepSleep) {
		this.deepSleep = deepSleep;
	}

	public int getSomnolence() {
		return somnolence;
	}

	public void setSomnolence(int somnolence) {
		this.somnolence = somnolence;
	}

	public int getAvgLevel() {
		return avgLevel;
	}

	public void setAvgLevel(int avgLevel) {
		this.avgLevel = avgLevel;
	}
}
