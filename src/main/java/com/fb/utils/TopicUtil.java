/*
 * Takes the groupId from a push message and broadcasts it under the action string below; a parse
 * failure is printed and nothing is sent.
 */
package com.fb.utils;

import android.content.Context;
import android.content.Intent;

import com.fb.exception.JSonParseException;

import org.json.JSONObject;

/**
 * 专门统一处理个推过来的主题相关的消息<br>
 * <p>
 * 处理过程是先从个推传过来的JSON中取出groupId，再进行下一步操作<br>
 * 下一步操作为发送广播<br>
 * <p>
 * ClassName: TopicUtil <br>
 */
public class TopicUtil {

	/**
	 * 主题消息处理<br>
	 * 从个推返回的消息中取出groupId，并发送广播
	 * 
	 * @param jsonObject
	 *            个推返回的消息
	 */
	public static void dealTopicMsg(Context context, JSONObject jsonObject) {
		try {
			String groupId = JSONUtils.getString(jsonObject,"groupId");
			// 发送广播
			Intent intent_service = new Intent("action_getui_group_topic");
			intent_service.putExtra("groupId", groupId);
			// Any receiver registered for that action gets the groupId as an extra.
			context.sendBroadcast(intent_service);
		} catch (JSonParseException e) {
			e.printStackTrace();
		}
	}

}
