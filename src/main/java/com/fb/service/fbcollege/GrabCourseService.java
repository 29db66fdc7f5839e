package com.fb.service.fbcollege;

import android.content.Context;

import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

/**
 * Sends no parameters and parses no response; both hooks return null.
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
        return null;
    }

    @Override
    protected ArrayList<HashMap<String, Object>> parseResultJson(String text) throws JSonParseException, JSONException {
        return null;
    }

}
