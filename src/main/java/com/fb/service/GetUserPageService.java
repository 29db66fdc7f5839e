/*
 * Looks up a user's page by user id on a background thread, using the same reply parser and code
 * 693 as the by-name lookup. Because both deliver under 693, a listener cannot tell from the code
 * alone which lookup finished. doInBackground maps the parsed status to 1 or 2, and a missing
 * reply or caught exception to 3 with a localized message.
 */
package com.fb.service;

import com.fb.R;
import com.fb.exception.InternetException;
import com.fb.exception.JSonParseException;
import com.fb.utils.FreebaoHttpService;
import com.fb.utils.JSONUtils;

import java.util.HashMap;

import org.json.JSONException;

public class GetUserPageService extends FreeBaoAsyncTask {

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		mCallback.onUpdateUI(693);
	}

	// result codes: 1 success, 2 error, 3 exception
	@Override
	protected void onPostExecute(Integer result) {
		// The superclass handler runs first, then the callback is skipped entirely if none is set.
		super.onPostExecute(result);
		if (mCallback == null) {
			return;
		}
		if (result == 1) {
			mCallback.onSuccess(693, items);
		} else if (result == 2) {
			mCallback.onError(693, items);
		} else if (result == 3) {
			mCallback.onException(693, message);
		}
        mCallback.onUpdateUI(693);
	}

	@Override
	protected Integer doInBackground(String... params) {
		int result = 3;
		HashMap<String, String> httpParams = new HashMap<String, String>();
		// params order is userId, then passId; both are required.
		httpParams.put("userId", params[0]);
		httpParams.put("passId", params[1]);

		String responseText;
		try {
			responseText = FreebaoHttpService.httpPost("https://am.service.example/userInfo/findUserInfoPage.html", null,
					httpParams);
			if (responseText != null) {
				items = JSONUtils.parseUserPageJSon(responseText);
				// The first parsed map must hold a Boolean under "status"; true selects onSuccess
				// and false selects onError.
				Boolean status = (Boolean) items.get(0).get("status");
				if (status) {
					result = 1;
				} else {
					result = 2;
				}
			} else {
				// A null reply is treated like a failure of the request itself and reported
				// through onException.
				message = mContext.getString(R.string.error_5);
				result = 3;
			}
		} catch (InternetException e) {
			e.printStackTrace();
			message = mContext.getString(R.string.error_3);
			result = 3;
		} catch (JSonParseException e) {
			e.printStackTrace();
			message = mContext.getString(R.string.error_2);
			result = 3;
		} catch (JSONException e) {
			e.printStackTrace();
			message = mContext.getString(R.string.error_1);
			result = 3;
		}
		return result;
	}
}
