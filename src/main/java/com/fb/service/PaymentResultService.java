/*
 * Sends a payment's identifiers to the server and hands the reply to a listener. initRequestData
 * maps four positional strings to form fields, and doRequest delegates the upload to the inherited
 * doFilePost(false). parseResultJson reduces the reply to a one-map list in the inherited items
 * field, which onPostExecute passes on according to the result code.
 */
package com.fb.service;

import android.content.Context;

import com.fb.exception.InternetException;
import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentResultService extends FreebaoHttpRequest {

    public PaymentResultService(Context context, String url, int requestCode, IFreebaoCallback callback) {
        super(context, url, requestCode, callback);
    }

    @Override
    protected String doRequest(String... request) throws InternetException {
        // The request arguments are not read here; the whole upload is delegated to
        // doFilePost(false).
        return doFilePost(false);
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
        // Runs after every branch, and is the only call made when the result is outside 1 to 3.
        mCallback.onUpdateUI(mRequestCode);
    }

    @Override
    protected HashMap<String, String> initRequestData(String... request) {
        HashMap<String, String> requestData = new HashMap<String, String>();
        // Expects at least four arguments in this order: pass id, user id, payment id, external
        // trade number; fewer throws ArrayIndexOutOfBoundsException.
        requestData.put("passId", request[0]);
        requestData.put("userId", request[1]);
        // 交易单号
        requestData.put("paymentId", request[2]);
        // 外部交易单号
        requestData.put("outTradeNo", request[3]);
        return requestData;
    }

    @Override
    protected ArrayList<HashMap<String, Object>> parseResultJson(String json) throws JSonParseException,
            JSONException {
        items = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        JSONObject obj = JSONUtils.parseJSONOjbect(json);
        Boolean status = JSONUtils.getBoolean(obj, "OK");
        map.put("status", status);
        // errorCode is read only on failure, so OK false with errorCode 5 gives {status=false,
        // errorCode=5}, while a success map holds status alone.
        if (!status) {
            map.put("errorCode", JSONUtils.getInteger(obj, "errorCode").intValue());
        }
        items.add(map);
        return items;
    }

}
