/*
 * Sends a pass id and a teacher id to the given URL and turns the JSON reply into a one-map result
 * list. The map reports whether the check succeeded and which language the first course category
 * uses. Results reach the caller's IFreebaoCallback, keyed by the request code passed to the
 * constructor.
 */
package com.fb.service.fbcollege;

import android.content.Context;

import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VerifyTeacherPremissionService extends FreebaoHttpRequest {

    public VerifyTeacherPremissionService(Context context, String requestUrl, int requestCode) {
        super(context, requestUrl, requestCode);
    }

    public VerifyTeacherPremissionService(Context context, String requestUrl, int requestCode, IFreebaoCallback callback) {
        super(context, requestUrl, requestCode, callback);
    }

    @Override
    protected void onPostExecute(Integer result) {
        // Result 1 goes to onSuccess, 2 to onError, and 3 to onException with the message; each is
        // followed by onUpdateUI. Nothing is reported when no callback was given.
        if (mCallback != null) {
            switch (result) {
            case 2:
                mCallback.onError(mRequestCode, items);
                break;
            case 1:
                mCallback.onSuccess(mRequestCode, items);
                break;
            case 3:
                mCallback.onException(mRequestCode, message);
                break;

            default:
                break;
            }
            mCallback.onUpdateUI(mRequestCode);
        }
    }

    @Override
    protected HashMap<String, String> initRequestData(String... params) {

        HashMap<String, String> postData = new HashMap<String, String>();
        // params needs at least two entries: the pass id, then the teacher id.
        postData.put("passId", params[0]);
        postData.put("query.teacherId",params[1]);

        return postData;
    }

    @Override
    protected ArrayList<HashMap<String, Object>> parseResultJson(String retString) throws JSonParseException, JSONException {
        items = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        JSONObject jsonObject = JSONUtils.parseJSONOjbect(retString);
        Boolean status = JSONUtils.getBoolean(jsonObject, "OK");
        map.put("status", status);
        // teaLang defaults to "en" and is replaced only when the reply holds a non-empty
        // courseCategories array; only that array's first element's lang is read.
        map.put("teaLang", "en");
        if (status) {
            JSONArray array = JSONUtils.getArray(jsonObject, "result/data/courseCategories");
            if(array != null && array.length() > 0){
                for (int i = 0; i < array.length(); i++) {
                    if(i == 0 ) {
                        String lang = JSONUtils.getString(array.getJSONObject(i), "lang");
                        map.put("teaLang", lang);
                        break;
                    }
                    
                }
            
            }
            
        } else {
            // A failed reply adds its errorCode to the map, and teaLang keeps the "en" default.
            map.put("errorCode", JSONUtils.getInteger(jsonObject, "errorCode").intValue());
        }
        items.add(map);
        return items;
    }

}
