package com.fb.bean;

import java.io.Serializable;

/**
 * Common answer of the app's JSON API: OK, an error code and a message.
 */
public class ApiBaseBean implements Serializable {
	private boolean OK;
	private int errorCode;
	private String message;

	public boolean isOK() {
		return OK;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
