package com.fb.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.Serializable;

/**
 * Last known position, mirrored in the "LocationInfo" preferences file (latitude and longitude
 * stored as floats, city as a string).
 */
public class LocationInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private double latitude;
	private double longitude;
	private String city = "";
	/** Cell tower id and location area code of the fix, when it came from the cell network. */
	private int cellId;
	private int lac;

	public LocationInfo() {
	}

	public LocationInfo(Context context) {
		initValues(context);
	}

	public void initValues(Context context) {
		SharedPreferences pref = context.getSharedPreferences("LocationInfo", Context.MODE_PRIVATE);
		latitude = pref.getFloat("latitude", 0f);
		longitude = pref.getFloat("longitude", 0f);
		city = pref.getString("city", "");
	}

	public void saveVaules(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences("LocationInfo", Context.MODE_PRIVATE).edit();
		editor.putFloat("latitude", (float) latitude);
		editor.putFloat("longitude", (float) longitude);
		editor.putString("city", city);
		editor.commit();
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCellId(int cellId) {
		this.cellId = cellId;
	}

	public void setLac(int lac) {
		this.lac = lac;
	}
}
