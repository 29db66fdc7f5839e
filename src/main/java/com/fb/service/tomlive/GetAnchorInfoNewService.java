/*
 * Loads a streamer's profile as seen by the current user, including follow state and a ranking
 * list of gifting users. initRequestData sends four positional strings. parseResultJson flattens
 * the reply into one map whose numeric and boolean fields are turned into strings, with
 * "rankingUsers" holding a nested list of maps. That one-entry list goes into the inherited items
 * field, which onPostExecute later hands to mCallback according to the outcome code.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAnchorInfoNewService  extends FreebaoHttpRequest{
    @Override
    protected HashMap<String, String> initRequestData(String... strings) {//passId  userId  id  curUserId
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("passId", strings[0]);//passId
        hashMap.put("query.userId", strings[1]);
        hashMap.put("query.id", strings[2]);
        hashMap.put("query.curUserId", strings[3]);
        return hashMap;
    }

    @Override
    protected ArrayList<HashMap<String, Object>> parseResultJson(String result) throws JSonParseException, JSONException {
    	 LogUtil.logI("获取主播信息：" + result);
        items = new ArrayList<>();
        HashMap item = new HashMap<>();
        JSONObject jsonObject = JSONUtils.parseJSONOjbect(result);
        Boolean OK = JSONUtils.getBoolean(jsonObject, "OK");
        item.put("status", OK);
        if (OK) {
        	// The integers are appended to "" so every value in the map is a String; for example a
        	// fansCount of 42 is stored as "42".
        	int totalDuration = JSONUtils.getInteger(jsonObject, "result/totalDuration");//总时长
            int hasFollowed = JSONUtils.getInteger(jsonObject, "result/hasFollowed");//是否关注主播
            int age = JSONUtils.getInteger(jsonObject, "result/age");//年龄
            int fansCount=JSONUtils.getInteger(jsonObject, "result/fansCount");//粉丝数
            
            String nickName = JSONUtils.getString(jsonObject, "result/nickname");//昵称
            String userId = JSONUtils.getString(jsonObject, "result/userId");
            boolean gender = JSONUtils.getBoolean(jsonObject, "result/gender");
            String biography = JSONUtils.getString(jsonObject, "result/biography");
            String facePath = JSONUtils.getString(jsonObject, "result/facePath");
            
            item.put("totalDuration", totalDuration + "");
            item.put("hasFollowed", hasFollowed + "");
            item.put("fansCount", fansCount + "");
            item.put("age", age + "");
            item.put("nickname", nickName);
            item.put("userId", userId);
            // gender is stored as "1" for true and "0" for false, so callers compare strings
            // rather than reading a boolean.
            item.put("gender", gender ? "1" : "0");
            item.put("biography", biography);
            item.put("facePath", facePath);
            
            // "rankingUsers" is always set on success: a missing or JSON-null array leaves it
            // empty, and each element must be a JSON object or getJSONObject throws JSONException.
            ArrayList rankingUsers= new ArrayList();
            JSONArray jsonArray=JSONUtils.getArray(jsonObject, "result/rankingUsers");
            if(jsonArray!=null&&jsonArray!=JSONObject.NULL){
            for(int i=0;i<jsonArray.length();i++){
            	 HashMap data = new HashMap();
                 data.put("userId", JSONUtils.getString(jsonArray.getJSONObject(i), "userId"));
                 data.put("facePath", JSONUtils.getString(jsonArray.getJSONObject(i), "facePath"));
                 data.put("nickname", JSONUtils.getString(jsonArray.getJSONObject(i), "nickname"));
                 // totalGiftFee is read as a string as it arrives, not converted to a number.
                 data.put("totalGiftFee", JSONUtils.getString(jsonArray.getJSONObject(i), "totalGiftFee"));
                 rankingUsers.add(data);
            }
            
            }
            item.put("rankingUsers", rankingUsers);
        } else {
            // On failure only errorCode and message are stored, so the profile keys and
            // rankingUsers are absent.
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
        // This runs even when the outcome code matches none of the constants, so the UI refreshes
        // without a result callback.
        mCallback.onUpdateUI(mRequestCode);   //无论成功与否都更新界面
    }
    public GetAnchorInfoNewService(Context context) {
        super(context);
    }
    public GetAnchorInfoNewService(Context context, String url, int reqCode, IFreebaoCallback callback) {
        super(context, url, reqCode, callback);
    }
}
