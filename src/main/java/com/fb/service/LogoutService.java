/*
 * Sends a logout request in the background and reports the outcome to a callback. doInBackground
 * posts the passId and userId and parses the reply into the inherited items list. It returns 1
 * when the reply's status is true and 2 when it is false. It returns 3, with message filled, when
 * there is no reply or an exception is caught. onPostExecute turns that number into onSuccess,
 * onError or onException with code 612, then calls onUpdateUI(612).
 */
package com.fb.service;

import com.fb.R;
import com.fb.exception.InternetException;
import com.fb.exception.JSonParseException;
import com.fb.utils.FreebaoHttpService;
import com.fb.utils.JSONUtils;

import java.util.HashMap;

import org.json.JSONException;

/***
 * 登出
 * **/


public class LogoutService extends FreeBaoAsyncTask {

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	/**
	 * With a null mCallback it returns without any callback; otherwise onUpdateUI(612) follows
	 * whichever branch ran.
	 */
	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		if (mCallback == null) {
			return;
		}
		if (result == 1) {
			mCallback.onSuccess(612, items);
		} else if (result == 2) {
			mCallback.onError(612, items);
		} else if (result == 3) {
			mCallback.onException(612, message);
		}
		mCallback.onUpdateUI(612);
	}

	@Override
	protected Integer doInBackground(String... params) {
		int result = 3;
		HashMap<String, String> map = new HashMap<String, String>();
		// params[0] must be the passId and params[1] the userId; with fewer than two arguments
		// this throws before the try block, so no message is set.
		map.put("passId", params[0]);
		map.put("userId", params[1]);

		try {
			String url = "http://am.app.example/login/logout.html";
			String jsonStr = FreebaoHttpService.httpPost(url, null, map);
			if (jsonStr != null) {
				items = JSONUtils.parseLogoutJSon(jsonStr);
				boolean status = (Boolean) items.get(0).get("status");
				if (status) {
					result = 1;
				} else {
					result = 2;
				}
			} else {
				result = 3;
				message = mContext.getString(R.string.error_5);
			}
		} catch (InternetException e) {
			result = 3;
			e.printStackTrace();
			message = mContext.getString(R.string.error_3);

		} catch (JSonParseException e) {
			result = 3;
			e.printStackTrace();
			message = mContext.getString(R.string.error_2);
		} catch (JSONException e) {
			result = 3;
			e.printStackTrace();
			message = mContext.getString(R.string.error_1);
		}
		return result;
	}
}
