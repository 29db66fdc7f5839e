/*
 * Likes or unlikes a piece of content, choosing the endpoint from the fourth argument, and reports
 * the parsed reply to the callback. doInBackground posts the user, pass and content ids plus a
 * fresh UUID, and stores the parsed rows in items and any error text in message. onPostExecute
 * then picks onSuccess, onError or onException by the returned flag and ends with onUpdateUI, all
 * under code 8004.
 */
package com.fb.service;

import com.fb.R;
import com.fb.data.ConstantValues;
import com.fb.exception.InternetException;
import com.fb.exception.JSonParseException;
import com.fb.utils.FreebaoHttpService;
import com.fb.utils.JSONUtils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;

/**
 * 赞内容
 *
 */
public class LikeContentService extends FreeBaoAsyncTask {

    private InputStream inputStream = null;

    @Override
    protected Integer doInBackground(String... args) {
        Integer flag = ConstantValues.getInstance().FLAG_HTTPREQUEST_ERROR;
        HashMap<String, String> mhashMap = new HashMap<String, String>();
        // Expects args in the order userId, passId, contentId, then "true" to like or anything
        // else to unlike.
        mhashMap.put("likeDO.userId", args[0]);
        mhashMap.put("passId", args[1]);
        mhashMap.put("likeDO.contentid", args[2]);
        // A new random UUID is made for every call, so two requests for the same content carry
        // different values.
        mhashMap.put("likeDO.uuid", UUID.randomUUID().toString());

        //true:点赞 false:取消点赞
        boolean boolAddLike =  Boolean.valueOf(args[3]);
        String url;
        // Boolean.valueOf is true only for "true", ignoring case; null, "1" or "yes" all select
        // the unlike endpoint.
        if (!boolAddLike){
            url = "http://api.service.example/likeAjax/deleteLike.html";
        }else{
            url = "http://api.service.example/likeAjax/addLike.html";
        }
        try {
            String httpResult = FreebaoHttpService.httpPost(url, null, mhashMap);
            // A null reply is its own failure (error_5), distinct from a thrown network error.
            if (httpResult != null) {
                items = JSONUtils.parseLikeContent(httpResult);
                // The first parsed row carries the status that decides between success and error.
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
            // Failures share the exception flag but keep different messages: network error_3,
            // custom parse error_2, org.json error_1.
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
        // With no callback, nothing is reported at all.
        if (mCallback == null) return;

        if (result == ConstantValues.getInstance().FLAG_HTTPREQUEST_SUCCESS) {
            mCallback.onSuccess(8004, items);
        } else if (result == ConstantValues.getInstance().FLAG_HTTPREQUEST_ERROR) {
            mCallback.onError(8004, items);
        } else if (result == ConstantValues.getInstance().FLAG_HTTPREQUEST_EXCEPTION) {
            mCallback.onException(8004, message);
        }
        mCallback.onUpdateUI(8004);

    }

}
