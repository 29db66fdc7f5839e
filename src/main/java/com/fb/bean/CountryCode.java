package com.fb.bean;

import java.io.Serializable;

/**
 * A country and its phone area code, with the first letter used for the index.
 */
public class CountryCode implements Serializable {
	private String countryName;
	private String countryCode;
	private String firstChar;

	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public void setFirstChar(String firstChar) {
		this.firstChar = firstChar;
	}
}
