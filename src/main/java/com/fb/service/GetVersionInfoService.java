/*
 * Fetches version information by posting the platform, the installed version code and a language
 * flag, then reports the parsed reply to the callback. doInBackground runs the request, keeps the
 * parsed rows in items and any error text in message. onPostExecute reads those fields and turns
 * the returned flag into at most one of onSuccess, onError or onException, then calls onUpdateUI,
 * all under request code 151.
 */
package com.fb.service;

import com.fb.R;
import com.fb.data.ConstantValues;
import com.fb.exception.InternetException;
import com.fb.exception.JSonParseException;
import com.fb.utils.FreebaoHttpService;
import com.fb.utils.FuncUtil;
import com.fb.utils.JSONUtils;
import com.fb.utils.LogUtil;

import java.util.HashMap;

import org.json.JSONException;

/**
 * 获取版本信息
 *
 */
public class GetVersionInfoService extends FreeBaoAsyncTask {

    @Override
    protected Integer doInBackground(String... args) {

        // Starts as the error flag, so any path that assigns nothing reports a plain error.
        Integer flag = ConstantValues.getInstance().FLAG_HTTPREQUEST_ERROR;
        HashMap<String, String> mhashMap = new HashMap<String, String>();
        mhashMap.put("loginplatform", "1");
        mhashMap.put("version", FuncUtil.getVersionCode(this.mContext) + "");
        int language = FuncUtil.isAppSystemCn(this.mContext) ? 1 : 0;
        // XOR with 1 flips the flag: a Chinese system locale gives 1 and sends "0", and any other
        // locale gives 0 and sends "1".
        mhashMap.put("language", (1 ^ language) + "");
        String url = "http://api.service.example/version/getVersion.html";
        try {

            // A null reply counts as its own failure (error_5), separate from the thrown network
            // error handled below.
            String httpResult = FreebaoHttpService.httpPost(url, null, mhashMap);

            if (httpResult != null) {
                LogUtil.logI(httpResult);
                // The parsed rows go into the shared items field so onPostExecute can hand them to
                // the callback; the first row carries the status.
                items = JSONUtils.parseVersionInfoSon(httpResult);
                Boolean status = (Boolean) items.get(0).get("status");
                // 正常返回数据
                if (status) {
                    flag = ConstantValues.getInstance().FLAG_HTTPREQUEST_SUCCESS;
                } else {
                    flag = ConstantValues.getInstance().FLAG_HTTPREQUEST_ERROR;
                }
            } else {
                flag = ConstantValues.getInstance().FLAG_HTTPREQUEST_EXCEPTION;
                this.message = this.mContext.getString(R.string.error_5);
            }

        } catch (InternetException e) {
            // Every failure kind sets the exception flag but picks its own message: network
            // error_3, custom parse error_2, org.json error_1.
            flag = ConstantValues.getInstance().FLAG_HTTPREQUEST_EXCEPTION;
            e.printStackTrace();
            this.message = this.mContext.getString(R.string.error_3);
        } catch (JSonParseException e) {
            flag = ConstantValues.getInstance().FLAG_HTTPREQUEST_EXCEPTION;
            e.printStackTrace();
            this.message = this.mContext.getString(R.string.error_2);
        } catch (JSONException e) {
            flag = ConstantValues.getInstance().FLAG_HTTPREQUEST_EXCEPTION;
            e.printStackTrace();
            this.message = this.mContext.getString(R.string.error_1);
        }

        return flag;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        // Without a callback no one is notified, and onUpdateUI is skipped too.
        if (mCallback == null) return;

        if (result == ConstantValues.getInstance().FLAG_HTTPREQUEST_SUCCESS) {
            mCallback.onSuccess(151, items);
        } else if (result == ConstantValues.getInstance().FLAG_HTTPREQUEST_ERROR) {
            mCallback.onError(151, items);
        } else if (result == ConstantValues.getInstance().FLAG_HTTPREQUEST_EXCEPTION) {
            mCallback.onException(151, message);
        }
        // Called after whichever branch ran, so the UI refresh happens on success, error and
        // exception alike.
        mCallback.onUpdateUI(151);

    }

}
