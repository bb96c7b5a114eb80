/*
 * Holds one kitchen scale reading. DeviceManagerTest expects a weight of 250 with unit "g" for its
 * device's packet.
 */
package calrovia.ble.bean;

/** 厨房秤测量数据 */
public class KitchenScaleData {
	private String unit;
	private double weight;
	/**
	 * sectionWeight is an int while weight is a double, and time is also a double; nothing here
	 * converts between them or fixes units.
	 */
	private int sectionWeight;
	private double time;
	private int battery;

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public double getWeight() {
		return weight;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}

	public int getSectionWeight() {
		return sectionWeight;
	}

	public void setSectionWeight(int sectionWeight) {
		this.sectionWeight = sectionWeight;
	}

	public double getTime() {
		return time;
	}

	public void setTime(double time) {
		this.time = time;
	}

	public int getBattery() {
		return battery;
	}

	public void setBattery(int battery) {
		this.battery = battery;
	}
}
