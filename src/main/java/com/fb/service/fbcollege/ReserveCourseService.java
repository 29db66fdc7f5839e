/*
 * Books a lesson with a teacher for a date and time slot and reports either the booking or why it
 * failed. initRequestData sends the student, teacher, slot, date and course category.
 * parseResultJson turns the reply into one map whose keys depend on the status, and onPostExecute
 * hands it to the callback. On failure the map also carries the expected credit and a two-language
 * error text.
 */
package com.fb.service.fbcollege;

import android.content.Context;

import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.JSONUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ReserveCourseService extends FreebaoHttpRequest {

    public ReserveCourseService(Context context, String url, int requestCode) {
        super(context, url, requestCode);

    }

    public ReserveCourseService(Context context, String url, int requestCode,
                                IFreebaoCallback callback) {
        super(context, url, requestCode, callback);
    }

    @Override
    protected HashMap<String, String> initRequestData(String... params) {
        // Six parameters are read, indices 0 through 5, so fewer elements throw
        // ArrayIndexOutOfBoundsException.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("passId", params[0]);
        map.put("query.studentId", params[1]);
        // 预约的课程发送请求
        map.put("query.toTeacherId", params[2]);
        // 老师id
        map.put("query.timeSeg", params[3]);
        // 发送老师上课的时间段
        map.put("query.dateSeg", params[4]);
        // 上课的日期
        map.put("query.courseCategory", params[5]);
        // 老师授课类别
        return map;
    }

    @Override
    protected ArrayList<HashMap<String, Object>> parseResultJson(String json)
            throws JSonParseException, JSONException {
        items = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        // Filled only on failure, with the Chinese text at index 0 and the English text at index
        // 1.
        ArrayList<String> detailInfo = new ArrayList<String>();
        JSONObject resultJSObj = JSONUtils.parseJSONOjbect(json);
        boolean status = JSONUtils.getBoolean(resultJSObj, "OK");// 获取status
        map.put("status", status);
        if (status) {
            // The server's bookingId is exposed to callers as "reserveId".
            int reserveId = JSONUtils.getInteger(resultJSObj, "bookingId");
            // 获取头像
            String facePath = JSONUtils.getString(resultJSObj, "facePath");
            map.put("reserveId", reserveId);
            map.put("facePath", facePath);
        } else {
            int errorCode = JSONUtils.getInteger(resultJSObj, "errorCode");
            double expected = JSONUtils.getDouble(resultJSObj, "result/expected");
            // Formats the expected amount as text with two decimals, so 12.5 becomes "12.50" and 3
            // becomes "3.00".
            DecimalFormat df = new DecimalFormat("0.00");
            map.put("credit", df.format(expected));
            map.put("errorCode", errorCode);
            detailInfo.add(JSONUtils.getString(resultJSObj, "errorInfo/cn"));
            detailInfo.add(JSONUtils.getString(resultJSObj, "errorInfo/en"));
            map.put("errorInfo", detailInfo);
        }
        items.add(map);
        return items;
    }

    /**
     * Nothing is forwarded without a callback; otherwise codes 1 and 2 deliver the map list, 3
     * delivers the message, and onUpdateUI always follows.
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
