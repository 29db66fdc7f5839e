/*
 * Carries one red packet between screens as a Serializable bean of plain fields, and builds, on
 * first request, the JSON text that a chat message carries for it.
 */
package com.fb.bean.redpacket;

import java.io.Serializable;

/**
 * A red packet: its ids, money, number of shares, wishes and sender.
 */
public class RedPacket implements Serializable {
	private long mainId;
	private long subId;
	private String money;
	private int count;
	private int group;
	private String wishes;
	private String userId;
	private String nickname;
	private String facePath;
	/**
	 * Cache for getRedpacketInfo; it stays null until the first successful build.
	 */
	private String redpacketInfo;

	public long getMainId() {
		return mainId;
	}

	public void setMainId(long mainId) {
		this.mainId = mainId;
	}

	public void setSubId(long subId) {
		this.subId = subId;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setGroup(int group) {
		this.group = group;
	}

	public String getWishes() {
		return wishes;
	}

	public void setWishes(String wishes) {
		this.wishes = wishes;
	}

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

	/** The packet as a chat message carries it: JSON of its id, sender, shares, wishes and money. */
	public String getRedpacketInfo() {
		// The JSON is built once from the fields as they stand at that moment, and setters called
		// afterwards leave the cached text unchanged. For example, mainId 5 and count 3 give JSON
		// holding "id":5 and "num":3.
		if (redpacketInfo == null) {
			try {
				redpacketInfo = new org.json.JSONObject().put("id", mainId).put("userId", userId).put("num", count)
						.put("wishes", wishes).put("money", money).toString();
			} catch (org.json.JSONException e) {
				// The cache stays null here, so the next call tries the build again.
				return null;
			}
		}
		return redpacketInfo;
	}
}
