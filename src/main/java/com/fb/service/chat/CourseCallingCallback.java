package com.fb.service.chat;

import com.fb.module.chat.ChatEntity;

/**
 * Course messages arrive as raw strings; start reminders as ChatEntity objects.
 */
public interface CourseCallingCallback
{
	/**
	 * 上课消息,双师老师APP发的是老师信息
	 * 
	 * @param data
	 */
	public void courseMsgReceived(String data);

	/**
	 * 收到学生上课提醒通知
	 * 
	 * @param data
	 */
	public void courseStartMsgReceived(ChatEntity data);
}
