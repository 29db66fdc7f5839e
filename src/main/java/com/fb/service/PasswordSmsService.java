/*
 * Requests an SMS code for password recovery in the background. doInBackground posts the mobile,
 * device and area code and parses the reply with the same parser MobileSmsService uses. It returns
 * 1 for a true status, 2 for a false one, and 3 for a missing reply or a caught exception.
 * onPreExecute signals onUpdateUI(206). onPostExecute dispatches with 682, then signals
 * onUpdateUI(207).
 */
package com.fb.service;

import com.fb.R;
import com.fb.exception.InternetException;
import com.fb.exception.JSonParseException;
import com.fb.utils.FreebaoHttpService;
import com.fb.utils.JSONUtils;

import java.util.HashMap;

import org.json.JSONException;

/***
 * 找回密码时发送验证码
 * **/
public class PasswordSmsService extends FreeBaoAsyncTask {
    /**
     * Calls mCallback without a null check, so the callback must be set before execute.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mCallback.onUpdateUI(206);
    }

    /**
     * Unlike MobileSmsService, this does not call super.onPostExecute; with a null mCallback it
     * returns without any callback.
     */
    @Override
    protected void onPostExecute(Integer result) {
        if (mCallback == null) {
            return;
        }
        if (result == 1) {
            mCallback.onSuccess(682, items);
        } else if (result == 2) {
            mCallback.onError(682, items);
        } else if (result == 3) {
            mCallback.onException(682, message);
        }
        mCallback.onUpdateUI(207);
    }

    @Override
    protected Integer doInBackground(String... params) {
        int result = 3;
        HashMap<String, String> map = new HashMap<String, String>();
        // Only three params are read, and unlike MobileSmsService no smSecret is added to the
        // form.
        map.put("mobile", params[0]);
        map.put("device", params[1]);
        map.put("area_code", params[2]);
        try {
            String url = "http://am.app.example/user/password_sms_code.html";
            String jsonStr = FreebaoHttpService.httpPost(url, null, map);
            if (jsonStr != null) {
                items = JSONUtils.parseMobileSmsJSon(jsonStr);
                boolean status = (Boolean) items.get(0).get("status");
                if (status) {
                    result = 1;
                } else {
                    result = 2;
                }
            } else {
                result = 3;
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
