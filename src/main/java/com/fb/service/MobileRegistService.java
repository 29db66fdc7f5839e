/*
 * Registers an account by mobile number in the background and reports the outcome to a callback.
 * onPreExecute signals onUpdateUI(210) before the request starts. doInBackground posts the number,
 * token, hashed password, region, nation, app version and device details. It returns 1 for a true
 * status, 2 for a false one, and 3 for a missing reply or a caught exception. onPostExecute
 * records two analytics events only on success, calls onSuccess, onError or onException with 684,
 * then calls onUpdateUI(684).
 */
package com.fb.service;

import com.fb.R;
import com.fb.exception.InternetException;
import com.fb.exception.JSonParseException;
import com.fb.utils.FreebaoHttpService;
import com.fb.utils.FuncUtil;
import com.fb.utils.JSONUtils;
import com.fb.utils.MD5;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONException;

/***
 * 手机号码注册
 * **/

public class MobileRegistService extends FreeBaoAsyncTask {

	/**
	 * Calls mCallback without a null check, so the callback must be set before execute.
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		mCallback.onUpdateUI(210);
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		if (mCallback == null) {
			return;
		}
		if (result == 1) {
			MobclickAgent.onEvent(mContext, "registeruserscount");
			MobclickAgent.onEvent(mContext, "_register");
			mCallback.onSuccess(684, items);
		} else if (result == 2) {
			mCallback.onError(684, items);
		} else if (result == 3) {
			mCallback.onException(684, message);
		}
		mCallback.onUpdateUI(684);
	}

	@Override
	protected Integer doInBackground(String... params) {
		int result = 3;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("mobile", params[0]);
		map.put("access_token", params[1]);
		// Only the MD5 of params[2] is sent as the password; params[5] supplies the version, so
		// six arguments are required.
		map.put("password", MD5.PasswordMD5(params[2]));
		map.put("group.locus", params[3]);
		map.put("nation", params[4]);
		// Every registration sends "1" as the login platform.
		map.put("user.loginplatform","1");
		map.put("version", params[5]);
		map.put("model", FuncUtil.getModel());
		map.put("osVersion", FuncUtil.getOsVersion());
		map.put("deviceId", FuncUtil.getDeviceId(mContext));
		try {
			String url = "https://am.app.example/user/mobileRegist.html";
			String jsonStr = FreebaoHttpService.httpPost(url, null, map);
			if (jsonStr != null) {
				items = JSONUtils.parseMobileRegistJSon(jsonStr);
				boolean status = (Boolean) items.get(0).get("status");
				if (status) {
					result = 1;
				} else {
					result = 2;
				}
			} else {
				result = 3;
				message = mContext.getString(R.string.error_5);
			}
		} catch (InternetException e) {
			result = 3;
			e.printStackTrace();
			message = mContext.getString(R.string.error_3);

		} catch (JSonParseException e) {
			result = 3;
			e.printStackTrace();
			message = mContext.getString(R.string.error_2);
		} catch (JSONException e) {
			result = 3;
			e.printStackTrace();
			message = mContext.getString(R.string.error_1);
		}
		return result;
	}
}
