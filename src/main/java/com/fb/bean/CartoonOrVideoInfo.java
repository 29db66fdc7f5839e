package com.fb.bean;

import java.io.Serializable;

/**
 * A cartoon or video of the emoji shop: server id, type, server path and the downloaded file.
 */
public class CartoonOrVideoInfo implements Serializable {
	private String id;
	private String type;
	private String realPath;
	private String localPath;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getRealPath() {
		return realPath;
	}

	public void setRealPath(String realPath) {
		this.realPath = realPath;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}
}
