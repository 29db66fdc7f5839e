/*
 * A comment on a post, built from a database Cursor row or a JSON object and written back out as
 * ContentValues or JSON, with the author's id, nickname and face path held in a UserBaseInfo. The
 * cursor constructor and getContentValues share one set of column names, and the JSON constructor
 * and getJsonObject share the KEY_ constants. Local-only state (voiceLocalUrl, isLocal, uuid) is
 * read and stored with the database but never put in JSON. Equality and hashing come entirely from
 * the base class.
 */
package com.fb.module.post;

import android.content.ContentValues;
import android.database.Cursor;

import com.fb.data.UserBaseInfo;
import com.fb.utils.FuncUtil;
import com.fb.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostCommentEntity extends PostOperationEntity {
    private static final long serialVersionUID = -1091165378089406471L;
    public final static String KEY_NICKNAME = "nickname";
    public final static String KEY_FACE_PATH = "facePath";
    public final static String KEY_VOICE_URL = "soundPath";
    public final static String KEY_VOICE_ID = "soundId";
    public final static String KEY_VOICE_TIME = "soundTime";
    public final static String KEY_USER_ID = "userId";
    public final static String KEY_COMMENT_ID = "commentId";
    public final static String KEY_CONTENT_UID = "commentUid";
    public final static String KEY_CONTENT_ID = "contentId";
    public final static String KEY_COMMENT_BODY = "commentBody";
    public final static String KEY_HISTORY_INFO = "historyInfo";
    public final static String KEY_LANGUAGE = "language";
    public final static String KEY_TRANS_BODY = "translation";

    /**
     * Holds the author's id, nickname and face path; the user accessors below read and write
     * through it.
     */
    UserBaseInfo userInfo = new UserBaseInfo();

    String commentBody = "";
    String voiceLocalUrl = "";
    String voiceUrl = "";
    String voiceTime = "";
    String historyInfo = "";
    String contentUid = "";
    String language = "";
    String transBody = "";    // 翻译内容

    /**
     * isLocal, uuid and oldCommentId are stored in the database but have no JSON key.
     */
    boolean isLocal = false;
    String uuid = "";
    String oldCommentId = "";

    public String getUuid() {
        return uuid;
    }
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public PostCommentEntity() {
        // The other two constructors do not assign operationType here.
        operationType = 16;
    }

    public PostCommentEntity(Cursor cursor) {
        // The base class reads its own columns first; this constructor then fills only the comment
        // columns.
        super(cursor);
        contentId = FuncUtil.getCursorString(cursor, "content_id");
        contentUid = FuncUtil.getCursorString(cursor, "content_uid");
        commentId = FuncUtil.getCursorString(cursor, "comment_id");
        // Snapshots the id as loaded, so it stays unchanged if commentId is later reassigned.
        oldCommentId = commentId;
        commentBody = FuncUtil.getCursorString(cursor, "comment_body");
        userInfo.setUserId(FuncUtil.getCursorString(cursor, "user_id"));
        userInfo.setNickname(FuncUtil.getCursorString(cursor, "nickname"));
        userInfo.setFacePath(FuncUtil.getCursorString(cursor, "face_path"));
        voiceLocalUrl = FuncUtil.getCursorString(cursor, "voice_local_url");
        voiceUrl = FuncUtil.getCursorString(cursor, "voice_url");
        voiceTime = FuncUtil.getCursorString(cursor, "voice_time");
        historyInfo = FuncUtil.getCursorString(cursor, "history_info");
        // The column name must match the one written in getContentValues, or language will not
        // round-trip.
        language = FuncUtil.getCursorString(cursor, "langeuage");
        // Read back as a boolean from the int written by getContentValues through
        // FuncUtil.getIntValue.
        isLocal = FuncUtil.getCursorBoolean(cursor, "is_local");
        uuid = FuncUtil.getCursorString(cursor, "uuid");
    }

    /**
     * Fills only fields that have a JSON key, so voiceLocalUrl, isLocal, uuid and oldCommentId
     * keep their defaults; oldCommentId is filled later by getOldCommentId.
     */
    public PostCommentEntity(JSONObject obj) throws JSONException {
        contentId = JSONUtils.getString(obj, KEY_CONTENT_ID);
        contentUid = JSONUtils.getString(obj, KEY_CONTENT_UID);
        commentId = JSONUtils.getString(obj, KEY_COMMENT_ID);
        commentBody = JSONUtils.getString(obj, KEY_COMMENT_BODY);

        userInfo.setUserId(JSONUtils.getString(obj, KEY_USER_ID));
        userInfo.setNickname(JSONUtils.getString(obj, KEY_NICKNAME));
        userInfo.setFacePath(JSONUtils.getString(obj, KEY_FACE_PATH));

        voiceUrl = JSONUtils.getString(obj, KEY_VOICE_URL);
        voiceTime = JSONUtils.getString(obj, KEY_VOICE_TIME);

        historyInfo = JSONUtils.getString(obj, KEY_HISTORY_INFO);

        language = JSONUtils.getString(obj, KEY_LANGUAGE);
        transBody = JSONUtils.getString(obj, KEY_TRANS_BODY);
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getTransBody() {
        return transBody;
    }

    public void setTransBody(String transBody) {
        this.transBody = transBody;
    }

    public String getContentUid() {
        return contentUid;
    }

    public void setContentUid(String contentUid) {
        this.contentUid = contentUid;
    }

    @Override
    public String getContentId() {
        return contentId;
    }

    @Override
    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getHistoryInfo() {
        return historyInfo;
    }

    public void setHistoryInfo(String historyInfo) {
        this.historyInfo = historyInfo;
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

    public String getUserId() {
        // The concatenation always yields a String; a null reference would come out as the text
        // "null", not null.
        return userInfo.getUserId() + "";
    }

    public void setUserId(String userId) {
        userInfo.setUserId(userId);
    }

    public String getCommentBody() {
        return commentBody;
    }

    public void setCommentBody(String commentBody) {
        this.commentBody = commentBody;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public String getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(String voiceTime) {
        this.voiceTime = voiceTime;
    }

    public String getOldCommentId() {
        // Lazily falls back to the current id. A comment built from JSON starts with oldCommentId
        // "", so the first call copies commentId, for example "42", and keeps returning "42" even
        // if commentId changes afterwards.
        if (FuncUtil.isStringEmpty(oldCommentId)) {
            oldCommentId = commentId;
        }
        return oldCommentId;
    }

    public void setOldCommentId(String oldCommentId) {
        this.oldCommentId = oldCommentId;
    }

    public boolean isLocal() {
        return isLocal;
    }
    public void setLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }
    public String getVoiceLocalUrl() {
        return voiceLocalUrl;
    }
    public void setVoiceLocalUrl(String url) {
        this.voiceLocalUrl = url;
    }
    @Override
    public ContentValues getContentValues() {
        // Only this class's columns are put here; fields the base class reads in super(cursor) are
        // not added. transBody is neither stored here nor read by the cursor constructor, so it is
        // empty after a database round trip.
        ContentValues values = new ContentValues();
        values.put("content_id", contentId);
        values.put("content_uid", contentUid);
        values.put("comment_id", commentId);
        values.put("comment_body", commentBody);
        values.put("user_id", userInfo.getUserId());
        values.put("nickname", userInfo.getNickname());
        values.put("face_path", userInfo.getFacePath());
        values.put("voice_local_url", voiceLocalUrl);
        values.put("voice_url", voiceUrl);
        values.put("voice_time", voiceTime);
        values.put("history_info", historyInfo);
        values.put("langeuage", language);
        // Stored as an int because ContentValues holds no boolean column for the cursor side to
        // read back.
        values.put("is_local", FuncUtil.getIntValue(isLocal));
        values.put("uuid", uuid);
        return values;
    }
    
    public JSONObject getJsonObject() throws JSONException {
        // Mirrors the JSON constructor's keys, so a comment passed through JSON keeps everything
        // except voiceLocalUrl, isLocal, uuid and oldCommentId.
        JSONObject obj = new JSONObject();
        obj.put(KEY_CONTENT_ID, this.contentId);
        obj.put(KEY_CONTENT_UID, this.contentUid);
        obj.put(KEY_COMMENT_ID, this.commentId);
        obj.put(KEY_COMMENT_BODY, this.commentBody);
        obj.put(KEY_USER_ID, this.userInfo.getUserId());
        obj.put(KEY_NICKNAME, this.userInfo.getNickname());
        obj.put(KEY_FACE_PATH, this.userInfo.getFacePath());
        obj.put(KEY_VOICE_URL, this.voiceUrl);
        obj.put(KEY_VOICE_TIME, this.voiceTime);
        obj.put(KEY_HISTORY_INFO, this.historyInfo);
        obj.put(KEY_LANGUAGE, this.language);
        obj.put(KEY_TRANS_BODY, this.transBody);
        return obj;
    }
    public static List<PostCommentEntity> getComments(JSONArray array) throws JSONException {
        List<PostCommentEntity> list = new ArrayList<PostCommentEntity>();
        // Every element must be an object, since getJSONObject throws JSONException otherwise. An
        // empty array gives an empty list.
        for (int i = 0; i < array.length(); i++) {
            list.add(new PostCommentEntity(array.getJSONObject(i)));
        }
        return list;
    }
    public static String getJsonString(List<PostCommentEntity> comments) throws JSONException {
        JSONArray array = new JSONArray();
        int size = comments.size();
        // The inverse of getComments; an empty list produces "[]".
        for (int i = 0; i < size; i++) {
            array.put(comments.get(i).getJsonObject());
        }
        return array.toString();
    }

    @Override
    public boolean equals(Object o) {
        // The instanceof test means a plain base-class object never equals a comment from this
        // side. Beyond that, only base-class state decides equality, so the comment fields here do
        // not take part.
        if (o instanceof PostCommentEntity) {
            return super.equals(o);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals by using the same base-class state.
        return super.hashCode();
    }
}
