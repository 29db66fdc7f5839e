/*
 * Process-wide static flags and a counter for video session state. Every caller shares one copy,
 * so a change made anywhere is seen everywhere until the process ends.
 */
package com.fb.data;

/**
 * 用于保存视频对话相关的状态信息
 *
 */
public class VideoMsg {
	
	public static int unreadCount = 0;
	
	private static boolean isVideoClass = false;
	public static boolean isVideoClass() {
		return isVideoClass;
	}

	public static void setVideoClass(boolean isVideoClass) {
		VideoMsg.isVideoClass = isVideoClass;
	}

	public static boolean isOnePicSel = false;
	public static boolean isOnePicSel() {
		return isOnePicSel;
	}

	public static void setOnePicSel(boolean isOnePicSel) {
		VideoMsg.isOnePicSel = isOnePicSel;
	}
	/**
	 * Starts true, while the other flags start false.
	 */
	public static boolean isFullVideo = true;
}
