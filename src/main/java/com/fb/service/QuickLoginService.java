/*
 * Performs a quick mobile login in the background and reports the outcome to a listener under the
 * fixed request code 827. doInBackground posts eight positional inputs, with the password run
 * through MD5.PasswordMD5. It then either parses the reply into the inherited items field or sets
 * the inherited message, and returns 1, 2 or 3, which onPostExecute maps to a listener method.
 */
package com.fb.service;

import com.fb.R;
import com.fb.exception.InternetException;
import com.fb.exception.JSonParseException;
import com.fb.utils.FreebaoHttpService;
import com.fb.utils.JSONUtils;
import com.fb.utils.MD5;

import java.util.HashMap;

import org.json.JSONException;

public class QuickLoginService extends FreeBaoAsyncTask {

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // 827: quick login request code
        mCallback.onUpdateUI(827);
    }

    @Override
    protected void onPostExecute(Integer result) {
        // The base class handling runs first, before the null check below.
        super.onPostExecute(result);

        if (mCallback == null) {
            return;
        }

        // 1: success, 2: error, 3: exception
        if (result == 1) {
            mCallback.onSuccess(827, items);
        } else if (result == 2) {
            mCallback.onError(827, items);
        } else if (result == 3) {
            mCallback.onException(827, message);
        }
        mCallback.onUpdateUI(827);
    }

    @Override
    protected Integer doInBackground(String... inputs) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("mobile", inputs[0]);
        map.put("access_token", inputs[1]);
        // 密码经MD5加密
        map.put("password", MD5.PasswordMD5(inputs[2]));
        map.put("group.locus", inputs[3]);
        map.put("nation", inputs[4]);
        // area_code reuses inputs[4], the same value as nation, so inputs[5] to inputs[7] carry
        // the model, the OS version and the app version.
        map.put("area_code", inputs[4]);
        map.put("user.loginplatform", "1");
        map.put("model", inputs[5]);
        map.put("osVersion", inputs[6]);
        map.put("version", inputs[7]);
        int status = 3;
        try {
            String json = null;
            json = FreebaoHttpService.httpPost("https://am.service.example/user/mobileQuickLogin.html", null, map);
            if (json != null) {
                items = JSONUtils.parseLoginJSon(json);
                // The first parsed map's status decides between 1 and 2. A non-Boolean value there
                // would throw ClassCastException, which none of the catches below handles.
                if ((Boolean) items.get(0).get("status")) {
                    status = 1;
                } else {
                    status = 2;
                }
            } else {
                // A null body counts as an exception and carries the error_5 text.
                message = mContext.getString(R.string.error_5);
                status = 3;
            }
        } catch (InternetException e) {
            // Network failures map to error_3, JSonParseException to error_2 and JSONException to
            // error_1, and each of them returns 3.
            e.printStackTrace();
            message = mContext.getString(R.string.error_3);
            status = 3;
        } catch (JSonParseException e) {
            e.printStackTrace();
            message = mContext.getString(R.string.error_2);
            status = 3;
        } catch (JSONException e) {
            e.printStackTrace();
            message = mContext.getString(R.string.error_1);
            status = 3;
        }
        return status;
    }

}
