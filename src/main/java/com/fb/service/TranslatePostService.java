/*
 * Posts a message body for translation and reports the result to mCallback under the fixed code
 * 8006. doInBackground sends body, language and passId from params[0] to params[2]. It parses the
 * reply with JSONUtils.translatePostJSon into items and returns 1, 2 or 3. onPostExecute maps that
 * number to onSuccess, onError or onException, then calls onUpdateUI.
 */
package com.fb.service;

import com.fb.R;
import com.fb.exception.InternetException;
import com.fb.exception.JSonParseException;
import com.fb.utils.FreebaoHttpService;
import com.fb.utils.JSONUtils;

import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONException;

public class TranslatePostService extends FreeBaoAsyncTask{
	
	private InputStream inputStream = null;
	
	@Override
	protected void onPostExecute(Integer result){
		super.onPostExecute(result);
		if(mCallback == null){
			return;
		}
		// 1 正常, 2 服务器返回失败, 3 异常
		if(result == 1){
			mCallback.onSuccess(8006,items);
		}else if(result == 2){
			mCallback.onError(8006, items);
		}else if(result == 3){
			mCallback.onException(8006, message);
		}
		mCallback.onUpdateUI(8006);
        
	}
	
	@Override
	protected Integer doInBackground(String... params){
		 int res = 1;
		 HashMap<String, String> postDataMap = new HashMap<String, String>();
		 
		 postDataMap.put("body", params[0]);
		 postDataMap.put("language", params[1]);
		 postDataMap.put("passId", params[2]);
		 
		 String url = "https://am.service.example/translatorAjax/getMesageTransText.html";
		 try {
			 //返回数据
			 String dataStr;
						
			 // A null reply is treated as a network failure with the error_5 text instead of being
			 // parsed.
			 dataStr = FreebaoHttpService.httpPost(url, null, postDataMap);
			// 解析数据
			if (dataStr != null) {
				
				items = JSONUtils.translatePostJSon(dataStr);

				// Needs at least one map in items; a true status keeps res at 1.
				if ((Boolean) items.get(0).get("status")) {
				} else {
					res = 2;
				}
			} else {
				// 网络连接异常
				message = mContext.getString(R.string.error_5);
				res = 3;
			}

		} catch (InternetException e) {
			e.printStackTrace();
			// Each exception type has its own text: network errors get error_3, and the two parse
			// exceptions get error_2 and error_1.
			message = mContext.getString(R.string.error_3);
			res = 3;

		} catch (JSonParseException e) {
			e.printStackTrace();
			// JSON解析异常
			message = mContext.getString(R.string.error_2);
			res = 3;

		} catch (JSONException e) {
			e.printStackTrace();
			// JSON解析异常
			message = mContext.getString(R.string.error_1);
			res = 3;
		}

		return res;
	}

}
