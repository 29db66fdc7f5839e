/*
 * Submits a teacher registration form by POST and reports the outcome to a callback.
 * doInBackground turns the positional arguments into form pairs and parses the reply into the
 * shared items list. It returns 1 when the reply's status is true, 2 when it is false, and 3 when
 * the request fails, setting the shared message in that case. onPostExecute then calls the
 * matching callback method, each time with request code 726.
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

/** 申请注册老师 */

public class AddTeacherService extends FreeBaoAsyncTask{

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		// With no callback registered the result is dropped; otherwise onUpdateUI runs after
		// whichever branch fires, even for a code other than 1, 2 or 3.
		if (mCallback==null) {
			return;
		}
		//更新UI
		if (result==1) {  //请求成功
			//业务数据返回
			mCallback.onSuccess(726, items);
		}else if (result==2) { //请求错误
			//业务错误，传递错误码
			mCallback.onError(726, items);
			
		}else if (result==3) {  //请求异常
			//数据获取异常
			mCallback.onException(726, message);
			
		}
		//更新UI
		mCallback.onUpdateUI(726);
	}

	@Override
	protected Integer doInBackground(String... params) {
		// 1: 成功, 2: 业务错误, 3: 异常
		int resultCode = 3;
		// Needs at least 15 arguments: indexes 0 to 7, 9 and 10 are always sent, 8 holds the
		// subject list and 11 to 14 are optional.
		ArrayList<BasicNameValuePair> paramList = new ArrayList<BasicNameValuePair>();
		paramList.add(new BasicNameValuePair("passId",params[0]));
		paramList.add(new BasicNameValuePair("teacher.userId",params[1]));
		paramList.add(new BasicNameValuePair("teacher.realName",params[2]));
		paramList.add(new BasicNameValuePair("teacher.major",params[3]));	
		paramList.add(new BasicNameValuePair("teacher.university",params[4]));
		paramList.add(new BasicNameValuePair("teacher.email",params[5]));	
		paramList.add(new BasicNameValuePair("teacher.contactInfo",params[6]));
		paramList.add(new BasicNameValuePair("teacher.degree",params[7]));
		paramList.add(new BasicNameValuePair("teacher.accountType",params[9]));
		paramList.add(new BasicNameValuePair("teacher.accountNo",params[10]));
		// A null optional field is left out of the form rather than sent empty.
		if (params[11]!=null) {
			paramList.add(new BasicNameValuePair("teacher.videoPath",params[11]));
		}
		if (params[12]!=null) {
			paramList.add(new BasicNameValuePair("teacher.thumbnails",params[12]));
		}
		if (params[13]!=null) {
			paramList.add(new BasicNameValuePair("teacher.desp",params[13]));
		}
		if (params[14]!=null) {
			paramList.add(new BasicNameValuePair("teacher.videoId",params[14]));
		}
		//加入可教科目
		String courseCategories=params[8];
		// params[8] must be non-null; each comma-separated part becomes its own courseCategories
		// pair, so "a,b" sends two pairs with the same key, while an empty string sends one empty
		// pair.
		String []categories = courseCategories.split(",");
		for(int i=0;i<categories.length;i++){
			paramList.add(new BasicNameValuePair("courseCategories", categories[i]));
		}
		String url = "https://am.college.example/college-mobile/educating/addTeacherInfo.html";
		try {
			String retString=FreebaoHttpService.httpPostWithSameKey(url, null, paramList);
			LogUtil.logI("retString:" + retString);
			if (retString!=null) {
				//解析JSON数据
				items = JSONUtils.parseAddTeacher(retString);
				// The status flag of the first parsed map picks between 1 and 2.
				Boolean retStatus=(Boolean)items.get(0).get("status");
				if (retStatus) {
					resultCode=1;
				}else {
					resultCode=2;
				}
			}else {
				resultCode=3;
				//错误信息
				message=mContext.getString(R.string.error_5);
			}
		} catch (InternetException e) {
			e.printStackTrace();
			resultCode=3;
			//错误信息
			message=mContext.getString(R.string.error_3);
		} catch (JSonParseException e) {
			e.printStackTrace();
			resultCode=3;
			//错误信息
			message=mContext.getString(R.string.error_2);
		} catch (JSONException e) {
			e.printStackTrace();
			resultCode=3;
			//错误信息
			message=mContext.getString(R.string.error_1);
		}
		return resultCode;
	}
}
