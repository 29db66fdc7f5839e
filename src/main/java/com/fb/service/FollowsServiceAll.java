/*
 * Requests one page of a user's follow list on a background thread and hands the parsed result to
 * a callback. The request, parsing and outcome mapping match FollowsService, but every callback
 * receives 888 instead of 619. This lets a caller run it separately and tell its replies apart.
 * doInBackground stores the parsed entries in items and any error text in message, and
 * onPostExecute reads both.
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
 * 关注列表服务类
 * 
 * @ClassName: FollowsServiceAll
 */
public class FollowsServiceAll extends FreeBaoAsyncTask
{

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        // Notifies the callback with 41 before the request is sent.
        mCallback.onUpdateUI(41);

    }

    @Override
    protected void onPostExecute(Integer result)
    {
        super.onPostExecute(result);
        if (mCallback == null)
        {
            return;
        }
        if (result == 1)
        {
            // Result 1: the first entry's status was true.
            mCallback.onSuccess(888, items);
        }
        else if (result == 2)
        {
            // Result 2: the server replied with status false, and the parsed items are still
            // passed on.
            mCallback.onError(888, items);
        }
        else if (result == 3)
        {
            mCallback.onException(888, message);
        }
        // Called after every outcome so the screen can stop its loading state.
        mCallback.onUpdateUI(888);

    }

    @Override
    protected Integer doInBackground(String... params)
    {
        int result;
        HashMap<String, String> data = new HashMap<String, String>();
        // params order: user id, pass id, sendUid, page number, page size; all five are required.
        data.put("userId", params[0]);
        data.put("passId", params[1]);
        data.put("query.sendUid", params[2]);
        data.put("query.toPage", params[3]);
        data.put("query.perPageSize", params[4]);

        try
        {
            /**
             * 发送信息到服务器端
             */
            String urlTemp = "https://am.host.example/friend/followList.html";
            String responseContent = FreebaoHttpService.httpPost(urlTemp, null, data);
            if (responseContent != null)
            {
                /**
                 * 解析服务器返回结果
                 */
                items = JSONUtils.parseFollowsJSon(responseContent);
                if ((Boolean) items.get(0).get("status"))
                {
                    result = 1;
                }
                else
                {
                    result = 2;
                }
            }
            else
            {
                // A null reply gets its own error string, separate from the three exception cases
                // below.
                result = 3;
                message = mContext.getString(R.string.error_5);
            }
        }
        catch (InternetException e)
        {
            e.printStackTrace();
            message = mContext.getString(R.string.error_3);
            result = 3;
        }
        catch (JSonParseException e)
        {
            e.printStackTrace();
            message = mContext.getString(R.string.error_2);
            result = 3;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            message = mContext.getString(R.string.error_1);
            result = 3;
        }
        return result;
    }
}
