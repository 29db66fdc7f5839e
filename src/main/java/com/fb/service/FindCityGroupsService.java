/*
 * Posts a city-groups query to a fixed endpoint and reports the parsed result to the callback
 * under request code 691. doInBackground builds five form fields and performs the POST. It maps
 * the outcome to 1 for OK, 2 for a server-reported failure, and 3 for a null reply or a network or
 * parse exception, storing a localized message in that last case. onPostExecute then dispatches on
 * that number.
 */
package com.fb.service;

import com.fb.R;
import com.fb.exception.InternetException;
import com.fb.exception.JSonParseException;
import com.fb.utils.FreebaoHttpService;
import com.fb.utils.JSONUtils;

import java.util.HashMap;

import org.json.JSONException;

public class FindCityGroupsService extends FreeBaoAsyncTask {

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		
		if(mCallback == null){
			return;
		}else {
			// 1: 成功, 2: 失败, 3: 异常
			if(result == 1) {
				mCallback.onSuccess(691,items);
			} else if(result == 2) {
				mCallback.onError(691,items);
			}else if(result == 3){
				mCallback.onException(691,message);
			}
		}
		mCallback.onUpdateUI(691);
		
	}

	@Override
	protected  Integer doInBackground(String... params) {
		Integer result = 3;
		String responseJson = "";
		HashMap<String, String> parameter = new HashMap<String,String>();
		// The param order differs from the other services: [0] passId, [1] page, [2] page size,
		// [3] city, [4] user id.
		parameter.put("passId", params[0]);
		parameter.put("group.nowPage", params[1]);
		parameter.put("group.perPageSize", params[2]);
		parameter.put("group.locus", params[3]);
		parameter.put("group.user.userId", params[4]);
		try {
			responseJson = FreebaoHttpService.httpPost("http://am.service.example/instance/findFbCityGroups.html", null, parameter);
			if(responseJson != null){
				items = JSONUtils.parseFindCityGroupJSon(responseJson);
				// The parser's first map holds the OK flag as a Boolean under status, and that
				// flag alone decides between 1 and 2.
				if((Boolean) items.get(0).get("status") == true){
					result = 1;
				}else{
					result = 2;
				}
			}else{
				message = mContext.getString(R.string.error_5);
				result = 3;
			}
		} catch (InternetException e) {
			e.printStackTrace();
			message = mContext.getString(R.string.error_3);
			result = 3;
		} catch (JSonParseException e) {
			e.printStackTrace();
			message = mContext.getString(R.string.error_2);
			result = 3;
		} catch (JSONException e) {
			e.printStackTrace();
			message = mContext.getString(R.string.error_1);
			result = 3;
		}
		return result;
	}

}
