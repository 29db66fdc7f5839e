/*
 * Holds a user name plus ten "star" profile fields, and keeps every one of them, even age,
 * distance, fans count and login time, as a String. No parsing, units or validation happen here.
 * Values go in through the all-argument constructor or the setters and come out unchanged through
 * the getters.
 */
package com.fb.bean;

public class CityStarMapping {
	private String userName;
	/**
	 * Numeric-looking values such as age, distance and fans count are kept exactly as given.
	 * Callers that need numbers must convert them themselves.
	 */
	private String starAge;
	private String starCity;
	private String starCountry;
	private String starDistance;
	private String starFacePath;
	private String starFansCount;
	private String starGender;
	private String starLoginTime;
	private String starNickName;
	private String starUserId;
	/**
	 * The arguments are positional and all String, so swapping two of them still compiles. The
	 * order is userName, age, city, country, distance, face path, fans count, gender, login time,
	 * nickname, user id.
	 */
	public CityStarMapping(String userName, String starAge, String starCity, String starCountry, String starDistance,
			String starFacePath, String starFansCount, String starGender, String starLoginTime, String starNickName,
			String starUserId) {
		super();
		this.userName = userName;
		this.starAge = starAge;
		this.starCity = starCity;
		this.starCountry = starCountry;
		this.starDistance = starDistance;
		this.starFacePath = starFacePath;
		this.starFansCount = starFansCount;
		this.starGender = starGender;
		this.starLoginTime = starLoginTime;
		this.starNickName = starNickName;
		this.starUserId = starUserId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	/**
	 * Every field stays null until its setter is called.
	 */
	public CityStarMapping() {
		super();
	}
	public String getStarAge() {
		return starAge;
	}
	public void setStarAge(String starAge) {
		this.starAge = starAge;
	}
	public String getStarCity() {
		return starCity;
	}
	public void setStarCity(String starCity) {
		this.starCity = starCity;
	}
	public String getStarCountry() {
		return starCountry;
	}
	public void setStarCountry(String starCountry) {
		this.starCountry = starCountry;
	}
	public String getStarDistance() {
		return starDistance;
	}
	public void setStarDistance(String starDistance) {
		this.starDistance = starDistance;
	}
	public String getStarFacePath() {
		return starFacePath;
	}
	public void setStarFacePath(String starFacePath) {
		this.starFacePath = starFacePath;
	}
	public String getStarFansCount() {
		return starFansCount;
	}
	public void setStarFansCount(String starFansCount) {
		this.starFansCount = starFansCount;
	}
	public String getStarGender() {
		return starGender;
	}
	public void setStarGender(String starGender) {
		this.starGender = starGender;
	}
	public String getStarLoginTime() {
		return starLoginTime;
	}
	public void setStarLoginTime(String starLoginTime) {
		this.starLoginTime = starLoginTime;
	}
	public String getStarNickName() {
		return starNickName;
	}
	public void setStarNickName(String starNickName) {
		this.starNickName = starNickName;
	}
	public String getStarUserId() {
		return starUserId;
	}
	public void setStarUserId(String starUserId) {
		this.starUserId = starUserId;
	}



}
