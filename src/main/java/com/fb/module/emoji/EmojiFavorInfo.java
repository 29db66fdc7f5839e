package com.fb.module.emoji;

import java.io.Serializable;

/**
 * A favourite emoji and whether it is selected for deleting.
 */
public class EmojiFavorInfo implements Serializable {
	private String code;
	private boolean select;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
