// 替身：代替 AMap 定位 SDK（v1）的 com.amap.api.location.LocationManagerProxy（设备定位）。
// 定位结果来自 Android 自己的 LocationManager，城市取城市名录 /gazetteer.txt 中最近的一个。
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.amap.api.services.core.Gazetteer;

import java.util.HashMap;
import java.util.Map;

public class LocationManagerProxy {

	private final LocationManager locationManager;
	private final Map<AMapLocationListener, LocationListener> listeners = new HashMap<AMapLocationListener, LocationListener>();

	private LocationManagerProxy(Context context) {
		locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	/**
	 * 开始定位，每个定位结果在主线程交给 listener。"lbs" 是混合定位：同时使用 GPS 和网络定位
	 */
	public void requestLocationUpdates(String provider, long minTime,
			float minDistance, final AMapLocationListener listener) {
		LocationListener fixListener = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				String[] city = Gazetteer.nearest(location.getLatitude(),
						location.getLongitude());
				listener.onLocationChanged(new AMapLocation(location, city[1]));
			}
		};
		listeners.put(listener, fixListener);
		String[] providers = "lbs".equals(provider) ? new String[] {
				LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }
				: new String[] { provider };
		for (String p : providers) {
			if (locationManager.getAllProviders().contains(p)) {
				locationManager.requestLocationUpdates(p, minTime, minDistance,
						fixListener, Looper.getMainLooper());
			}
		}
	}

	/** 停止给 listener 的定位 */
	public void removeUpdates(AMapLocationListener listener) {
		locationManager.removeUpdates(listeners.remove(listener));
	}

	/** 销毁：停止还在进行的定位 */
	public void destory() {
		for (LocationListener fixListener : listeners.values()) {
			locationManager.removeUpdates(fixListener);
		}
		listeners.clear();
	}
}
