/*
 * Looks up one user by id. onPreExecute notifies the callback with 188 before the request starts.
 * doInBackground posts passId, the caller's id and the searched id to the searchUserById endpoint
 * and parses the reply into items. onPostExecute then reports the outcome with 674 and ends with
 * onUpdateUI(674), reading error text from the inherited message field.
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

/**
 * 根据userId查找人service
 */
public class FindUserByUserIdService extends FreeBaoAsyncTask {
	
	@Override
	protected void onPreExecute(){
		super.onPreExecute();
		if (mCallback != null) {
			// This runs before doInBackground, so the callback can react before any network work
			// begins.
			mCallback.onUpdateUI(188);
		}
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		if (mCallback == null) {
			return;
		}
		if (result == ConstantValues.getInstance().SUCCESS) {
			mCallback.onSuccess(674, items);
		} else if (result == ConstantValues.getInstance().ERROR) {
			mCallback.onError(674, items);
		} else if (result == ConstantValues.getInstance().EXCEPTION) {
			mCallback.onException(674, message);
		}
		mCallback.onUpdateUI(674);
	}

	/**
	 * params[0]-->passId
	 * params[1]-->userId 当前用户ID
	 * params[2]-->searchUserId 要搜索的用户ID
	 */
	@Override
	protected Integer doInBackground(String... params) {
		final String url = "https://api.app.example/clientUser/searchUserById.html";
		int status=ConstantValues.getInstance().SUCCESS;
		
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("passId", params[0]);

		data.put("userId", params[1]);
		data.put("searchUserId", params[2]);
		
		try {
			String strResult = FreebaoHttpService.httpPost(url, null, data);
			if (strResult != null) {
				items = JSONUtils.parseFindUserByUseridJSon(strResult);
				// The status flag in the first parsed map picks SUCCESS or ERROR. On SUCCESS
				// message is filled as well, but onPostExecute passes items, not message, to
				// onSuccess.
				if ((Boolean) items.get(0).get("status")) {
					if(items != null){
						message = mContext.getString(R.string.error_1001);
					}
					status=ConstantValues.getInstance().SUCCESS;
				} else {
					// 无数据
					status=ConstantValues.getInstance().ERROR;
				}

			} else {
				// 连接错误
				message = mContext.getString(R.string.error_5);
				status=ConstantValues.getInstance().EXCEPTION;
			}
		} catch (InternetException e) {
			e.printStackTrace();
			message = mContext.getString(R.string.error_3);
			status=ConstantValues.getInstance().EXCEPTION;
		} catch (JSonParseException e) {
			e.printStackTrace();
			// Both parse failures share the error_1001 text, while a network failure uses error_3.
			message = mContext.getString(R.string.error_1001);
			status=ConstantValues.getInstance().EXCEPTION;
		} catch (JSONException e) {
			e.printStackTrace();
			message = mContext.getString(R.string.error_1001);
			status=ConstantValues.getInstance().EXCEPTION;
		}
		return status;
	}
}
