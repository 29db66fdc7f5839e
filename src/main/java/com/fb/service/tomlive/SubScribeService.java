/*
 * Sends a subscribe request from one user to another together with a flag, and parses the reply
 * into a one-element list. onPostExecute delivers that list to the callback through the inherited
 * items field. On success the map echoes toUserId and flag from the result. On failure it carries
 * errorCode as an Integer along with the message.
 */
package com.fb.service.tomlive;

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

/**
 * 直播订阅
 */
public class SubScribeService extends FreebaoHttpRequest {


    public SubScribeService(Context context) {
        super(context);
    }

    public SubScribeService(Context context, String url, int requestCode, IFreebaoCallback mResponse) {
        super(context, url, requestCode, mResponse);

    }

    @Override
    protected void onPostExecute(Integer result) {
        // Returns before onUpdateUI when there is no callback, so the UI hook also depends on one
        // being set.
        if (mCallback == null) return;
        // 1: success, 2: request failed, 3: JSON error
        if (result == 1) {
            mCallback.onSuccess(mRequestCode, items);
        } else if (result == 2) {
            mCallback.onError(mRequestCode, items);
        } else if (result == 3) {
            mCallback.onException(mRequestCode, message);
        }
        mCallback.onUpdateUI(mRequestCode);
    }

    /**
     * Expects four params in order: passId, the subscribing user, the target user and the flag
     * value.
     */
    @Override
    protected HashMap<String, String> initRequestData(String... params) {
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("passId", params[0]);
        maps.put("query.fromUserId", params[1]);
        maps.put("query.toUserId", params[2]);
        maps.put("query.flag", params[3]);
        return maps;
    }

    @Override
    protected ArrayList<HashMap<String, Object>> parseResultJson(String data) throws
            JSonParseException, JSONException {
        LogUtil.logI("订阅" + data);
        items = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> maps = new HashMap<String, Object>();
        JSONObject json = JSONUtils.parseJSONOjbect(data);
        Boolean status = JSONUtils.getBoolean(json, "OK");
        maps.put("status", status);
        if (status) {
            String toUserId = JSONUtils.getString(json, "result/toUserId");
            // flag is read back from the result rather than copied from the request, so the
            // callback sees the value the server returned.
            String flag = JSONUtils.getString(json, "result/flag");
            maps.put("toUserId", toUserId);
            maps.put("flag", flag);
        } else {
            // Unlike the start services, errorCode is stored here as an Integer, so readers must
            // cast it to Integer rather than String.
            int errorcode = JSONUtils.getInteger(json, "errorCode");
            String msg = JSONUtils.getString(json, "message");
            maps.put("errorCode", errorcode);
            maps.put("message", msg);
        }
        items.add(maps);
        return items;
    }

}
