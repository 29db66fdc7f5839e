/*
 * Builds the request fields for creating an Alipay order and turns the server's JSON reply into a
 * list holding one result map. initRequestData maps positional arguments onto form keys.
 * parseResultJson reads the reply's OK flag: when true it copies the order details found under
 * result/data and tags the map with PayWay.ALIPAY, and when false it copies only errorCode.
 */
package com.fb.service;

import android.content.Context;

import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.ui.PayWay;
import com.fb.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建支付宝订单的请求类
 * 
 * @see com.fb.service.CreateAlipayTradeService
 */

public class CreateAlipayTradeService extends FreebaoHttpRequest {

	public CreateAlipayTradeService(Context context, String url,int requestCode,IFreebaoCallback callback) {
		super(context, url, requestCode, callback);
	}
	
	@Override
	protected HashMap<String, String> initRequestData(String... params) {
		// Callers must pass at least six values in this order: passId, userId, fee, dsId, dcId,
		// bizCode; fewer throws ArrayIndexOutOfBoundsException.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("passId", params[0]);
		map.put("userId", params[1]); 
        map.put("fee", params[2]);
        map.put("trade.dsId", params[3]);// 用户所购买的商品的dsid，如果有
        map.put("trade.dcId", params[4]);// 用户所购买的商品的dcid，如果有

        map.put("bizCode", params[5]);// 业务代码
		return map;
	}
	
	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String retStr)throws JSonParseException, JSONException {
		ArrayList<HashMap<String, Object>> retList= new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		// Parsed before the try, so a failure here propagates to the caller instead of being
		// caught below.
		JSONObject jObject = JSONUtils.parseJSONOjbect(retStr);
		try {
        boolean status = JSONUtils.getBoolean(jObject, "OK");
        map.put("status", status);
        if(status){
			String outTradeNo = JSONUtils.getString(jObject, "result/data/outTradeNo");
			String body = JSONUtils.getString(jObject, "result/data/body");
			String subject = JSONUtils.getString(jObject, "result/data/subject");
			String notify = JSONUtils.getString(jObject, "result/data/notifyUrl");
			// totalFee is stored as a Double, unlike the string-valued fields around it.
			Double totleFee = JSONUtils.getDouble(jObject, "result/data/totalFee");
			
			map.put("totalFee", totleFee);
			map.put("outTradeNo", outTradeNo);
			map.put("body", body);
			map.put("subject", subject);
			map.put("notifyUrl", notify);
			map.put("payWay", PayWay.ALIPAY);
		}else{
			int errorCode = JSONUtils.getInteger(jObject, "errorCode");
			map.put("errorCode", errorCode);
		}
        // The map is added only after every read has succeeded; if any read inside the try throws,
        // the exception is printed and an empty list is returned rather than a partial map.
        retList.add(map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retList;
	}


}
