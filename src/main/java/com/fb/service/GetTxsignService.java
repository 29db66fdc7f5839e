/*
 * Requests the Tencent live-streaming configuration and stores it in the shared LiveConfig
 * singleton instead of returning it to the caller. parseResultJson performs that store while
 * parsing, so the configuration is updated before onPostExecute notifies the callback. The items
 * list passed on holds only the status and, on failure, the error code.
 */
package com.fb.service;

import android.content.Context;
import android.text.TextUtils;

import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.tencentlive.utils.LiveConfig;
import com.fb.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取腾讯直播的配置信息
 */
public class GetTxsignService extends FreebaoHttpRequest {
    public GetTxsignService(Context context, String requestUrl, int requestCode) {
        super(context, requestUrl, requestCode);
    }

    public GetTxsignService(Context context, String requestUrl, int requestCode, IFreebaoCallback freebaoCallback) {
        super(context, requestUrl, requestCode, freebaoCallback);
    }

    // result codes: 1 success, 2 error, 3 exception
    @Override
    protected void onPostExecute(Integer result) {
        if (mCallback == null) {
            return;
        }
        if (result == 1) {
            mCallback.onSuccess(mRequestCode, items);
        } else if (result == 2) {
            mCallback.onError(mRequestCode, items);
        } else if (result == 3) {
            mCallback.onException(mRequestCode, message);
        }
        mCallback.onUpdateUI(mRequestCode);
    }

    @Override
    protected HashMap<String, String> initRequestData(String... params) {
        HashMap<String, String> map = new HashMap<String, String>();
        // Unlike the other services here, params come in the order userId, passId, forceUpdate,
        // and all three are required.
        map.put("userId", params[0]);
        map.put("passId", params[1]);
        map.put("forceUpdate", params[2]);
        return map;
    }

    @Override
    protected ArrayList<HashMap<String, Object>> parseResultJson(String responseText) throws JSonParseException, JSONException {
        items = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> descMap = new HashMap<String, Object>();
        JSONObject root = JSONUtils.parseJSONOjbect(responseText);
        Boolean status = JSONUtils.getBoolean(root, "OK");
        descMap.put("status", status);

        if (status) {
            //设置直播配置信息
            String tencent = JSONUtils.getString(root, "result/data/tencent");
            // An empty or absent string leaves whatever configuration LiveConfig already holds
            // untouched.
            if (!TextUtils.isEmpty(tencent)) {
                JSONObject config = JSONUtils.parseJSONOjbect(tencent);
                LiveConfig.getInstance().setConfig(config);
            }

        } else {
            descMap.put("errorCode", JSONUtils.getInteger(root, "errorCode").intValue());
        }
        // Even on success the map carries no configuration data; listeners must read it from
        // LiveConfig.
        items.add(descMap);

        return items;
    }
}
