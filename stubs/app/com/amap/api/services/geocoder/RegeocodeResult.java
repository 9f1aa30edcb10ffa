// 替身：代替 AMap 搜索 SDK 的 com.amap.api.services.geocoder.RegeocodeResult（逆地理编码结果）。
// 调用方只在监听接口里用到这个类型，替身从不做逆地理编码。
package com.amap.api.services.geocoder;

public class RegeocodeResult {
}
