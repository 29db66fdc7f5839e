/*
 * Logs a user in by posting the login name, a hashed password, area code, app version and device
 * details, then reports the parsed reply to the callback. doInBackground fills items and message;
 * onPostExecute reads them, records an analytics event on success, and calls onSuccess, onError or
 * onException followed by onUpdateUI, all with code 611. Parse failures are also uploaded through
 * LogUtil.
 */
package com.fb.service;

import com.fb.R;
import com.fb.data.ConstantValues;
import com.fb.exception.InternetException;
import com.fb.exception.JSonParseException;
import com.fb.utils.FreebaoHttpService;
import com.fb.utils.FuncUtil;
import com.fb.utils.JSONUtils;
import com.fb.utils.LogUtil;
import com.fb.utils.MD5;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONException;

/**
 * 登录接口
 * 
 *
 */
public class LoginService extends FreeBaoAsyncTask{
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Integer doInBackground(String... args) {
		Integer flag = ConstantValues.getInstance().FLAG_HTTPREQUEST_ERROR;
		HashMap<String, String> mhashMap = new HashMap<String, String>();
		// args order is login name, plain password, area code, version string; all four must be
		// present.
		mhashMap.put("user.logname", args[0]);
		//加密
		mhashMap.put("password", MD5.PasswordMD5(args[1]));
		mhashMap.put("user.loginplatform", "1");
		mhashMap.put("area_code", args[2]);
		mhashMap.put("version", args[3]);
		// Device model, OS version and device id come from the running device, not from the
		// caller.
		mhashMap.put("model", FuncUtil.getModel());
		mhashMap.put("osVersion", FuncUtil.getOsVersion());
		mhashMap.put("deviceId", FuncUtil.getDeviceId(mContext));
		String url = "https://api.service.example/login/login.html";
		try {
            String httpResult = FreebaoHttpService.httpPost(url, null, mhashMap);
            // A null reply gets its own message, error_5, apart from thrown network errors.
            if (httpResult != null) {
                items = JSONUtils.parseLoginJSon(httpResult);
                Boolean status = (Boolean) items.get(0).get("status");
                // 正常返回数据
                if (status) {
                    flag = ConstantValues.getInstance().FLAG_HTTPREQUEST_SUCCESS;
                } else {
                    flag = ConstantValues.getInstance().FLAG_HTTPREQUEST_ERROR;
                }
            } else {
                flag = ConstantValues.getInstance().FLAG_HTTPREQUEST_EXCEPTION;
                this.message = this.mContext.getString(R.string.error_5);
            }
        } catch (InternetException e) {
            flag = ConstantValues.getInstance().FLAG_HTTPREQUEST_EXCEPTION;
            e.printStackTrace();
            this.message = this.mContext.getString(R.string.error_3);
        } catch (JSonParseException e) {
            flag = ConstantValues.getInstance().FLAG_HTTPREQUEST_EXCEPTION;
            e.printStackTrace();
            this.message = this.mContext.getString(R.string.error_2);
            // Unlike network errors, parse failures are also uploaded; the custom exception goes
            // in the first slot and null in the second.
            LogUtil.uploadJsonParseException(mContext, e, null);
        } catch (JSONException e) {
            flag = ConstantValues.getInstance().FLAG_HTTPREQUEST_EXCEPTION;
            e.printStackTrace();
            this.message = this.mContext.getString(R.string.error_1);
            // An org.json failure goes in the second slot, with null in the first.
            LogUtil.uploadJsonParseException(mContext, null, e);
        }
        return flag;
    }

	@Override
	protected void onPostExecute(Integer result) {
		
		super.onPostExecute(result);
        if (mCallback == null) return;

        if (result == ConstantValues.getInstance().FLAG_HTTPREQUEST_SUCCESS) {
            // The analytics event is recorded before onSuccess runs.
            MobclickAgent.onEvent(mContext, "loginuserscount");
            mCallback.onSuccess(611, items);
        } else if (result == ConstantValues.getInstance().FLAG_HTTPREQUEST_ERROR) {
            mCallback.onError(611, items);
        } else if (result == ConstantValues.getInstance().FLAG_HTTPREQUEST_EXCEPTION) {
            mCallback.onException(611,
                    message);
        }
        // Runs after any outcome once a callback is set.
        mCallback.onUpdateUI(611);

	}

}
