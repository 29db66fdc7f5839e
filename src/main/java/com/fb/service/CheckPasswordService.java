/*
 * Sends a password check for a user to the server and hands the result to the callback.
 * initRequestData turns three arguments into form fields, and parseResultJson reduces the JSON
 * reply to one map in the shared items field. onPostExecute uses status 1, 2 or 3 to call
 * onSuccess, onError or onException with the constructor's request code before onUpdateUI.
 */
package com.fb.service;

import android.content.Context;

import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckPasswordService extends FreebaoHttpRequest {

    @Override
    protected void onPostExecute(Integer msg) {
        if (mCallback == null) {
            return;
        }
        // 通过回调通知调用界面请求完成（1：成功 2：失败 3：异常）
        if (msg == 1) {
            mCallback.onSuccess(mRequestCode, items);
        } else if (msg == 2) {
            mCallback.onError(mRequestCode, items);
        } else if (msg == 3) {
            mCallback.onException(mRequestCode, message);
        }
        // 通知调用界面更新UI
        mCallback.onUpdateUI(mRequestCode);
    }

    public CheckPasswordService(Context context, String url, int requestCode) {
        super(context, url, requestCode);
    }

    public CheckPasswordService(Context context, String url, int requestCode, IFreebaoCallback callback) {
        super(context, url, requestCode, callback);
    }

    @Override
    protected HashMap<String, String> initRequestData(String... objects) {
        // objects must supply at least three values in the order passId, userId, password.
        HashMap<String, String> map = new HashMap<>();
        map.put("passId", objects[0]);
        map.put("userId", objects[1]);
        map.put("password", objects[2]);
        return map;
    }

    @Override
    protected ArrayList<HashMap<String, Object>> parseResultJson(String returnStr) throws JSonParseException, JSONException {
        items = new ArrayList<>();
        HashMap<String, Object> initMapReturn = new HashMap<>();
        // 解析返回的JSON字符串
        JSONObject modelJSon = JSONUtils.parseJSONOjbect(returnStr);
        // 判断是否成功, 失败返回错误码
        Boolean status = JSONUtils.getBoolean(modelJSon,
                "OK");
        initMapReturn.put("status", status);
        // The map always carries status, but errorCode is added only when OK is false, so callers
        // must read errorCode only after checking status.
        if (!status) {// 失败
            int errorCode = JSONUtils.getInteger(modelJSon, "errorCode");
            initMapReturn.put("errorCode", errorCode);
        }
        items.add(initMapReturn);
        return items;
    }
}
