// 替身：代替 AMap 搜索 SDK 的 com.amap.api.services.geocoder.GeocodeSearch（AMap 的地理编码服务）。
// 地址在城市名录 /gazetteer.txt 里查找，结果稍后在主线程回调。
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.Gazetteer;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	/**
	 * 地址转经纬度：稍后在主线程回调 onGeocodeSearched，rCode 为 0；名录里没有的城市得到空列表
	 */
	public void getFromLocationNameAsyn(GeocodeQuery query) {
		final List<GeocodeAddress> list = new ArrayList<GeocodeAddress>();
		String[] city = Gazetteer.find(query.locationName);
		if (city != null) {
			LatLonPoint point = new LatLonPoint(Double.parseDouble(city[3]),
					Double.parseDouble(city[4]));
			// 直辖市省份和城市同名，只写一次
			list.add(new GeocodeAddress(point, city[2].equals(city[1]) ? city[1]
					: city[2] + city[1], city[2]));
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onGeocodeSearched(new GeocodeResult(list), 0);
			}
		});
	}

	public interface OnGeocodeSearchListener {

		void onGeocodeSearched(GeocodeResult result, int rCode);

		void onRegeocodeSearched(RegeocodeResult result, int rCode);
	}
}
