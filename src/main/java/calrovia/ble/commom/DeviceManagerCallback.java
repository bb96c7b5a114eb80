package calrovia.ble.commom;

import calrovia.ble.bean.BloodPressureData;
import calrovia.ble.bean.GlucoseData;
import calrovia.ble.bean.GlucoseDeviceInfo;
import calrovia.ble.bean.HeightData;
import calrovia.ble.bean.KitchenScaleData;
import calrovia.ble.bean.LSDeviceInfo;
import calrovia.ble.bean.PedometerData;
import calrovia.ble.bean.WeightData;

/**
 * 
 * DeviceManagerCallback，蓝牙设备管理器回调接口部分
 */
public abstract class DeviceManagerCallback {

	/**
	 * 发现正常状态下的蓝牙设备
	 * 
	 * @param info
	 *            蓝牙设备信息
	 */
	public void onDiscoverDevice(LSDeviceInfo info) {

	}

	/**
	 * 发现血糖仪设备
	 * 
	 * @param info 血糖仪设备信息
	 * 
	 */
	public void onDiscoverBeneCheckDevice(GlucoseDeviceInfo info) {

	}
	/**
	 * 配对完成后，会回调此方法
	 * 
	 * @param status
	 *            配对结果
	 */
	public void onPairedResults(LSDeviceInfo info,int status) {

	}

	/**
	 * 接收从硬件设备返回的血压测量数据
	 * 
	 * @param bloodPressureData
	 *            血压数据
	 */
	public void onReceiveBloodPressureMeasurementData(BloodPressureData bloodPressureData) {

	}

	/**
	 * 接收从硬件设备返回的体重测量数据
	 * 
	 * @param weightData
	 *            体重数据
	 */
	public void onReceiveWeightMeasurementData(WeightData weightData) {

	}

	/**
	 * 接收从硬件设备返回的计步测量数据
	 * 
	 * @param pedometerData
	 *            计步数据
	 */
	public void onReceivePedometerMeasurementData(PedometerData pedometerData) {

	}

	/**
	 * 接收从硬件设备返回的身高测量数据
	 *  
	 * @param heightData
	 *            身高数据
	 */
	public void onReceiveHeightMeasurementData(HeightData heightData) {

	}

	/**
	 * 接收从硬件设备返回的厨房称测量数据
	 * 
	 * @param kitchenScaleData
	 *            厨房称测量数据
	 * @see KitchenScaleData
	 */
	public void onReceiveKitchenScaleMeasurementData(KitchenScaleData kitchenScaleData) {

	}

	/**
	 * 接收从硬件设备返回的血糖测量数据
	 * 
	 * @param glucoseData
	 *            血糖测量数据
	 * @see GlucoseData
	 */
	public void onReceiveGlucoseMeasurementData(GlucoseData glucoseData) {

	}
	
	/**
	 * 数据接收完毕时回调
	 */
	public void onReceiveDataFinish(int status) {

	}
	
	/**
	 * 接收血糖仪设备信息
	 * 
	 * @param info
	 *            血糖仪设备信息
	 * @see GlucoseDeviceInfo
	 */
	public void onGlucoseDeviceInfo(GlucoseDeviceInfo info) {

	}


}
