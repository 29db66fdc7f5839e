/*
 * Sends feedback text in the background, signalling code 198 before the request and reporting the
 * result under code 679 afterwards. The flag returned by doInBackground, together with the shared
 * items or message fields, decides which callback handler onPostExecute calls.
 */
package com.fb.service;

import com.fb.R;
import com.fb.data.ConstantValues;
import com.fb.exception.InternetException;
import com.fb.exception.JSonParseException;
import com.fb.utils.FreebaoHttpService;
import com.fb.utils.JSONUtils;

import java.util.HashMap;

import org.json.JSONException;

public class FeedBackService extends FreeBaoAsyncTask {

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// mCallback is used here without a null check, so it has to be set before the task starts.
		mCallback.onUpdateUI(198);
	}
	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		if(mCallback == null) {
			return;
		}
		if (result == ConstantValues.getInstance().FLAG_SUCCESS) {
			mCallback.onSuccess(679, items);
		} else if (result == ConstantValues.getInstance().FLAG_ERROR) {
			mCallback.onError(679, items);
		} else if (result == ConstantValues.getInstance().FLAG_EXCEPTION) {
			mCallback.onException(679, message);
		}
		mCallback.onUpdateUI(679);
	}

	@Override
	protected Integer doInBackground(String... arg0) {
		// Needs three arguments: pass id, user id, then the feedback content.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("passId", arg0[0]);
		params.put("feedback.userId", arg0[1]);
		params.put("feedback.content", arg0[2]);
		int flag = ConstantValues.getInstance().FLAG_EXCEPTION;
		try {
			String httpResult = FreebaoHttpService.httpPost("http://api.service.example/feedback/feedback.html", null, params);
			if (httpResult == null) {
				flag = ConstantValues.getInstance().FLAG_EXCEPTION;
				message = mContext.getString(R.string.error_5);
			} else {
				items = JSONUtils.parseFeedbackJSon(httpResult);
				// The first parsed map's status picks onSuccess or onError, and both receive the
				// same items list.
				if ((Boolean) items.get(0).get("status")) {
					flag = ConstantValues.getInstance().FLAG_SUCCESS;
				} else {
					flag = ConstantValues.getInstance().FLAG_ERROR;
				}
			}
		} catch (InternetException e) {
			// Each exception type maps to a separate string resource for onException, with error_5
			// reserved for a null response.
			flag = ConstantValues.getInstance().FLAG_EXCEPTION;
			e.printStackTrace();
			message = mContext.getString(R.string.error_3);
		} catch (JSonParseException e) {
			flag = ConstantValues.getInstance().FLAG_EXCEPTION;
			e.printStackTrace();
			message = mContext.getString(R.string.error_2);
		} catch (JSONException e) {
			flag = ConstantValues.getInstance().FLAG_EXCEPTION;
			e.printStackTrace();
			message = mContext.getString(R.string.error_1);
		}
		return flag ;
	}

}
