// 替身：代替 AMap 搜索 SDK 的 com.amap.api.services.geocoder.GeocodeAddress（一条地理编码结果）。
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeAddress {

	private final LatLonPoint latLonPoint;
	private final String formatAddress;
	private final String province;

	GeocodeAddress(LatLonPoint latLonPoint, String formatAddress, String province) {
		this.latLonPoint = latLonPoint;
		this.formatAddress = formatAddress;
		this.province = province;
	}

	public LatLonPoint getLatLonPoint() {
		return latLonPoint;
	}

	public String getFormatAddress() {
		return formatAddress;
	}

	/** 所在省份（名录里的简称，如“广东”；直辖市同城市名） */
	public String getProvince() {
		return province;
	}
}
