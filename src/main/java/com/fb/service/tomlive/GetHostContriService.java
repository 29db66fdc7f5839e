/*
 * Fetches one page of an anchor's contribution ranking and flattens the JSON reply into a list
 * holding one map. initRequestData sends passId, user id and paging. parseResultJson stores its
 * output in the inherited items field, which onPostExecute then passes to the callback. On success
 * the map holds paging counts as strings plus a list of contributor maps; otherwise it holds
 * errorCode and message.
 */
package com.fb.service.tomlive;

import android.content.Context;

import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取主播贡献排行榜
 */
public class GetHostContriService extends FreebaoHttpRequest {
  public GetHostContriService(Context context) {
    super(context);
  }

  public GetHostContriService(Context context, String url, int requestCode,
      IFreebaoCallback callback) {
    super(context, url, requestCode, callback);
  }

  /** {@inheritDoc} */
  @Override
  protected HashMap<String, String> initRequestData(String... params) {
    HashMap<String, String> requestMap = new HashMap<String, String>();
    requestMap.put("passId", params[0]);
    requestMap.put("query.userId", params[1]);
    // The positional order is passId, user id, pageNumber, then pageSize; GetLiveCastingInfo
    // expects the two paging values in the opposite order.
    requestMap.put("pageNumber", params[2]);
    requestMap.put("pageSize", params[3]);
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
      int totalCount = JSONUtils.getInteger(jsonObj, "result/totalCount");
      int pageSize = JSONUtils.getInteger(jsonObj, "result/pageSize");
      int pageNumber = JSONUtils.getInteger(jsonObj, "result/pageNumber");
      int totalPage = JSONUtils.getInteger(jsonObj, "result/totalPage");
      // Unlike the Integer values in GetGiftSuitInfoService, every paging value here is stored as
      // a String, for example totalPage 3 becomes "3".
      item.put("totalCount", totalCount+ "");
      item.put("pageSize", pageSize + "");
      item.put("pageNumber", pageNumber + "");
      item.put("totalPage", totalPage + "");
      // contributors
      ArrayList<HashMap<String, String>> hosts = new ArrayList<HashMap<String, String>>();
      JSONArray jsonArr = JSONUtils.getArray(jsonObj, "result/datas");
      if (jsonArr != null && jsonArr != JSONObject.NULL) {
        for (int i = 0; i < jsonArr.length(); i++) {
          HashMap<String, String> host = new HashMap<String, String>();
          String userId = JSONUtils.getString(jsonArr.getJSONObject(i), "userId");
          String facePath = JSONUtils.getString(jsonArr.getJSONObject(i), "facePath");
          String nickname = JSONUtils.getString(jsonArr.getJSONObject(i), "nickname");
          // totalGiftFee is read as a string and passed through unchanged, while birdCredit is
          // read as a double.
          String totalGiftFee = JSONUtils.getString(jsonArr.getJSONObject(i), "totalGiftFee");
          double birdCredit = JSONUtils.getDouble(jsonArr.getJSONObject(i), "birdCredit");
          host.put("userId", userId);
          host.put("facePath", facePath);
          host.put("nickname", nickname);
          host.put("totalGiftFee", totalGiftFee);
          // longValue truncates toward zero, so a birdCredit of 12.9 is stored as "12".
          long c = new Double(birdCredit).longValue();
          host.put("birdCredit", c + "");
          hosts.add(host);
        }
      }
      // datas is stored even when the reply has no array, which leaves an empty list.
      item.put("datas", hosts);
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
    // Results 1 and 2 both pass items to the callback, and 3 passes only the message text.
    if (result == 1) {
      mCallback.onSuccess(mRequestCode, items);
    } else if (result == 2) {
      mCallback.onError(mRequestCode, items);
    } else if (result == 3) {
      mCallback.onException(mRequestCode, message);
    } 
     // onUpdateUI follows every dispatch once a callback exists, whatever the result code.
     mCallback.onUpdateUI(mRequestCode);
  }
}
