/*
 * Fetches a teacher account's withdrawal summary and passes it to a callback. initRequestData
 * turns positional arguments into request parameters. parseResultJson turns the JSON reply into a
 * one-map list stored in the inherited items field. onPostExecute hands that list, or the
 * inherited message, to the callback method picked by the result code. The amount fields are only
 * in the map when the reply's OK flag is true; otherwise the map carries an errorCode instead.
 */
package com.fb.service.teachertrain;

import android.content.Context;

import com.fb.data.ConstantValues;
import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 老师中心->我的账户->提现详情
 */
public class GetWithDrawInfoService extends FreebaoHttpRequest{

	public GetWithDrawInfoService(Context context,String url,int requestCode){
		super(context, url, requestCode);
	}

	/**
	 * @param context
	 * @param url
	 * @param requestCode
	 * @param callback
	 */
	public GetWithDrawInfoService(Context context,String url,int requestCode,IFreebaoCallback callback){
		super(context, url, requestCode,callback);
	}
	
	/**
	 * Callers pass the pass id first and the user id second; with fewer than two arguments the
	 * array access throws.
	 */
	@Override
	protected HashMap<String, String> initRequestData(String... args) {
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("passId", args[0]);
		//用户ID
		map.put("query.userId", args[1]);
		return map;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String jsonStr)
			throws JSonParseException, JSONException {
		// The inherited items list is replaced on every parse, so the callbacks fired later in
		// onPostExecute receive exactly the one map built from this reply.
		items=new ArrayList<HashMap<String,Object>>();
		HashMap<String, Object> map=new HashMap<String, Object>();
		JSONObject object=JSONUtils.parseJSONOjbect(jsonStr);
		Boolean isOK = JSONUtils.getBoolean(object, "OK");
		
		map.put("status", isOK);
		if (isOK) {
			// Each amount is read as a double from the nested result object and autoboxed into the
			// map, so callers cast these values to Double; a withdrawableFee of 80.5 is stored as
			// Double 80.5.
			double minThreshold = JSONUtils.getDouble(object, "result/minThreshold");
			double maxThreshold = JSONUtils.getDouble(object, "result/maxThreshold");
			double totalFee = JSONUtils.getDouble(object, "result/totalFee");
			double withdrawnFee = JSONUtils.getDouble(object, "result/withdrawnFee");
			double withdrawableFee = JSONUtils.getDouble(object, "result/withdrawableFee");
			map.put("minThreshold", minThreshold);
			map.put("maxThreshold", maxThreshold);
			map.put("totalFee", totalFee);
			map.put("withdrawnFee", withdrawnFee);
			map.put("withdrawableFee", withdrawableFee);
		}else{
			// The Integer from JSONUtils is unboxed here and boxed again by put, so the map holds
			// an Integer under errorCode.
			int errorCode = JSONUtils.getInteger(object, "errorCode").intValue();
			map.put("errorCode", errorCode);
		}
		items.add(map);
		return items;
	}

	@Override
	protected void onPostExecute(Integer result) {
		// With no callback there is nothing to notify, so the parsed items are simply left unused.
		if(null==mCallback){
			return;
		}
		if(result==ConstantValues.getInstance().Success){
			mCallback.onSuccess(mRequestCode, items);
		}else if(result==ConstantValues.getInstance().Error){
			mCallback.onError(mRequestCode, items);
		}else if(result==ConstantValues.getInstance().Exception){
			mCallback.onException(mRequestCode, message);
		}
		// onUpdateUI runs after whichever branch matched, and also when the result code matches
		// none of the three constants.
		mCallback.onUpdateUI(mRequestCode);
	}

}
