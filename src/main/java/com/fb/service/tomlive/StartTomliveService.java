/*
 * Requests the start of a scheduled live session with a time segment, title, description, unit
 * price and background URL, and converts the JSON reply into a one-element list for the callback.
 * initRequestData maps seven positional strings to form fields. parseResultJson logs the raw reply
 * and stores its list in the inherited items field. onPostExecute hands that field, or the
 * inherited message, to the callback by result code.
 */
package com.fb.service.tomlive;

import android.content.Context;

import com.fb.bean.fbcollege.LiveInfo;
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
 * 发起直播
 */
public class StartTomliveService extends FreebaoHttpRequest {

    public StartTomliveService(Context context) {
        super(context);
    }

    public StartTomliveService(Context mContext, String url, int requestCode, IFreebaoCallback callback) {
        super(mContext, url, requestCode, callback);

    }

    @Override
    protected void onPostExecute(Integer result) {
        // Without a callback the parsed items are dropped and nothing is notified.
        if (mCallback == null)
            return;
        // 1: success, 2: request failed, 3: JSON error
        if (result == 1) {
            mCallback.onSuccess(mRequestCode, items);
        } else if (result == 2) {
            mCallback.onError(mRequestCode, items);
        } else if (result == 3) {
            mCallback.onException(mRequestCode, message);
        }
        // onUpdateUI is called even when the result code matches none of the branches.
        mCallback.onUpdateUI(mRequestCode);
    }

    /**
     * params must hold at least seven entries in this order: passId, userId, timeSeg, title, desp,
     * unitPrice, bgUrl. Every value goes out as a string, so the price is sent exactly as given.
     */
    @Override
    protected HashMap<String, String> initRequestData(String... params) {
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("passId", params[0]);
        maps.put("query.userId", params[1]);
        maps.put("query.timeSeg", params[2]);
        maps.put("query.title", params[3]);
        maps.put("query.desp", params[4]);
        maps.put("query.unitPrice", params[5]);
        maps.put("query.bgUrl", params[6]);
        return maps;
    }

    @Override
    protected ArrayList<HashMap<String, Object>> parseResultJson(String data) throws JSonParseException, JSONException {
        LogUtil.logI("发起直播信息：" + data);
        items = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> maps = new HashMap<String, Object>();
        JSONObject json = JSONUtils.parseJSONOjbect(data);
        Boolean status = JSONUtils.getBoolean(json, "OK");
        maps.put("status", status);
        // On success, the same six result fields read by StartTomNewliveService fill a LiveInfo
        // under the liveInfo key.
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
            // On failure only errorCode is stored, as a decimal string such as "5". The server
            // message is not read, so callers get no message key from this service.
            String errorCode = JSONUtils.getInteger(json, "errorCode").intValue() + "";
            maps.put("errorCode", errorCode);
        }
        items.add(maps);
        return items;
    }
}
