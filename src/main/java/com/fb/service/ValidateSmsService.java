/*
 * Checks an SMS verification code with the server and reports the outcome through the callback
 * under request code 683. doInBackground posts smsId and smscode from params[0] and params[1] and
 * parses the reply into items. It returns 1 for a true status, 2 for false, and 3 for a null reply
 * or a caught exception, filling message in that last case. Parse failures are also passed to
 * LogUtil.uploadJsonParseException, with whichever of the two exceptions applies.
 */
package com.fb.service;

import com.fb.R;
import com.fb.exception.InternetException;
import com.fb.exception.JSonParseException;
import com.fb.utils.FreebaoHttpService;
import com.fb.utils.JSONUtils;
import com.fb.utils.LogUtil;

import java.util.HashMap;

import org.json.JSONException;

/**
 * 验证码验证接口
 * */
public class ValidateSmsService extends FreeBaoAsyncTask{
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The start signal uses 208 while the finish signal uses 683; this call has no null check
		// on the callback.
		mCallback.onUpdateUI(208);
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		if (mCallback == null)
			return;
		if(result== 1){
			mCallback.onSuccess(683, items);
		}else if(result == 2){
			mCallback.onError(683, items);
		}else if(result == 3){
			mCallback.onException(683, message);
		}
		mCallback.onUpdateUI(683);
	}

	@Override
	protected Integer doInBackground(String... params) {
		// 键值对
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("smsId", params[0]);
		map.put("smscode", params[1]);
		
		int sign = 2;
		String url = "https://am.app.example/user/validateSmsCode.html";
		try {
			String result = FreebaoHttpService.httpPost(url, null, map);
			if(result != null){
				LogUtil.logI("验证码验证返回信息:"+result);
				items = JSONUtils.parseValidateSmsJSon(result);//保存信息
				
				
				// Only the first map's status decides between codes 1 and 2.
				if((Boolean) items.get(0).get("status")){
					sign = 1;
				}else{
					sign = 2;
				}
			}else{
				sign = 3;
				message = mContext.getString(R.string.error_5);
			}
		} catch (InternetException e) {
			e.printStackTrace();
			sign =  3;
			message = mContext.getString(R.string.error_3);
		} catch (JSonParseException e) {
			e.printStackTrace();
			sign =  3;
			message = mContext.getString(R.string.error_2);
			LogUtil.uploadJsonParseException(mContext, e, null);
		} catch (JSONException e) {
			e.printStackTrace();
			sign =  3;
			message = mContext.getString(R.string.error_1);
			LogUtil.uploadJsonParseException(mContext, null, e);
		}
		
		return sign;
	}
}
