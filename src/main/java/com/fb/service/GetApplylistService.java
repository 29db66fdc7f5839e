/*
 * Requests one page of group join applications and flattens the reply into a single map for the
 * callback. initRequestData sends the user, pass id and page selection. parseResultJson copies the
 * page counters and each application into that map inside the shared items list. onPostExecute
 * then delivers the list according to the result code.
 */
package com.fb.service;

import android.content.Context;

import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取群申请列表
 */
public class GetApplylistService extends FreebaoHttpRequest {

    public GetApplylistService(Context context, String servicename, int requestCode) {
        super(context, servicename, requestCode);
    }

    public GetApplylistService(Context context, String servicename, int requestCode, IFreebaoCallback callback) {
        super(context, servicename, requestCode, callback);
    }

    /**
     * Results 1, 2 and 3 go to onSuccess, onError and onException respectively, and onUpdateUI
     * follows regardless.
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
     * Four arguments are needed in this order: user id, pass id, target page and page size. For
     * example, ("u1", "p1", "2", "20") sends apply.userId=u1, passId=p1, apply.toPage=2 and
     * apply.perPageSize=20.
     */
    @Override
    protected HashMap<String, String> initRequestData(String... arg) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("apply.userId", arg[0]);
        params.put("passId", arg[1]);
        params.put("apply.toPage", arg[2]);
        params.put("apply.perPageSize", arg[3]);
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
            //add pagesize、returnCount、toPage、totalCount、totalPage
            int pagesize = JSONUtils.getInteger(jsonObj, "resultMap/currentPageInfo/pageSize");
            int returnCount = JSONUtils.getInteger(jsonObj, "resultMap/currentPageInfo/returnCount");
            int toPage = JSONUtils.getInteger(jsonObj, "resultMap/currentPageInfo/toPage");
            int totalCount = JSONUtils.getInteger(jsonObj, "resultMap/currentPageInfo/totalCount");
            int totalPage = JSONUtils.getInteger(jsonObj, "resultMap/currentPageInfo/totalPage");
            // Each counter is unboxed to int and stored as an Integer, so callers read these keys
            // with an Integer cast. These are the values the server reports, not the ones sent in
            // the request.
            item.put("pageSize", pagesize);
            item.put("returnCount", returnCount);
            item.put("toPage", toPage);
            item.put("totalCount", totalCount);
            item.put("totalPage", totalPage);

            JSONArray MessageArray = JSONUtils.getArray(jsonObj, "resultMap/applyList");
            ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
            // Entries are read only when the array is not the JSON null sentinel and has at least
            // one element. Otherwise "data" holds an empty list.
            if (MessageArray != JSONObject.NULL && MessageArray.length() > 0) {
                for (int i = 0; i < MessageArray.length(); i++) {
                    // Each application becomes a string map with seven keys, each named after the
                    // JSON field it is copied from.
                    HashMap<String, String> hashmap = new HashMap<String, String>();
                    String groupId = JSONUtils.getString(MessageArray.getJSONObject(i), "groupId");
                    String body = JSONUtils.getString(MessageArray.getJSONObject(i), "body");
                    String groupName = JSONUtils.getString(MessageArray.getJSONObject(i), "groupName");
                    String nickname = JSONUtils.getString(MessageArray.getJSONObject(i), "nickname");
                    String applyStatus = JSONUtils.getString(MessageArray.getJSONObject(i), "applyStatus");
                    String facePath = JSONUtils.getString(MessageArray.getJSONObject(i), "facePath");
                    String userId = JSONUtils.getString(MessageArray.getJSONObject(i), "userId");
                    hashmap.put("groupId", groupId);
                    hashmap.put("body", body);
                    hashmap.put("groupName", groupName);
                    hashmap.put("nickname", nickname);
                    hashmap.put("applyStatus", applyStatus);
                    hashmap.put("facePath", facePath);
                    hashmap.put("userId", userId);
                    list.add(hashmap);
                }
            }
            // "data" is set on every successful reply, so a caller that has seen status true can
            // read it without a null check.
            item.put("data", list);
        } else
            item.put("errorCode", JSONUtils.getInteger(jsonObj, "errorCode").intValue());
        // The single map is added whether or not OK was true. On failure it holds only "status"
        // and an int "errorCode".
        items.add(item);
        return items;
    }

}
