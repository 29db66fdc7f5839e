/*
 * Holds one live item's data as a Serializable record: cover URL, title, name, playback URL,
 * status, user id, an id field and a user type. Getters and setters pass values through unchanged.
 */
package com.fb.bean;

import java.io.Serializable;

/**
 * json ==> bean 类
 */
public class StarKidInfo implements Serializable {
	//封面
	private String live_cover_url;
	//直播名称
	private String liveTitle;
	//昵称
	private String cName;
	//回放链接
	private String playbackUrl;
	//直播状态
	private int wcStatus;
	//对应用户id
	private int userId;
	/**
	 * Set to 0 explicitly, which is the same value Java would give it by default.
	 */
	private int wcId = 0;
	//类型
	private int userType;

	public StarKidInfo() {
		super();
	}

	/**
	 * The arguments are positional. After the four strings come four ints in this order: wcStatus,
	 * userId, wcId, userType.
	 */
	public StarKidInfo(String live_cover_url, String liveTitle, String cName, String playbackUrl, int wcStatus, int userId, int wcId, int userType) {
		super();
		this.live_cover_url = live_cover_url;
		this.liveTitle = liveTitle;
		this.cName = cName;
		this.playbackUrl = playbackUrl;
		this.wcStatus = wcStatus;
		this.userId = userId;
		this.wcId = wcId;
		this.userType = userType;
	}

	public String getLive_cover_url() {
		return live_cover_url;
	}

	public String getLiveTitle() {
		return liveTitle;
	}

	public String getcName() {
		return cName;
	}

	public String getPlaybackUrl() {
		return playbackUrl;
	}

	public int getWcStatus() {
		return wcStatus;
	}

	public int getUserId() {
		return userId;
	}

	public int getWcId() {
		return wcId;
	}

	public int getUserType() {
		return userType;
	}

	public void setLive_cover_url(String live_cover_url) {
		this.live_cover_url = live_cover_url;
	}

	public void setLiveTitle(String liveTitle) {
		this.liveTitle = liveTitle;
	}

	public void setcName(String cName) {
		this.cName = cName;
	}

	public void setPlaybackUrl(String playbackUrl) {
		this.playbackUrl = playbackUrl;
	}

	public void setWcStatus(int wcStatus) {
		this.wcStatus = wcStatus;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setWcId(int wcId) {
		this.wcId = wcId;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}
}
