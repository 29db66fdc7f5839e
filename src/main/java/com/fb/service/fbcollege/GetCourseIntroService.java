/*
 * Requests a course's introduction for a passId and userId, turns each entry of
 * result/data/ccInfos into a CourseIntroInfo, and caches the resulting list through
 * DictionaryOpenHelper. initRequestData supplies the form fields. parseResultJson fills the
 * inherited items list with a single map, and onPostExecute hands that same items list to the
 * callback chosen by the result code. The Context kept in mContext is used here only for the cache
 * write during parsing.
 */
package com.fb.service.fbcollege;

import android.content.Context;

import com.fb.bean.fbcollege.CourseIntroInfo;
import com.fb.db.DictionaryOpenHelper;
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
 * 获取课程简介
 */
public class GetCourseIntroService extends FreebaoHttpRequest {
    /**
     * Kept so parseResultJson can pass a Context to the cache insert.
     */
    private Context mContext;
    /**
     * @param context 上下文
     * @param url 请求路径
     * @param what 请求码
     */
    public GetCourseIntroService(Context context, String url, int what) {
        super(context, url, what);
        this.mContext = context;
    }
    public GetCourseIntroService(Context context, String url, int what, IFreebaoCallback callback) {
        super(context, url, what, callback);
        this.mContext = context;
    }

    /**
     * 设置请求参数
     */
    @Override
    protected HashMap<String, String> initRequestData(String... params) {
        // Callers must pass at least two params, passId first and userId second; fewer throws
        // ArrayIndexOutOfBoundsException.
        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("passId", params[0]);
        dataMap.put("userId", params[1]);
        return dataMap;
    }

    /**
     * 解析返回Json数据
     */
    @Override
    protected ArrayList<HashMap<String, Object>> parseResultJson(String json) throws JSonParseException, JSONException {
        // items is rebuilt on every parse and gets one map: status, then datas or errorCode
        // depending on the branch taken.
        items = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> item = new HashMap<String, Object>();
        JSONObject jsonObject = JSONUtils.parseJSONOjbect(json);
        Boolean status = JSONUtils.getBoolean(jsonObject, "OK");
        item.put("status", status);
        if (status) {
            // Any exception inside this block, such as one malformed entry, drops the whole list:
            // datas is not put and no cache is written, while status stays true.
            try {
                ArrayList<CourseIntroInfo> list = new ArrayList<CourseIntroInfo>();
                JSONArray dats = JSONUtils.getArray(jsonObject, "result/data/ccInfos");
                // When the array is absent the map carries only status and nothing is cached.
                if (dats != null && dats != JSONObject.NULL) {
                    for (int i = 0; i < dats.length(); i++) {
                        CourseIntroInfo liveInfo = new CourseIntroInfo();
                        String courseName = JSONUtils.getString(dats.getJSONObject(i), "courseCategory");
                        String enName = JSONUtils.getString(dats.getJSONObject(i), "enName");
                        String learnCount = JSONUtils.getString(dats.getJSONObject(i), "totalCount");
                        String cnName = JSONUtils.getString(dats.getJSONObject(i), "cnName");
                        String bgImage = JSONUtils.getString(dats.getJSONObject(i), "bgPicUrl");
                        String courseDetialPath = JSONUtils.getString(dats.getJSONObject(i), "introPicUrls");
                        // introPicUrls arrives as a string that holds a JSON array, and its
                        // elements are joined with commas. For example ["a.jpg","b.jpg"] becomes
                        // a.jpg,b.jpg, and an empty array gives an empty string.
                        JSONArray courseDetialPathArray = new JSONArray(courseDetialPath);
                        StringBuffer courseDetialPathStr = new StringBuffer();
                        if (courseDetialPathArray != JSONObject.NULL) {
                            for (int j = 0; j < courseDetialPathArray.length(); j++) {
                                courseDetialPathStr.append(courseDetialPathArray.get(j).toString());
                                if (j != courseDetialPathArray.length() - 1) {
                                    courseDetialPathStr.append(",");
                                }
                            }
                        }

                        liveInfo.setCourseName(courseName);
                        liveInfo.setBgImage(bgImage);
                        liveInfo.setCnName(cnName);
                        liveInfo.setEnName(enName);
                        liveInfo.setLearnCount(learnCount);
                        liveInfo.setCourseDetialPath(courseDetialPathStr.toString());

                        list.add(liveInfo);
                    }
                    // The same list object is handed to the callback through datas and to the
                    // cache insert below.
                    item.put("datas", list);
                    //缓存当前页面的数据
                    DictionaryOpenHelper.insertCourseIntroCache(mContext,list);
                }
            } catch (Exception e) {
                ;
            }
        } else {
            int errorCode = JSONUtils.getInteger(jsonObject, "errorCode");
            item.put("errorCode", errorCode);
        }
        items.add(item);
        return items;
    }

    @Override
    protected void onPostExecute(Integer result) {
        // With no callback nothing is reported. Otherwise codes 1, 2 and 3 route to onSuccess,
        // onError and onException, and onUpdateUI then runs for every code, including values
        // outside 1 to 3.
        if (mCallback == null) {
            return;
        } else if (result == 1) {
            mCallback.onSuccess(this.mRequestCode, this.items);
        } else if (result == 2) {
            mCallback.onError(this.mRequestCode, this.items);
        } else if (result == 3) {
            // onException receives the inherited message, not items.
            mCallback.onException(this.mRequestCode, message);
        }
        mCallback.onUpdateUI(this.mRequestCode);
    }


}
