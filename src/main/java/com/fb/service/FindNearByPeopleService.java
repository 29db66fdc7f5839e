/*
 * Looks up nearby users for a location and page. doInBackground posts eight caller values plus a
 * fixed page size to the nearbyUsers endpoint. It then parses the reply into the inherited items
 * list, or sets the inherited message, and returns a status code. onPostExecute routes that code
 * to the callback, passing 545 as the request code.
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

public class FindNearByPeopleService extends FreeBaoAsyncTask {
	
	
	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		// With no callback registered, the result is dropped and onUpdateUI is skipped too.
		if (mCallback == null) {
			return;
		}
		if (result == ConstantValues.getInstance().SUCCESS) {
			mCallback.onSuccess(545, items);
		} else if (result == ConstantValues.getInstance().ERROR) {
			mCallback.onError(545, items);
		} else if (result == ConstantValues.getInstance().EXCEPTION) {
			mCallback
					.onException(545, message);
		}
		// This runs after whichever branch fired, so the UI refresh follows every finished request
		// that has a callback.
		mCallback.onUpdateUI(545);
	}

	/**
	 *  获取周边人
	 * params[0]-->passId
	 * params[1]-->query.latitude 纬度
	 * params[2]-->query.longgitude 经度
	 * params[3]-->query.userId 当前用户ID
	 * params[4]-->query.gender 性别
	 * params[5]-->query.nation
	 * params[6]-->query.toPage 当前页
	 * params[7]-->query.city 城市
	 */
	@Override
	protected Integer doInBackground(String... params) {
		
		final String url = "https://api.app.example/instance/nearbyUsers.html";
		int status=ConstantValues.getInstance().SUCCESS;
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("passId", params[0]);
		data.put("query.latitude", params[1]);
		data.put("query.longgitude",params[2]);
		data.put("query.userId", params[3]);
		data.put("query.gender", params[4]);
		data.put("query.nation", params[5]);
		data.put("query.toPage", params[6]);
        // The page size is fixed at 20 whatever the caller wants, and params must hold at least
        // eight entries, indices 0 to 7.
        data.put("query.perPageSize", "20");
		data.put("query.city", params[7]);
		try {
			String strResult = FreebaoHttpService.httpPost(url, null, data);
			if (strResult != null) {
				
				items = JSONUtils.parseGetNearByPeople(strResult);
				// The Boolean under "status" in the first parsed map picks SUCCESS or ERROR, and
				// on ERROR items still goes to onError.
				if ((Boolean) items.get(0).get("status")) {
					status=ConstantValues.getInstance().SUCCESS;
				} else {
					status=ConstantValues.getInstance().ERROR;
				}

			} else {
				// A null reply counts as a connection failure, so the callback gets onException
				// with this text rather than onError.
				message = mContext.getString(R.string.error_5);
				status=ConstantValues.getInstance().EXCEPTION;
			}
		} catch (InternetException e) {
			e.printStackTrace();
			message = mContext.getString(R.string.error_3);
			status=ConstantValues.getInstance().EXCEPTION;
		} catch (JSonParseException e) {
			e.printStackTrace();
			message = mContext.getString(R.string.error_2);
			status=ConstantValues.getInstance().EXCEPTION;
		} catch (JSONException e) {
			e.printStackTrace();
			message = mContext.getString(R.string.error_1);
			status=ConstantValues.getInstance().EXCEPTION;
		}
		return status;
	}
	
	
}
