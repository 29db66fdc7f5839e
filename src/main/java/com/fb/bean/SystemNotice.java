/*
 * Holds one notice: an int id, the message text and its creation time as a string. This class does
 * not parse, format or compare the time.
 */
package com.fb.bean;

import java.io.Serializable;

/**
 * A system notice sent to the user.
 */
public class SystemNotice implements Serializable {
	private int noticeId;
	private String message;
	private String createTime;

	public int getNoticeId() {
		return noticeId;
	}

	public void setNoticeId(int noticeId) {
		this.noticeId = noticeId;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
