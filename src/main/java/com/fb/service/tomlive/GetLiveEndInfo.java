/*
 * Fetches the summary shown when a live session ends, and the JSON shape depends on whether the
 * requester was the anchor. parseResultJson logs the raw reply, then builds one map in the
 * inherited items field, which onPostExecute passes to the callback. Anchors get entry count,
 * duration and credit. Other users get a list of recommended sessions.
 */
package com.fb.service.tomlive;

import android.content.Context;

import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.JSONUtils;
import com.fb.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播结束信息：
 */
public class GetLiveEndInfo extends FreebaoHttpRequest {
  public GetLiveEndInfo(Context context) {
    super(context);
  }

  public GetLiveEndInfo(Context context, String url, int requestCode,
      IFreebaoCallback callback) {
    super(context, url, requestCode, callback);
  }

  /** {@inheritDoc} */
  @Override
  protected HashMap<String, String> initRequestData(String... params) {
    HashMap<String, String> requestMap = new HashMap<String, String>();
    requestMap.put("passId", params[0]);
    // Positional order is passId, user id, then session id; this is the reverse of
    // GetLiveCastingInfo, which puts the id before the user id.
    requestMap.put("query.userId", params[1]);
    requestMap.put("query.id", params[2]);
    return requestMap;
  }

  /** {@inheritDoc} */
  @Override
  protected ArrayList<HashMap<String, Object>> parseResultJson(String jsonString)
      throws JSonParseException, JSONException {
    // The full reply text goes to the log on every call, before any parsing.
    LogUtil.logI("直播结束信息：" + jsonString);
    items = new ArrayList<HashMap<String, Object>>();
    HashMap<String, Object> item = new HashMap<String, Object>();

    JSONObject jsonObj = JSONUtils.parseJSONOjbect(jsonString);

    Boolean status = JSONUtils.getBoolean(jsonObj, "OK");

    item.put("status", status);

    if (status) {
      boolean isAnchor = JSONUtils.getBoolean(jsonObj, "result/isAnchor");
      // isAnchor is stored as "1" or "0" so callers can choose which keys to read; the anchor
      // branch never stores datas.
      item.put("isAnchor", isAnchor ? "1" : "0");
      if (isAnchor) {
        String actualEntryCount = JSONUtils.getString(jsonObj, "result/actualEntryCount");
        String actualDuration = JSONUtils.getString(jsonObj, "result/actualDuration");
        Double birdCredit = JSONUtils.getDouble(jsonObj, "result/birdCredit");
        item.put("actualEntryCount", actualEntryCount);
        item.put("actualDuration", actualDuration);
        // Credit is truncated to a whole number, for example 15.99 becomes "15".
        item.put("birdCredit", new Double(birdCredit).longValue() + "");
      } else {
        ArrayList<HashMap<String, String>> hosts = new ArrayList<HashMap<String, String>>();
        JSONArray jsonArr = JSONUtils.getArray(jsonObj, "result/recommends");
        if (jsonArr != null && jsonArr != JSONObject.NULL) {
          for (int i = 0; i < jsonArr.length(); i++) {
            HashMap<String, String> host = new HashMap<String, String>();
            String bgUrl = JSONUtils.getString(jsonArr.getJSONObject(i), "bgUrl");
            String wcId = JSONUtils.getString(jsonArr.getJSONObject(i), "wcId");
            String lang = JSONUtils.getString(jsonArr.getJSONObject(i), "lang");
            String groupId = JSONUtils.getString(jsonArr.getJSONObject(i), "groupId");
            String userId = JSONUtils.getString(jsonArr.getJSONObject(i), "userId");
            // The playbackUrl field is stored under the same key, while isPlayback is read as an
            // int and stored as text, for example "1".
            String url = JSONUtils.getString(jsonArr.getJSONObject(i), "playbackUrl");
            int isPlayback = JSONUtils.getInteger(jsonArr.getJSONObject(i), "isPlayback");
            host.put("bgUrl", bgUrl);
            host.put("wcId", wcId);
            host.put("lang", lang);
            host.put("groupId", groupId);
            host.put("userId", userId);
            host.put("playbackUrl", url);
            host.put("isPlayback", isPlayback+"");
            hosts.add(host);
          }
        }
        // Non-anchors always get datas, which is empty when recommends is absent.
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
    // Both the success and error paths pass items; the exception path passes message.
    if (result == 1) {
      mCallback.onSuccess(mRequestCode, items);
    } else if (result == 2) {
      mCallback.onError(mRequestCode, items);
    } else if (result == 3) {
      mCallback.onException(mRequestCode, message);
    } 
     // onUpdateUI fires after every dispatch when a callback is set.
     mCallback.onUpdateUI(mRequestCode);
  }
}
