/*
 * Removes a user from a group in the background and reports the outcome to a listener under the
 * fixed request code 540. doInBackground posts three positional inputs and either parses the reply
 * with JSONUtils.parseQuitGroup into the inherited items field or sets the inherited message. It
 * returns 1, 2 or 3, which onPostExecute turns into a listener call.
 */
package com.fb.service;

import com.fb.R;
import com.fb.exception.InternetException;
import com.fb.exception.JSonParseException;
import com.fb.utils.FreebaoHttpService;
import com.fb.utils.JSONUtils;
import com.fb.utils.LogUtil;

import java.util.HashMap;

import org.json.JSONException;

public class QuitGroupService extends FreeBaoAsyncTask {

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        if (mCallback == null) {
            return;
        }
        // 1: success, 2: error, 3: exception; 540: quit group request code
        if (result == 1) {
            mCallback.onSuccess(540, items);
        } else if (result == 2) {
            mCallback.onError(540, items);
        } else if (result == 3) {
            mCallback.onException(540, message);
        }
        mCallback.onUpdateUI(540);
    }

    @Override
    protected Integer doInBackground(String... inputs) {
        HashMap<String, String> map = new HashMap<String, String>();
        // Inputs in order: pass id, user id, group id; fewer than three throws
        // ArrayIndexOutOfBoundsException.
        map.put("passId", inputs[0]);
        map.put("userId", inputs[1]);
        map.put("groupXUser.groupId", inputs[2]);
        int status = 3;
        try {
            String json = null;
            json = FreebaoHttpService.httpPost("https://am.service.example/group/quitGroup.html", null, map);
            // Logs the raw reply, null included, before it is checked.
            LogUtil.logI("退出群组：" + json);
            if (json != null) {
                items = JSONUtils.parseQuitGroup(json);
                // The first map's status picks success 1 or server error 2. Every failure handled
                // below returns 3, with a string resource as the message.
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
