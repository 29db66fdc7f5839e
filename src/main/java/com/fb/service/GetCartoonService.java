/*
 * Fetches the cartoon image list for a user and pairs each entry with its local file path.
 * parseResultJson builds a CartoonOrVideoInfo for every returned item, looking up its local path
 * through DictionaryOpenHelper. The list goes under "imageList" in the single result map, which
 * onPostExecute passes on according to the result code.
 */
package com.fb.service;

import android.content.Context;

import com.fb.bean.CartoonOrVideoInfo;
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

public class GetCartoonService extends FreebaoHttpRequest {

    /**
     * Result 1 goes to onSuccess, 2 to onError and 3 to onException. onUpdateUI runs after any of
     * them whenever a callback is set.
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

    public GetCartoonService(Context context, String servicename, int requestCode) {
        super(context, servicename, requestCode);
    }

    public GetCartoonService(Context context, String servicename, int requestCode, IFreebaoCallback callback) {
        super(context, servicename, requestCode, callback);
    }

    @Override
    protected HashMap<String, String> initRequestData(String... param) {
        // param[0] is sent as passId and param[1] as userId. The page size is always "100", so at
        // most that many entries are expected per reply.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("passId", param[0]);
        params.put("userId", param[1]);
        params.put("pageSize", "100");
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
            JSONArray jsonArray = JSONUtils.getArray(jsonObj, "result/datas");

            ArrayList<CartoonOrVideoInfo> imageList = new ArrayList<CartoonOrVideoInfo>();
            // A Java null array and the JSON null sentinel both leave imageList empty, but the key
            // is still set.
            if (jsonArray != null && jsonArray != JSONObject.NULL) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    int id = JSONUtils.getInteger(jsonArray.getJSONObject(i), "id");
                    String picUrl = JSONUtils.getString(jsonArray.getJSONObject(i), "picUrl");
                    // The lookup key is the picture URL with a fixed prefix, so picUrl "a.png"
                    // gives "cartoon_%%%%%a.png". The same key is then saved as the realPath.
                    String realPath = "cartoon_%%%%%" + picUrl;
                    String localPath = DictionaryOpenHelper.getCartoonLocalPath(mContext, realPath);

                    CartoonOrVideoInfo dto = new CartoonOrVideoInfo();

                    // The numeric id becomes text by concatenation, so 7 becomes "7". The type is
                    // always "0" for entries from this service.
                    dto.setId(id + "");
                    dto.setType("0");
                    dto.setLocalPath(localPath);
                    dto.setRealPath(realPath);

                    imageList.add(dto);

                }
            }
            item.put("imageList", imageList);
        } else
            item.put("errorCode", JSONUtils.getInteger(jsonObj, "errorCode").intValue());
        items.add(item);
        return items;
    }

}
