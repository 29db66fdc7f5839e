package com.fb.service.chat;

import com.fb.module.chat.ChatEntity;

/**
 * Registered through setCourseWaitCallback; gets both course pushes and teacher grab
 * confirmations.
 */
public interface CourseWaitCallback
{
	/**
	 * 收到课程推送
	 * 
	 * @param entity
	 */
	public void coursePushReceived(ChatEntity entity);
	
	/**
	 * 收到老师抢单成功
	 * 
	 * @param entity
	 */
	public void courseSureReceived(ChatEntity entity);
}
