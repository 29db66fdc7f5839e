/*
 * Posts passId and userId to the new-contact-list endpoint in doInBackground and parses the reply
 * into items. It reports the outcome to the callback using the fixed code 686 rather than a
 * per-instance request code.
 */
package com.fb.service;

import com.fb.R;
import com.fb.exception.InternetException;
import com.fb.exception.JSonParseException;
import com.fb.utils.FreebaoHttpService;
import com.fb.utils.JSONUtils;

import java.util.HashMap;

import org.json.JSONException;

public class GetNewContactListService extends FreeBaoAsyncTask {

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Notifies the callback with code 214 before the request is made.
		this.mCallback.onUpdateUI(214);
	}
	
	// result codes: 1 success, 2 error, 3 exception
	@Override
	protected void onPostExecute(Integer resultCode) {
		super.onPostExecute(resultCode);
		if(null == mCallback) return;
		if (resultCode == 1) {
			this.mCallback.onSuccess(686, items);
		} else if (resultCode == 2) {// error deal
			this.mCallback.onError(686, items);
		} else if (resultCode == 3) {// exception deal
			this.mCallback.onException(686, message);
		}
		this.mCallback.onUpdateUI(686);
	}
	
	@Override
	protected Integer doInBackground(String... params) {
		// Starts at 3, so any path that does not set a code reports an exception.
		int resultCode = 3;
		HashMap<String, String> reqMap = new HashMap<String, String>();
		reqMap.put("passId", params[0]);
		reqMap.put("userId", params[1]);
		
		try {
			String responseStr = FreebaoHttpService.httpPost("https://am.service.example/contact/newContactList.html", null, reqMap);
			if(null != responseStr) {
				items = JSONUtils.parseNewContactListJSon(responseStr);
				// The first parsed map's status decides between success (1) and a server-reported
				// error (2).
				boolean flag = (Boolean)items.get(0).get("status");
				if(flag) {
					resultCode = 1;
				} else {
					resultCode = 2;
				}
			} else {
				resultCode = 3;
				message = mContext.getString(R.string.error_5);
			}
		} catch (InternetException e) {
			resultCode = 3;
			e.printStackTrace();
			message = mContext.getString(R.string.error_3);
		} catch (JSonParseException e) {
			resultCode = 3;
			e.printStackTrace();
			message = mContext.getString(R.string.error_2);
		} catch (JSONException e) {
			resultCode = 3;
			e.printStackTrace();
			message = mContext.getString(R.string.error_1);
		}
		return resultCode;
	}
	
}
