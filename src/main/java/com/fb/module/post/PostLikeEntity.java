/*
 * Models one like on a post, keeping its user id and face path in a UserBaseInfo, and converts it
 * between Cursor rows, ContentValues and JSON. getLikes and getJsonString handle whole arrays of
 * likes for one contentId, while is_local and uuid exist only on the database side. Equality and
 * hashing come from the base class.
 */
package com.fb.module.post;

import android.content.ContentValues;
import android.database.Cursor;

import com.fb.data.UserBaseInfo;
import com.fb.utils.FuncUtil;
import com.fb.utils.JSONUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostLikeEntity extends PostOperationEntity{

	private static final long serialVersionUID = -1091165378089406471L;
	
	public final static String KEY_USER_ID = "userId";
	public final static String KEY_CONTENT_ID = "contentId";
	public final static String KEY_FACE_PATH= "facePath";
	
	UserBaseInfo userInfo;
	
	boolean isLocal;
	
	String uuid;

	/**
	 * The implicit super() call assigns a clock-based operationId before the type is set.
	 */
	public PostLikeEntity(){
		userInfo = new UserBaseInfo();
		isLocal = false;
		uuid = "";
		operationType = Type.POST_LIKE;
	}
	
	/**
	 * super(cursor) reads the base columns first; content_id is then read again here, and the
	 * like's own columns follow.
	 */
	public PostLikeEntity(Cursor cursor){
		super(cursor);
		userInfo = new UserBaseInfo();
		isLocal = false;
		uuid = "";
		contentId = FuncUtil.getCursorString(cursor, "content_id");
		userInfo.setUserId(FuncUtil.getCursorString(cursor, "user_id"));
		userInfo.setFacePath(FuncUtil.getCursorString(cursor, "face_path"));
		isLocal = FuncUtil.getCursorBoolean(cursor, "is_local");
		uuid = FuncUtil.getCursorString(cursor, "uuid");
	}
	
	/**
	 * The contentId comes from the caller rather than the JSON, so getLikes can pass the parent's
	 * id to each element.
	 */
	public PostLikeEntity(JSONObject json,String contentId) throws JSONException{
		userInfo = new UserBaseInfo();
		isLocal = false;
		uuid = "";
		this.contentId = contentId;
		userInfo.setUserId(JSONUtils.getString(json, KEY_USER_ID));
		userInfo.setFacePath(JSONUtils.getString(json, KEY_FACE_PATH));
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	@Override
	public String getContentId() {
		return contentId;
	}



	@Override
	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public String getFacePath() {
		return userInfo.getFacePath();
	}



	public void setFacePath(String facePath) {
		userInfo.setFacePath(facePath);
	}



	/**
	 * Concatenation always yields a String; if the stored id is null the result is the text
	 * "null".
	 */
	public String getUserId() {
		return userInfo.getUserId() +"";
	}



	public void setUserId(String userId) {
		userInfo.setUserId(userId);
	}



	public boolean isLocal() {
		return isLocal;
	}



	public void setLocal(boolean isLocal) {
		this.isLocal = isLocal;
	}


	/**
	 * Writes only the like's own five columns and none of the base columns such as operation_id.
	 */
	@Override
	public ContentValues getContentValues() {
		ContentValues v = new ContentValues();
		v.put("content_id", contentId);
		v.put("user_id",userInfo.getUserId());
		v.put("face_path", userInfo.getFacePath());
		v.put("is_local",FuncUtil.getIntValue(isLocal));
		v.put("uuid", uuid);
		return v;
	}




	/**
	 * Writes contentId, userId and facePath; the JSON constructor reads userId and facePath.
	 */
	public JSONObject getJsonObject() throws JSONException {
		JSONObject json = new JSONObject();
		json.put(PostLikeEntity.KEY_CONTENT_ID, contentId);
		json.put(PostLikeEntity.KEY_USER_ID, userInfo.getUserId());
		json.put(PostLikeEntity.KEY_FACE_PATH, userInfo.getFacePath());
		return json;
	}



	/**
	 * Every parsed like gets the same contentId, and the list is reversed after parsing, so an
	 * array [A, B, C] returns [C, B, A]; getJsonString keeps order, so a round trip reverses the
	 * list.
	 */
	public static List<PostLikeEntity> getLikes(JSONArray jsonArray,String contentId) throws JSONException {
		List<PostLikeEntity> list = new ArrayList<PostLikeEntity>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject temp = jsonArray.getJSONObject(i);
			list.add(new PostLikeEntity(temp,contentId));
		}
		if (!list.isEmpty())
			Collections.reverse(list);
		return list;
	}
	
	public static String getJsonString(List<PostLikeEntity> list) throws JSONException{
		JSONArray jsonArray = new JSONArray();
		int size = list.size();
		for(int i =0;i<size;i++){
			jsonArray.put(list.get(i).getJsonObject());
		}
		return jsonArray.toString();
	}


	/**
	 * Rejects any object that is not a PostLikeEntity, then compares only the base fields; uuid,
	 * isLocal and userInfo play no part.
	 */
	@Override
	public boolean equals(Object o) {
		if(o instanceof PostLikeEntity)
			return super.equals(o);
		else
			return false;
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}
	
}
