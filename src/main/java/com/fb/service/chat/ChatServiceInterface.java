package com.fb.service.chat;

import com.fb.module.chat.ChatEntity;
import com.fb.service.tomlive.TomliveCallback;

/**
 * Operations of the chat connection handed out by ChatServiceBinder.getService. Listeners for
 * chat, course, live and channel events are registered through the set...Callback methods, one per
 * callback type.
 */
public interface ChatServiceInterface
{
	/**
	 * 开启网络连接
	 */
	public boolean start();

	/**
	 * 关闭网络连接，注销广播
	 */
	public boolean stop();

	/**
	 * 向服务器发送自定义消息
	 * 
	 * @param data
	 */
	public int sendChatMsg(ChatEntity data);
	
	/**
	 * 向服务器重发自定义消息
	 * 
	 * @param data
	 */
	public int resendChatMsg(ChatEntity data);

	/**
	 * 更新数据到本地数据库
	 * 
	 * @param data
	 */
	public int updateChatMsg(ChatEntity data);

	/**
	 * 更新本地msgId的msgContent
	 * 
	 * @param msgId
	 * @param msgType
	 */
	public int updateContent(String msgId, String msgType);

	/**
	 * 设置回调函数
	 * 
	 * @param callback
	 */
	public void setChatServiceCallback(ChatServiceCallback callback);

	/**
	 * 课程推送
	 * 
	 * @param callback
	 */
	public void setCourseWaitCallback(CourseWaitCallback callback);

	/**
	 * 课程取消
	 * 
	 * @param callback
	 */
	public void setCourseCancelCallback(CourseCancelCallback callback);

	/**
	 * 课程心跳
	 * 
	 * @param callback
	 */
	public void setCourseHeartBeatCallback(CourseHeartBeatCallback callback);

	/**
	 * 双师课程
	 */
	public void setCourseCallingCallback(CourseCallingCallback callback);

	/**
	 * tommylive回调方法
	 * 
	 * @param callback
	 */
	public void setTomLiveCallback(TomliveCallback callback);

	/**
	 * desc:判断聊天服务是否连接上
	 */
	public boolean isConnect();

	/**
	 * 清除所有未读角标数字
	 */
	public void clearNotify();

	/**
	 * 订阅频道未读消息回调
	 * 
	 * @param callback
	 */
	public void setFScreenUnreadCallback(FScreenUnreadCallback callback);	
}
