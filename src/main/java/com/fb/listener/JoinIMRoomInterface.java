/*
 * Outcome of joining an IM group, with an error code and message on failure.
 */
package com.fb.listener;

public interface JoinIMRoomInterface {
	public void onSuccess();    // 加入群成功
	public void onError(int errorCode, String errorString);  //加入群失败
}
