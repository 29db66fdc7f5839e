package com.fb.listener;

/**
 * Called with the local path where the video was stored.
 */
public interface VideoSaveListner {
	/**
	 * @param path 视频本地路径
	 */
	public void videoStore(String path);
}
