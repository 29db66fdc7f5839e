/*
 * Fetches the group remarks for a user and saves them locally as chat settings. parseResultJson
 * turns each returned entry into a ChatSet and writes the whole list through DBCommon. The result
 * map handed to onPostExecute carries only the status and, on failure, the error code.
 * onPostExecute then routes the integer result to the callback.
 */
package com.fb.service;

import android.content.Context;

import com.fb.bean.ChatSet;
import com.fb.db.DBCommon;
import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.FuncUtil;
import com.fb.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAllGroupRemarkService extends FreebaoHttpRequest {

    /**
     * Result 1 goes to onSuccess with items, 2 to onError with items and 3 to onException with
     * message. onUpdateUI fires afterwards for these and for any other value.
     */
    @Override
    protected void onPostExecute(Integer result) {
        if (mCallback == null) return;
        if (result == 1)
            mCallback.onSuccess(mRequestCode, items);
        else if (result == 2)
            mCallback.onError(mRequestCode, items);
        else if (result == 3)
            mCallback.onException(mRequestCode, message);

        mCallback.onUpdateUI(mRequestCode);
    }

    /**
     * If mCallback is null, onPostExecute returns before any callback. Only the database write in
     * parseResultJson then has an effect.
     */
    public GetAllGroupRemarkService(Context context, String servicename, int requestCode) {
        super(context, servicename, requestCode);
    }

    public GetAllGroupRemarkService(Context context, String servicename, int requestCode, IFreebaoCallback callback) {
        super(context, servicename, requestCode, callback);
    }

    /**
     * arg[0] is sent as passId and arg[1] as userId.
     */
    @Override
    protected HashMap<String, String> initRequestData(String... arg) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("passId", arg[0]);
        params.put("userId", arg[1]);

        return params;
    }

    @Override
    protected ArrayList<HashMap<String, Object>> parseResultJson(String jsonResultText) throws JSonParseException, JSONException {
        items = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> item = new HashMap<String, Object>();
        JSONObject jsonObj = JSONUtils.parseJSONOjbect(jsonResultText);
        Boolean isOk = JSONUtils.getBoolean(jsonObj, "OK");
        item.put("status", isOk);
        if (isOk) {
            JSONArray jsonArray = JSONUtils.getArray(jsonObj, "result/datas");

            ArrayList<ChatSet> list = new ArrayList<ChatSet>();
            // A Java null array and the JSON null sentinel are both skipped, so nothing is written
            // to the database in those cases.
            if (jsonArray != null && jsonArray != JSONObject.NULL) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    String userId = JSONUtils.getString(jsonArray.getJSONObject(i), "userId");
                    String groupId = JSONUtils.getString(jsonArray.getJSONObject(i), "groupId");
                    String remark = JSONUtils.getString(jsonArray.getJSONObject(i), "remark");

                    // Each remark is stored as a group chat setting. The returned userId becomes
                    // selfId, groupId becomes otherId, and the remark text becomes the name.
                    ChatSet dto = new ChatSet();
                    dto.setSelfId(userId);
                    dto.setGroup(true);
                    dto.setOtherId(groupId);
                    dto.setName(remark);
                    list.add(dto);
                }

                // The list is written only when a login user id is present; with an empty or
                // missing id the parsed remarks are dropped. A present but empty array still
                // triggers a write of an empty list.
                String loginid = FuncUtil.getLoginUserId(mContext);
                if (!FuncUtil.isStringEmpty(loginid)) {
                    DBCommon.TableChatSet.setChatSetList(mContext, list);
                }
            }
        } else
            item.put("errorCode", JSONUtils.getInteger(jsonObj, "errorCode").intValue());

        // The parsed ChatSet list is not put into item, so callers learn only whether the request
        // succeeded.
        items.add(item);
        return items;

    }
}
