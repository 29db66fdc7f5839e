/*
 * Submits an anchor application with profile and payout fields and reports the outcome through the
 * inherited callback. doInBackground builds form pairs, posts them to a fixed address, parses the
 * reply with JSONUtils.parseAddLiver and maps it to result 1 or 2. A null body or a caught
 * exception gives result 3 with a localized message instead. onPostExecute then uses a fixed
 * request code rather than one supplied by the caller.
 */
package com.fb.service.fbcollege;

import com.fb.R;
import com.fb.exception.InternetException;
import com.fb.exception.JSonParseException;
import com.fb.service.FreeBaoAsyncTask;
import com.fb.utils.FreebaoHttpService;
import com.fb.utils.JSONUtils;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class AddLiverService extends FreeBaoAsyncTask{

	/*
	 * params:
	 * 0  :  passId
	 * 1  :  anchor.userId
	 * 2  :  anchor.realName
	 * 3  :  anchor.major
	 * 4  :  anchor.university
	 * 5  :  anchor.email
	 * 6  :  anchor.contactInfo
	 * 7  :  anchor.degree
	 * 8  :  anchor.accountType
	 * 9  :  anchor.accountNo
	 * 10 :  anchor.videoPath
	 * 11 :  anchor.thumbnails
	 */
	@Override
	protected Integer doInBackground(String... params) {
		// 1: success, 2: failed, 3: exception
		int result = 1;
		// params must have at least twelve entries even when the last two are null, or reading
		// index 10 or 11 throws.
		ArrayList<BasicNameValuePair> postParams = new ArrayList<BasicNameValuePair>();
		postParams.add(new BasicNameValuePair("passId",params[0]));
		postParams.add(new BasicNameValuePair("anchor.userId",params[1]));
		postParams.add(new BasicNameValuePair("anchor.realName",params[2]));
		postParams.add(new BasicNameValuePair("anchor.major",params[3]));
		postParams.add(new BasicNameValuePair("anchor.university",params[4]));
		postParams.add(new BasicNameValuePair("anchor.email",params[5]));
		postParams.add(new BasicNameValuePair("anchor.contactInfo",params[6]));
		postParams.add(new BasicNameValuePair("anchor.degree",params[7]));
		postParams.add(new BasicNameValuePair("anchor.accountType",params[8]));
		postParams.add(new BasicNameValuePair("anchor.accountNo",params[9]));
		// Video path and thumbnails are optional: a null leaves that field out of the request
		// entirely instead of sending an empty value.
		if(params[10] != null){
			postParams.add(new BasicNameValuePair("anchor.videoPath",params[10]));
		}
		if(params[11] != null){
			postParams.add(new BasicNameValuePair("anchor.thumbnails",params[11]));
		}
		
		String url = "https://college.example/app-mobile/webcast/upsertAnchor.html";
		try {
			String jsonResult = FreebaoHttpService.httpPostWithSameKey(url,
					null,
					postParams);
			if (jsonResult != null) {
				this.items = JSONUtils.parseAddLiver(jsonResult);
				// Assumes parseAddLiver returns at least one map with a Boolean status; a missing
				// status would throw NullPointerException on unboxing, which is not among the
				// exceptions caught below.
				if ((Boolean) (items.get(0).get("status"))) {
					result = 1;
				} else {
					result = 2;
				}
			} else {
				// A null body counts as the exception outcome (3) with its own message, not as a
				// server refusal (2).
				this.message = this.mContext.getString(R.string.error_5);
				result = 3;
			}
		} catch (InternetException e) {
			e.printStackTrace();
			this.message = this.mContext.getString(R.string.error_3);
			result = 3;
		} catch (JSonParseException e) {
			e.printStackTrace();
			this.message = this.mContext.getString(R.string.error_2);
			result = 3;
		} catch (JSONException e) {
			e.printStackTrace();
			this.message = this.mContext.getString(R.string.error_1);
			result = 3;
		}
		return result;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		if(mCallback != null){
			// request code of this call: 822
			if(result == 1){
				this.mCallback.onSuccess(822,items);		
			}else if(result == 2){
				this.mCallback.onError(822,items);
			}else if(result == 3){
				this.mCallback.onException(822,message);
			}
			this.mCallback.onUpdateUI(822);
		}
	}
	
}
