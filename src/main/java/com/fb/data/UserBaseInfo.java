/*
 * Carries a user's id, nickname and face path as a serializable value with plain accessors. The id
 * is kept as a String here, unlike ContactUser's int.
 */
package com.fb.data;

import java.io.Serializable;

/**
 * Id, name and face of a user.
 */
public class UserBaseInfo implements Serializable {
	private String userId;
	private String nickname;
	private String facePath;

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
}
