/*
 * Fetches the course packages priced in a given currency and converts each entry of result/datas
 * into a CourseSuite. Request fields come from initRequestData. parseResultJson builds a
 * single-map items list holding courseSuite or errorCode, and onPostExecute forwards items to the
 * callback picked by the result code.
 */
package com.fb.service.fbcollege;

import android.content.Context;

import com.fb.bean.fbcollege.CourseSuite;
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
 * 获取课程套餐信息
 */
public class GetCourseSuitesService extends FreebaoHttpRequest {
	public GetCourseSuitesService(Context context, String url, int what) {
		super(context, url, what);
	}

	public GetCourseSuitesService(Context context, String url, int what, IFreebaoCallback callback) {
		super(context, url, what, callback);
	}

	/**
	 * 设置请求参数
	 */
	@Override
	protected HashMap<String, String> initRequestData(String... params) {
		HashMap<String, String> dataMap = new HashMap<String, String>();
		// params[0] is passId and params[1] the currency code; both must be present.
		dataMap.put("passId", params[0]);
		dataMap.put("query.currencyCode", params[1]);

		return dataMap;
	}

	/**
	 * 解析返回Json数据
	 */
	@Override
	protected ArrayList<HashMap<String, Object>> parseResultJson(String json) throws JSonParseException,
			JSONException {
		LogUtil.logI("获取信息：" + json);
		items = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> item = new HashMap<String, Object>();
		JSONObject jsonObject = JSONUtils.parseJSONOjbect(json);
		Boolean status = JSONUtils.getBoolean(jsonObject, "OK");
		item.put("status", status);
		if (status) {
			JSONArray jsonArray = JSONUtils.getArray(jsonObject, "result/datas");
			ArrayList<CourseSuite> dataList = new ArrayList<CourseSuite>();
			// An empty array leaves dataList empty, and that empty list is still put under
			// courseSuite.
			if (JSONObject.NULL != jsonArray && jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					// Each entry has its own try, so a malformed entry is printed and skipped
					// while the others are kept.
					try {
						JSONObject json2 = jsonArray.getJSONObject(i);
						int id = JSONUtils.getInteger(json2, "id");
						String price = JSONUtils.getString(json2, "price");
						String value = JSONUtils.getString(json2, "value");
						String couponFee = JSONUtils.getString(json2, "couponFee");
						String priceExp = JSONUtils.getString(json2, "priceExp");
						int dimension = JSONUtils.getInteger(json2, "dimension");
						// isAnniv arrives as a number, and any nonzero value counts as true.
						boolean isAnniv = JSONUtils.getInteger(json2, "isAnniv") == 0 ? false : true;
						boolean giftFlag = JSONUtils.getBoolean(json2, "giftFlag");
						boolean studentVipFlag = JSONUtils.getBoolean(json2, "studentVipFlag");
						CourseSuite suite  = new CourseSuite();
						suite.setId(id);
						// Amounts come as decimal strings and are truncated to int, so price
						// "99.9" becomes 99. A non-numeric string throws NumberFormatException,
						// which drops that entry.
						suite.setPrice(Float.valueOf(price).intValue());
						suite.setValue(Float.valueOf(value).intValue());
						suite.setCoupon(Float.valueOf(couponFee).intValue());
						suite.setCategory(dimension);
						// Bonus is derived from the truncated amounts: value 120 and price 100
						// give 20, and it goes negative when price exceeds value.
						suite.setBonus(suite.getValue() - suite.getPrice());
						suite.setAnniv(isAnniv);
						suite.setPriceExp(priceExp);
						suite.setStudengVipFlag(studentVipFlag);
						suite.setGiftFlag(giftFlag);
						dataList.add(suite);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			item.put("courseSuite", dataList);
		}else {
			int errorCode = JSONUtils.getInteger(jsonObject, "errorCode");
			item.put("errorCode", errorCode);
		}
		items.add(item);
		return items;
	}

	@Override
	protected void onPostExecute(Integer result) {
		// Same dispatch by result code, with onUpdateUI after any code once a callback exists.
		if (mCallback == null) {
			return;
		} else if (result == 1) {
			mCallback.onSuccess(this.mRequestCode, this.items);
		} else if (result == 2) {
			mCallback.onError(this.mRequestCode, this.items);
		} else if (result == 3) {
			mCallback.onException(this.mRequestCode, message);
		}
		mCallback.onUpdateUI(this.mRequestCode);
	}

}
