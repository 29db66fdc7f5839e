/*
 * Fetches a user's live-account details and turns the JSON reply into one map whose values are
 * mostly strings, with the "datas" key holding a nested list of purchase options. parseResultJson
 * reads each field by a slash path under "result" and leaves its one-entry list in the inherited
 * items field. onPostExecute then hands that field to mCallback as success or error, or passes the
 * message field on exception, and always asks for a UI update.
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

public class GetAccountInfo extends FreebaoHttpRequest{
    @Override
    protected HashMap<String, String> initRequestData(String... strings) {//passId  curUserId 
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("passId", strings[0]);//passId
        hashMap.put("query.userId", strings[1]);//curUserId
        return hashMap;
    }

    @Override
    protected ArrayList<HashMap<String, Object>> parseResultJson(String result) throws JSonParseException, JSONException {
        LogUtil.logI("直播账户信息：" + result);
        items = new ArrayList<>();
        HashMap item = new HashMap<>();
        JSONObject jsonObject = JSONUtils.parseJSONOjbect(result);
        Boolean OK = JSONUtils.getBoolean(jsonObject, "OK");
        item.put("status", OK);
        if (OK) {
        	item.put("minThreshold", JSONUtils.getString(jsonObject, "result/minThreshold"));
            item.put("maxThreshold", JSONUtils.getString(jsonObject, "result/maxThreshold"));
            item.put("wcCredit", JSONUtils.getString(jsonObject, "result/wcCredit"));
            item.put("fbBirdRate", JSONUtils.getString(jsonObject, "result/fbBirdRate"));
            item.put("fbCredit", JSONUtils.getString(jsonObject, "result/fbCredit"));//粉币数
            item.put("exFbCredit", JSONUtils.getString(jsonObject, "result/exFbCredit"));//精确的粉币数
            // birdCredit arrives as a double but is stored as a whole-number string; longValue
            // truncates toward zero, so 12.9 becomes "12" and -3.7 becomes "-3".
            double bird=JSONUtils.getDouble(jsonObject, "result/birdCredit");
            item.put("birdCredit",new Double(bird).longValue()+"");
            item.put("userId", JSONUtils.getString(jsonObject, "result/userId"));
            item.put("account", JSONUtils.getString(jsonObject, "result/account"));
            item.put("type", JSONUtils.getString(jsonObject, "result/type"));//查询类型
            // "datas" is always present on success: when the array is missing or JSON null the
            // list stays empty, so callers can iterate it without a null check.
            ArrayList datas= new ArrayList();
            JSONArray jsonArray=JSONUtils.getArray(jsonObject, "result/datas");
            if(jsonArray!=null&&jsonArray!=JSONObject.NULL){
            for(int i=0;i<jsonArray.length();i++){
            	HashMap data = new HashMap();
            	// Each element must be a JSON object, because getJSONObject throws JSONException
            	// otherwise; its four fields are copied as strings.
            	data.put("pId", JSONUtils.getString(jsonArray.getJSONObject(i), "pId"));
                data.put("unitPrice", JSONUtils.getString(jsonArray.getJSONObject(i), "unitPrice"));
                data.put("iapCredit", JSONUtils.getString(jsonArray.getJSONObject(i), "iapCredit"));
                data.put("credit", JSONUtils.getString(jsonArray.getJSONObject(i), "credit"));
            	datas.add(data);
            }
            
            }
            item.put("datas", datas);
        } else {
            // On failure only errorCode and message are stored, so the balance keys are absent and
            // reading them gives null.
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
    public GetAccountInfo(Context context) {
        super(context);
    }
    public GetAccountInfo(Context context, String url, int reqCode, IFreebaoCallback callback) {
        super(context, url, reqCode, callback);
    }
}
