/*
 * Holds a calendar date and clock time as separate numeric parts that are set one at a time and
 * default to 0. toString joins them into one line; GlucoseData keeps one as its base time.
 */
package calrovia.ble.bean;

/**
 * 定义基本时间
 */
public class BaseTime {
	private short day;
	private short hours;
	private short minutes;
	private short month;
	private short seconds;

	/**
	 * Year is an int while the other parts are short; none of them is range-checked.
	 */
	private int year;

	public short getDay() {
		return day;
	}

	public short getHours() {
		return hours;
	}

	public short getMinutes() {
		return minutes;
	}

	public short getMonth() {
		return month;
	}

	public short getSeconds() {
		return seconds;
	}

	public int getYear() {
		return year;
	}

	public void setDay(short day) {
		this.day = day;
	}

	public void setHours(short hours) {
		this.hours = hours;
	}

	public void setMinutes(short minutes) {
		this.minutes = minutes;
	}

	public void setMonth(short month) {
		this.month = month;
	}

	public void setSeconds(short seconds) {
		this.seconds = seconds;
	}

	public void setYear(int year) {
		this.year = year;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// Parts print from year down to seconds without zero padding, so a minutes value of 7
		// prints as 7分, not 07分.
		builder.append(year).append("年");
		builder.append(month).append("月");
		builder.append(day).append("日");
		builder.append(hours).append("时");
		builder.append(minutes).append("分");
		builder.append(seconds).append("秒");
		return builder.toString();
	}

}
