/*
 * Fetches a page of fans and reports it under request code 621, after onPreExecute signals code
 * 45. doInBackground fills items or message and returns a flag, which onPostExecute dispatches on
 * the UI thread.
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

public class FansService extends FreeBaoAsyncTask {

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Unlike onPostExecute, this dereferences mCallback without a null check, so the callback
		// must be set before the task runs.
		mCallback.onUpdateUI(45);
	}
	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		if(mCallback == null) {
			return;
		}
		if (result == ConstantValues.getInstance().FLAG_SUCCESS) {
			mCallback.onSuccess(621, items);
		} else if (result == ConstantValues.getInstance().FLAG_ERROR) {
			mCallback.onError(621, items);
		} else if (result == ConstantValues.getInstance().FLAG_EXCEPTION) {
			mCallback.onException(621, message);
		}
		mCallback.onUpdateUI(621);
	}

	@Override
	protected Integer doInBackground(String... arg0) {
		// Needs five arguments in this order: user id, pass id, then the values for
		// query.receiveUid, query.toPage and query.perPageSize.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", arg0[0]);
		params.put("passId", arg0[1]);
		params.put("query.receiveUid", arg0[2]);
		params.put("query.toPage", arg0[3]);
		params.put("query.perPageSize", arg0[4]);
		int flag = ConstantValues.getInstance().FLAG_EXCEPTION;
		try {
			String httpResult = FreebaoHttpService.httpPost("http://api.service.example/friend/fansList.html", null, params);
			if (httpResult == null) {
				flag = ConstantValues.getInstance().FLAG_EXCEPTION;
				message = mContext.getString(R.string.error_5);
			} else {
				items = JSONUtils.parseFansJSon(httpResult);
				// Only the first map's status decides which callback fires. Success and server
				// error both keep the full items list.
				if ((Boolean) items.get(0).get("status")) {
					flag = ConstantValues.getInstance().FLAG_SUCCESS;
				} else {
					flag = ConstantValues.getInstance().FLAG_ERROR;
				}
			}
		} catch (InternetException e) {
			// The failure message comes from error_3, error_2 or error_1 depending on the
			// exception type, and from error_5 when no body arrived.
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
