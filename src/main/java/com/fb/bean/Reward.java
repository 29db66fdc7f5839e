/*
 * Holds one reward entry: who gave it (userId, nickname, face path), the credit as text, and a
 * history line. Fields are plain strings set and read without checks, so a null stays null.
 */
package com.fb.bean;

import java.io.Serializable;

/**
 * A reward (tip) a user gave to a post.
 */
public class Reward implements Serializable {
	private String userId;
	private String nickname;
	private String facePath;
	private String credit;
	private String historyInfo;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getFacePath() {
		return facePath;
	}

	public void setFacePath(String facePath) {
		this.facePath = facePath;
	}

	/**
	 * credit is a String, so any number in it is kept as text.
	 */
	public void setCredit(String credit) {
		this.credit = credit;
	}

	public String getHistoryInfo() {
		return historyInfo;
	}

	public void setHistoryInfo(String historyInfo) {
		this.historyInfo = historyInfo;
	}
}
