/*
 * Submits a score and comment for a lesson and reports whether the server accepted it. The request
 * carries five positional parameters, the reply is reduced to a status flag and an error code, and
 * onPostExecute forwards the shared items list or the message to the callback.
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

public class RateTeacherService extends FreebaoHttpRequest {

    public RateTeacherService(Context context, String url, int requestCode) {
        super(context, url, requestCode);

    }

    public RateTeacherService(Context context, String url, int requestCode,
                              IFreebaoCallback callback) {
        super(context, url, requestCode, callback);
    }

    /**
     * Needs five parameters, in this order: pass id, query id, student id, score and comment. The
     * score travels as text.
     */
    @Override
    protected HashMap<String, String> initRequestData(String... params) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("passId", params[0]);
        map.put("query.id", params[1]);
        map.put("query.studentId", params[2]);
        map.put("grade.score", params[3]);
        map.put("grade.scomment", params[4]);
        return map;
    }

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

    /**
     * Code 1 goes to onSuccess with items, 2 to onError with items and 3 to onException with the
     * message; onUpdateUI then runs for every code once a callback is set.
     */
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
