/*
 * Requests a display item for a user and hands it to a listener; the item is made of an image URL,
 * content, detail, type and tag. initRequestData sends only the pass id and the user id.
 * parseResultJson builds a one-map list in the inherited items field, which onPostExecute passes
 * on according to the result code.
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

public class PopInfoFeeService extends FreebaoHttpRequest {

    public PopInfoFeeService(Context context, String url, int requestCode, IFreebaoCallback callback) {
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
    protected HashMap<String, String> initRequestData(String... inputs) {
        HashMap<String, String> requestData = new HashMap<String, String>();
        requestData.put("passId", inputs[0]);
        requestData.put("userId", inputs[1]);
        // Needs two arguments, pass id first and user id second; fewer throws
        // ArrayIndexOutOfBoundsException.
        return requestData;
    }

    @Override
    protected ArrayList<HashMap<String, Object>> parseResultJson(String json) throws JSonParseException,
            JSONException {
        items = new ArrayList<HashMap<String, Object>>();
        try {
            HashMap<String, Object> map = new HashMap<String, Object>();
            JSONObject jsonobj = JSONUtils.parseJSONOjbect(json);
            Boolean status = JSONUtils.getBoolean(jsonobj, "OK");
            // The five result/data fields are read only when OK is true, so a failed reply need
            // not contain them.
            if (status) {
                String imgUrl = JSONUtils.getString(jsonobj, "result/data/imgUrl");
                String content = JSONUtils.getString(jsonobj, "result/data/content");
                String detail = JSONUtils.getString(jsonobj, "result/data/detail");
                int type = JSONUtils.getInteger(jsonobj, "result/data/type");
                int tag = JSONUtils.getInteger(jsonobj, "result/data/tag");
                map.put("imgUrl", imgUrl);
                map.put("content", content);
                map.put("detail", detail);
                map.put("type", type);
                map.put("tag", tag);
            }
            // errorCode and message are read for every reply, successful or not. The local message
            // shadows the inherited field, so this text reaches the listener only inside the map.
            int errorCode = JSONUtils.getInteger(jsonobj, "errorCode");
            String message = JSONUtils.getString(jsonobj, "message");
            map.put("status", status);
            map.put("errorCode", errorCode);
            map.put("message", message);
            items.add(map);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from the block is rethrown as a JSONException carrying the original's
            // text, including a NullPointerException from unboxing a null Integer into int.
            throw new JSONException(e.toString());
        }

        return items;
    }
}
