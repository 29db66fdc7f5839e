/*
 * Posts the user's coordinates, city, country and platform to a fixed endpoint and reports the
 * outcome through the callback. Unlike the FreebaoHttpRequest-based services, doInBackground
 * builds the form, performs the POST through FreebaoHttpService and parses the reply itself. It
 * leaves a result code and, on failure, a localized message in the inherited items and message
 * fields. onPostExecute then reads those fields and tags every callback with ConstantValues'
 * CALL120 instead of a request code.
 */
package com.fb.service;

import android.util.Log;

import com.fb.R;
import com.fb.data.ConstantValues;
import com.fb.exception.InternetException;
import com.fb.exception.JSonParseException;
import com.fb.utils.FreebaoHttpService;
import com.fb.utils.JSONUtils;

import java.util.HashMap;

import org.json.JSONException;

/**
 * 上传坐标位置
 */
public class UploadLocationService extends FreeBaoAsyncTask {

	@Override
	protected void onPostExecute(Integer resultCode) {
		super.onPostExecute(resultCode);
		if (mCallback == null)
			return;

		if (resultCode == ConstantValues.getInstance().REQUEST_RESULT_SUCCESSCODE) {
			// 如果请求成功，调用成功回调函数
			mCallback.onSuccess(new Object[] { ConstantValues.getInstance().CALL120, items });

		} else if (resultCode == ConstantValues.getInstance().REQUEST_RESULT_ERRORCODE) {
			// 如果请求失败，调用错误回调函数
			mCallback.onError(new Object[] { ConstantValues.getInstance().CALL120, items });
		} else if (resultCode == ConstantValues.getInstance().REQUEST_RESULT_EXCEPTIONCODE) {
			// 如果请求有异常，调用异常回调函数
			mCallback.onException(new Object[] { ConstantValues.getInstance().CALL120, message });
		}
		// 回调，执行UI更新操作
		mCallback.onUpdateUI(new Object[] { ConstantValues.getInstance().CALL120 });
	}

	@Override
	protected Integer doInBackground(String... parameters) {
		// Starts as the success code and is overwritten on each path below, so the returned value
		// reflects the last step reached.
		int resultCString = ConstantValues.getInstance().REQUEST_RESULT_SUCCESSCODE;
		HashMap<String, String> mHashMap = new HashMap<String, String>();
		// Seven positional parameters are required: userId, passId, latitude, longitude, city,
		// country, platform.
		mHashMap.put("query.userId", parameters[0]);
		mHashMap.put("passId", parameters[1]);
		mHashMap.put("query.latitude", parameters[2]);
		mHashMap.put("query.longgitude", parameters[3]);
		mHashMap.put("query.city", parameters[4]);
		mHashMap.put("query.country", parameters[5]);
		mHashMap.put("query.platform", parameters[6]);
		String url = "https://am.service.example/instance/searchNearUsers.html";
		Log.e("location", "latitude: " + parameters[2] + "longitude: " + parameters[3]);
		String content = null;
		try {
			content = FreebaoHttpService.httpPost(url, null, mHashMap);
			if (content != null) {
				items = JSONUtils.parseUploadLocationJSon(content);
				// Only the first map's status decides the outcome: true gives the success code and
				// false gives the error code.
				resultCString = (Boolean) items.get(0).get("status") == true ? ConstantValues.getInstance().REQUEST_RESULT_SUCCESSCODE
						: ConstantValues.getInstance().REQUEST_RESULT_ERRORCODE;
			} else {
				// A null body is treated as an exception, with error_5 as the message.
				resultCString = ConstantValues.getInstance().REQUEST_RESULT_EXCEPTIONCODE;
				message = mContext.getString(R.string.error_5);
			}
		} catch (InternetException e) {
			e.printStackTrace();
			resultCString = ConstantValues.getInstance().REQUEST_RESULT_EXCEPTIONCODE;
			message = mContext.getString(R.string.error_3);
		} catch (JSonParseException e) {
			e.printStackTrace();
			resultCString = ConstantValues.getInstance().REQUEST_RESULT_EXCEPTIONCODE;
			message = mContext.getString(R.string.error_2);
		} catch (JSONException e) {
			e.printStackTrace();
			resultCString = ConstantValues.getInstance().REQUEST_RESULT_EXCEPTIONCODE;
			message = mContext.getString(R.string.error_1);
		}
		return resultCString;
	}

}
