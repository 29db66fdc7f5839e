/*
 * Sets a new password by posting userId, passId, and the MD5-hashed password and its repeat to an
 * HTTPS endpoint in the background. Instead of a list parser, doInBackground reads the top-level
 * OK flag itself and wraps it in a one-entry items list under status, so callbacks see the same
 * shape as the other tasks. When a callback is set, onPreExecute and onPostExecute both signal
 * onUpdateUI with 551, bracketing the request.
 */
package com.fb.service;

import com.fb.R;
import com.fb.exception.InternetException;
import com.fb.exception.JSonParseException;
import com.fb.utils.FreebaoHttpService;
import com.fb.utils.JSONUtils;
import com.fb.utils.LogUtil;
import com.fb.utils.MD5;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 重設密碼和忘記密碼
 */
public class SetPasswordService extends FreeBaoAsyncTask {
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		/**
		 * 0	当开始加载时，调用此回调方法,以更新UI界面(如显示progressDialog).
		 */
		if (mCallback != null) {
			mCallback.onUpdateUI(551);
		}
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);

		// 如果不需要回调，则令callback为空即可
		if (mCallback == null) {
			return;
		}

		// 1: 成功, 2: 失败, 3: 异常; 551 为请求码
		if (result == 1) {

			/**
			 * 1	当对服务器请求成功时，调用此回调方法，夹带LIST items数据
			 */
			mCallback.onSuccess(551,
					items);
		} else if (result == 2) {

			mCallback.onError(551,
					items);

		} else if (result == 3) {

			// 这里送去的参数是异常信息，通过mContext获取错误信息
			mCallback
					.onException(551,message);
		}
		mCallback.onUpdateUI(551);

	}

	@Override
	protected Integer doInBackground(String... params) {
		
		// params order is userId, passId, password, repeated password; both passwords go through
		// MD5.PasswordMD5 before being put in the form.
		HashMap<String, String> hashMap = new HashMap<String, String>();
		//User_id
		hashMap.put("userId", params[0]);
		//Passid
		hashMap.put("passId", params[1]);
		//密码
		hashMap.put("password", MD5.PasswordMD5(params[2]));
		//重复密码
		hashMap.put("repassword", MD5.PasswordMD5(params[3]));
		
		int isSet = 3;
		try {
			String uri = "https://api.service.example/user/setPassword.html";

			String httpResult = FreebaoHttpService.httpPost(uri, null, hashMap);

			// The raw reply is logged before the null check, so a null reply is logged as well.
			LogUtil.logI("修改密码："+httpResult);
			
             //请求接口是否满足了请求的条件，接口状态是否成功
			if (httpResult != null) {
				items = new ArrayList<HashMap<String, Object>>();
				JSONObject jsonObject = JSONUtils.parseJSONOjbect(httpResult);
				// The OK flag decides the outcome: true gives 1, false gives 2. items is rebuilt
				// on every call, so it holds just this one status entry.
				Boolean status = JSONUtils.getBoolean(jsonObject, "OK");
				HashMap<String, Object> hashMap2 = new HashMap<String, Object>();
				hashMap2.put("status", status);
				items.add(hashMap2);

				if (status) {

					isSet = 1;
				} else {

					isSet = 2;
				}
				
			} else {

				message = mContext.getString(R.string.error_5);
				isSet = 3;

			}

		} catch (InternetException e) {
			e.printStackTrace();
			message = mContext.getString(R.string.error_3);
			isSet = 3;
		} catch (JSonParseException e) {
			e.printStackTrace();
			message = mContext.getString(R.string.error_2);
			isSet = 3;
		} catch (JSONException e) {
			e.printStackTrace();
			message = mContext.getString(R.string.error_1);
			isSet = 3;
		}

		return isSet;
	}
}
