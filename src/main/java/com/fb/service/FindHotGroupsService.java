/*
 * Requests a page of groups, optionally as a keyword search, and converts the reply into Group
 * beans wrapped in maps. initRequestData builds the form, and parseResultJson fills the inherited
 * items field with one result map. onPostExecute then passes items or the inherited message to the
 * callback with this instance's request code. On success the map carries "status", "totalCount",
 * "toPage" and the groups under "childItem"; on failure it carries "errorCode".
 */
package com.fb.service;

import android.content.Context;

import com.fb.bean.Group;
import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindHotGroupsService extends FreebaoHttpRequest {



    public FindHotGroupsService(Context context, String url, int requestCode) {
        super(context, url, requestCode);
    }

    public FindHotGroupsService(Context context, String url, int requestCode, IFreebaoCallback callback) {
        super(context, url, requestCode, callback);
    }

    @Override
    protected HashMap<String, String> initRequestData(String... values) {
        /**
         * passId	true	String	加密用户ID，服务端解密后，获取用户ID，并验证用户是否登录
         * groupDO.user.userId	true	String	用户ID
         * groupDO.nowPage	true	String	页数
         * groupDO.perPageSize	true	String	每页信息数
         * */
        HashMap<String, String> params = new HashMap<>();
        // values needs six entries in this order: pass ID, user ID, page number, page size,
        // keyword, search flag.
        params.put("passId", values[0]);

        params.put("groupDO.user.userId", values[1]);
        params.put("groupDO.nowPage", values[2]);
        // The page number in values[2] is sent under both nowPage and toPage.
        params.put("groupDO.toPage", values[2]);
        params.put("groupDO.perPageSize", values[3]);
        params.put("groupDO.keyword", values[4]);
        params.put("groupDO.isSearch", values[5]);
        return params;
    }

    @Override
    protected ArrayList<HashMap<String, Object>> parseResultJson(String result) throws JSonParseException, JSONException {
        items = new ArrayList<>();
        HashMap<String, Object> data = new HashMap<String, Object>();
        /** 首先将获取的json代码构造成JSONObject */
        JSONObject jsonObject = JSONUtils.parseJSONOjbect(result);

        /** 是否通信成功 */
        Boolean status = JSONUtils.getBoolean(jsonObject, "OK");
        data.put("status", status);
        if (status) {// OK为true,则顺利通信


            // "totalCount" is filled from the reply's totalPage path, and "toPage" from the toPage
            // path.
            int totalCount = JSONUtils.getInteger(jsonObject,
                    "resultMap/currentPageInfo/totalPage");
            int nowPage = JSONUtils.getInteger(jsonObject,
                    "resultMap/currentPageInfo/toPage");
            data.put("totalCount", totalCount);
        /* 当前页号 */
            data.put("toPage", nowPage);

            /** 包含数据 */
            JSONArray jsonFindInfo = JSONUtils.getArray(jsonObject, "resultMap/group");
            // "childItem" is only added when this check passes, so callers must handle its
            // absence.
            if (jsonFindInfo != JSONObject.NULL) {

                ArrayList<HashMap<String, Object>> childItem = new ArrayList<>();
                int jsonLength = jsonFindInfo.length();
                for (int i = 0; i < jsonLength; i++) {
                    HashMap<String, Object> item = new HashMap<>();

                    long groupId = JSONUtils.getLong(jsonFindInfo.getJSONObject(i), "groupId");
                    // The keys here are lowercase ("groupname", "facepath", "ismember"), unlike
                    // the keys read by the name search service.
                    String groupName = JSONUtils.getString(jsonFindInfo.getJSONObject(i), "groupname");

                    String facePath = JSONUtils.getString(jsonFindInfo.getJSONObject(i), "facepath");

                    String locus = JSONUtils.getString(jsonFindInfo.getJSONObject(i), "locus");

                    int userCount = JSONUtils.getInteger(jsonFindInfo.getJSONObject(i), "userCount");

                    int userId = JSONUtils.getInteger(jsonFindInfo.getJSONObject(i), "userId");

                    String isMember = JSONUtils.getString(jsonFindInfo.getJSONObject(i), "ismember");

                    String memberStatus = JSONUtils.getString(jsonFindInfo.getJSONObject(i), "memberStatus");

                    Group mGroup = new Group();

                    mGroup.setGroupFaces(facePath);
                    // Numeric IDs become strings through + "", for example groupId 42 becomes "42"
                    // and owner userId 7 becomes "7".
                    mGroup.setGroupId(groupId + "");

                    mGroup.setCity(locus);
                    mGroup.setGroupName(groupName);
                    mGroup.setGroupFaces(facePath);
                    mGroup.setCounts(userCount);
                    mGroup.setOwner(userId + "");



                    mGroup.setMemberStatus(memberStatus + "");

                    // Membership is true unless isMember is null, empty or "0".
                    mGroup.setAdd(isMember == null || isMember.equals("") || isMember.equals("0") ? false
                            : true);

                    // Each list element is a map that holds only the bean, under "group".
                    item.put("group", mGroup);

                    childItem.add(item);


                }
                data.put("childItem", childItem);

            }
        } else {
            /* 错误代码 */
            int errorCode = JSONUtils
                    .getInteger(jsonObject, "errorCode");
            data.put("errorCode", errorCode);
        }

        items.add(data);
        return items;
    }


    /**
     * 1 sends items to onSuccess, 2 sends items to onError and 3 sends message to onException.
     * onUpdateUI follows whenever a callback is set.
     */
    @Override
    protected void onPostExecute(Integer result) {
        /** 1 成功, 2 错误, 3 异常 */
        if (mCallback == null) {
            return;
        } else if (result == 1) {
			mCallback.onSuccess(mRequestCode, items);
		} else if (result == 2) {
			mCallback.onError(mRequestCode, items);
		} else if (result == 3) {
			mCallback.onException(mRequestCode, message);
        }
        /** 更新UI */
        mCallback.onUpdateUI(mRequestCode);
    }
}
