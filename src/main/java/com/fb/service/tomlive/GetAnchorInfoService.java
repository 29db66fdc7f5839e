/*
 * Fetches a streamer's registration details (education, contact, payout account, intro video,
 * verification flag) and flattens them into one map of strings. initRequestData sends passId and
 * the user id under anchor.userId. parseResultJson reads each field from result/data into the
 * inherited items field, and onPostExecute hands that list to mCallback according to the outcome
 * code.
 */
package com.fb.service.tomlive;

import android.content.Context;

import com.fb.data.ConstantValues;
import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAnchorInfoService  extends FreebaoHttpRequest{
    @Override
    protected HashMap<String, String> initRequestData(String... strings) {//passId  curUserId 
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("passId", strings[0]);//passId
        hashMap.put("anchor.userId", strings[1]);//curUserId
        return hashMap;
    }

    @Override
    protected ArrayList<HashMap<String, Object>> parseResultJson(String result) throws JSonParseException, JSONException {
        items = new ArrayList<>();
        HashMap item = new HashMap<>();
        JSONObject jsonObject = JSONUtils.parseJSONOjbect(result);
        Boolean OK = JSONUtils.getBoolean(jsonObject, "OK");
        item.put("status", OK);
        if (OK) {
            // Every field is read from the nested result/data object; the map keys do not always
            // match the JSON names, e.g. university is stored as "graduate" and thumbnails as
            // "videoThumb".
            int anchorId = JSONUtils.getInteger(jsonObject, "result/data/anchorId");//主播ID
            String graduate = JSONUtils.getString(jsonObject, "result/data/university");//毕业学校
            String degree = JSONUtils.getString(jsonObject, "result/data/degree");//学历
            String contact = JSONUtils.getString(jsonObject, "result/data/contactInfo");//联系方式
            String email = JSONUtils.getString(jsonObject, "result/data/email");
            String videoPath=JSONUtils.getString(jsonObject, "result/data/videoPath");
            String accountType=JSONUtils.getString(jsonObject, "result/data/accountType");
            String realName=JSONUtils.getString(jsonObject, "result/data/realName");
            String accountNo=JSONUtils.getString(jsonObject, "result/data/accountNo");
            String videoThumb=JSONUtils.getString(jsonObject, "result/data/thumbnails");
            boolean isIdentified=JSONUtils.getBoolean(jsonObject, "result/data/isIdentified");
            String major=JSONUtils.getString(jsonObject, "result/data/major");
            // The id is stored under the key "ancherId" as a string, so callers must read it by
            // that exact spelling.
            item.put("ancherId", anchorId+"");
            item.put("graduate", graduate);
            item.put("degree", degree);
            item.put("contact", contact);
            item.put("email", email);
            item.put("videoPath", videoPath);
            item.put("accountType", accountType);
            item.put("realName", realName);
            item.put("accountNo", accountNo);
            item.put("videoThumb", videoThumb);
            // isIdentified is stored as "1" for true and "0" for false.
            item.put("isIdentified", isIdentified?"1":"0");
            item.put("major", major);
        } else {
            // Unlike the other services here, the failure branch stores only errorCode, so reading
            // "message" from this entry always gives null.
            int errorcode = JSONUtils.getInteger(jsonObject, "errorCode");
            item.put("errorCode", errorcode);
        }
        items.add(item);
        return items;
    }

    @Override
    protected void onPostExecute(Integer integer) {//请求结束之后的回调
        // Without a callback nothing is reported, not even the UI update.
        if (mCallback == null)
            return;
        if (integer == ConstantValues.getInstance().SUCCESS) {//成功
             mCallback.onSuccess(mRequestCode, items);
        } else if (integer == ConstantValues.getInstance().ERROR) {//失败
            mCallback.onError(mRequestCode, items);
        } else if (integer == ConstantValues.getInstance().EXCEPTION) {//异常
            mCallback.onException(mRequestCode, message);
        }
        // This runs even when the outcome code matches none of the constants, so the UI refreshes
        // without a result callback.
        mCallback.onUpdateUI(mRequestCode);   //无论成功与否都更新界面
    }
    public GetAnchorInfoService(Context context) {
        super(context);
    }
    public GetAnchorInfoService(Context context, String url, int reqCode, IFreebaoCallback callback) {
        super(context, url, reqCode, callback);
    }
}
