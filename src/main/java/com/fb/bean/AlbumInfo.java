package com.fb.bean;

import java.io.Serializable;

/**
 * One photo group of a user's album: its pictures (comma separated) and upload time.
 */
public class AlbumInfo implements Serializable {
	private String picUrls;
	private String createTime;
	private boolean last;

	public String getPicUrls() {
		return picUrls;
	}

	public void setPicUrls(String picUrls) {
		this.picUrls = picUrls;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public boolean isLast() {
		return last;
	}

	public void setLast(boolean last) {
		this.last = last;
	}
}
