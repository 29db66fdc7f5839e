package com.fb.service.chat;

import com.fb.module.chat.ChatEntity;

import java.util.HashMap;

/**
 * Service回调主页面数据刷新接口
 */
public interface ChatServiceCallback
{
	/**
	 * 接收到新数据时，更新界面
	 * 
	 * @param data
	 */
	public void recvData(ChatEntity data);

	/**
	 * 更新发送数据的状态
	 * 
	 * @param data
	 */
	public void updateUi(ChatEntity data, boolean isError);

	/**
	 * 更新数据的content
	 * 
	 * @param data
	 */
	public void updateUiInput(HashMap<String, Object> data);

	/**
	 * 撤回聊天
	 * @param data
	 */
	public void withDrawMsg(HashMap<String, Object> data);
	/**
	 * 群消息解散
	 * @param msg
	 */
	public void groupDismissd(String msg);
}
