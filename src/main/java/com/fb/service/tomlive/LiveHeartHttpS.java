/*
 * Builds and parses one heartbeat request for a live chat. initRequestData maps positional strings
 * onto chat.* form fields. parseResultJson turns the JSON reply into a single map kept in the
 * inherited items list. onPostExecute then hands that list, or the inherited message, to the
 * callback according to an integer result code. Because all three share the inherited items,
 * mCallback, mRequestCode and message fields, parseResultJson has to run before onPostExecute
 * reports code 1 or 2.
 */
package com.fb.service.tomlive;

import android.content.Context;

import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.JSONUtils;
import com.fb.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自由聊心跳
 */

public class LiveHeartHttpS extends FreebaoHttpRequest {

    public LiveHeartHttpS(Context cxt) {
        super(cxt);
    }

    public LiveHeartHttpS(Context cxt, String serviceUrl,
                          int requestCode, IFreebaoCallback ifcb) {
        super(cxt, serviceUrl, requestCode, ifcb);
    }

    @Override
    protected HashMap<String, String> initRequestData(String... param) {
        // Reads param[1] through param[9], so callers must pass at least ten strings. param[0] is
        // never read, and a shorter array throws ArrayIndexOutOfBoundsException.
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("passId","");
        parameters.put("chat.sender_id",param[1]);
        parameters.put("chat.receiver_id",param[2]);
        parameters.put("chat.messageId",param[3]);
        parameters.put("chat.chatType",param[4]);
        parameters.put("chat.type",param[5]);
        parameters.put("chat.courseId",param[6]);
        parameters.put("chat.roomid",param[7]);
        parameters.put("chat.duration",param[8]);
        parameters.put("chat.isAnotherAlive",param[9]);
        return parameters;
    }

    @Override
    protected ArrayList<HashMap<String, Object>> parseResultJson(
            String jsonResult) throws JSonParseException, JSONException {
        LogUtil.logI("Http自由聊心跳：" + jsonResult);
        // items is reassigned on every parse, so a reused instance reports only the latest reply,
        // always as a one-element list.
        items = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> data = new HashMap<String, Object>();
        JSONObject res = JSONUtils.parseJSONOjbect(jsonResult);

        // The OK flag picks the branch. When it is true, five fields under result/data are copied
        // under their own key names, with roomid and receiver_id spelled as the reply spells them.
        // When it is false, errorCode and message are copied instead.
        Boolean status = JSONUtils.getBoolean(res, "OK");
        data.put("status", status);
        if (status){
            String roomId=JSONUtils.getString(res, "result/data/roomid");
            String courseId=JSONUtils.getString(res,"result/data/courseId");
            String messageId=JSONUtils.getString(res,"result/data/messageId");
            String calibTime=JSONUtils.getString(res,"result/data/calibTime");
            String receiver_id=JSONUtils.getString(res,"result/data/receiver_id");
            data.put("roomid", roomId);
            data.put("courseId", courseId);
            data.put("messageId", messageId);
            data.put("calibTime", calibTime);
            data.put("receiver_id", receiver_id);
        }
        else{
            int errorCode = JSONUtils.getInteger(res, "errorCode");
            String message = JSONUtils.getString(res, "message");
            data.put("errorCode", errorCode);
            data.put("message", message);
        }
        items.add(data);
        return items;
    }

    @Override
    protected void onPostExecute(Integer result) {
        // Without a callback nothing is reported, not even onUpdateUI.
        if(mCallback==null){return;}
        // Code 1 sends items to onSuccess, 2 sends items to onError, and 3 sends the inherited
        // message to onException. Any other code reaches only onUpdateUI.
        if (result == 1) {
            mCallback.onSuccess(mRequestCode, items);
        } else if (result == 2) {
            mCallback.onError(mRequestCode, items);
        } else if (result == 3) {
            mCallback.onException(mRequestCode, message);
        }
        mCallback.onUpdateUI(mRequestCode);
    }
}
