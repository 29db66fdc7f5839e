/*
 * Posts a teacher profile update and reports the outcome to a callback under the fixed request
 * code 727. doInBackground always sends the token, the teacher id and, when present, the
 * description. When params[15] is "0" it also sends the full profile, payout account, video fields
 * and the comma-split course categories. The reply is parsed into items and mapped to result code
 * 1, 2 or 3, with message set from a string resource for code 3, and onPostExecute dispatches on
 * that code.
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

/**
 * 更新教师信息服务
 * 
 */
public class UpdateTeachInfoService extends FreeBaoAsyncTask {


	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		if(mCallback == null){
			return;
		}
		// 1：成功  2：失败  3：异常；727 为更新教师信息的请求码
		if (result == 1) {
			mCallback.onSuccess(727,items);
		} else if (result == 2) {
			mCallback.onError(727,items);
		} else if (result == 3) {
			mCallback.onException(727,message);
		}
		mCallback.onUpdateUI(727);
	}

	@Override
	protected Integer doInBackground(String... params) {
		int result = 1;
		// params must hold at least 16 entries, because params[15] is read unconditionally; a null
		// params[15] throws NullPointerException.
		ArrayList<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();
		// 参数说明：参数 1：token 参数 2 教师 id，参数 3：教师真实姓名   4：所属学科 参数 5：毕业院校 参数 6:邮箱 
		// 参数说明：参数 7：联系电话 参数 8：学历     参数 9：教学方向    10:收款方式  11:收款账号 
		// 参数说明： 12:视频地址    13:缩略图   14:描述  15:视频 ID  16:用来标记是否把其他信息也更新到服务端
		paramsList.add(new BasicNameValuePair("passId", params[0]));
		paramsList.add(new BasicNameValuePair("teacher.id", params[1]));
		// The description at index 13 is sent whatever the flag, so a description-only update
		// passes any value other than "0" in params[15].
		if (params[13] != null) {
			paramsList.add(new BasicNameValuePair("teacher.desp", params[13]));
		}
		// With "0", profile fields come from params[2] to [7], payout from [9] and [10], video
		// from [11], [12] and [14], and categories from [8]. Any other flag sends only passId,
		// teacher.id and, optionally, desp.
		if (params[15].equals("0")) {
		paramsList.add(new BasicNameValuePair("teacher.realName", params[2]));
		paramsList.add(new BasicNameValuePair("teacher.major", params[3]));
		paramsList.add(new BasicNameValuePair("teacher.university", params[4]));
		paramsList.add(new BasicNameValuePair("teacher.email", params[5]));
		paramsList.add(new BasicNameValuePair("teacher.contactInfo", params[6]));
		paramsList.add(new BasicNameValuePair("teacher.degree", params[7]));
		paramsList.add(new BasicNameValuePair("teacher.accountType", params[9]));
		paramsList.add(new BasicNameValuePair("teacher.accountNo", params[10]));
		// A null video path or thumbnail is sent as an empty string, so both keys are always
		// present in a full update, whereas a null video id omits teacher.videoId entirely.
		if (params[11] != null) {
			paramsList.add(new BasicNameValuePair("teacher.videoPath", params[11]));
		}else {
			paramsList.add(new BasicNameValuePair("teacher.videoPath", ""));
		}
		if (params[12] != null) {
			paramsList.add(new BasicNameValuePair("teacher.thumbnails", params[12]));
		}else {
			paramsList.add(new BasicNameValuePair("teacher.thumbnails", ""));
		}
		if (params[14] != null) {
			paramsList.add(new BasicNameValuePair("teacher.videoId", params[14]));
		}
		// params[8] must be non-null when the flag is "0". It is split on commas into repeated
		// pairs, so "2,5" gives two courseCategories pairs.
		String[] strings = params[8].split(",");
		for (int i = 0; i < strings.length; i++) {
			paramsList.add(new BasicNameValuePair("courseCategories", strings[i]));
		}
		}
		
		
		try {
			// The same-key post keeps every repeated courseCategories pair instead of only one.
			String updateTeacherInfoResult = FreebaoHttpService.httpPostWithSameKey("http://am.app.example/app-mobile/educating/updateTeacherInfo.html", null, paramsList);
			if(updateTeacherInfoResult != null){
				items = JSONUtils.parseForStatus(updateTeacherInfoResult);
				// Relies on parseForStatus returning at least one map whose status is a Boolean.
				Boolean status = (Boolean) items.get(0).get("status");
				if(status){
					result = 1;
				}else {
					result = 2;
				}
			}else {
				result = 3;
				// A null reply gets error_5; the catches below use error_3 for network, error_2
				// for parse and error_1 for JSON failures.
				message = mContext.getString(R.string.error_5);
			}
			
		} catch (InternetException e) {
			result = 3;
			e.printStackTrace();
			message = mContext.getString(R.string.error_3);
		} catch (JSonParseException e) {
			result = 3;
			e.printStackTrace();
			message = mContext.getString(R.string.error_2);
		} catch (JSONException e) {
			result = 3;
			e.printStackTrace();
			message = mContext.getString(R.string.error_1);
		}
		return result;
	}

}
