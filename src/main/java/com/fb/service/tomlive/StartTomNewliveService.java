/*
 * Sends a request to start a live session that carries location, room, stream URL and category
 * fields, then turns the JSON reply into a one-element list. That list holds a status flag and
 * either a LiveInfo or an error code and message. initRequestData builds the form fields from
 * eleven positional strings, and parseResultJson fills the inherited items field. onPostExecute
 * passes that same field, or the inherited message, to the callback according to the result code.
 */
package com.fb.service.tomlive;

import android.content.Context;

import com.fb.bean.fbcollege.LiveInfo;
import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class StartTomNewliveService extends FreebaoHttpRequest {

    public StartTomNewliveService(Context context) {
        super(context);
    }

    public StartTomNewliveService(Context mContext, String url, int requestCode, IFreebaoCallback callback) {
        super(mContext, url, requestCode, callback);

    }

    @Override
    protected void onPostExecute(Integer result) {
        // Without a callback the parsed items are dropped and nobody is notified.
        if (mCallback == null) return;
        // 1: success, 2: request failed, 3: JSON error
        if (result == 1) {
            mCallback.onSuccess(mRequestCode, items);
        } else if (result == 2) {
            mCallback.onError(mRequestCode, items);
        } else if (result == 3) {
            mCallback.onException(mRequestCode, message);
        }
        // onUpdateUI runs on every path that has a callback, including result codes other than 1,
        // 2 or 3.
        mCallback.onUpdateUI(mRequestCode);
    }

    /**
     * Expects at least eleven params. Index 8 feeds both query.roomId and query.groupId, so the
     * stream URL is at index 9 and the category code at index 10. Fewer entries throw
     * ArrayIndexOutOfBoundsException.
     */
    @Override
    protected HashMap<String, String> initRequestData(String... params) {
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("passId", params[0]);
        maps.put("query.userId", params[1]);
        maps.put("query.bgUrl", params[2]);
        maps.put("query.posFlag", params[3]);
        maps.put("query.latitude", params[4]);
        maps.put("query.longitude", params[5]);
        maps.put("query.lang", params[6]);
        maps.put("query.city", params[7]);
        maps.put("query.roomId", params[8]);
        maps.put("query.groupId", params[8]);
        maps.put("query.hlsUrl", params[9]);
        maps.put("query.categoryCode", params[10]);
        // timeSeg, title and desp are sent as empty strings and are not taken from params.
        maps.put("query.timeSeg", "");
        maps.put("query.title", "");
        maps.put("query.desp", "");
        return maps;
    }

    @Override
    protected ArrayList<HashMap<String, Object>> parseResultJson(String data) throws JSonParseException, JSONException {
        items = new ArrayList<>();
        HashMap<String, Object> maps = new HashMap<>();
        JSONObject json = JSONUtils.parseJSONOjbect(data);
        Boolean status = JSONUtils.getBoolean(json, "OK");
        maps.put("status", status);
        // When OK is true, six result fields are copied into a LiveInfo stored under liveInfo.
        if (status) {
            long wcId = JSONUtils.getLong(json, "result/wcId");
            int castDuration = JSONUtils.getInteger(json, "result/duration");
            String userId = JSONUtils.getString(json, "result/userId");
            String realName = JSONUtils.getString(json, "result/realName");
            int entryCount = JSONUtils.getInteger(json, "result/entryCount");
            String facePath = JSONUtils.getString(json, "result/facePath");
            LiveInfo li = new LiveInfo();
            li.setDuration(castDuration);
            li.setWcId(wcId);
            li.setUserId(userId);
            li.setRealName(realName);
            li.setEntryCount(entryCount);
            li.setFacePath(facePath);
            maps.put("liveInfo", li);
        } else {
            // The error code is kept as a decimal string, so an errorCode of 5 is stored as "5".
            String errorCode = JSONUtils.getInteger(json, "errorCode").intValue() + "";
            String msg = JSONUtils.getString(json, "message");
            maps.put("errorCode", errorCode);
            // Concatenating with an empty string means a null message is stored as the text "null"
            // rather than as null.
            maps.put("message", "" + msg);
        }
        items.add(maps);
        return items;
    }
}
