/*
 * Starts a student's grab-course request for a course category and returns the created course's
 * details. initRequestData sends the pass id, student id and category with a fixed device value.
 * parseResultJson copies the new course's fields as strings into one result map or records the
 * error code, and onPostExecute delivers that list or the message to the callback.
 */
package com.fb.service.fbcollege;

import android.content.Context;

import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：学生发起抢课
 */
public class StartCourseService extends FreebaoHttpRequest {

    public StartCourseService(Context context, String url, int requestCode) {
        super(context, url, requestCode);
    }

    public StartCourseService(Context context, String url, int requestCode,
                              IFreebaoCallback callback) {
        super(context, url, requestCode, callback);
    }

    @Override
    protected HashMap<String, String> initRequestData(String... params) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("passId", params[0]);//passId
        map.put("query.studentId", params[1]);//发起人ID
        map.put("query.courseCategory", params[2]);//课程类型
        // device is always sent as "1", whatever the caller passes; only three parameters are
        // read.
        map.put("device", "1");
        return map;
    }

    @Override
    protected ArrayList<HashMap<String, Object>> parseResultJson(String json)
            throws JSonParseException, JSONException {
        items = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        JSONObject resultJSObj = JSONUtils.parseJSONOjbect(json);
        boolean status = JSONUtils.getBoolean(resultJSObj, "OK");// 获取status
        map.put("status", status);
        if (status) {
            // All course fields, including the count of interested teachers, are kept as strings
            // rather than numbers, so callers must parse them themselves.
            String courseId = JSONUtils.getString(resultJSObj, "result/data/id");//课程ID
            String courseNum = JSONUtils.getString(resultJSObj, "result/data/teachingNo");//课程号码
            String createTime = JSONUtils.getString(resultJSObj, "result/data/createTime");//创建时间
            String interestingCount = JSONUtils.getString(resultJSObj, "result/data/interestingCount");//有几个老师关注这个课程
            String teacherUserId = JSONUtils.getString(resultJSObj, "result/data/teacherUserId");//老师的用户id
            map.put("courseId", courseId);
            map.put("courseNum", courseNum);
            map.put("createTime", createTime);
            map.put("interestingCount", interestingCount);
            map.put("teacherUserId", teacherUserId);
        } else {
            // On failure only the integer error code is stored; intValue() unboxes the value
            // returned by getInteger.
            map.put("errorCode", JSONUtils.getInteger(resultJSObj, "errorCode").intValue());
        }
        items.add(map);
        return items;
    }

    /**
     * Returns immediately without a callback; otherwise 1 and 2 send items, 3 sends the message,
     * and onUpdateUI runs last for every code.
     */
    @Override
    protected void onPostExecute(Integer result) {
        if (mCallback == null) {
            return;
        }
        // 1: 成功, 2: 错误, 3: 异常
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
