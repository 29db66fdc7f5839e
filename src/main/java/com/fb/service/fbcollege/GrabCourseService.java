package com.fb.service.fbcollege;

import android.content.Context;

import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.service.httputils.OkHttp3Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

/**
 * 抢课: sends passId, the grabber's id (query.teacherId for role "0", else query.studentId) and
 * query.id; the answer is read as CourseListFragmentNew reads its own grab call's.
 */
public class GrabCourseService extends FreebaoHttpRequest {

    public GrabCourseService(Context context, String url, int requestCode) {
        super(context, url, requestCode);
    }

    public GrabCourseService(Context context) {
        super(context);
    }

    @Override
    protected HashMap<String, String> initRequestData(String... params) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("passId", params[0]);
        map.put("0".equals(params[1]) ? "query.teacherId" : "query.studentId", params[2]);
        map.put("query.id", params[3]);
        return map;
    }

    @Override
    protected ArrayList<HashMap<String, Object>> parseResultJson(String text) throws JSonParseException, JSONException {
        return OkHttp3Utils.grabCourseJson(mPostData.get("query.id"), text);
    }

}
