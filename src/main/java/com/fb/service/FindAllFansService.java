/*
 * Loads all fans for a user and pass id in the background, signalling code 905 before the request
 * and 653 when done. doInBackground stores the parsed items or an error message in the inherited
 * fields, and onPostExecute dispatches on the returned flag.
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

public class FindAllFansService extends FreeBaoAsyncTask{

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// This runs before doInBackground and does not null-check mCallback, so the callback must
		// be set first.
		mCallback.onUpdateUI(905);
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		if (mCallback == null) {
			return;
		}
		if (result == ConstantValues.getInstance().FLAG_SUCCESS) {
			mCallback.onSuccess(653, items);
		} else if (result == ConstantValues.getInstance().FLAG_ERROR) {
			mCallback.onError(653, items);
		} else if (result == ConstantValues.getInstance().FLAG_EXCEPTION) {
			mCallback.onException(653, message);
		}
		mCallback.onUpdateUI(653);
	}

	@Override
	protected Integer doInBackground(String... arg0) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Argument order is user id, then pass id, the reverse of DismissGroupService.
		params.put("userId", arg0[0]);
		params.put("passId", arg0[1]);
		int flag = ConstantValues.getInstance().FLAG_EXCEPTION;
		try {
			String result = FreebaoHttpService.httpPost("https://api.service.example/team/findAllFans.html", null, params);
			if (result == null) {
				flag = ConstantValues.getInstance().FLAG_EXCEPTION;
				message = mContext.getString(R.string.error_5);
			} else {
				items = JSONUtils.parseFindAllFansJSon(result);
				// Only the first map's status is checked, and both success and error pass the
				// whole items list on.
				if ((Boolean) items.get(0).get("status")) {
					flag = ConstantValues.getInstance().FLAG_SUCCESS;
				} else {
					flag = ConstantValues.getInstance().FLAG_ERROR;
				}
			}
		} catch (InternetException e) {
			// A null response gives error_5. Network, custom parse and org.json failures give
			// error_3, error_2 and error_1.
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
		return flag;
	}

	
}
