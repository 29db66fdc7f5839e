/*
 * Models one province of the picker as a name and its cities, each city being a name and a list of
 * area names. getCity and getCityList return the same list, and getPickerViewText returns the
 * province name.
 */
package com.fb.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A province of the address picker (parsed by Gson from province.json).
 */
public class JsonBean implements Serializable {
	/**
	 * Gson fills fields by name, so name, city and area must match the keys in province.json.
	 */
	private String name;
	private List<CityBean> city;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<CityBean> getCity() {
		return city;
	}

	public void setCity(List<CityBean> city) {
		this.city = city;
	}

	public List<CityBean> getCityList() {
		return city;
	}
	
	public String getPickerViewText() {
		return name;
	}
	public static class CityBean implements Serializable {
		private String name;
		private List<String> area;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public List<String> getArea() {
			return area;
		}
	}
}
