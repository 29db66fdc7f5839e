/*
 * Sends a refusal of a grab-course request on behalf of either side and reports the outcome.
 * initRequestData chooses whether the acting id is sent as the teacher id or the student id,
 * parseResultJson keeps the status and any error code, and onPostExecute passes the single-map
 * result list to the callback.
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
 * 描述：拒绝抢课
 */
public class RejectGrabCourseService extends FreebaoHttpRequest {

    public RejectGrabCourseService(Context context, String url, int requestCode) {
        super(context, url, requestCode);
    }

    public RejectGrabCourseService(Context context, String url, int requestCode,
                                   IFreebaoCallback callback) {
        super(context, url, requestCode, callback);
    }

    @Override
    protected HashMap<String, String> initRequestData(String... params) {
        HashMap<String, String> map = new HashMap<String, String>();
        //请求服务器
        map.put("passId", params[0]);//passId
        // Only the exact string "0" selects the teacher field; any other value, including "1",
        // sends params[2] as the student id, and a null params[1] throws NullPointerException.
        if (params[1].equals("0")) {//0代表老师发起
            map.put("query.teacherId", params[2]);
        } else {//其他代表学生发起
            map.put("query.studentId", params[2]);
        }
        // Index 3 is the course id, so four parameters are required.
        map.put("query.id", params[3]);
        return map;
    }

    /**
     * One map is always returned, holding "status", plus "errorCode" only when the server reports
     * failure.
     */
    @Override
    protected ArrayList<HashMap<String, Object>> parseResultJson(String json)
            throws JSonParseException, JSONException {
        items = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        JSONObject resultJSObj = JSONUtils.parseJSONOjbect(json);
        boolean status = JSONUtils.getBoolean(resultJSObj, "OK");// 获取status
        map.put("status", status);
        if (!status) {
            map.put("errorCode", JSONUtils.getInteger(resultJSObj, "errorCode").intValue());
        }
        items.add(map);
        return items;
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
        mCallback.onUpdateUI(mRequestCode);
    }
}
