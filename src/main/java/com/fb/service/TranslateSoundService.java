/*
 * Posts a text, its language and a passId to a voice endpoint in the background, parses the reply,
 * and reports the outcome to the callback on the UI thread. doInBackground fills the shared items
 * and message fields and returns 1, 2 or 3. onPostExecute reads those fields and routes the code
 * to onSuccess, onError or onException, each with request code 8007, then calls onUpdateUI.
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

/**
 * 查询翻译发音的后台任务类
 */
public class TranslateSoundService extends FreeBaoAsyncTask {

	private InputStream inputStream = null;

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		if (mCallback == null) {
			return;
		} else if (result == 1) {
			mCallback.onSuccess(8007, items);
		} else if (result == 2) {
			mCallback.onError(8007, items);
		} else if (result == 3) {
			mCallback.onException(8007, message);
		}
		mCallback.onUpdateUI(8007);
	}

	@Override
	protected Integer doInBackground(String... parames) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("body", parames[0]);
		params.put("language", parames[1]);
		params.put("passId", parames[2]);
		// Starts at 3, so any path that sets no other code is reported as an exception outcome.
		int resultCode = 3;
		try {
			String result = FreebaoHttpService.httpPost(
					"http://api.service.example/translatorAjax/getTextVoice.html", null,
					params);
			if (result != null) {
				items = JSONUtils.translateSoundJSon(result);
				// Code 1 or 2 depends on the "status" entry of the first parsed map, and both
				// codes hand items to the callback.
				if ((Boolean) items.get(0).get("status")) {
					resultCode = 1;
				} else {
					resultCode = 2;
				}
			} else {
				resultCode = 3;
				message = mContext.getString(R.string.error_5);
			}
		} catch (InternetException e) {
			e.printStackTrace();
			message = mContext.getString(R.string.error_3);
			resultCode = 3;
		} catch (JSonParseException e) {

			e.printStackTrace();
			message = mContext.getString(R.string.error_2);
			resultCode = 3;
		} catch (JSONException e) {
			e.printStackTrace();
			message = mContext.getString(R.string.error_1);
			resultCode = 3;
		}
		return resultCode;
	}

}
