/*
 * Fetches one page of a user's trade records without any tag filter, converting each JSON entry
 * into a Trade object. It returns the current page, total pages and the trade list in a single map
 * stored in the inherited items list. The reply is parsed first, and onPostExecute then reports
 * items or message to the callback according to the result code.
 */
package com.fb.service.fbcollege;

import android.content.Context;

import com.fb.bean.fbcollege.Trade;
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
 * 查看交易记录接口
 */
public class GetTradeHistoryService extends FreebaoHttpRequest {

	public GetTradeHistoryService(Context context, String url,
			int pRequestCode) {
		super(context, url, pRequestCode);
	}
	public GetTradeHistoryService(Context context, String url,
			int pRequestCode,IFreebaoCallback pCallback) {
		super(context, url, pRequestCode, pCallback);
	}

	@Override
	protected HashMap<String, String> initRequestData(String... args) {
		HashMap<String, String> requestData = new HashMap<String, String>();
        // Arguments are positional: passId, user id, page number, then page size; passing fewer
        // than four throws ArrayIndexOutOfBoundsException.
        requestData.put("passId", args[0]);//网站统一身份验证码（有则必传）
        requestData.put("userId", args[1]);//用户id
        requestData.put("pageNumber", args[2]);//当前页数
        requestData.put("pageSize", args[3]);//每页大小
		return requestData;
	}

	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(
			String pResultJson) throws JSonParseException, JSONException {
		// Replacing items on each parse keeps results from an earlier reply from reaching the
		// callback.
		items=new ArrayList<HashMap<String,Object>>();
		HashMap<String, Object> itemMap=new HashMap<String, Object>();
		//解析json
		JSONObject rootObject=JSONUtils.parseJSONOjbect(pResultJson);
		Boolean status=JSONUtils.getBoolean(rootObject,"OK");
		int pageIndex;//当前页
        int totalPage;//总页数
        double fee;//交易金额
        String price;//交易金额文本
        String tradeType;//交易类型
        String balance="";//账户余额
        String lastUpdate;
        boolean isIncome;
        String courseCategory;
        String suitePrice;
		String zhText;
		String enText;
		boolean hasCoupon;

        itemMap.put("status", status);
		if(status){
			ArrayList<Trade> tradeList = new ArrayList<Trade>();
			pageIndex=JSONUtils.getInteger(rootObject, "result/pageNumber");
            totalPage=JSONUtils.getInteger(rootObject, "result/totalPage");
			//解析查询结果
			JSONArray jsonArray=JSONUtils.getArray(rootObject, "result/datas");
			// An absent or empty datas array produces an empty tradeList rather than a missing
			// key.
			if(jsonArray!=null && jsonArray.length()>0){
				for(int i=0;i<jsonArray.length();i++){

                    fee=JSONUtils.getDouble(jsonArray.getJSONObject(i), "fee");
                    // The fee is turned into text from a double, so an integer amount like 30
                    // shows as "30.0".
                    price=fee+"";
                    tradeType=JSONUtils.getString(jsonArray.getJSONObject(i), "tradeType");
                    // The balance is converted the same way; the empty initial value is replaced
                    // for every record.
                    balance=JSONUtils.getDouble(jsonArray.getJSONObject(i), "balance")+"";
					lastUpdate=JSONUtils.getString(jsonArray.getJSONObject(i), "lastUpdate");
                    // The boolean type field marks the trade as income.
                    isIncome=JSONUtils.getBoolean(jsonArray.getJSONObject(i), "type");
					courseCategory=JSONUtils.getString(jsonArray.getJSONObject(i), "courseCategory");
					suitePrice=JSONUtils.getString(jsonArray.getJSONObject(i), "dsPrice");
					// hasCoupon is true only when the integer field equals exactly 1.
					hasCoupon=JSONUtils.getInteger(jsonArray.getJSONObject(i), "hasCoupon")==1;
					enText=JSONUtils.getString(jsonArray.getJSONObject(i), "enText");
					zhText=JSONUtils.getString(jsonArray.getJSONObject(i), "zhText");

					//赋值数据项
					Trade trade = new Trade();
					trade.setFee(price);
					trade.setTradeType(tradeType);
					trade.setBalance(balance);
					trade.setTime(lastUpdate);
					trade.setIncome(isIncome);
					trade.setCourseCategory(courseCategory);
					// A non-empty package price is parsed as a float and truncated, so "49.99"
					// becomes "49". Empty input gives "", and unparsable text throws
					// NumberFormatException out of the parse.
					suitePrice= FuncUtil.isStringEmpty(suitePrice) ? "":""+ Float.valueOf(suitePrice).intValue();
                    trade.setSuitePrice(suitePrice);
					trade.setHasCoupon(hasCoupon);
					trade.setEnText(enText);
					trade.setZhText(zhText);
					//添加到数据集
					tradeList.add(trade);
				}
			}
            // result/pageNumber is stored under pageIndex, the key callers read.
            itemMap.put("pageIndex", pageIndex);
            itemMap.put("totalPage", totalPage);
			itemMap.put("tradeList", tradeList);
		}else{
			// On failure only the error code accompanies status.
			int errorCode=JSONUtils.getInteger(rootObject, "errorCode");
			itemMap.put("errorCode", errorCode);
		}
		items.add(itemMap);
		return items;
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		// Reports go nowhere without a callback; otherwise onUpdateUI runs after the matching
		// report, and also when the code is not 1, 2 or 3.
		if(mCallback==null){
			return;
		}
		if (result == 1) {// ok
			mCallback.onSuccess(mRequestCode, items);
		} else if (result == 2) {// error
			mCallback.onError(mRequestCode, items);
		} else if (result == 3) {// exception
			mCallback.onException(mRequestCode, message);
		}
		mCallback.onUpdateUI(mRequestCode);
	}

}
