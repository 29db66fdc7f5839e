/*
 * Fetches one page of comments for a content item on a background thread, then reports the outcome
 * to the callback. doInBackground posts the pass id, content id, target page and page size, and
 * encodes the result as 1 (server status true), 2 (status false) or 3 (no response, network
 * failure or parse failure, with a localized message). onPostExecute maps that code to onSuccess,
 * onError or onException under request code 629, then calls onUpdateUI.
 */
package com.fb.service;

import com.fb.R;
import com.fb.exception.InternetException;
import com.fb.exception.JSonParseException;
import com.fb.utils.FreebaoHttpService;
import com.fb.utils.JSONUtils;

import java.util.HashMap;

import org.json.JSONException;

public class GetContentCommentsService extends FreeBaoAsyncTask {

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (mCallback != null) {
			mCallback.onUpdateUI(63);
		}
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		if (mCallback == null) {
			return;
		}
		if (result == 1) {
			mCallback.onSuccess(629,
					items);
		} else if (result == 2) {
			mCallback.onError(629,
					items);
		} else if (result == 3) {
			mCallback.onException(629,
					message);
		}
		mCallback.onUpdateUI(629);
	}

	@Override
	protected Integer doInBackground(String... args) {
		// args must hold at least four strings in the order passId, contentId, page, page size;
		// fewer throws ArrayIndexOutOfBoundsException.
		String passId = args[0];
		String query_contentId = args[1];
		String query_toPage = args[2];
		String query_perPageSize = args[3];

		int tag = 3;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("passId", passId);
		params.put("query.contentId", query_contentId);
		params.put("query.toPage", query_toPage);
		params.put("query.perPageSize", query_perPageSize);
		try {
			String result = FreebaoHttpService.httpPost(
					"https://am.service.example/comment/commentList.html", null, params);
			if (result != null) {
				items = JSONUtils.parseConetentCommentsJSon(result);
				// Only the first parsed map decides the outcome, so the parsed list must be
				// non-empty and hold a Boolean under "status".
				if ((Boolean) items.get(0).get("status")) {
					tag = 1;
				} else {
					tag = 2;
				}
			} else {
				tag = 3;
				message = mContext.getString(R.string.error_5);
			}
		} catch (InternetException e) {
			e.printStackTrace();
			tag = 3;
			message = mContext.getString(R.string.error_3);
		} catch (JSonParseException e) {
			e.printStackTrace();
			tag = 3;
			message = mContext.getString(R.string.error_2);
		} catch (JSONException e) {
			e.printStackTrace();
			tag = 3;
			message = mContext.getString(R.string.error_1);
		}
		return tag;
	}
}
