/*
 * Posts a student's profile update and reports the outcome to a callback under the fixed request
 * code 726. doInBackground builds name-value pairs from five positional strings and expands the
 * comma-separated course list into repeated courseCategories pairs. It posts them, then sets items
 * and a result code: 1 when status is true, 2 when it is false, 3 on a null reply or a caught
 * exception, with message taken from a string resource. onPostExecute dispatches on that code.
 */
package com.fb.service.fbcollege;

import com.fb.R;
import com.fb.exception.InternetException;
import com.fb.exception.JSonParseException;
import com.fb.service.FreeBaoAsyncTask;
import com.fb.utils.FreebaoHttpService;
import com.fb.utils.JSONUtils;
import com.fb.utils.LogUtil;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

/**
 * 更新学生信息服务
 * 
 */
public class UpdateStuInfoService extends FreeBaoAsyncTask {

	

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		if(mCallback == null){
			return;
		}
		// 1：成功  2：失败  3：异常；726 为更新学生信息的请求码
		if (result == 1) {
			mCallback.onSuccess(726,items);
		} else if (result == 2) {
			mCallback.onError(726,items);
		} else if (result == 3) {
			mCallback.onException(726,message);
		}
		mCallback.onUpdateUI(726);
	}

	@Override
	protected Integer doInBackground(String... params) {
		// Every path that returns overwrites this, so the code reaching onPostExecute always comes
		// from the reply or the error handling.
		int result = 1;
		ArrayList<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();
		// 参数说明：参数 1：token 参数 2 学生 id，参数  3：学生真实姓名    参数 4：意向目标
		// 参数说明：参数 5:代表 选择课程类型的英文逗号分隔字符串（无空格），如:"1,2,3..." 
		paramsList.add(new BasicNameValuePair("passId", params[0]));
		paramsList.add(new BasicNameValuePair("student.id", params[1]));
		paramsList.add(new BasicNameValuePair("student.realName", params[2]));
		// student.profession is always sent empty; none of the params feeds it.
		paramsList.add(new BasicNameValuePair("student.profession", ""));
		paramsList.add(new BasicNameValuePair("student.goals", params[3]));
		// For example "1,2,3" yields three courseCategories pairs with values 1, 2 and 3, while an
		// empty string still yields one pair with an empty value, because split returns the whole
		// string when no comma is found.
		String[] strings = params[4].split(",");
		for (int i = 0; i < strings.length; i++) {
			paramsList.add(new BasicNameValuePair("courseCategories", strings[i]));
		}
		
		try {
			// A list of pairs is posted instead of a map because it holds repeated
			// courseCategories keys, which a map would collapse into one.
			String updateStuInfoResult = FreebaoHttpService.httpPostWithSameKey("http://am.app.example/app-mobile/educating/updateStudent.html", null, paramsList);
			LogUtil.logI("--学生修改---"+updateStuInfoResult);
			if(updateStuInfoResult != null){
				items = JSONUtils.parseForStatus(updateStuInfoResult);
				// Relies on parseForStatus returning at least one map whose status is a Boolean.
				Boolean status = (Boolean) items.get(0).get("status");
				if(status){
					result = 1;
				}else {
					result = 2;
				}
			}else {
				result = 3;
				// A null reply gets error_5, kept apart from the network (error_3), parse
				// (error_2) and JSON (error_1) messages below.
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
