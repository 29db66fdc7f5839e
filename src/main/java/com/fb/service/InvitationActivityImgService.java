/*
 * Requests the invitation reward image and its text lines for a user and packs the reply into a
 * single result row. The constructor passes the URL, request code and callback to the base request
 * class. initRequestData supplies the form, parseResultJson fills items, and onPostExecute reports
 * the outcome through the callback with the stored request code.
 */
package com.fb.service;

import android.content.Context;

import com.fb.data.ConstantValues;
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
 * 获取邀请奖励图片Service
 */
public class InvitationActivityImgService extends FreebaoHttpRequest {

    public InvitationActivityImgService(Context context, String url,
                                        int requestCode, IFreebaoCallback callback) {
        super(context, url, requestCode, callback);
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (mCallback == null) return;

        if (result == ConstantValues.getInstance().FLAG_HTTPREQUEST_SUCCESS) {
            mCallback.onSuccess(mRequestCode, items);
        } else if (result == ConstantValues.getInstance().FLAG_HTTPREQUEST_ERROR) {
            mCallback.onError(mRequestCode, items);
        } else if (result == ConstantValues.getInstance().FLAG_HTTPREQUEST_EXCEPTION) {
            mCallback.onException(mRequestCode, message);
        }
        // onUpdateUI follows every outcome once a callback is set.
        mCallback.onUpdateUI(mRequestCode);
    }

    @Override
    protected HashMap<String, String> initRequestData(String... args) {
        // Both args[0] (passId) and args[1] (userId) are required; type is always sent as "1".
        HashMap<String, String> nameValuePairs = new HashMap<String, String>();
        nameValuePairs.put("passId", args[0]);
        nameValuePairs.put("userId", args[1]);
        nameValuePairs.put("type", "1");
        return nameValuePairs;
    }

    @Override
    protected ArrayList<HashMap<String, Object>> parseResultJson(String result)
            throws JSonParseException, JSONException {
        LogUtil.logI("--获取邀请奖励图片--" + result);
        // Builds one row: on success it holds imgUrl and content1 to content3 from result/data,
        // and on failure errorCode and message.
        items = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> item = new HashMap<String, Object>();
        JSONObject jsonObject = JSONUtils.parseJSONOjbect(result);
        Boolean status = JSONUtils.getBoolean(jsonObject, "OK");
        item.put("status", status);
        if (status) {
            String imgUrl = JSONUtils.getString(jsonObject, "result/data/imgUrl");
            String content1 = JSONUtils.getString(jsonObject, "result/data/content1");
            String content2 = JSONUtils.getString(jsonObject, "result/data/content2");
            String content3 = JSONUtils.getString(jsonObject, "result/data/content3");

            item.put("imgUrl", imgUrl);
            item.put("content1", content1);
            item.put("content2", content2);
            item.put("content3", content3);
        } else {
            int errorCode = JSONUtils.getInteger(jsonObject, "errorCode");
            // This local hides the message field, so the server's text reaches the callback only
            // inside the row, not through onException.
            String message = JSONUtils.getString(jsonObject, "message");
            item.put("errorCode", errorCode);
            item.put("message", message);
        }
        items.add(item);
        return items;
    }
}
