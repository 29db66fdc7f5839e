/*
 * Represents one scored voice entry parsed from JSON. The constructor copies the user fields into
 * a nested UserBaseInfo and copies the voice fields and the score into its own fields. getRanks
 * maps a JSONArray of such objects into a list in array order, and the public KEY_ constants fix
 * the JSON names read.
 */
package com.fb.module.post;

import com.fb.data.UserBaseInfo;
import com.fb.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostFollowUpEntity extends PostOperationEntity {

    private static final long serialVersionUID = 3456442369825093523L;

    public static final String KEY_FACE_PATH = "facePath";
    public static final String KEY_NICKNAME = "nickname";
    public static final String KEY_USER_ID = "userId";

    /**
     * The voice keys differ from the fields they fill: soundpath goes to voiceUrl, soundTime to
     * voiceTime, soundId to id and score to Score.
     */
    public static final String KEY_VOICE_URL = "soundpath";
    public static final String KEY_VOICE_TIME = "soundTime";
    public static final String KEY_VOICE_ID = "soundId";
    public static final String KEY_VOICE_SCORE = "score";

    UserBaseInfo userInfo = new UserBaseInfo();

    String voiceUrl = "";
    String voiceTime = "";
    String id = "";
    int Score = 0;

    /**
     * Each field is read through JSONUtils with its KEY_ constant; the declared JSONException lets
     * getRanks pass parse errors straight to its caller.
     */
    public PostFollowUpEntity(JSONObject json) throws JSONException {

        userInfo.setUserId(JSONUtils.getString(json, KEY_USER_ID));
        userInfo.setNickname(JSONUtils.getString(json, KEY_NICKNAME));
        userInfo.setFacePath(JSONUtils.getString(json, KEY_FACE_PATH));

        voiceUrl = JSONUtils.getString(json, KEY_VOICE_URL);
        voiceTime = JSONUtils.getString(json, KEY_VOICE_TIME);
        id = JSONUtils.getString(json, KEY_VOICE_ID);
        Score = JSONUtils.getInteger(json, KEY_VOICE_SCORE);

    }

    public String getNickname() {
        return userInfo.getNickname();
    }

    public void setNickname(String nickname) {
        userInfo.setNickname(nickname);
    }

    public String getFacePath() {
        return userInfo.getFacePath();
    }

    public void setFacePath(String facePath) {
        userInfo.setFacePath(facePath);
    }

    /**
     * If the user id is null, the concatenation returns the text "null" rather than null.
     */
    public String getUserId() {
        return "" + userInfo.getUserId();
    }

    public void setUserId(String uid) {
        userInfo.setUserId(uid);
    }


    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public String getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(String voiceTime) {
        this.voiceTime = voiceTime;
    }

    public int getScore() {
        return Score;
    }

    public void setScore(int score) {
        Score = score;
    }

    /**
     * Builds one entity per array element in index order, so an empty array yields an empty list.
     * getJSONObject throws JSONException when an element is not an object, which aborts the whole
     * list rather than skipping that element.
     */
    public static List<PostFollowUpEntity> getRanks(JSONArray jsonArray) throws JSONException {
        List<PostFollowUpEntity> list = new ArrayList<PostFollowUpEntity>();
        for (int i = 0; i < jsonArray.length(); i++)
            list.add(new PostFollowUpEntity(jsonArray.getJSONObject(i)));

        return list;
    }

}
