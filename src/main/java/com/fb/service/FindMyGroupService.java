/*
 * Fetches the groups the user belongs to or started, posting only the pass ID and user ID, and
 * reports under the fixed request code 537. doInBackground leaves either the parsed list in the
 * inherited items field or an error text in message, and returns 1, 2 or 3. onPostExecute then
 * calls onSuccess, onError or onException, and calls onUpdateUI whenever a callback exists.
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
 * 功能描述：查找自己所在或者发起的组
 */
public class FindMyGroupService
        extends
        FreeBaoAsyncTask {

    @Override
    protected void onPostExecute(Integer result) {// 此处参数接收doInBackground的返回结果

        super.onPostExecute(result);
        if (mCallback == null) {
            return;
        }

        // 1 成功, 2 错误, 3 异常
        else if (result == 1) {
            mCallback.onSuccess(537, items);
        } else if (result == 2) {
            mCallback.onError(537, items);
        } else if (result == 3) {
            mCallback.onException(537, message);
        }
        mCallback.onUpdateUI(537);
    }

    @Override
    protected Integer doInBackground(String... params) {
        HashMap<String, String> data = new HashMap<String, String>();

        // params[0] is the pass ID and params[1] is the user ID.
        data.put("passId", params[0]);

        data.put("userId", params[1]);

        int urlCode = 1;
        try {

            String result = FreebaoHttpService.httpPost("https://api.example/group/findMyGroup.html", null, data);
            // A null reply skips parsing and gives code 3, with message taken from a string
            // resource.
            if (result != null) {
                items = JSONUtils.parseFindMyGroup(result);
                if ((Boolean) items.get(0).get("status")) {
                    urlCode = 1;
                } else {
                    urlCode = 2;
                }

            } else {
                message = mContext.getString(R.string.error_5);
                urlCode = 3;
            }

        } catch (InternetException e) {
            e.printStackTrace();
            message = mContext.getString(R.string.error_3);
            urlCode = 3;
        } catch (JSonParseException localJSonParseException) {
            localJSonParseException.printStackTrace();

            message = mContext.getString(R.string.error_2);
            urlCode = 3;
        } catch (JSONException localJSONException) {

            // A JSON error gives code 3 like the other failures, but with its own resource text.
            localJSONException.printStackTrace();

            message = mContext.getString(R.string.error_1);
            urlCode = 3;
        }

        return urlCode;
    }
}
