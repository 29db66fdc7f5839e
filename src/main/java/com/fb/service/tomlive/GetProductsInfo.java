/*
 * Fetches the recharge product list and the user's current credit, then turns the JSON reply into
 * a list holding one map. initRequestData sends passId and user id. parseResultJson fills the
 * inherited items field, which onPostExecute passes to the callback. On failure the map holds
 * errorCode and message instead of credit and products.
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
 * 获取充值信息
 */
public class GetProductsInfo extends FreebaoHttpRequest {
  public GetProductsInfo(Context context) {
    super(context);
  }

  public GetProductsInfo(Context context, String url, int requestCode,
      IFreebaoCallback callback) {
    super(context, url, requestCode, callback);
  }

  /** {@inheritDoc} */
  @Override
  protected HashMap<String, String> initRequestData(String... params) {
    HashMap<String, String> requestMap = new HashMap<String, String>();
    requestMap.put("passId", params[0]);
    // params needs at least two entries: passId, then user id.
    requestMap.put("query.userId", params[1]);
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
      double fbCredit = JSONUtils.getDouble(jsonObj, "result/fbCredit");
      // fbCredit is stored as a raw Double, whereas GetGiftSuitInfoService formats it through
      // FuncUtil.getNumber.
      item.put("fbCredit", fbCredit);
      // products
      ArrayList<HashMap<String, String>> hosts = new ArrayList<HashMap<String, String>>();
      JSONArray jsonArr = JSONUtils.getArray(jsonObj, "result/datas");
      if (jsonArr != null && jsonArr != JSONObject.NULL) {
        for (int i = 0; i < jsonArr.length(); i++) {
          HashMap<String, String> host = new HashMap<String, String>();
          // Each product map keeps pId, unitPrice, iapCredit and credit exactly as the reply's
          // strings, with no numeric conversion.
          String pId = JSONUtils.getString(jsonArr.getJSONObject(i), "pId");
          String unitPrice = JSONUtils.getString(jsonArr.getJSONObject(i),
              "unitPrice");
          String iapCredit = JSONUtils.getString(jsonArr.getJSONObject(i),
              "iapCredit");
          String credit = JSONUtils.getString(jsonArr.getJSONObject(i),
              "credit");
          host.put("pId", pId);
          host.put("unitPrice", unitPrice);
          host.put("iapCredit", iapCredit);
          host.put("credit", credit);
          hosts.add(host);
        }
      }
      // datas is always present on success, and it is empty when result/datas is missing.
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
    // Codes 1 and 2 pass the parsed items, while code 3 passes only the message text.
    if (result == 1) {
      mCallback.onSuccess(mRequestCode, items);
    } else if (result == 2) {
      mCallback.onError(mRequestCode, items);
    } else if (result == 3) {
      mCallback.onException(mRequestCode, message);
    } 
     // onUpdateUI runs after any code, as long as a callback exists.
     mCallback.onUpdateUI(mRequestCode);
  }

}
