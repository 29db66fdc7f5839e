/*
 * Sends a request to drop another user from the caller's fans and reports the outcome to a
 * listener. initRequestData sends the pass id, the user id and the other user's id, and remembers
 * that id in friendId. parseResultJson later copies the id into the success map, so the listener
 * learns which user was removed.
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

public class RemoveFansService extends FreebaoHttpRequest {

    /**
     * Set only by initRequestData, so it stays null if parseResultJson runs on an instance where
     * that call was not made.
     */
    private String friendId;

    public RemoveFansService(Context context, String url, int requestCode, IFreebaoCallback callback) {
        super(context, url, requestCode, callback);
    }

    @Override
    protected void onPostExecute(Integer result) {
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

    @Override
    protected HashMap<String, String> initRequestData(String... param) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("passId", param[0]);
        map.put("userId", param[1]);
        // Inputs: pass id, user id, then the id of the user to remove; all three are required.
        map.put("friend.receiveUid", param[2]);
        friendId = param[2];
        return map;
    }

    @Override
    protected ArrayList<HashMap<String, Object>> parseResultJson(String resultJson) throws JSonParseException,
            JSONException {

        items = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();

        JSONObject obj = JSONUtils.parseJSONOjbect(resultJson);
        Boolean status = JSONUtils.getBoolean(obj, "OK");
        map.put("status", status);
        if (status) {
            // On success the map is {status=true, friendId=params[2]}; on failure errorCode takes
            // the place of friendId.
            map.put("friendId", friendId);
        } else {
            map.put("errorCode", JSONUtils.getInteger(obj, "errorCode").intValue());
        }

        items.add(map);
        return items;
    }
}
