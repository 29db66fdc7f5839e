/*
 * A row model for a recent post that moves between a database Cursor and ContentValues. The Cursor
 * constructor reads columns by name through FuncUtil. getContentValues writes the same column
 * names back, plus owner columns, so both methods must agree on spelling for a row to round-trip.
 * The no-argument constructor leaves every field at its Java default, for callers that fill it
 * with setters.
 */
package com.fb.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.fb.utils.FuncUtil;

public class RecentPost 
{
	int fileType;
	public int getFileType() {
		return fileType;
	}
	public void setFileType(int fileType) {
		this.fileType = fileType;
	}
	public String getContentBody() {
		return contentBody;
	}
	public void setContentBody(String contentBody) {
		this.contentBody = contentBody;
	}

	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getMediaBody() {
		return mediaBody;
	}
	public void setMediaBody(String mediaBody) {
		this.mediaBody = mediaBody;
	}
	public int getHasMorePic() {
		return hasMorePic;
	}
	public void setHasMorePic(int hasMorePic) {
		this.hasMorePic = hasMorePic;
	}
	String contentBody;
	String createTime;
	String mediaBody;
	int hasMorePic;
	long postId;
	public long getPostId() {
		return postId;
	}
	public void setPostId(long postId) {
		this.postId = postId;
	}
	public String getHasMore() {
		return hasMore;
	}
	public void setHasMore(String hasMore) {
		this.hasMore = hasMore;
	}
	String hasMore;
	
	/**
	 * Builds an insert or update row; user_id and nickname come only from the arguments, and the
	 * Cursor constructor does not read them back.
	 */
	public ContentValues getContentValues(String userId,String nickname,String hasMore){
		ContentValues values=new ContentValues();
		values.put("contentBody", contentBody);
		values.put("createTime", createTime);
		values.put("mediaBody", mediaBody);
		values.put("hasMorePic", hasMorePic);
		values.put("fileType", fileType);
		values.put("postId", postId);		
		values.put("user_id",userId);
		values.put("nickname", nickname);
		// Stores the hasMore argument, not the hasMore field, so a value set with setHasMore is
		// written only if the caller also passes it here.
		values.put("hasMore", hasMore);
		return values;
	}
	
	/**
	 * Expects a cursor already positioned on a row that has these columns.
	 */
	public RecentPost(Cursor c){
		contentBody=FuncUtil.getCursorString(c, "contentBody");
		createTime=FuncUtil.getCursorString(c, "createTime");
		mediaBody=FuncUtil.getCursorString(c, "mediaBody");
		hasMorePic=FuncUtil.getCursorInt(c, "hasMorePic");
		fileType=FuncUtil.getCursorInt(c, "fileType");
		postId=FuncUtil.getCursorLong(c, "postId");
		hasMore=FuncUtil.getCursorString(c, "hasMore");
	}
	
	public RecentPost(){
		
	}
}
