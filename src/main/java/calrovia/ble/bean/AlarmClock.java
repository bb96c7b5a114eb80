/*
 * Holds one alarm setting and packs it into a five-byte write that starts with ALARM_COMMAND;
 * DeviceManagerTest finds that write on the scale after pairing and after a download.
 */
package calrovia.ble.bean;

/**
 * 闹钟：组数、第一组的星期（位图）、时和分
 */
public class AlarmClock {
	/** 闹钟写入命令 */
	private static final byte ALARM_COMMAND = 0x07;
	private int alarmTimes;
	private int day1;
	private int hour1;
	private int minute1;

	public void setAlarmTimes(int alarmTimes) {
		this.alarmTimes = alarmTimes;
	}

	public void setDay1(int day1) {
		this.day1 = day1;
	}

	public void setHour1(int hour1) {
		this.hour1 = hour1;
	}

	public void setMinute1(int minute1) {
		this.minute1 = minute1;
	}

	/** 命令、组数、星期、时、分各一字节 */
	public byte[] getBytes() {
		// Each cast keeps only the low 8 bits, so a value above 255 wraps: 300 is sent as 44.
		return new byte[] { ALARM_COMMAND, (byte) alarmTimes, (byte) day1, (byte) hour1, (byte) minute1 };
	}
}
