/*
 * Saves a user's basic profile by posting nineteen positional values as form fields to an HTTPS
 * endpoint and parsing the reply into items. onPreExecute signals the callback with onUpdateUI(53)
 * before the request starts. onPostExecute reports the outcome under request code 624, followed by
 * onUpdateUI(624). Network, parse and JSON failures each set a different localized message and
 * code 3.
 */
package com.fb.service;

import com.fb.R;
import com.fb.exception.InternetException;
import com.fb.exception.JSonParseException;
import com.fb.utils.FreebaoHttpService;
import com.fb.utils.JSONUtils;

import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONException;

/**
 * 修改基本信息的后台任务类
 */
public class UpdateUserInfoService extends FreeBaoAsyncTask {

	private InputStream inputStream = null;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The start notice uses code 53, distinct from the 624 used after completion, and is
		// skipped when no callback is set.
		if (mCallback != null) {
			mCallback.onUpdateUI(53);
		}
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		if (mCallback == null) {
			return;
		} else if (result == 1) {
			mCallback.onSuccess(624, items);
		} else if (result == 2) {
			mCallback.onError(624, items);
		} else if (result == 3) {
			mCallback.onException(624, message);
		}
		mCallback.onUpdateUI(624);
	}

	@Override
	protected Integer doInBackground(String... parames) {
		// Callers must pass at least nineteen values in this order, indexes 0 to 18. Note that
		// birthday and courseLangs are sent without the user prefix.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("user.userId", parames[0]);
		params.put("passId", parames[1]);
		params.put("user.nickname", parames[2]);
		params.put("user.biography", parames[3]);
		params.put("user.userInfo.city", parames[4]);
		params.put("user.email", parames[5]);
		params.put("user.userInfo.constellation", parames[6]);
		params.put("birthday", parames[7]);
		params.put("user.userInfo.height", parames[8]);
		params.put("user.userInfo.weight", parames[9]);
		params.put("user.userInfo.bloodtype", parames[10]);
		params.put("user.userInfo.age", parames[11]);
		params.put("user.userInfo.gender", parames[12]);
		params.put("user.nation", parames[13]);
		params.put("user.userInfo.profession", parames[14]);
		params.put("user.userInfo.tourism", parames[15]);
		params.put("user.userInfo.interests", parames[16]);
		params.put("user.userInfo.country_visited", parames[17]);
		params.put("courseLangs", parames[18]);
		int resultCode = 3;
		try {
			String result = FreebaoHttpService.httpPost(
					"https://api.service.example/userInfo/updateBasicInfo.html", null,
					params);
			// A null reply is not parsed; it becomes code 3 with the error_5 message.
			if (result != null) {
				items = JSONUtils.parseUpdateUserInfoJSon(result);
				if ((Boolean) items.get(0).get("status")) {
					resultCode = 1;
				} else {
					resultCode = 2;
				}
			} else {
				resultCode = 3;
				message = mContext.getString(R.string.error_5);
			}
		} catch (InternetException e) {
			e.printStackTrace();
			message = mContext.getString(R.string.error_3);
			resultCode = 3;
		} catch (JSonParseException e) {

			e.printStackTrace();
			message = mContext.getString(R.string.error_2);
			resultCode = 3;
		} catch (JSONException e) {
			e.printStackTrace();
			message = mContext.getString(R.string.error_1);
			resultCode = 3;
		}
		return resultCode;
	}
}
