/*
 * Plain data holder for one live session entry: a long wcId, user id, real name, face image path,
 * and an int duration and entry count, each with a getter and setter.
 */
package com.fb.bean.fbcollege;

public class LiveInfo {
	/**
	 * 会议ID
	 */
	private long wcId;
	/**
	 * 用户ID
	 */
	private String userId;
	/**
	 * 姓名
	 */
	private String realName;
	/**
	 * 头像地址
	 */
	private String facePath;
	/**
	 * Both ints default to 0 until set and are returned unchanged.
	 */
	private int duration;
	private int entryCount;
	
	
	
	
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public long getWcId() {
		return wcId;
	}
	public void setWcId(long wcId) {
		this.wcId = wcId;
	}
	public int getDuration() {
		return duration;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
	public String getRealName() {
		return realName;
	}
	public void setRealName(String realName) {
		this.realName = realName;
	}
	public int getEntryCount() {
		return entryCount;
	}
	public void setEntryCount(int entryCount) {
		this.entryCount = entryCount;
	}
	public String getFacePath() {
		return facePath;
	}
	public void setFacePath(String facePath) {
		this.facePath = facePath;
	}

}
