package com.fb.service.chat;

/**
 * Registered through setFScreenUnreadCallback; takes no data, only signals that unread messages
 * exist.
 */
public interface FScreenUnreadCallback
{
	/**
	 * 
	 * 发现页面显示新消息
	 *  
	 */
	public void showUnread();
}
