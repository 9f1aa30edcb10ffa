// 替身：AMap 没有这个类。它读取类路径上的城市名录 /gazetteer.txt，
// 供定位（com.amap.api.location）和地理编码（com.amap.api.services.geocoder）两个替身共用。
package com.amap.api.services.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class Gazetteer {

	private static List<String[]> cities;

	/** 名录中的城市，每项依次为：拼音首字母、城市、省份、纬度、经度 */
	private static List<String[]> cities() {
		if (cities == null) {
			cities = new ArrayList<String[]>();
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						Gazetteer.class.getResourceAsStream("/gazetteer.txt"), "UTF-8"));
				String line;
				while ((line = reader.readLine()) != null) {
					if (!line.startsWith("#")) {
						cities.add(line.split("\t"));
					}
				}
				reader.close();
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
		return cities;
	}

	/** 按城市名查找（末尾带“市”也可以），名录里没有时返回 null */
	public static String[] find(String name) {
		if (name.endsWith("市")) {
			name = name.substring(0, name.length() - 1);
		}
		for (String[] city : cities()) {
			if (city[1].equals(name)) {
				return city;
			}
		}
		return null;
	}

	/** 离给定经纬度最近的城市（按大圆距离） */
	public static String[] nearest(double lat, double lng) {
		String[] nearest = null;
		double min = Double.MAX_VALUE;
		for (String[] city : cities()) {
			double lat1 = Math.toRadians(lat);
			double lat2 = Math.toRadians(Double.parseDouble(city[3]));
			double dLng = Math.toRadians(Double.parseDouble(city[4]) - lng);
			// haversine 公式中的 a，随距离单调增大，比较它即可
			double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1)
					* Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
			if (a < min) {
				min = a;
				nearest = city;
			}
		}
		return nearest;
	}
}
