package com.fb.service.tomlive;

import com.fb.module.chat.ChatEntity;

/**
 * Registered through ChatServiceInterface.setTomLiveCallback; gets the live-room messages the chat
 * socket receives.
 */
public interface TomliveCallback
{
	/** B601-B603: result of starting or joining a live. */
	public void tomliveBeginMsgReceived(ChatEntity entity);

	/** B604-B607, B680: someone left the room. */
	public void tomliveLeaveRoomMsgReceived(ChatEntity entity);

	public void tomliveHeartBeatReceived(ChatEntity entity);

	/** B610: the online users of the room. */
	public void tomliveOnlineUserReceived(ChatEntity entity);

	public void tomliveChatMessageReceived(ChatEntity entity);

	public void tomliveMicReceived(ChatEntity entity);
}
