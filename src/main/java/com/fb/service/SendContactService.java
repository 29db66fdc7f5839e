/*
 * Uploads a contact list in the background by posting userId, passId and the contacts string to a
 * fixed endpoint, then reports back through the inherited callback. doInBackground builds the form
 * and parses the reply into items. It then returns 1 (status true), 2 (status false) or 3
 * (exception, with message set), and onPostExecute turns that code into one success, error or
 * exception call followed by onUpdateUI.
 */
package com.fb.service;

import com.fb.R;
import com.fb.exception.InternetException;
import com.fb.exception.JSonParseException;
import com.fb.utils.FreebaoHttpService;
import com.fb.utils.JSONUtils;

import java.util.HashMap;

import org.json.JSONException;

/**
 * 
 * 发送通讯录
 */
public class SendContactService extends FreeBaoAsyncTask {
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);

		// 如果不需要回调，则令callback为空即可
		if (mCallback == null) {
			return;
		}
		
		// 1: 成功, 2: 失败, 3: 异常; 692 为请求码
		if (result == 1) {
			mCallback.onSuccess(692,
					items);
		} else if (result == 2) {
			mCallback.onError(692,
					items);
		} else if (result == 3) {
			
			// 这里送去的参数是异常信息，通过mContext获取错误信息
			mCallback.onException(692, message);
		}
		mCallback.onUpdateUI(692);

	}

	@Override
	protected Integer doInBackground(String... params) {
		
		// params must hold at least three entries in the order userId, passId, contacts; fewer
		// throws ArrayIndexOutOfBoundsException before any request is made.
		HashMap<String, String> hashMap = new HashMap<String, String>();
		//User_id
		hashMap.put("userId", params[0]);
		//Passid
		hashMap.put("passId", params[1]);
		//通讯录
		hashMap.put("contacts", params[2]);
		
		int isSend = 3;
		try {
			String uri = "http://api.service.example/contact/contacts.html";

			String httpResult = FreebaoHttpService.httpPost(uri, null, hashMap);

             //请求接口是否满足了请求的条件，接口状态是否成功
			if (httpResult != null) {
				// Parse failures return 3 at once with message set, so the status check below runs
				// only on a parsed reply.
				try {

					items = JSONUtils.parseGetFreebaoerJSon(httpResult);

				} catch (JSonParseException e) {

					// 将异常 捕获 传递到界面
					e.printStackTrace();
					message = mContext.getString(R.string.error_2);
					return 3;
				} catch (JSONException e) {

					e.printStackTrace();
					message = mContext.getString(R.string.error_1);
					return 3;
				}

				// The parsed list must be non-empty and its first entry must hold a Boolean under
				// status; true maps to 1, false to 2.
				if ((Boolean) items.get(0).get("status")) {

					isSend = 1;

					
				} else {

					isSend = 2;

				}
			} else {

				message = mContext.getString(R.string.error_5);
				isSend = 3;

			}

		} catch (InternetException e) {
			e.printStackTrace();
			message = mContext.getString(R.string.error_3);
			isSend = 3;
		}

		return isSend;
	}
}
