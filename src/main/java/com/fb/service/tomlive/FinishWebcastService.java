/*
 * Ends a live broadcast: it sends four fixed parameters and reduces the JSON reply to a one-entry
 * list holding the OK flag, plus errorCode and message on failure. parseResultJson writes the
 * inherited items field, and onPostExecute later hands that field to mCallback according to the
 * outcome code.
 */
package com.fb.service.tomlive;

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
 * 结束直播
 */
public class FinishWebcastService extends FreebaoHttpRequest {

    public FinishWebcastService(Context context) {
		super(context);
	}

	/**
     * @param context context
     * @param url     url
     */
    public FinishWebcastService(Context context, String url, int reqCode, IFreebaoCallback callback) {
        super(context, url, reqCode, callback);
    }
    
    @Override
    protected HashMap<String, String> initRequestData(String... strings) { //passId  userId  id  finishReason
        HashMap<String, String> hashMap = new HashMap();
        hashMap.put("passId", strings[0]);
        hashMap.put("query.userId", strings[1]);
        hashMap.put("query.id", strings[2]);
        hashMap.put("query.finishReason", strings[3]);
        return hashMap;
    }

    @Override
    protected ArrayList<HashMap<String, Object>> parseResultJson(String result) throws JSonParseException, JSONException {
        LogUtil.logI("当前麦的信息" + result);
        items = new ArrayList();
        HashMap item = new HashMap();
        JSONObject jsonObject = JSONUtils.parseJSONOjbect(result);
        Boolean OK = JSONUtils.getBoolean(jsonObject, "OK");
        item.put("status", OK);
        // errorCode and message are added only on failure, so after success a caller reading them
        // from the map gets null.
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
    protected void onPostExecute(Integer integer) {
        // Without a callback nothing is reported, not even the UI update.
        if (mCallback == null)
            return;
        if (integer == ConstantValues.getInstance().SUCCESS) {//服务器返回说请求成功啦
            mCallback.onSuccess(mRequestCode, items);
        } else if (integer == ConstantValues.getInstance().ERROR) {//服务器返回说请求不成功啦
            mCallback.onError(mRequestCode, items);
        } else if (integer == ConstantValues.getInstance().EXCEPTION) {//返回数据异常啦，比如为空啦
            mCallback.onException(mRequestCode, message);
        }
        // Also runs when the code matches none of the three constants, so the UI can refresh with
        // no result callback.
        mCallback.onUpdateUI(mRequestCode);//更新界面啦
    }
}
