/*
 * Uploads a stream URL for a live session and reduces the JSON reply to a one-element list. The
 * list holds only the status on success, or the status with errorCode and message otherwise.
 * parseResultJson logs the raw reply before parsing, then fills the inherited items field.
 * onPostExecute hands that field to the callback together with the request code.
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
 * 上传直播流
 */
public class UploadHlsService extends FreebaoHttpRequest {

    public UploadHlsService(Context context) {
        super(context);
    }

    public UploadHlsService(Context mContext, String url, int requestCode, IFreebaoCallback callback) {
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
        // onUpdateUI is called for every result code once a callback is set.
        mCallback.onUpdateUI(mRequestCode);
    }

    /**
     * Needs three params: passId, the session id sent as query.id, and the stream URL sent as
     * query.hlsUrl.
     */
    @Override
    protected HashMap<String, String> initRequestData(String... params) {
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("passId", params[0]);
        maps.put("query.id", params[1]);
        maps.put("query.hlsUrl", params[2]);
        return maps;
    }

    @Override
    protected ArrayList<HashMap<String, Object>> parseResultJson(String data) throws
            JSonParseException, JSONException {
        LogUtil.logI("上传旁路直播：" + data);
        items = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> maps = new HashMap<String, Object>();
        JSONObject json = JSONUtils.parseJSONOjbect(data);
        Boolean status = JSONUtils.getBoolean(json, "OK");
        maps.put("status", status);
        // Only the failure path reads further fields. errorCode stays an Integer here, unlike the
        // string form used by the start services.
        if (!status) {
            int errorcode = JSONUtils.getInteger(json, "errorCode");
            String msg = JSONUtils.getString(json, "message");
            maps.put("errorCode", errorcode);
            maps.put("message", msg);
        }
        items.add(maps);
        return items;
    }

}
