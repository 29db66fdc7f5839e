/*
 * Asks the server whether the user has a new course reminder and reports the answer as one map in
 * items. initRequestData sends passId and query.userId. parseResultJson reads the OK flag and then
 * either result/data/isReceiveNew or errorCode, and onPostExecute passes items to the callback
 * that matches the result code.
 */
package com.fb.service.fbcollege;

import android.content.Context;

import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 是否有课程提醒
 */
public class GetCourseNofityService extends FreebaoHttpRequest {
    /**
     * @param context 上下文
     * @param url 请求路径
     * @param what 请求码
     */
    public GetCourseNofityService(Context context, String url, int what) {
        super(context, url, what);
    }

    public GetCourseNofityService(Context context, String url, int what, IFreebaoCallback callback) {
        super(context, url, what, callback);
    }

    /**
     * 设置请求参数
     */
    @Override
    protected HashMap<String, String> initRequestData(String... params) {
        HashMap<String, String> dataMap = new HashMap<String, String>();
        // Needs at least two params: passId first, then the user id, which is sent under
        // query.userId rather than userId.
        dataMap.put("passId", params[0]);
        dataMap.put("query.userId", params[1]);
        return dataMap;
    }

    /**
     * 解析返回Json数据
     */
    @Override
    protected ArrayList<HashMap<String, Object>> parseResultJson(String json) throws JSonParseException, JSONException {
        items = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> item = new HashMap<String, Object>();
        JSONObject jsonObject = JSONUtils.parseJSONOjbect(json);
        Boolean status = JSONUtils.getBoolean(jsonObject, "OK");
        item.put("status", status);
        if (status) {
            // Stored under the key isReceive, not under the JSON field name, so callers must read
            // that key.
            boolean isReceiveNew = JSONUtils.getBoolean(jsonObject, "result/data/isReceiveNew");
            item.put("isReceive", isReceiveNew);
        } else {
            // On failure the map holds only status and errorCode.
            int errorCode = JSONUtils.getInteger(jsonObject, "errorCode");
            item.put("errorCode", errorCode);
        }
        items.add(item);

        return items;
    }

    @Override
    protected void onPostExecute(Integer result) {
        // Codes 1, 2 and 3 pick onSuccess, onError and onException. onUpdateUI follows whenever a
        // callback exists, whatever the code.
        if (mCallback == null) {
            return;
        } else if (result == 1) {
            mCallback.onSuccess(this.mRequestCode, this.items);
        } else if (result == 2) {
            mCallback.onError(this.mRequestCode, this.items);
        } else if (result == 3) {
            mCallback.onException(this.mRequestCode, message);
        }
        mCallback.onUpdateUI(this.mRequestCode);
    }
}
