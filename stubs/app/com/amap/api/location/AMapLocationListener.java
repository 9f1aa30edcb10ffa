// 替身：代替 AMap 定位 SDK（v1）的 com.amap.api.location.AMapLocationListener（定位监听）。
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

	void onLocationChanged(AMapLocation location);
}
