/*
 * Fetches the notification list for a user. On success, parseResultJson keeps the notifications in
 * the listNotification field alongside a status map. onPostExecute hands that field, rather than
 * the status map, to the success callback.
 */
package com.fb.service;

import android.content.Context;

import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.module.NotificationEntity;
import com.fb.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAllNotice extends FreebaoHttpRequest {
    /**
     * Filled by parseResultJson only when OK is true, and read by onPostExecute for result 1.
     */
    List<NotificationEntity> listNotification;

    public GetAllNotice(Context context, String servicename, int requestCode) {
        super(context, servicename, requestCode);
    }
    public GetAllNotice(Context context, String servicename, int requestCode, IFreebaoCallback callback) {
        super(context, servicename, requestCode,callback);
    }
    @Override
    protected void onPostExecute(Integer result) {
        if (mCallback == null) return;

        // On result 1 the callback receives the notification list, not a list of maps. Codes 2 and
        // 3 go to onError and onException, and onUpdateUI follows whenever a callback is set.
        if (result == 1)
            mCallback.onSuccess(mRequestCode, listNotification);
        else if (result == 2)
            mCallback.onError(mRequestCode, items);
        else if (result == 3)
            mCallback.onException(mRequestCode, message);

        mCallback.onUpdateUI(mRequestCode);
    }

    @Override
    protected HashMap<String, String> initRequestData(String... arg) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The argument order is userId first, then passId, the reverse of the neighbouring
        // services. notifyOption is always sent as "1".
        params.put("userId", arg[0]);
        params.put("passId", arg[1]);
        params.put("notifyOption", "1");
        return params;
    }

    @Override
    protected ArrayList<HashMap<String, Object>> parseResultJson(String jsonResultText) throws JSonParseException, JSONException {
        // The status map goes into a local list that is returned to the caller.
        ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> item = new HashMap<String, Object>();
        JSONObject jsonObj = JSONUtils.parseJSONOjbect(jsonResultText);
        Boolean isOk = JSONUtils.getBoolean(jsonObj, "OK");
        item.put("status", isOk);

        if (isOk) {
            // The array under resultMap/notifyList is converted to entities in a single call to
            // NotificationEntity.
            listNotification = NotificationEntity.getNotificationEntityList(JSONUtils.getArray(jsonObj, "resultMap/notifyList"));
        } else
            item.put("errorCode", JSONUtils.getInteger(jsonObj, "errorCode").intValue());
        items.add(item);

        return items;
    }
}
