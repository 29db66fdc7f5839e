/*
 * Holds the state of one APK download: version code, total length, source URL string, an open
 * input stream, a downloading flag, and force-update data. One shared instance is created eagerly
 * when the class loads and is returned by getInstance, but the public constructor also allows
 * separate instances whose fields are independent. Both flags start out false.
 */
package com.fb.data;

import java.io.InputStream;
import java.io.Serializable;

public class ApkFileInfo implements Serializable {

	private static final long serialVersionUID = -1420596910840176346L;

	/**
	 * Every caller of getInstance reads and writes the fields of this single object.
	 */
	private static ApkFileInfo instance = new ApkFileInfo();

	public static ApkFileInfo getInstance() {
		return instance;
	}

	public ApkFileInfo() {
		super();
		this.isDownloading = false;
		this.forceUpdate = false;
	}

	private boolean isDownloading;

	/** 强制更新依据 */
	private boolean forceUpdate;

	public boolean isForceUpdate() {
		return forceUpdate;
	}

	public void setForceUpdate(boolean forceUpdate) {
		this.forceUpdate = forceUpdate;
	}

	/** 强制更新依据 */
	private String feature;

	public String getFeature() {
		return feature;
	}

	public void setFeature(String feature) {
		this.feature = feature;
	}

	public boolean isDownloading() {
		return isDownloading;
	}

	public void setDownloading(boolean isDownloading) {
		this.isDownloading = isDownloading;
	}

	private int versionCode;
	/** The total size of the file that will be downloaded */
	private int length;
	/** 下载文件的输入流 */
	private InputStream inputStream;

	private String urlString;

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public InputStream getInputStream() {
		return inputStream;
	}

	public void setInputStream(InputStream inputStream) {
		this.inputStream = inputStream;
	}

	public String getUrlString() {
		return urlString;
	}

	public void setUrlString(String urlString) {
		this.urlString = urlString;
	}

	/**
	 * Exposes the serialization constant declared above.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
