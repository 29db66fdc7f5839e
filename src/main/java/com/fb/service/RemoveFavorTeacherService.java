/*
 * Sends a favor.studentId and favor.teacherId pair with the pass id and reports the outcome to a
 * listener. parseResultJson logs the raw reply and reduces it to a one-map list in the inherited
 * items field. onPostExecute then passes that list on according to the result code.
 */
package com.fb.service;

import android.content.Context;

import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.JSONUtils;
import com.fb.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoveFavorTeacherService extends FreebaoHttpRequest {

    @Override
    protected void onPostExecute(Integer result) {

        // A null callback gets no calls, onUpdateUI included.
        if (mCallback == null) {
            return;
        }
        // 1: success, 2: error, 3: exception
        if (result == 1) {
            mCallback.onSuccess(mRequestCode, items);
        } else if (result == 2) {
            mCallback.onError(mRequestCode, items);
        } else if (result == 3) {
            mCallback.onException(mRequestCode, message);
        }
        mCallback.onUpdateUI(mRequestCode);
    }

    public RemoveFavorTeacherService(Context context, String url, int requestCode, IFreebaoCallback callback) {
        super(context, url, requestCode, callback);
    }

    public RemoveFavorTeacherService(Context context, String url, int requestCode) {
        super(context, url, requestCode);
    }

    @Override
    protected HashMap<String, String> initRequestData(String... params) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("passId", params[0]);
        // Order: pass id, student id, teacher id; fewer than three arguments throws
        // ArrayIndexOutOfBoundsException.
        map.put("favor.studentId", params[1]);
        map.put("favor.teacherId", params[2]);
        return map;
    }

    @Override
    protected ArrayList<HashMap<String, Object>> parseResultJson(String json) throws JSonParseException,
            JSONException {

        LogUtil.logI("--取消置顶--" + json);
        items = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        JSONObject obj = JSONUtils.parseJSONOjbect(json);
        Boolean status = JSONUtils.getBoolean(obj, "OK");
        map.put("status", status);
        // Only a failed reply carries errorCode, stored as an int, so OK false with errorCode 7
        // gives {status=false, errorCode=7}.
        if (!status) {
            map.put("errorCode", JSONUtils.getInteger(obj, "errorCode").intValue());
        }
        items.add(map);
        return items;
    }

}
