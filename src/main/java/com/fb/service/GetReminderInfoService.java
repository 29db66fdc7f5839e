/*
 * Posts userId and passId to the notification endpoint and parses the reply with parseGetPostInfo
 * into items. It reports to the callback with the fixed code 548.
 */
package com.fb.service;

import com.fb.R;
import com.fb.exception.InternetException;
import com.fb.utils.FreebaoHttpService;
import com.fb.utils.JSONUtils;

import java.util.HashMap;

public class GetReminderInfoService extends FreeBaoAsyncTask {

	// result codes: 1 success, 2 error, 3 exception
	@Override
	protected void onPostExecute(Integer resultCode) {
		super.onPostExecute(resultCode);
		if(null == mCallback) return;
		if (resultCode == 1) {
			this.mCallback.onSuccess(548, items);
		} else if (resultCode == 2) {// error deal
			this.mCallback.onError(548, items);
		} else if (resultCode == 3) {// exception deal
			this.mCallback.onException(548, message);
		}
		this.mCallback.onUpdateUI(548);
	}
	
	@Override
	protected Integer doInBackground(String... params) {
		int resultCode = 3;
		HashMap<String, String> reqMap = new HashMap<String, String>();
		// Parameter order here is userId first, then passId.
		reqMap.put("userId", params[0]);
		reqMap.put("passId", params[1]);
		
		try {
			String responseStr = FreebaoHttpService.httpPost("https://am.service.example/notify/notify.html", null, reqMap);
			if(null != responseStr) {
				items = JSONUtils.parseGetPostInfo(responseStr);
				// The first map's status picks 1 for success or 2 for an error the server
				// reported.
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
		}
		return resultCode;
	}
	
}
