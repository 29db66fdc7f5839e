/*
 * Requests the AI template data for a user and turns the JSON reply into one result map for the
 * callback. initRequestData builds the request parameters from the caller's arguments, and
 * parseResultJson fills the shared items field. onPostExecute later reads that field and picks a
 * callback method from the integer result.
 */
package com.fb.service;

import android.content.Context;

import com.fb.bean.AITemBean;
import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAiTemplatesService extends FreebaoHttpRequest {

    public GetAiTemplatesService(Context context, String servicename, int requestCode, IFreebaoCallback callback) {
        super(context, servicename, requestCode, callback);
    }


    /**
     * Result 1 passes the parsed items to onSuccess, 2 passes them to onError and 3 passes the
     * stored message to onException. Any other value reaches no result callback, but onUpdateUI
     * still runs whenever a callback is set.
     */
    @Override
    protected void onPostExecute(Integer result) {
        if (mCallback == null) return;
        if (result == 1)
            mCallback.onSuccess(mRequestCode, items);
        else if (result == 2)
            mCallback.onError(mRequestCode, items);
        else if (result == 3)
            mCallback.onException(mRequestCode, message);

        mCallback.onUpdateUI(mRequestCode);
    }

    /**
     * args[0] is sent as passId and args[1] as userId, so callers must pass at least two arguments
     * in that order.
     */
    @Override
    protected HashMap<String, String> initRequestData(String... args) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("passId", args[0]);
        params.put("userId", args[1]);

        return params;
    }

    @Override
    protected ArrayList<HashMap<String, Object>> parseResultJson(String jsonResultText) throws JSonParseException, JSONException {
        // The field is assigned here, not a local, because onPostExecute reads items afterwards.
        // The list always holds exactly one map, and its "status" key carries the OK flag.
        items = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> item = new HashMap<String, Object>();
        JSONObject jsonObj = JSONUtils.parseJSONOjbect(jsonResultText);
        Boolean isOk = JSONUtils.getBoolean(jsonObj, "OK");
        item.put("status", isOk);
        // On a failed reply the map holds only "status" and an int "errorCode". No "dataList" or
        // course fields are added.
        if (isOk) {

            String courseType = JSONUtils.getString(jsonObj, "result/courseType");
            String courseCategory = JSONUtils.getString(jsonObj, "result/courseCategory");
            String level = JSONUtils.getString(jsonObj, "result/level");
            String lesson = JSONUtils.getString(jsonObj, "result/lesson");
            String shareUrl = JSONUtils.getString(jsonObj, "result/shareUrl");
            // Appending "" turns a null from getString into the text "null", so "consumeFb" never
            // holds null.
            String consumeFb = JSONUtils.getString(jsonObj, "result/consumeFb") + "";
            item.put("courseType", courseType);
            item.put("courseCategory", courseCategory);
            item.put("level", level);
            item.put("lesson", lesson);
            item.put("shareUrl", shareUrl);
            item.put("consumeFb", consumeFb);

            // If aiListMap is absent and getArray yields null, the loop is skipped and "dataList"
            // still receives an empty list.
            JSONArray jsonArray = JSONUtils.getArray(jsonObj, "result/aiListMap");
            ArrayList<AITemBean> list = new ArrayList<>();
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String imgUrl = JSONUtils.getString(jsonObject, "imgUrl");
                    String tStr = JSONUtils.getString(jsonObject, "tStr");
                    String tVoicepath = JSONUtils.getString(jsonObject, "tVoicepath");
                    // The numeric fields come back from getInteger and are unboxed into ints
                    // before the AITemBean is built, in the constructor's order: aId, type,
                    // imgUrl, tStr, tVoicepath, wtTime, bwTime.
                    int aId = JSONUtils.getInteger(jsonObject, "aId");
                    int type = JSONUtils.getInteger(jsonObject, "type");
                    int wtTime = JSONUtils.getInteger(jsonObject, "wtTime");
                    int bwTime = JSONUtils.getInteger(jsonObject, "bwTime");
                    AITemBean dto = new AITemBean(aId, type, imgUrl, tStr, tVoicepath, wtTime, bwTime);
                    list.add(dto);
                }
            }
            item.put("dataList", list);
        } else
            item.put("errorCode", JSONUtils.getInteger(jsonObj, "errorCode").intValue());
        items.add(item);
        return items;
    }

}
