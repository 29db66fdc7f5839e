/*
 * Data holder pairing a followed user's id with that user's nickname, both stored and returned
 * unchanged through plain getters and setters.
 */
package com.fb.bean.friendAction;

public class FollowAction {
	private String followId;
	private String followNickname;

	public String getFollowId() {
		return followId;
	}

	public void setFollowId(String followId) {
		this.followId = followId;
	}

	public String getFollowNickname() {
		return followNickname;
	}

	public void setFollowNickname(String followNickname) {
		this.followNickname = followNickname;
	}
}
