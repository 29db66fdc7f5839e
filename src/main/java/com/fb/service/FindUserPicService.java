/*
 * Loads one page of a user's photo wall. doInBackground posts passId, the viewer's id, the owner's
 * id and paging values to the findUserPic endpoint, parses the reply into items, and returns
 * SUCCESS, ERROR or EXCEPTION. onPostExecute relays that code to the callback with 675, after
 * onPreExecute has already signalled 190. The inherited message field carries the error text for
 * EXCEPTION outcomes.
 */
package com.fb.service;

import com.fb.R;
import com.fb.data.ConstantValues;
import com.fb.exception.InternetException;
import com.fb.exception.JSonParseException;
import com.fb.utils.FreebaoHttpService;
import com.fb.utils.JSONUtils;

import java.util.HashMap;

import org.json.JSONException;

/**
 * 获取照相墙的内容
 */
public class FindUserPicService extends FreeBaoAsyncTask {
	
	@Override
	protected void onPreExecute(){
		super.onPreExecute();
		if (mCallback != null) {
			mCallback.onUpdateUI(190);
		}
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		// Without a callback, both the result and the final onUpdateUI(675) are skipped.
		if (mCallback == null) {
			return;
		}
		if (result == ConstantValues.getInstance().SUCCESS) {
			mCallback.onSuccess(675, items);
		} else if (result == ConstantValues.getInstance().ERROR) {
			mCallback.onError(675, items);
		} else if (result == ConstantValues.getInstance().EXCEPTION) {
			mCallback.onException(675, message);
		}
		mCallback.onUpdateUI(675);
	}

	/**
	 * params[0]-->passId
	 * params[1]-->userId 当前用户ID
	 * params[2]-->query.sendUid 照片所属用户ID
	 * params[3]-->toPage 当前页
	 * params[4]-->perPageSize 每页显示的行数
	 */
	@Override
	protected Integer doInBackground(String... params) {
		final String url = "https://api.app.example/content/findUserPic.html";
		int status = ConstantValues.getInstance().SUCCESS; 

		HashMap<String, String> data = new HashMap<String, String>();
		data.put("passId", params[0]);

		data.put("userId", params[1]);
		data.put("query.sendUid", params[2]);
		data.put("query.toPage", params[3]);
		// Unlike the nearby search, the page size here comes from the caller in params[4], so five
		// params are required.
		data.put("query.perPageSize", params[4]);
		
		try {
			String strResult = FreebaoHttpService.httpPost(url, null, data);
			if (strResult != null) {
				items = JSONUtils.parseFindUserPicJSon(strResult);
				
				// A false status in the first parsed map means the server answered without data,
				// and that case goes to onError with items.
				if ((Boolean) items.get(0).get("status")) {
					status = ConstantValues.getInstance().SUCCESS;
				} else {
					// 无数据
					status = ConstantValues.getInstance().ERROR;
				}

			} else {
				// 连接错误
				message = mContext.getString(R.string.error_5);
				status = ConstantValues.getInstance().EXCEPTION;
			}
		} catch (InternetException e) {
			e.printStackTrace();
			message = mContext.getString(R.string.error_3);
			status = ConstantValues.getInstance().EXCEPTION;
		} catch (JSonParseException e) {
			e.printStackTrace();
			message = mContext.getString(R.string.error_2);
			status = ConstantValues.getInstance().EXCEPTION;
		} catch (JSONException e) {
			e.printStackTrace();
			message = mContext.getString(R.string.error_1);
			status = ConstantValues.getInstance().EXCEPTION;
		}
		return status;
	}
}
