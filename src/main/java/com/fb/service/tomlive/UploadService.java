/*
 * Uploads a file by sending the call through doFilePost2 instead of the usual request, then reads
 * the first stored path from the JSON reply. initRequestData returns an empty map, so the request
 * content comes only from the params handed to doFilePost2. The parsed one-element list lands in
 * the inherited items field, and onPostExecute forwards it to the callback when one is set.
 */
package com.fb.service.tomlive;

import android.content.Context;

import com.fb.exception.InternetException;
import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.JSONUtils;
import com.fb.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadService extends FreebaoHttpRequest {

    public UploadService(Context mContext, String url, int requestCode) {
        super(mContext, url, requestCode);
        // mContext is assigned again after the super call, so the field holds the context passed
        // to this constructor.
        this.mContext = mContext;
    }

    public UploadService(Context mContext, String url, int requestCode, IFreebaoCallback response) {
        super(mContext, url, requestCode, response);
        this.mContext = mContext;
    }

    /**
     * Overriding doRequest sends the raw params to doFilePost2 instead of the form built by
     * initRequestData.
     */
    @Override
    protected String doRequest(String... params) throws InternetException {
        return doFilePost2(params);
    }

    @Override
    protected HashMap<String, String> initRequestData(String... params) {
        return new HashMap<String, String>();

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

    @Override
    protected ArrayList<HashMap<String, Object>> parseResultJson(String data) throws
            JSonParseException, JSONException {
        LogUtil.logI("上传图片：" + data);
        items = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> maps = new HashMap<String, Object>();
        JSONObject json = JSONUtils.parseJSONOjbect(data);
        Boolean status = JSONUtils.getBoolean(json, "OK");
        maps.put("status", status);
        if (status) {
            // Takes element 0 of result/data/paths, so only the first path is kept:
            // ["a.jpg","b.jpg"] yields "a.jpg". An empty array leaves opt(0) null, and toString on
            // it throws.
            String pic = JSONUtils.getArray(json, "result/data/paths").opt(0).toString();
            maps.put("pic", pic);

        } else {
            // On failure errorCode is stored as an Integer and no pic key is present.
            int errorcode = JSONUtils.getInteger(json, "errorCode");
            maps.put("errorCode", errorcode);
        }
        items.add(maps);
        return items;
    }

}
