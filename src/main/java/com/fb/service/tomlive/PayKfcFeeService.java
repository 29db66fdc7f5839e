/*
 * Sends a fee payment request with a pass id, user id and anchor id. The JSON reply is reduced to
 * one map holding status, errorCode and message, which onPostExecute forwards to the callback
 * chosen by the result code.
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

public class PayKfcFeeService extends FreebaoHttpRequest {

    public PayKfcFeeService(Context cxt, String serviceUrl, int requestCode,
                         IFreebaoCallback ifcb) {
        super(cxt, serviceUrl, requestCode, ifcb);
    }

    @Override
    protected HashMap<String, String> initRequestData(String... param) {
        //[0]passId ,[1]userId [2]anchorId
        HashMap<String, String> parameters = new HashMap<String, String>();
        // param must hold at least three entries, in the order passId, userId, anchorId.
        parameters.put("passId", param[0]);
        parameters.put("userId", param[1]);
        parameters.put("anchorId", param[2]);

        return parameters;
    }

    @Override
    protected ArrayList<HashMap<String, Object>> parseResultJson(
            String jsonResult) throws JSonParseException, JSONException {

        items = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> data = new HashMap<String, Object>();
        JSONObject res = JSONUtils.parseJSONOjbect(jsonResult);

        // All three fields are read whatever the OK flag says, so a successful reply still carries
        // whatever errorCode and message the lookups return.
        Boolean status = JSONUtils.getBoolean(res, "OK");
        int errorCode = JSONUtils.getInteger(res, "errorCode");
        String messageStr = JSONUtils.getString(res, "message");

        data.put("status", status);
        data.put("errorCode", errorCode);
        data.put("message", messageStr);

        items.add(data);
        return items;
    }

    @Override
    protected void onPostExecute(Integer result) {
        // Code 1 goes to onSuccess and 2 to onError, both with the same items list. Code 3 goes to
        // onException with the inherited message. onUpdateUI follows in every case once a callback
        // is set.
        if (mCallback == null) return;
        if (result == 1) {
            mCallback.onSuccess(mRequestCode, items);
        } else if (result == 2) {
            mCallback.onError(mRequestCode, items);
        } else if (result == 3) {
            mCallback.onException(mRequestCode, message);
        }
        mCallback.onUpdateUI(mRequestCode);
    }
}
