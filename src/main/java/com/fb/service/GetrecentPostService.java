/*
 * Fetches a user's recent posts and turns the JSON reply into one result row. The constructor
 * gives the base request class the URL, request code and callback. initRequestData builds the form
 * fields from the caller's arguments, parseResultJson converts the response into items, and
 * onPostExecute routes the outcome to the callback under the caller's request code. dealTime turns
 * the server's short relative-time code into display text.
 */
package com.fb.service;

import android.content.Context;
import android.text.TextUtils;

import com.fb.R;
import com.fb.data.ConstantValues;
import com.fb.data.RecentPost;
import com.fb.exception.JSonParseException;
import com.fb.http.FreebaoHttpRequest;
import com.fb.listener.IFreebaoCallback;
import com.fb.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取最近的post
 * 
 * 
 */
public class GetrecentPostService extends FreebaoHttpRequest{

    /**
     * requestCode is echoed back in every callback, so one listener can tell this request apart
     * from others.
     */
    public GetrecentPostService(Context context, String url, int requestCode,
                                IFreebaoCallback callback) {
        super(context, url, requestCode, callback);
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (mCallback == null) return;
        if (result == ConstantValues.getInstance().FLAG_HTTPREQUEST_SUCCESS){
            mCallback.onSuccess(mRequestCode, items);
        } else if (result == ConstantValues.getInstance().FLAG_HTTPREQUEST_ERROR){
            mCallback.onError(mRequestCode, items);
        } else if (result == ConstantValues.getInstance().FLAG_HTTPREQUEST_EXCEPTION){
            mCallback.onException(mRequestCode, message);
        }
        // Runs after any of the three outcomes.
        mCallback.onUpdateUI(mRequestCode);

    }

    @Override
    protected HashMap<String, String> initRequestData(String... args) {

        // args must hold at least three entries: passId is always sent, while a null userId or
        // nickname is left out of the form.
        HashMap<String, String> nameValuePairs = new HashMap<String, String>();
        nameValuePairs.put("passId", args[0]);
        if(args[1] != null){
            nameValuePairs.put("userId", args[1]); //userId
        }
        if(args[2] != null){
            nameValuePairs.put("nickname", args[2]); //nickname

        }
        return nameValuePairs;
    }

    @Override
    protected ArrayList<HashMap<String, Object>> parseResultJson(String result)
            throws JSonParseException, JSONException {
        // Always yields exactly one row whose "status" entry signals success; on success it also
        // holds "posts" and "hasMore", otherwise only "errorCode".
        items = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> item = new HashMap<String, Object>();
        JSONObject jsonObject = JSONUtils.parseJSONOjbect(result);
        Boolean status = JSONUtils.getBoolean(jsonObject, "OK");
        item.put("status", status);
        if (status) {
            // hasMore and posts are read from the nested "result" object through slash-separated
            // paths.
            int hasMore = JSONUtils.getInteger(jsonObject, "result/hasMore");
            JSONArray jsonArray = JSONUtils.getArray(jsonObject, "result/posts");

            List<RecentPost> recentPosts = new ArrayList<RecentPost>();
            // A missing, JSON-null or empty posts array still yields an empty list, so "posts" is
            // always present on success.
            if(jsonArray != JSONObject.NULL && jsonArray != null && jsonArray.length()>0){

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject postObject = jsonArray.getJSONObject(i);
                    String contentBody = JSONUtils.getString(postObject,"contentBody");
                    String createTime = JSONUtils.getString(postObject,"createTime");
                    String mediaBody = JSONUtils.getString(postObject,"mediaBody");
                    String strDateSign = JSONUtils.getString(postObject,"dateSign");
                    int hasMorePic = JSONUtils.getInteger(postObject,"hasMorePic");
                    int fileType= JSONUtils.getInteger(postObject,"fileType");
                    long postId = JSONUtils.getLong(postObject,"postId");
                    // A present dateSign replaces the server's createTime; an unrecognised prefix
                    // makes dealTime return "", and that becomes the post's createTime.
                    if (!TextUtils.isEmpty(strDateSign)){
                        createTime = dealTime(strDateSign);
                    }
                    RecentPost recentPost = new RecentPost();
                    recentPost.setContentBody(contentBody);
                    recentPost.setCreateTime(createTime);
                    recentPost.setHasMorePic(hasMorePic);
                    recentPost.setMediaBody(mediaBody);
                    recentPost.setPostId(postId);
                    recentPost.setFileType(fileType);
                    recentPosts.add(recentPost);
                }
            }
            item.put("posts", recentPosts);
            item.put("hasMore", hasMore);
        }else{
            int errorCode = JSONUtils.getInteger(jsonObject, "errorCode");
            item.put("errorCode", errorCode);
        }
        items.add(item);
        return items;
    }

    /**
     * Treats the first character as a unit and the rest as a value: "r" and "y" map to fixed
     * strings, "d" returns the remainder unchanged, and "t" and "m" put the number into a singular
     * or plural string. Any other prefix gives "".
     */
    public String dealTime(String dateSign){
        String tiem="";
        try {
            // Cut before the prefix test; for a one-character sign like "r" this is just "", and
            // an empty input throws here, is caught below and returns "".
            String dateRemoveFirstChar= dateSign.substring(1,dateSign.length());

            if(dateSign.startsWith("r")){
                tiem = mContext.getResources().getString(R.string.userpage_post_r);
            }else if(dateSign.startsWith("t")){
                try {
                    // For "t3" the remainder is "3", which is above 1, so the plural
                    // userpage_post_ts pattern is filled with "3"; "t1" uses the singular pattern.
                    // A non-numeric remainder throws, is caught, and leaves the result "".
                    if(Integer.valueOf(dateRemoveFirstChar)>1)
                        tiem = String.format(mContext.getResources().getString(R.string.userpage_post_ts),dateRemoveFirstChar);
                    else
                        tiem = String.format(mContext.getResources().getString(R.string.userpage_post_t),dateRemoveFirstChar);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else if(dateSign.startsWith("y")){
                tiem = mContext.getResources().getString(R.string.userpage_post_y);
            }else if(dateSign.startsWith("d")){
                tiem = dateRemoveFirstChar;
            }else if(dateSign.startsWith("m")){
                try {
                    // Same singular or plural choice as the "t" case, using its own pair of
                    // strings.
                    if(Integer.valueOf(dateRemoveFirstChar)>1)
                        tiem = String.format(mContext.getResources().getString(R.string.userpage_post_ms),dateRemoveFirstChar);
                    else
                        tiem = String.format(mContext.getResources().getString(R.string.userpage_post_m),dateRemoveFirstChar);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tiem;
    }

}
