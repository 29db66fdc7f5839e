/*
 * Requests an SMS verification code for a withdrawal account. initRequestData maps five positional
 * strings onto withdraw.* parameters, parseResultJson reduces the reply to one map holding the OK
 * flag plus either smsId or the error details, and onPostExecute hands the inherited items list to
 * mCallback based on the outcome code.
 */
package com.fb.service.tomlive;

import android.content.Context;

import com.fb.data.ConstantValues;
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
 * 获得账户验证码
 *
 */
public class GetAccountSmsCode extends FreebaoHttpRequest {
	 
    @Override
    protected HashMap<String, String> initRequestData(String... strings) { //passId  userId  mobile  area device
        HashMap<String, String> hashMap = new HashMap();
        hashMap.put("passId", strings[0]);
        hashMap.put("withdraw.userId", strings[1]);
        hashMap.put("withdraw.mobile", strings[2]);
        hashMap.put("withdraw.area", strings[3]);
        hashMap.put("withdraw.device", strings[4]);
        LogUtil.logI(strings[1]+" "+strings[2]+" "+strings[3]+" "+strings[4]);
        return hashMap;
    }

    @Override
    protected ArrayList<HashMap<String, Object>> parseResultJson(String result) throws JSonParseException, JSONException {
        LogUtil.logI("获取验证码：" + result);
        items = new ArrayList();
        HashMap item = new HashMap();
        JSONObject jsonObject = JSONUtils.parseJSONOjbect(result);
        Boolean OK = JSONUtils.getBoolean(jsonObject, "OK");
        item.put("status", OK);
        // On success only smsId is stored, taken from result/data/smsId; the error keys are
        // absent, so reading them gives null.
        if (OK) {
            item.put("smsId", JSONUtils.getString(jsonObject, "result/data/smsId"));
        } else {
            // On failure smsId is missing, so a caller must check "status" before using it.
            int errorcode = JSONUtils.getInteger(jsonObject, "errorCode");
            String message = JSONUtils.getString(jsonObject, "message");
            item.put("errorCode", errorcode);
            item.put("message", message);
        }
        items.add(item);
        return items;
    }

    @Override
    protected void onPostExecute(Integer integer) {//请求结束之后的回调
        // Without a callback nothing is reported, not even the UI update.
        if (mCallback == null)
            return;
        if (integer == ConstantValues.getInstance().SUCCESS) {//成功
             mCallback.onSuccess(mRequestCode, items);
        } else if (integer == ConstantValues.getInstance().ERROR) {//失败
            mCallback.onError(mRequestCode, items);
        } else if (integer == ConstantValues.getInstance().EXCEPTION) {//异常
            mCallback.onException(mRequestCode, message);
        }
        // Also runs when the code matches none of the three constants, so the UI refreshes without
        // a result callback.
        mCallback.onUpdateUI(mRequestCode);   //无论成功与否都更新界面
    }

	public GetAccountSmsCode(Context context) {
		super(context);
	}

	public GetAccountSmsCode(Context context, String url, int reqCode, IFreebaoCallback callback) {
        super(context, url, reqCode, callback);
    }
}
