/*
 * Renames a group by posting passId, userId, group id and the new name with a fixed editgroupname
 * flag. The parsed reply becomes code 1 when status is true and 2 when it is false; a missing
 * reply or a network failure becomes code 3. onPostExecute delivers the matching callback under
 * request code 549 and then onUpdateUI.
 */
package com.fb.service;

import com.fb.R;
import com.fb.exception.InternetException;
import com.fb.utils.FreebaoHttpService;
import com.fb.utils.JSONUtils;

import java.util.HashMap;

/**
 * 修改群名的后台任务类
 */
public class UpdateGroupNameService extends FreeBaoAsyncTask {

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		if (mCallback == null) {
			return;
		} else if (result == 1) {
			mCallback.onSuccess(549, items);
		} else if (result == 2) {
			mCallback.onError(549, items);
		} else if (result == 3) {
			mCallback.onException(549, message);
		}
		mCallback.onUpdateUI(549);
	}

	@Override
	protected Integer doInBackground(String... parames) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("passId", parames[0]);
		params.put("userId", parames[1]);
		params.put("group.groupId", parames[2]);
		params.put("group.groupname", parames[3]);
		// The "1" flag is sent on every call, so the caller supplies only the values at indexes 0
		// to 3.
		params.put("editgroupname", "1");
		int resultCode = 3;
		try {
			String result = FreebaoHttpService.httpPost(
					"http://api.service.example/group/editGroupName.html", null,
					params);
			if (result != null) {
				items = JSONUtils.parserUpdateGroupName(result);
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
		}
		return resultCode;
	}

}
