/*
 * Single-method listener that receives a course heartbeat as a ChatEntity.
 */
package com.fb.service.chat;

import com.fb.module.chat.ChatEntity;

public interface CourseHeartBeatCallback
{
	/**
	 * 收到课程心跳
	 */
	public void courseHeartBeatReceived(ChatEntity entity);
}
