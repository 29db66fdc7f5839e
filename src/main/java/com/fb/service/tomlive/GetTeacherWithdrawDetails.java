/*
 * Fetches the data for the teacher withdrawal screen and flattens the JSON reply into one map
 * inside a one-element list. initRequestData sends passId and user id. parseResultJson fills the
 * inherited items field, which onPostExecute passes to the callback. Unlike the other requests,
 * the reply has no list; it holds limits, fees and account details.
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

/**
 * 获取讲师提现界面数据
 */
public class GetTeacherWithdrawDetails extends FreebaoHttpRequest {
  public GetTeacherWithdrawDetails(Context context) {
    super(context);
  }

  public GetTeacherWithdrawDetails(Context context, String url,
      int requestCode, IFreebaoCallback callback) {
    super(context, url, requestCode, callback);
  }

  /** {@inheritDoc} */
  @Override
  protected HashMap<String, String> initRequestData(String... params) {
    HashMap<String, String> requestMap = new HashMap<String, String>();
    requestMap.put("passId", params[0]);
    // This request sends the key userId without the query. prefix that the other requests use.
    requestMap.put("userId", params[1]);
    return requestMap;
  }

  /** {@inheritDoc} */
  @Override
  protected ArrayList<HashMap<String, Object>> parseResultJson(String jsonString)
      throws JSonParseException, JSONException {
    items = new ArrayList<HashMap<String, Object>>();
    HashMap<String, Object> item = new HashMap<String, Object>();
    JSONObject jsonObj = JSONUtils.parseJSONOjbect(jsonString);

    Boolean status = JSONUtils.getBoolean(jsonObj, "OK");

    item.put("status", status);

    if (status) {
    	// Both minThreshold and maxThreshold are stored as Double objects; every other field is
    	// kept as a String.
    	double min=JSONUtils.getDouble(jsonObj, "result/minThreshold");
    	item.put("minThreshold",min);
    	// fbCredit, rate and withdrawFee are read as strings, so any arithmetic on them must parse
    	// them first.
    	String fbcredit =JSONUtils.getString(jsonObj, "result/fbCredit");
    	item.put("fbCredit",fbcredit);
    	String rate =JSONUtils.getString(jsonObj, "result/rate");
    	item.put("rate",rate);
    	String area =JSONUtils.getString(jsonObj, "result/area");
    	item.put("area",area);
    	String withdrawFee =JSONUtils.getString(jsonObj, "result/withdrawFee");
    	item.put("withdrawFee",withdrawFee);
    	double max =JSONUtils.getDouble(jsonObj, "result/maxThreshold");
    	item.put("maxThreshold",max);
    	
    	// The account block (userId, name, account, type and mobile) is copied field by field
    	// under the same key names.
    	String userid = JSONUtils.getString(jsonObj, "result/userId");
    	item.put("userId",userid);
    	String name =JSONUtils.getString(jsonObj, "result/name");
    	item.put("name",name);
    	String account = JSONUtils.getString(jsonObj, "result/account");
    	item.put("account",account);
    	String type =JSONUtils.getString(jsonObj, "result/type");
    	item.put("type",type);
    	String mobile =JSONUtils.getString(jsonObj, "result/mobile");
    	item.put("mobile",mobile);
    } else {
      // On failure only errorCode and message are set, so callers must check status before reading
      // the thresholds.
      int errorCode = JSONUtils.getInteger(jsonObj, "errorCode");
      String msg = JSONUtils.getString(jsonObj, "message");
      item.put("errorCode", errorCode);
      item.put("message", msg);
    }
    items.add(item);
    return items;
  }

  @Override
  protected void onPostExecute(Integer result) {
    if (mCallback == null) {
      return;
    }
    // Code 1 goes to onSuccess, code 2 to onError and code 3 to onException.
    if (result == 1) {
      mCallback.onSuccess(mRequestCode, items);
    } else if (result == 2) {
      mCallback.onError(mRequestCode, items);
    } else if (result == 3) {
      mCallback.onException(mRequestCode, message);
    } 
     // onUpdateUI runs after every result code whenever a callback is present.
     mCallback.onUpdateUI(mRequestCode);
  }
}
