/*
 * Loads a list of recommended friends in the background and reports it to a listener under the
 * fixed request code 617. doInBackground posts the user id and pass id, parses the reply into the
 * inherited items field and returns 1, 2 or 3. On success, onPostExecute hands the listener only
 * the first map's childItems entry rather than the whole list.
 */
package com.fb.service;

import com.fb.R;
import com.fb.data.chat.TimeTester;
import com.fb.exception.InternetException;
import com.fb.exception.JSonParseException;
import com.fb.utils.FreebaoHttpService;
import com.fb.utils.JSONUtils;

import java.util.HashMap;

import org.json.JSONException;

public class RecommendFriendsService extends FreeBaoAsyncTask {

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);

        if (mCallback == null) {
            return;
        }

        // 1: success, 2: error, 3: exception; 617: recommend friends list request code
        if (result == 1) {
            // On code 2 the listener receives the whole items list instead, so it can read the
            // first map's status.
            mCallback.onSuccess(617,
                    items.get(0).get("childItems"));
        } else if (result == 2) {
            mCallback.onError(617, items);
        } else if (result == 3) {
            mCallback.onException(617, message);
        }
        mCallback.onUpdateUI(617);
    }

    @Override
    protected Integer doInBackground(String... inputs) {
        HashMap<String, String> map = new HashMap<String, String>();
        // The order differs from the pass-id-first convention of the other services: inputs[0] is
        // the user id and inputs[1] the pass id.
        map.put("userId", inputs[0]);
        map.put("passId", inputs[1]);
        int status = 3;
        try {
            String json = null;
            TimeTester tt = new TimeTester("get foreign friends");
            json = FreebaoHttpService.httpPost("https://am.service.example/clientUser/recommendFriendList.html", null,
                    map);
            // finish() is skipped when httpPost throws, because none of the catch blocks calls it.
            tt.finish();
            if (json != null) {
                items = JSONUtils.parseRecommendFriendsJSon(json);
                if ((Boolean) items.get(0).get("status")) {
                    status = 1;
                } else {
                    status = 2;
                }
            } else {
                message = mContext.getString(R.string.error_5);
                status = 3;
            }
        } catch (InternetException e) {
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
