// 替身：代替 AMap 定位 SDK（v1）的 com.amap.api.location.AMapLocation（带城市的定位结果）。
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

	private final String city;

	/** 复制设备的定位结果，并记下所在城市 */
	AMapLocation(Location location, String city) {
		super(location);
		this.city = city;
	}

	public String getCity() {
		return city;
	}
}
