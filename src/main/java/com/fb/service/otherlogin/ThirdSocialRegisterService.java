/*
 * Registers an account from a third-party profile. initRequestData maps eleven positional
 * parameters, plus model, OS version and device id from FuncUtil, into form fields.
 * parseResultJson delegates the reply to JSONUtils.parseMobileRegistJSon and keeps the result in
 * the inherited items field. onPostExecute forwards items or message to the callback by result
 * code.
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
 * 第三方注册实现逻辑类
 */
public class ThirdSocialRegisterService extends FreebaoHttpRequest {

	public ThirdSocialRegisterService(Context context, String url,
			int requestCode) {
		super(context, url, requestCode);
	}

	public ThirdSocialRegisterService(Context context, String url,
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
		// Runs last for every result code. For a code outside 1 to 3, it is the only callback
		// reached.
		mCallback.onUpdateUI(mRequestCode);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... params) {
		HashMap<String, String> map = new HashMap<String, String>();
		// params needs at least eleven entries: social type, open id, gender, image URL, locale,
		// email, name, nation, platform, course languages and version. A shorter array throws
		// ArrayIndexOutOfBoundsException before any map is returned.
		map.put("socialUser.socialType", params[0]);
		map.put("socialUser.openId", params[1]);
		map.put("socialUser.strGender", params[2]);
		map.put("socialUser.imageUrl", params[3]);
		map.put("socialUser.locale", params[4]);
		map.put("socialUser.email", params[5]);
		map.put("socialUser.name", params[6]);
		map.put("query.nation", params[7]);
		map.put("query.platform", params[8]);
		map.put("courseLangs", params[9]);
		map.put("version", params[10]);
		map.put("model", FuncUtil.getModel());
		map.put("osVersion", FuncUtil.getOsVersion());
		map.put("deviceId", FuncUtil.getDeviceId(mContext));
		return map;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(
			String jsonString) throws JSonParseException, JSONException {
		LogUtil.logI("--第三方注册信息---" + jsonString);
		// Whatever list parseMobileRegistJSon returns becomes items. Its layout is therefore
		// exactly what onSuccess and onError receive.
		items = JSONUtils.parseMobileRegistJSon(jsonString);
		return items;
	}
}
