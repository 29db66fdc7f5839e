/*
 * Registers a student with learning goals and chosen course categories, then reports the outcome
 * to the inherited callback. doInBackground posts form pairs, parses the reply with
 * JSONUtils.parseAddStudent and sets result 1 or 2 from its status. A null body or a caught
 * exception gives 3 with a localized message. onPostExecute uses a fixed request code.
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

public class AddStudentService extends FreeBaoAsyncTask{

	/*
	 * params:
	 * 0  :  passId
	 * 1  :  student.userId
	 * 2  :  student.realName
	 * 3  :  student.goals
	 * 4  :  course category number,example: 1,3,4
	 */

	@Override
	protected Integer doInBackground(String... params) {
		// 1: success, 2: failed, 3: exception
		int result = 1;
		ArrayList<BasicNameValuePair> postParams = new ArrayList<BasicNameValuePair>();
		postParams.add(new BasicNameValuePair("passId",params[0]));
		postParams.add(new BasicNameValuePair("student.userId",params[1]));
		postParams.add(new BasicNameValuePair("student.realName",params[2]));
		// profession is always sent empty; no param feeds it.
		postParams.add(new BasicNameValuePair("student.profession",""));
		postParams.add(new BasicNameValuePair("student.goals",params[3]));
		// Each comma-separated category becomes its own courseCategories pair, so "1,3,4" yields
		// three pairs with the same key; split drops trailing empty parts, but "1,,3" still sends
		// an empty value.
		String[] category = params[4].split(",");
		for (int i = 0; i < category.length; i++) {
			postParams.add(new BasicNameValuePair("courseCategories",category[i]));
		}
		
		String url = "http://college.example/app-mobile/educating/addStudent.html";
		try {
			String jsonResult = FreebaoHttpService.httpPostWithSameKey(url,null,postParams);
			if (jsonResult != null) {
				this.items = JSONUtils.parseAddStudent(jsonResult);
				// Requires parseAddStudent to return a non-empty list whose first map holds a
				// Boolean status.
				if ((Boolean) (items.get(0).get("status"))) {
					result = 1;
				} else {
					result = 2;
				}
			} else {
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
			// request code of this call: 725
			if(result == 1){
				this.mCallback.onSuccess(725,items);		
			}else if(result == 2){
				this.mCallback.onError(725,items);
			}else if(result == 3){
				this.mCallback.onException(725,message);
			}
			this.mCallback.onUpdateUI(725);
		}
	}
	
}
