// 替身：代替 AMap 搜索 SDK 的 com.amap.api.services.core.LatLonPoint（经纬度点）。
package com.amap.api.services.core;

public class LatLonPoint {

	private final double latitude;
	private final double longitude;

	public LatLonPoint(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** "纬度,经度" */
	@Override
	public String toString() {
		return latitude + "," + longitude;
	}
}
