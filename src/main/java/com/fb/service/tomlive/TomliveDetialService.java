/*
 * Fetches the details of one live session and flattens the JSON result into a single map. Scalar
 * fields are stored as strings, cast duration as an int, remaining minutes only for status "2",
 * and the attendee list as a list of string maps. initRequestData sends passId, userId and the
 * session id. parseResultJson stores the one-element list in the inherited items field, which
 * onPostExecute passes to the callback on result codes 1 and 2.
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
 * 获取某个直播的详细信息
 */
public class TomliveDetialService extends FreebaoHttpRequest {

    public TomliveDetialService(Context context) {
        super(context);
    }

    public TomliveDetialService(Context mContext, String url, int requestCode, IFreebaoCallback callback) {
        super(mContext, url, requestCode, callback);

    }

    @Override
    protected void onPostExecute(Integer result) {
        if (mCallback == null) return;
        // 1: success, 2: request failed, 3: JSON error
        if (result == 1) {
            mCallback.onSuccess(mRequestCode, items);
        } else if (result == 2) {
            mCallback.onError(mRequestCode, items);
        } else if (result == 3) {
            mCallback.onException(mRequestCode, message);
        }
        mCallback.onUpdateUI(mRequestCode);
    }

    /**
     * Takes three params in order: passId, userId and the session id.
     */
    @Override
    protected HashMap<String, String> initRequestData(String... params) {
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("passId", params[0]);
        maps.put("query.userId", params[1]);
        maps.put("query.id", params[2]);
        return maps;
    }

    @Override
    protected ArrayList<HashMap<String, Object>> parseResultJson(String data) throws
            JSonParseException, JSONException {
        items = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> maps = new HashMap<String, Object>();
        JSONObject json = JSONUtils.parseJSONOjbect(data);
        Boolean status = JSONUtils.getBoolean(json, "OK");
        maps.put("status", status);
        if (status) {
            String timeSeg = JSONUtils.getString(json, "result/timeSeg");
            String isFull = JSONUtils.getString(json, "result/isFull");
            // The boolean is turned into a flag string: true becomes "0" and false becomes "1".
            // Callers must therefore test for "0" to mean signed up.
            String isSignedUp = JSONUtils.getBoolean(json, "result/isSignedUp") ? "0" : "1";
            String roomId = JSONUtils.getString(json, "result/roomId");
            String unitPrice = JSONUtils.getString(json, "result/unitPrice");
            String desp = JSONUtils.getString(json, "result/desp");
            String actualEntryCount = JSONUtils.getString(json, "result/actualEntryCount");
            String duration = JSONUtils.getString(json, "result/duration");
            String title = JSONUtils.getString(json, "result/title");
            String bgUrl = JSONUtils.getString(json, "result/bgUrl");
            String wcStatus = JSONUtils.getString(json, "result/wcStatus");
            //状态为2时传递直播剩余时间
            if("2".equals(wcStatus)){
                int remainTimes = JSONUtils.getInteger(json,"result/remainingMin");
                maps.put("remainTime",remainTimes);
            }
            String wcId = JSONUtils.getString(json, "result/wcId");
            String entryCount = JSONUtils.getString(json, "result/entryCount");
            String serverTime = JSONUtils.getString(json, "result/serverTime");
            // castDuration is read as an int and stored as an Integer, while duration above stays
            // a string. The two keys therefore hold different types in the map.
            int livetime = JSONUtils.getInteger(json, "result/castDuration");
            JSONArray jarry = JSONUtils.getArray(json, "result/userList");

            // When getArray yields null, no joinperson key is added at all, so readers must handle
            // its absence.
            if (jarry != null && jarry != JSONObject.NULL) {
                ArrayList<HashMap<String, String>> joinperson = new ArrayList<HashMap<String, String>>();
                // Each element must be a JSON object, because getJSONObject throws JSONException
                // otherwise and that exception leaves parseResultJson. Three attendees give a
                // joinperson list of three maps, each with nickname, userId and facePath.
                for (int i = 0; i < jarry.length(); i++) {
                    HashMap<String, String> join = new HashMap<String, String>();
                    String nickname = JSONUtils.getString(jarry.getJSONObject(i), "nickname");
                    String userId = JSONUtils.getString(jarry.getJSONObject(i), "userId");
                    String facePath = JSONUtils.getString(jarry.getJSONObject(i), "facePath");
                    join.put("nickname", nickname);
                    join.put("userId", userId);
                    join.put("facePath", facePath);
                    joinperson.add(join);
                }
                maps.put("joinperson", joinperson);
            }
            maps.put("timeSeg", timeSeg);
            maps.put("isFull", isFull);
            maps.put("isSignedUp", isSignedUp);
            maps.put("roomId", roomId);
            maps.put("unitPrice", unitPrice);
            maps.put("desp", desp);
            maps.put("actualEntryCount", actualEntryCount);
            maps.put("duration", duration);
            maps.put("title", title);
            maps.put("bgUrl", bgUrl);
            maps.put("wcStatus", wcStatus);
            maps.put("wcId", wcId);
            maps.put("entryCount", entryCount);
            maps.put("serverTime", serverTime);
            maps.put("castDuration", livetime);

        } else {
            // On failure only errorCode is stored, as an Integer, and none of the detail keys are
            // present.
            int errorcode = JSONUtils.getInteger(json, "errorCode");
            maps.put("errorCode", errorcode);
        }
        items.add(maps);
        return items;
    }

}
