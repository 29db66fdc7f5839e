/*
 * Sends a chat-language setting for a pair of users to the server on a background thread and
 * reports the outcome to the caller's callback. doInBackground posts four form values and parses
 * the reply. It returns 1, 2 or 3, leaving the parsed list in items or an error text in message.
 * onPostExecute then reads those shared fields and calls the matching callback method with the
 * fixed request code 668, followed by onUpdateUI.
 */
package com.fb.service;

import com.fb.R;
import com.fb.exception.InternetException;
import com.fb.exception.JSonParseException;
import com.fb.utils.FreebaoHttpService;
import com.fb.utils.JSONUtils;

import java.util.HashMap;

import org.json.JSONException;

public class ChatTranslatorService extends FreeBaoAsyncTask {

	@Override
	protected void onPostExecute(Integer msg) {

		super.onPostExecute(msg);

		if (mCallback == null) {
			return;
		}
		// 通过回调通知调用界面请求完成（1：成功 2：失败 3：异常）
		if (msg == 1) {
			mCallback.onSuccess(668, items);
		} else if (msg == 2) {
			mCallback.onError(668, items);
		} else if (msg == 3) {
			mCallback.onException(668, message);
		}

		// 通知调用界面更新UI
		mCallback.onUpdateUI(668);
	}

	@Override
	protected Integer doInBackground(String... strings) {

		// strings must hold at least four entries in the order fromId, toId, language, passId; a
		// shorter array throws ArrayIndexOutOfBoundsException before any request is made.
		HashMap<String, String> mappam = new HashMap<String, String>();
		// 封装fromId 参数
		mappam.put("chatLanguage.fromId", strings[0]);
		// 封装toId 参数
		mappam.put("chatLanguage.toId", strings[1]);
		mappam.put("chatLanguage.language", strings[2]);
		mappam.put("passId", strings[3]);

		// 建立初始化状态码 返回结果，设置：网络访问异常
		int initStatusCode = 3;
		// 向服务端发出请求
		try {
			String returnStr = FreebaoHttpService.httpPost(
					"http://am.chat.example/chatLanguage/addChatLanguage.html", null,
					mappam);
			// 根据返回结果确认
			if (returnStr != null) {
				items = JSONUtils.parseChatTranslatorJSon(returnStr);
				if ((Boolean) items.get(0).get("status")) {
					initStatusCode = 1;
				} else {
					initStatusCode = 2;
				}
			} else {
				message = mContext.getString(R.string.error_5);
				initStatusCode = 3;
			}
		} catch (InternetException e) {
			e.printStackTrace();
			message = mContext.getString(R.string.error_3);
			initStatusCode = 3;
		} catch (JSonParseException e) {
			e.printStackTrace();
			message = mContext.getString(R.string.error_2);
			initStatusCode = 3;
		} catch (JSONException e) {
			e.printStackTrace();
			message = mContext.getString(R.string.error_1);
			initStatusCode = 3;
		}

		return initStatusCode;
	}
}
