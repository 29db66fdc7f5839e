/*
 * Updates a user's face path on the server in a background task and passes the result to the
 * callback with the path attached. doInBackground posts user.userId, passId and user.facePath and
 * parses the reply into items with JSONUtils.parseDeleteContentJSon. It maps the reply's status to
 * 1 or 2, or returns 3 with an error message when the request or parsing fails. onPreExecute
 * signals onUpdateUI with 163, and onPostExecute reports with 662.
 */
package com.fb.service;

import com.fb.R;
import com.fb.exception.InternetException;
import com.fb.exception.JSonParseException;
import com.fb.utils.FreebaoHttpService;
import com.fb.utils.JSONUtils;

import java.util.HashMap;

import org.json.JSONException;

/**
 * 
 * 用户名片头像设置
 */
public class SetUserFaceService extends FreeBaoAsyncTask {
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		/**
		 * 0	当开始加载时，调用此回调方法,以更新UI界面(如显示progressDialog).
		 */
		if (mCallback != null) {
			mCallback.onUpdateUI(163);
		}
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);

		// 如果不需要回调，则令callback为空即可
		if (mCallback == null) {
			return;
		}

		// 1: 成功, 2: 失败, 3: 异常; 662 为请求码
		if (result == 1) {

			/**
			 * 1	当对服务器请求成功时，调用此回调方法，夹带LIST items数据
			 */
			mCallback.onSuccess(662,
					items);
		} else if (result == 2) {

			mCallback.onError(662,
					items);

		} else if (result == 3) {

			// 这里送去的参数是异常信息，通过mContext获取错误信息
			mCallback
					.onException(662,message);
		}
		mCallback.onUpdateUI(662);

	}

	@Override
	protected Integer doInBackground(String... params) {
		
		// The path is kept in a local because it is both sent in the form and copied into the
		// result entry after parsing.
		String logoPath = params[2];
		
		HashMap<String, String> hashMap = new HashMap<String, String>();
		//User_id
		hashMap.put("user.userId", params[0]);
		//Passid
		hashMap.put("passId", params[1]);
		//头像路径
		hashMap.put("user.facePath",logoPath );
		
		int isSend = 3;
		try {
			String uri = "https://api.service.example/userInfo/updateFace.html";

			String httpResult = FreebaoHttpService.httpPost(uri, null, hashMap);
			
             //请求接口是否满足了请求的条件，接口状态是否成功
			if (httpResult != null) {

				items = JSONUtils.parseDeleteContentJSon(httpResult);

				if ((Boolean) items.get(0).get("status")) {

					isSend = 1;
				} else {

					isSend = 2;
				}
				// facePath is added on both success and failure, so onSuccess and onError handlers
				// can both read the path that was sent.
				items.get(0).put("facePath", logoPath);
				
			} else {

				message = mContext.getString(R.string.error_5);
				isSend = 3;

			}

		} catch (InternetException e) {
			e.printStackTrace();
			message = mContext.getString(R.string.error_3);
			isSend = 3;
		} catch (JSonParseException e) {
			e.printStackTrace();
			message = mContext.getString(R.string.error_2);
			isSend = 3;
		} catch (JSONException e) {
			e.printStackTrace();
			message = mContext.getString(R.string.error_1);
			isSend = 3;
		}

		return isSend;
	}
}
