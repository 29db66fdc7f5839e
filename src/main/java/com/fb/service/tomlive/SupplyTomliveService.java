/*
 * Posts a supplementary request for one live session, identified by user and session id. It
 * reduces the JSON reply to a one-element list holding the status and either wcStatus or an error
 * code. parseResultJson writes the inherited items field, and onPostExecute forwards that field to
 * the callback on result codes 1 and 2.
 */
package com.fb.service.tomlive;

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
 * 补充直播
 */
public class SupplyTomliveService extends FreebaoHttpRequest {

    public SupplyTomliveService(Context context) {
        super(context);
    }

    public SupplyTomliveService(Context mContext, String url, int requestCode, IFreebaoCallback callback) {
        super(mContext, url, requestCode, callback);

    }

    @Override
    protected void onPostExecute(Integer result) {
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
     * Needs three params: passId, userId, and the session id, which is sent as query.id.
     */
    @Override
    protected HashMap<String, String> initRequestData(String... params) {
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("passId", params[0]);
        maps.put("query.userId", params[1]);
        maps.put("query.id", params[2]);
        return maps;
    }

    @Override
    protected ArrayList<HashMap<String, Object>> parseResultJson(String data) throws
            JSonParseException, JSONException {
        items = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> maps = new HashMap<String, Object>();
        JSONObject json = JSONUtils.parseJSONOjbect(data);
        Boolean status = JSONUtils.getBoolean(json, "OK");
        maps.put("status", status);
        if (status) {
            // wcStatus is kept as the raw string from the result object.
            String wcStatus = JSONUtils.getString(json, "result/wcStatus");
            maps.put("wcStatus", wcStatus);
        } else {
            // The error code becomes a decimal string, so 7 is stored as "7". This matches the
            // start services but not SubScribeService.
            String errorcode = JSONUtils.getInteger(json, "errorCode").intValue() + "";
            maps.put("errorCode", errorcode);
        }
        items.add(maps);
        return items;
    }

}
