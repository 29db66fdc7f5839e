package com.fb.bean.friendAction;

import java.io.Serializable;

/**
 * A friend's like or comment on a post, ordered by its time.
 */
public class FriendPostAction implements Serializable {
	private String createTime;

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
