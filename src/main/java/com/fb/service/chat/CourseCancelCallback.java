/*
 * Single-method listener through which a course cancellation arrives as a ChatEntity.
 */
package com.fb.service.chat;

import com.fb.module.chat.ChatEntity;

public interface CourseCancelCallback
{
	/**
	 * 收到课程取消
	 * 
	 * @param entity
	 */
	public void courseCancelPushReceived(ChatEntity entity);
}
