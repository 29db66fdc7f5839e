/*
 * Reverse-geocodes a latitude and longitude through Google's geocoding web service. One method
 * returns an address extracted from the JSON reply, and the other returns a city. Both return an
 * empty string when the request or the parsing throws.
 */
package com.fb.utils;

import android.content.Context;

public class LocationUtils {


	/**
	 * 从Google根据经纬度获取信息，同步
	 * 
	 * @param lat
	 *            纬度
	 * @param lon
	 *            经度
	 * @param language
	 *            语言
	 */
	public static String geocodeAddr(double lat, double lon, String language,
			Context context) {
		// 纬度在前，经度在后
		String baseURL = "http://maps.googleapis.com/maps/api/geocode/json?latlng=%s,%s&language=%s&sensor=false";
		// %s writes each double in its default string form; for example, 31.23 and 121.47 give
		// latlng=31.23,121.47.
		String url = String.format(baseURL, lat, lon, language);
		String result = "";
		try {
			String text = FreebaoHttpService.httpPost(url, null, null);
			result = JSONUtils.getUserAddress(text);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 从Google根据经纬度获取城市信息，同步
	 * 
	 * @param lat
	 *            纬度
	 * @param lon
	 *            经度
	 * @param language
	 *            语言
	 */
	public static String geocodeCity(double lat, double lon, String language,
			Context context) {
		// 纬度在前，经度在后
		String baseURL = "http://maps.googleapis.com/maps/api/geocode/json?latlng=%s,%s&language=%s&sensor=false";
		String url = String.format(baseURL, lat, lon, language);
		String result = "";
		try {
			String text = FreebaoHttpService.httpPost(url, null, null);
			// The request is the same as in geocodeAddr; only the JSON extraction differs.
			result = JSONUtils.getUserCity(text);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
