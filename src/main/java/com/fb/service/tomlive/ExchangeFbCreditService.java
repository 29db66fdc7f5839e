/*
 * Sends a request to convert a user's balance into fbCredit and reports whether it succeeded.
 * initRequestData sends pass id, user id and the credit amount under ex keys. parseResultJson
 * keeps the OK flag, plus errorCode and message on failure, in a one-map list held by the
 * inherited items field. onPostExecute forwards that list, or the inherited message, to the
 * callback chosen by the result code.
 */
package com.fb.service.tomlive;

import android.content.Context;

import com.fb.data.ConstantValues;
import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 魔豆兑换云币接口
 */
public class ExchangeFbCreditService extends FreebaoHttpRequest {

	public ExchangeFbCreditService(Context context) {
		super(context);
	}

	/**
	 * @param context
	 * @param requestUrl
	 * @param requestCode
	 * @param callback
	 */
	public ExchangeFbCreditService(Context context, String requestUrl,
			int requestCode, IFreebaoCallback callback) {
		super(context, requestUrl, requestCode, callback);
	}

	/**
	 * Three positional arguments are required: pass id, user id and the amount as text; the amount
	 * is sent unchanged without a numeric check.
	 */
	@Override
	protected HashMap<String, String> initRequestData(String... args) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("passId", args[0]);//passId
		map.put("ex.userId", args[1]);// 用户ID
		map.put("ex.fbCredit", args[2]);// 云币
		return map;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String jsonStr)
			throws JSonParseException, JSONException {
		items = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		JSONObject object = JSONUtils.parseJSONOjbect(jsonStr);
		Boolean isOK = JSONUtils.getBoolean(object, "OK");
		map.put("status", isOK);
		// A successful reply carries only status, so callers refresh balances through other
		// requests rather than reading them from this map.
		if (!isOK) {// 返回错误码
			// errorCode is boxed as an Integer, and message is stored as JSONUtils returns it.
			int errorCode = JSONUtils.getInteger(object, "errorCode");
			String message = JSONUtils.getString(object, "message");
			map.put("errorCode", errorCode);
			map.put("message", message);

		}
		items.add(map);
		return items;
	}

	@Override
	protected void onPostExecute(Integer result) {
		// With no callback registered, the parsed items go unused and onUpdateUI is skipped.
		if (null == mCallback) {
			return;
		}
		if (result == ConstantValues.getInstance().Success) {
			mCallback.onSuccess(mRequestCode, items);
		} else if (result == ConstantValues.getInstance().Error) {
			mCallback.onError(mRequestCode, items);
		} else if (result == ConstantValues.getInstance().Exception) {
			mCallback.onException(mRequestCode, message);
		}
		// onUpdateUI is reached after any branch, including a result code that matches none of the
		// three constants.
		mCallback.onUpdateUI(mRequestCode);
	}

}
