package com.alsavo.map.utils;

/**
 * 坐标系转换：百度 BD-09 → 国测局 GCJ-02（高德、腾讯地图使用）
 */
public class CoodinateCovertor {
	private static final double X_PI = Math.PI * 3000.0 / 180.0;

	/**
	 * @param bdLat BD-09 纬度
	 * @param bdLng BD-09 经度
	 * @return {GCJ-02 纬度, GCJ-02 经度}
	 */
	public static double[] bd09_To_Gcj02(double bdLat, double bdLng) {
		double x = bdLng - 0.0065;
		double y = bdLat - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
		return new double[] { z * Math.sin(theta), z * Math.cos(theta) };
	}
}
