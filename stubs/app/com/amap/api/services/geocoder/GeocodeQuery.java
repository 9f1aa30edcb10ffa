// 替身：代替 AMap 搜索 SDK 的 com.amap.api.services.geocoder.GeocodeQuery（地理编码查询条件）。
package com.amap.api.services.geocoder;

public class GeocodeQuery {

	final String locationName;
	final String city;

	/** locationName：要查的地址；city：查询城市（名录覆盖全国，替身不按它筛选） */
	public GeocodeQuery(String locationName, String city) {
		this.locationName = locationName;
		this.city = city;
	}
}
