/*
 * Fetches a user's gift suits and turns the JSON reply into a list holding one map.
 * initRequestData builds the form fields from positional params. parseResultJson fills the
 * inherited items field, and onPostExecute later passes that same list to the callback, so parsing
 * must happen before dispatch. On success the map holds credit, paging and one gift list per suit;
 * otherwise it holds errorCode and message.
 */
package com.fb.service.tomlive;

import android.content.Context;

import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.FuncUtil;
import com.fb.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取礼物套餐列表实现类
 */
public class GetGiftSuitInfoService extends FreebaoHttpRequest {
  public GetGiftSuitInfoService(Context context) {
    super(context);
  }

  public GetGiftSuitInfoService(Context context, String url, int requestCode,
      IFreebaoCallback callback) {
    super(context, url, requestCode, callback);
  }

  /** {@inheritDoc} */
  @Override
  protected HashMap<String, String> initRequestData(String... params) {
    HashMap<String, String> requestMap = new HashMap<String, String>();
    // params must hold passId first and the user id second; a shorter array throws
    // ArrayIndexOutOfBoundsException.
    requestMap.put("passId", params[0]);
    requestMap.put("query.userId", params[1]);
    return requestMap;
  }

  /** {@inheritDoc} */
  @Override
  protected ArrayList<HashMap<String, Object>> parseResultJson(String jsonString)
      throws JSonParseException, JSONException {
    // A fresh list replaces items on every parse, so onPostExecute only sees the latest reply.
    items = new ArrayList<HashMap<String, Object>>();
    HashMap<String, Object> item = new HashMap<String, Object>();

    JSONObject jsonObj = JSONUtils.parseJSONOjbect(jsonString);

    Boolean status = JSONUtils.getBoolean(jsonObj, "OK");

    // status is stored in both branches so callers can tell which set of keys the map carries.
    item.put("status", status);

    if (status) {
      double fbCredit = JSONUtils.getDouble(jsonObj, "result/fbCredit");
      int pageSize = JSONUtils.getInteger(jsonObj, "result/pageSize");
      int pageNumber = JSONUtils.getInteger(jsonObj, "result/pageNumber");
      item.put("fbCredit", FuncUtil.getNumber(fbCredit));
      // pageSize and pageNumber are stored as Integer objects, not strings, so callers must cast
      // them that way.
      item.put("pageSize", pageSize);
      item.put("pageNumber", pageNumber);
      // one list of gifts per suit
      ArrayList<ArrayList<HashMap<String, String>>> datas = new ArrayList<ArrayList<HashMap<String, String>>>();
      JSONArray jsonArr1 = JSONUtils.getArray(jsonObj, "result/datas");
      if (jsonArr1 != null && jsonArr1 != JSONObject.NULL) {
        for (int i = 0; i < jsonArr1.length(); i++) {
          ArrayList<HashMap<String, String>> item2 = new ArrayList<HashMap<String, String>>();
          // Each suit adds one inner list even when it has no gifts, so index i of datas matches
          // suit i of the reply.
          JSONArray jsonArr2 = JSONUtils.getArray(jsonArr1.getJSONObject(i), "gifts");
          for (int j = 0; j < jsonArr2.length(); j++) {
            HashMap<String, String> item3 = new HashMap<String, String>();
            int giftId = JSONUtils.getInteger(jsonArr2.getJSONObject(j), "giftId");
            double price = JSONUtils.getDouble(jsonArr2.getJSONObject(j), "price");
            double value = JSONUtils.getDouble(jsonArr2.getJSONObject(j), "value");
            String code = JSONUtils.getString(jsonArr2.getJSONObject(j), "code");
            item3.put("giftId", giftId + "");
            // Concatenation keeps the double form, so a price of 5 becomes "5.0" while giftId 42
            // becomes "42".
            item3.put("price", price + "");
            item3.put("value", value + "");
            item3.put("code", code);
            item2.add(item3);
          }
          datas.add(item2);
        }
      }
      // datas is stored even when result/datas is absent, which leaves an empty outer list.
      item.put("datas", datas);
    } else {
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
    // Result 1 goes to onSuccess and 2 goes to onError, both with items; 3 goes to onException
    // with the inherited message.
    if (result == 1) {
      mCallback.onSuccess(mRequestCode, items);
    } else if (result == 2) {
      mCallback.onError(mRequestCode, items);
    } else if (result == 3) {
      mCallback.onException(mRequestCode, message);
    } 
     // onUpdateUI runs after any result value, including values that match no branch, but not when
     // there is no callback.
     mCallback.onUpdateUI(mRequestCode);
  }
}
