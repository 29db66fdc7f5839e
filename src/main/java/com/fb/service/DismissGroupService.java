/*
 * Posts a pass id, user id and group id to the group-dismiss endpoint and reports the outcome to
 * the inherited callback under request code 541. doInBackground returns a flag and sets the shared
 * items or message fields, which onPostExecute then reads on the UI thread.
 */
package com.fb.service;

import com.fb.R;
import com.fb.data.ConstantValues;
import com.fb.exception.InternetException;
import com.fb.exception.JSonParseException;
import com.fb.utils.FreebaoHttpService;
import com.fb.utils.JSONUtils;
import com.fb.utils.LogUtil;

import java.util.HashMap;

import org.json.JSONException;

public class DismissGroupService extends FreeBaoAsyncTask{

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		// With no callback the result is dropped. Otherwise at most one of the three handlers
		// fires, and onUpdateUI follows it.
		if (mCallback == null) {
			return;
		}
		if (result == ConstantValues.getInstance().FLAG_SUCCESS) {
			mCallback.onSuccess(541, items);
		} else if (result == ConstantValues.getInstance().FLAG_ERROR) {
			mCallback.onError(541, items);
		} else if (result == ConstantValues.getInstance().FLAG_EXCEPTION) {
			mCallback.onException(541, message);
		}
		mCallback.onUpdateUI(541);
	}

	@Override
	protected Integer doInBackground(String... arg0) {
		// Needs at least three arguments, in this order: pass id, user id, group id.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("passId", arg0[0]);
		params.put("userId", arg0[1]);
		params.put("groupId", arg0[2]);
		
		int flag = ConstantValues.getInstance().FLAG_EXCEPTION;
		try {
			String result = FreebaoHttpService.httpPost("http://api.service.example/group/dismissGroup.html", null, params);
			LogUtil.logI("删除群组：" + result);
			if (result == null) {
				flag = ConstantValues.getInstance().FLAG_EXCEPTION;
				message = mContext.getString(R.string.error_5);
			} else {
				items = JSONUtils.parseQuitGroup(result);
				// The status entry of the first parsed map decides between success and server
				// error. items is kept in both cases, so onError receives the details.
				if ((Boolean) items.get(0).get("status")) {
					flag = ConstantValues.getInstance().FLAG_SUCCESS;
				} else {
					flag = ConstantValues.getInstance().FLAG_ERROR;
				}
			}
		} catch (InternetException e) {
			// Each failure type sets its own string resource for onException: error_3 for network,
			// error_2 and error_1 for parsing, and error_5 when the response is null.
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
