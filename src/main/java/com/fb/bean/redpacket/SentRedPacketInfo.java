/*
 * Holds one row of a sent red packet's record as plain Serializable fields: who (id, nickname,
 * face path), how much and when, with the money and the time kept as strings.
 */
package com.fb.bean.redpacket;

import java.io.Serializable;

/**
 * A red packet the user sent, or one share of it that someone took.
 */
public class SentRedPacketInfo implements Serializable {
	private String userId;
	private String nickname;
	private String facePath;
	private String money;
	private String time;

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

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
