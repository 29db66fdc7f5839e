/*
 * Ends a teaching session: it sends one request whose user-id key depends on the caller's role,
 * turns the JSON reply into a one-entry list and reports it through the callback. initRequestData
 * builds the parameters from seven positional strings. parseResultJson stores its entry in the
 * inherited items field, and onPostExecute passes that same field to mCallback, so it relies on
 * parsing having filled it first.
 */
package com.fb.service.tomlive;

import android.content.Context;
import android.text.TextUtils;

import com.fb.data.ConstantValues;
import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FinishTeachingService  extends FreebaoHttpRequest {
    @Override
    protected HashMap<String, String> initRequestData(String... strings) {//passId  curUserId   id   status  finishReason	finishUserId	callbackReason
        HashMap<String, String> hashMap = new HashMap();
        hashMap.put("passId", strings[0]);//passId
        // The role code picks the key for curUserId: "0" sends query.teacherId, "1" sends
        // query.studentId, and any other value sends neither.
        if(strings[3].equals("0")){//老师
        	hashMap.put("query.teacherId", strings[1]);//curUserId
        }else if(strings[3].equals("1")){//学生
        	hashMap.put("query.studentId", strings[1]);//curUserId
        }
        hashMap.put("query.id", strings[2]);  
        hashMap.put("query.finishReason", strings[4]);  
        // TextUtils.isEmpty is true for both null and "", so either one leaves the optional key
        // out, while finishReason is always sent.
        if(!TextUtils.isEmpty(strings[5])){
            hashMap.put("query.finishUserId", strings[5]);
        }
        if(!TextUtils.isEmpty(strings[6])){
            hashMap.put("query.callbackReason", strings[6]);
        }
        return hashMap;
    }

    @Override
    protected ArrayList<HashMap<String, Object>> parseResultJson(String result) throws JSonParseException, JSONException {
        items = new ArrayList();
        HashMap item = new HashMap();
        JSONObject jsonObject = JSONUtils.parseJSONOjbect(result);
        Boolean OK = JSONUtils.getBoolean(jsonObject, "OK");
        item.put("status", OK);
        if (!OK) {
            int errorcode = JSONUtils.getInteger(jsonObject, "errorCode");
            String message = JSONUtils.getString(jsonObject, "message");
            item.put("errorCode", errorcode);
            item.put("message", message);
        }
        items.add(item);
        return items;
    }
    @Override
    protected void onPostExecute(Integer integer) {//请求结束之后的回调
        if (mCallback == null)
            return;
        if (integer == ConstantValues.getInstance().SUCCESS) {//成功
             mCallback.onSuccess(mRequestCode, items);
        } else if (integer == ConstantValues.getInstance().ERROR) {//失败
            mCallback.onError(mRequestCode, items);
        } else if (integer == ConstantValues.getInstance().EXCEPTION) {//异常
            mCallback.onException(mRequestCode, message);
        }
        // An outcome code matching none of the three constants still gets here, so the UI
        // refreshes with no result callback.
        mCallback.onUpdateUI(mRequestCode);   //无论成功与否都更新界面
    }

	public FinishTeachingService(Context context) {
		super(context);
	}

	public FinishTeachingService(Context context, String url, int reqCode, IFreebaoCallback callback) {
        super(context, url, reqCode, callback);
    }

}
