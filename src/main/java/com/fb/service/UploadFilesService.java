/*
 * Uploads one or more local files with form fields as a multipart POST and turns the JSON reply
 * into a single result map. initRequestData must run first: it builds the field map and stores the
 * split path list in localPaths. doRequest always routes to doFilePost, which passes the inherited
 * mRequestUrl and mPostData together with localPaths to httpRequest. parseResultJson then reads
 * the reply and fills items with one map holding "status" and either "paths" or "errorCode".
 */
package com.fb.service;

import android.content.Context;

import com.fb.exception.InternetException;
import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.JSONUtils;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件上传服务
 *
 */
public class UploadFilesService extends FreebaoHttpRequest {

    /**
     * Filled only by initRequestData; while it is null, httpRequest fails on files.length and that
     * failure surfaces as InternetException.
     */
    String[] localPaths;

    public UploadFilesService(Context context) {
        super(context);
    }

    public UploadFilesService(Context context, String url, int requestCode, IFreebaoCallback callback) {
        super(context, url, requestCode, callback);
    }

    @Override
    protected HashMap<String, String> initRequestData(String... params) {
        // Expects at least seven params in fixed order: passId, userId, platform, fileCategory,
        // comma-joined local paths, file name, extra data; fewer elements throw
        // ArrayIndexOutOfBoundsException.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("passId", params[0]);
        map.put("userId", params[1]);
        map.put("platform", params[2]);
        map.put("fileCategory", params[3]);
        // For example "/a.jpg,/b.jpg" becomes two paths, each uploaded as its own file part.
        if (params[4].contains(",")) {
            localPaths = params[4].split(",");
        } else {
            localPaths = new String[] {params[4]};
        }
        // The last two values are optional: when null they are left out of the form rather than
        // sent.
        if (params[5] != null) {
            map.put("filesFileName", params[5]);
        }
        if (params[6] != null) {
            map.put("extraData", params[6]);
        }
        return map;
    }

    @Override
    protected String doRequest(String... params) throws InternetException {
        // The params passed here are ignored; everything sent comes from state set earlier.
        return doFilePost(true);
    }

    @Override
    protected String doFilePost(boolean isURLEncoded) throws InternetException {
        String result = httpRequest(mRequestUrl, mPostData, localPaths);
        return result;
    }

    @Override
    protected ArrayList<HashMap<String, Object>> parseResultJson(String json)
            throws JSonParseException, JSONException {
        items = new ArrayList<HashMap<String, Object>>();

        HashMap<String, Object> data = new HashMap<String, Object>();
        JSONObject jsonObj = JSONUtils.parseJSONOjbect(json);

        Boolean flag = JSONUtils.getBoolean(jsonObj, "OK");

        data.put("status", flag);
        // On success the server's path strings are collected in reply order; a missing array gives
        // an empty list.
        if (flag) { // 执行成功
                JSONArray resultArray = JSONUtils.getArray(jsonObj,"result/data/paths");
                ArrayList<String> resultList = new ArrayList<String>();
                if (null != resultArray) {
                    for (int i = 0; i < resultArray.length(); i++){
                        resultList.add(resultArray.getString(i).toString());
                    }
                }
                data.put("paths",resultList);
        }else{
            // On failure only the error code is kept, so callers should check "status" before
            // reading "paths".
            Integer errorCode = JSONUtils.getInteger(jsonObj,"errorCode");
            data.put("errorCode",errorCode.intValue());
        }

        // items always ends up with exactly one map, whatever the outcome.
        items.add(data);
        return items;
    }

    /**
     * 文件+參數 上傳
     * @param url
     * @param params
     * @param files
     * @return
     * @throws InternetException
     */
    private String httpRequest(String url, Map<String, String> params,
                               String[] files) throws InternetException {
        String result = null;
        HttpClient client = null;
        try {
            MultipartEntity entity = new MultipartEntity();
            // Every field becomes a text part; all files share the part name "files", so the
            // server sees one repeated field.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                entity.addPart(entry.getKey(), new StringBody(entry.getValue()));
            }

            File originalFile = null;
            for (int i = 0; i < files.length; i++) {
                originalFile = new File(files[i]);
                entity.addPart("files", new FileBody(originalFile));
            }

            HttpPost request = new HttpPost(url);
            request.setEntity(entity);

            client = new DefaultHttpClient();
            // Connect and read timeouts are both 15000 ms, i.e. 15 seconds.
            client.getParams().setParameter(
                    CoreConnectionPNames.CONNECTION_TIMEOUT, 15000);
            client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
                    15000);

            HttpResponse respond = client.execute(request);
            // Any status other than 200 leaves result null, so the method returns null instead of
            // throwing.
            if (respond.getStatusLine().getStatusCode() == 200){
                result =EntityUtils.toString(respond.getEntity()).toString();
            }

        } catch (Exception e) {
            e.printStackTrace();
            throw new InternetException(e);
        } finally {
            // Each call creates its own client, so shutting its connection manager here frees the
            // connection on success and failure alike.
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
        }
        // A body beginning with "null" is treated the same as no response.
        if (result == null || result.startsWith("null")) return null;
        return result;
    }
}
