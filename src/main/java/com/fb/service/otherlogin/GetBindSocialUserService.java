/*
 * Asks the server whether a third-party account, given by its type and open id, is already bound
 * to a user, and reports the answer to a callback. initRequestData turns the two positional
 * parameters into form fields and remembers the account type. parseResultJson reads the reply into
 * a one-map list held in the inherited items field and copies that remembered type into it.
 * onPostExecute hands items or message to the callback according to the result code.
 * initRequestData must run before parseResultJson, or socialType is still -1 in the result.
 */
package com.fb.service.otherlogin;

import android.content.Context;

import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.JSONUtils;
import com.fb.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取第三方是否与freebao绑定实现类
 */
public class GetBindSocialUserService extends FreebaoHttpRequest {

	// 第三方帐号类型
	private int socialType = -1;

	public GetBindSocialUserService(Context c, String url, int r) {
		super(c, url, r);
	}

	public GetBindSocialUserService(Context c, String url, int r,
			IFreebaoCallback cb) {
		super(c, url, r, cb);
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
		// onUpdateUI runs after whichever branch fired. When the code is not 1, 2 or 3, it is the
		// only callback made.
		mCallback.onUpdateUI(mRequestCode);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... params) {
		HashMap<String, String> map = new HashMap<String, String>();
		// 待绑定的第三方用户
		map.put("socialUser.socialType", params[0]);
		map.put("socialUser.openId", params[1]);

		// Kept so parseResultJson can echo the type back. A first parameter such as "2" becomes 2,
		// while a non-numeric one makes Integer.valueOf throw NumberFormatException.
		socialType = Integer.valueOf(params[0]);

		return map;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(
			String jsonString) throws JSonParseException, JSONException {

		LogUtil.logI("第三方綁定信息-----" + jsonString);

		items = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();

		JSONObject json = JSONUtils.parseJSONOjbect(jsonString);
		Boolean isOK = JSONUtils.getBoolean(json, "OK");
		map.put("status", isOK);
		map.put("socialType", socialType);

		if (isOK) {
			String userId = JSONUtils.getString(json,
					"resultMap/bindingUser/userId");
			// On success the map holds status, socialType and userId. On failure it holds status,
			// socialType and errorCode instead of userId.
			map.put("userId", userId);
		} else {
			map.put("errorCode", JSONUtils.getInteger(json, "errorCode").intValue());
		}

		items.add(map);
		return items;
	}
}
