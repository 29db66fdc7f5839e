/*
 * A Serializable holder for a user id, which stays -1 until setUserId is called.
 */
package com.fb.data;

import java.io.Serializable;

public class SocialShareInfo implements Serializable {
	private final long serialVersionUID = -4156682885368453853L;
	private long userId = -1;

	public long getUserId() {
		return userId;
	}
	
	public void setUserId(long userId) {
		this.userId = userId;
	}
}
