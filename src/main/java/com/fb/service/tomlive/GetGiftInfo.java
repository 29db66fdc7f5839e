/*
 * Loads the gift list together with the user's credit balance and paging values. initRequestData
 * sends passId and the user id, and parseResultJson builds one map with fbCredit, pageSize,
 * pageNumber and a "datas" list of gift maps. That list goes into the inherited items field, which
 * onPostExecute then hands to mCallback according to the outcome code.
 */
package com.fb.service.tomlive;

import android.content.Context;

import com.fb.data.ConstantValues;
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
 * 获取礼物信息
 *
 */
public class GetGiftInfo  extends FreebaoHttpRequest{

	@Override
	protected HashMap<String, String> initRequestData(String... strings) { //passId  userId
		HashMap<String, String> hashMap = new HashMap();
		hashMap.put("passId", strings[0]);//passId
		hashMap.put("query.userId", strings[1]);//userId
		return hashMap;
	}
	

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String result) throws JSonParseException, JSONException {
		items = new ArrayList();
		HashMap item = new HashMap();
		JSONObject jsonObject = JSONUtils.parseJSONOjbect(result);
		Boolean OK = JSONUtils.getBoolean(jsonObject, "OK");
		item.put("status", OK);
		if (OK) {
			// fbCredit is the value FuncUtil.getNumber returns for the raw double, and pageSize
			// and pageNumber stay boxed Integers, not strings, so callers must cast them
			// accordingly.
			item.put("fbCredit", FuncUtil.getNumber(JSONUtils.getDouble(jsonObject, "result/fbCredit")));
			item.put("pageSize", JSONUtils.getInteger(jsonObject, "result/pageSize"));
			item.put("pageNumber", JSONUtils.getInteger(jsonObject, "result/pageNumber"));
			
			ArrayList datas= new ArrayList();
            JSONArray jsonArray=JSONUtils.getArray(jsonObject, "result/datas");
            // "datas" is always set on success: a missing or JSON-null array leaves it empty, and
            // each element must be a JSON object or getJSONObject throws JSONException.
            if(jsonArray!=null&&jsonArray!=JSONObject.NULL){
            for(int i=0;i<jsonArray.length();i++){
            	 HashMap data = new HashMap();
                 data.put("giftId", JSONUtils.getInteger(jsonArray.getJSONObject(i), "giftId")+"");
                 // Doubles appended to "" keep their decimal point, so a price of 5 is stored as
                 // "5.0", while giftId, as an int, gives "5".
                 data.put("price", JSONUtils.getDouble(jsonArray.getJSONObject(i), "price")+""); 
                 data.put("value", JSONUtils.getDouble(jsonArray.getJSONObject(i), "value")+""); 
                 data.put("code", JSONUtils.getString(jsonArray.getJSONObject(i), "code")); 
                 datas.add(data);
            }
            
            }
			item.put("datas", datas);
		} else {
			// On failure only errorCode and message are stored, so the balance, paging and datas
			// keys are absent.
			int errorCode = JSONUtils.getInteger(jsonObject, "errorCode");
			String message = JSONUtils.getString(jsonObject, "message");
			item.put("errorCode", errorCode);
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

	public GetGiftInfo(Context context) {
		super(context);
	}
	public GetGiftInfo(Context context, String url, int reqCode, IFreebaoCallback callback) {
        super(context, url, reqCode, callback);
    }

}
