/*
 * Logs a user in through a third-party platform. initRequestData packs seven positional
 * parameters, plus model, OS version and device id from FuncUtil, into form fields.
 * parseResultJson hands the reply to JSONUtils.parseLoginJSon and stores the list it returns in
 * the inherited items field. onPostExecute passes items or message to the callback by result code.
 */
package com.fb.service.otherlogin;

import android.content.Context;

import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.FuncUtil;
import com.fb.utils.JSONUtils;
import com.fb.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

/**
 * 第三方登录逻辑
 */
public class ThirdSocialLoginService extends FreebaoHttpRequest {

	public ThirdSocialLoginService(Context context, String url,
			int requestCode) {
		super(context, url, requestCode);
	}

	public ThirdSocialLoginService(Context context, String url,
			int requestCode, IFreebaoCallback listener) {
		super(context, url, requestCode, listener);
	}

	@Override
	protected void onPostExecute(Integer result) {
		if (mCallback == null) {
			return;
		}
		// 1: 成功, 2: 错误, 3: 异常
		if (result == 1) {
			mCallback.onSuccess(mRequestCode, items);
		} else if (result == 2) {
			mCallback.onError(mRequestCode, items);
		} else if (result == 3) {
			mCallback.onException(mRequestCode, message);
		}
		// Called after whichever branch ran, and on its own when the code is not 1, 2 or 3.
		mCallback.onUpdateUI(mRequestCode);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... params) {
		HashMap<String, String> map = new HashMap<String, String>();
		// params needs at least seven entries in this order: user id, login platform, city,
		// latitude, the value sent under the key longgitude, country and version. A shorter array
		// throws ArrayIndexOutOfBoundsException.
		map.put("user.userId", params[0]);
		map.put("user.loginplatform", params[1]);
		map.put("city", params[2]);
		map.put("latitude", params[3]);
		map.put("longgitude", params[4]);
		map.put("country", params[5]);
		map.put("version", params[6]);
		// These three values come from FuncUtil rather than from params, so callers never supply
		// them.
		map.put("model", FuncUtil.getModel());
		map.put("osVersion", FuncUtil.getOsVersion());
		map.put("deviceId", FuncUtil.getDeviceId(mContext));
		return map;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(
			String jsonString) throws JSonParseException, JSONException {
		LogUtil.logI("--第三方登录信息---" + jsonString);
		items = JSONUtils.parseLoginJSon(jsonString);
		return items;
	}
}
