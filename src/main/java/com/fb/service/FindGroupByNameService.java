/*
 * Sends a search by group name and turns the JSON reply into one result map for the caller. The
 * inherited request flow calls initRequestData for the form fields and parseResultJson for the
 * reply. parseResultJson stores its list in the inherited items field, which onPostExecute later
 * hands to the callback. On success each group appears twice, built from the same fields in the
 * same order: as a plain map under "groupList" and as a Group bean under "groupdata". On failure
 * the map carries "errorCode" instead.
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

/**
 * <p>
 *      按名称查询组
 * </P>
 *
 */
public class FindGroupByNameService extends FreebaoHttpRequest {

    public FindGroupByNameService(Context context, String url, int requestCode) {
        super(context, url, requestCode);
    }

    public FindGroupByNameService(Context context, String url, int requestCode, IFreebaoCallback callback) {
        super(context, url, requestCode, callback);
    }

    @Override
    protected HashMap<String, String> initRequestData(String... values) {

        // values must hold at least four entries in this order: pass ID, user ID, group name,
        // status flag; a shorter array throws ArrayIndexOutOfBoundsException.
        HashMap<String, String> params = new HashMap<>();
        /** 登录用户 */
        params.put("passId", values[0]);
        /** 用户ID */
        params.put("group.user.userId", values[1]);
        /** 组名称  */
        params.put("group.groupname", values[2]);
        params.put("group.citystar_status", values[3]);

        return params;
    }

    @Override
    protected ArrayList<HashMap<String, Object>> parseResultJson(String result) throws JSonParseException, JSONException {
        // items is rebuilt on each parse, so a reused instance does not return old groups; on a
        // normal return it holds exactly one map.
        items = new ArrayList<>();
        HashMap<String, Object> data = new HashMap<String, Object>();
        /** 首先将获取的json代码构造成JSONObject */
        JSONObject jsonObject = JSONUtils.parseJSONOjbect(result);

        /** 是否通信成功 */
        Boolean status = JSONUtils.getBoolean(jsonObject, "OK");
        // "status" is stored in both branches, so callers can read it first and then look for
        // either "groupList" or "errorCode".
        data.put("status", status);
        if (status) {
            /** 包含数据 */
            JSONArray jsonGroupList = JSONUtils.getArray(jsonObject,
                    "resultMap/groups");

            ArrayList<HashMap<String, Object>> groupList = new ArrayList<HashMap<String, Object>>();
            ArrayList<Group> groupdata = new ArrayList<Group>();
            // An empty "groups" array still yields empty "groupList" and "groupdata" lists rather
            // than missing keys.
            for (int i = 0; i < jsonGroupList.length(); i++) {

                HashMap<String, Object> map = new HashMap<String, Object>();
                /** 组ID */
                String groupid = JSONUtils.getString(jsonGroupList.getJSONObject(i), "groupId");

                /** 组名 */
                String name = JSONUtils.getString(jsonGroupList.getJSONObject(i), "groupName");

                /** 小组图片地址 */
                String faceurl = JSONUtils.getString(jsonGroupList.getJSONObject(i), "facePath");
                /** 城市  */
                String city = JSONUtils.getString(jsonGroupList.getJSONObject(i), "locus");

                String isMember = JSONUtils.getString(jsonGroupList.getJSONObject(i), "isMember");

                /** 成员数 */
                String memberCount = JSONUtils.getString(jsonGroupList.getJSONObject(i), "userCount");

                String memberStatus = JSONUtils.getString(jsonGroupList.getJSONObject(i), "memberStatus");

                map.put("groupId", groupid);
                map.put("groupName", name);
                map.put("facePath", faceurl);
                map.put("city", city);
                map.put("isMember", isMember);
                // beRefused and isLocalGroup are fixed to false for every search hit, since
                // nothing in the reply is read for them.
                map.put("beRefused", false);
                /** 组人数 */
                map.put("memberCount", memberCount);

                map.put("memberStatus", memberStatus);
                /** 不是本地组 */
                map.put("isLocalGroup", false);

                groupList.add(map);

                /** 数据源 */
                Group group1 = new Group();
                group1.setGroupFaces(faceurl);
                group1.setGroupId(groupid + "");

                group1.setCity(city);
                group1.setGroupName(name);
                // memberCount arrives as text; the map keeps the raw string while the bean gets
                // the parsed int, for example "12" becomes 12.
                group1.setCounts(Integer.valueOf(memberCount));

                group1.setMemberStatus(memberStatus);

                // Membership is true unless isMember is null, empty or "0"; for example "1" gives
                // true and "0" gives false.
                group1.setAdd(isMember == null || isMember.equals("") || isMember.equals("0") ? false
                        : true);

                groupdata.add(group1);

            }
            data.put("groupList", groupList);

            data.put("groupdata", groupdata);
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
     * Maps the task result to one callback: 1 passes items to onSuccess, 2 passes items to onError
     * and 3 passes the inherited message to onException. onUpdateUI then runs for these and for
     * any other value, but nothing runs when no callback is set.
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
