/*
 * Fetches the record shown when a user's live cast view is opened: the caster's profile, entry
 * counts, paging and a page of viewers. initRequestData packs five positional params.
 * parseResultJson fills the inherited items with a single map, and onPostExecute passes it to the
 * callback. On failure the map holds errorCode and message instead.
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
 * 点击个人云播视图，获取记录
 */
public class GetLiveCastingInfo extends FreebaoHttpRequest {
  public GetLiveCastingInfo(Context context) {
    super(context);
  }

  public GetLiveCastingInfo(Context context, String url, int requestCode,
      IFreebaoCallback callback) {
    super(context, url, requestCode, callback);
  }

  /** {@inheritDoc} */
  @Override
  protected HashMap<String, String> initRequestData(String... params) {
    HashMap<String, String> requestMap = new HashMap<String, String>();
    requestMap.put("passId", params[0]);
    // The order is passId, the cast id, pageSize, pageNumber, then user id; pageSize comes before
    // pageNumber here, unlike GetHostContriService.
    requestMap.put("query.id", params[1]);
    requestMap.put("pageSize", params[2]);
    requestMap.put("pageNumber", params[3]);
    requestMap.put("query.userId", params[4]);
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
      int actualEntryCount = JSONUtils.getInteger(jsonObj, "result/actualEntryCount");
      int historyEntryCount = JSONUtils.getInteger(jsonObj, "result/historyEntryCount");
      int totalCount= JSONUtils.getInteger(jsonObj, "result/totalCount");
      // The top-level userId is read as an int, while each viewer's userId below is read as a
      // long.
      double birdCredit = JSONUtils.getDouble(jsonObj, "result/birdCredit");
      int userId = JSONUtils.getInteger(jsonObj, "result/userId");
      int pageSize = JSONUtils.getInteger(jsonObj, "result/pageSize");
      int pageNumber = JSONUtils.getInteger(jsonObj, "result/pageNumber");
      int isFollowed = JSONUtils.getInteger(jsonObj, "result/isFollowed");
      int totalPage = JSONUtils.getInteger(jsonObj, "result/totalPage");
      String realName = JSONUtils.getString(jsonObj, "result/realName");
      String facePath = JSONUtils.getString(jsonObj, "result/facePath");

      // actualEntryCount alone is stored as an Integer; all the other top-level values become
      // strings.
      item.put("actualEntryCount", actualEntryCount);
      item.put("historyEntryCount", historyEntryCount + "");
      // longValue drops the fraction, so a birdCredit of 7.6 becomes "7".
      long c = new Double(birdCredit).longValue();
      item.put("birdCredit", c + "");
      item.put("userId", userId + "");
      item.put("pageSize", pageSize + "");
      item.put("pageNumber", pageNumber + "");
      item.put("isFollowed", isFollowed + "");
      // A null string concatenated with "" becomes the text "null", so realName and facePath are
      // never null in the map.
      item.put("realName", realName + "");
      item.put("facePath", facePath + "");
      item.put("totalPage", totalPage + "");
      item.put("totalCount",  totalCount+ "");
      // viewers
      ArrayList<HashMap<String, String>> hosts = new ArrayList<HashMap<String, String>>();
      // Each viewer map holds joinTime, giftCount, userId and facePath, all as strings.
      JSONArray jsonArr = JSONUtils.getArray(jsonObj, "result/datas");
      if (jsonArr != null && jsonArr != JSONObject.NULL) {
        for (int i = 0; i < jsonArr.length(); i++) {
          HashMap<String, String> host = new HashMap<String, String>();
          String joinTime = JSONUtils.getString(jsonArr.getJSONObject(i), "joinTime");
          int giftCount = JSONUtils.getInteger(jsonArr.getJSONObject(i), "giftCount");
          long userId1 = JSONUtils.getLong(jsonArr.getJSONObject(i), "userId");
          String facePath1 = JSONUtils.getString(jsonArr.getJSONObject(i), "facePath");
          host.put("joinTime", joinTime);
          host.put("giftCount", "" + giftCount);
          host.put("userId", userId1 + "");
          host.put("facePath", facePath1);
          hosts.add(host);
        }
        // datas is stored only when the array is present, so callers must allow for a missing key
        // rather than an empty list.
        item.put("datas", hosts);
      }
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
    // A code other than 1, 2 or 3 skips straight to onUpdateUI.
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
