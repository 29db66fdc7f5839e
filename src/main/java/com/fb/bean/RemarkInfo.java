/*
 * Pairs a userId with the remark shown for that user. Both are strings with no checks, so either
 * may be null.
 */
package com.fb.bean;

import java.io.Serializable;

/**
 * The remark (alias) the user gave another user.
 */
public class RemarkInfo implements Serializable {
	private String userId;
	private String remark;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
