/*
 * Holds the shared state of one user operation on a post or comment (its content and comment ids,
 * operation id, type and value, plus online and sending flags) and maps it to and from database
 * columns. The no-arg constructor stamps a clock-based operation id, while the Cursor constructor
 * reads it back from storage. Two operations are equal when comment id, content id, operation id
 * and type all match, and hashCode sums the hashes of those same four.
 */
package com.fb.module.post;

import android.content.ContentValues;
import android.database.Cursor;

import com.fb.utils.FuncUtil;

import java.io.Serializable;

public class PostOperationEntity implements Serializable{

	private static final long serialVersionUID = -4115701632569930807L;
	
	/** 所属contentId */
	protected String contentId;
	
	/** 所属commentId */
	protected String commentId;
	
	protected String operationId;
	
	/**
	 * 操作类型
	 * @see com.fb.module.post.PostOperationEntity.Type
	 */
	protected int operationType;
	
	/** 操作值 -1 或 1 */
	protected int operationValue;
	
	/** 是否存在于网络 */
	protected boolean isOnline;
	
	/** 是否发送中 */
	protected boolean isSending;
	
	/**
	 * Type codes are plain ints stored in the operation_type column; they are not contiguous.
	 */
	public static class Type{
		
		public final static int POST_DEFAULT = 0;
		
		public final static int POST_FAVOR = 48;
		
		/** 赞 */
		public final static int POST_LIKE = 32;
		
		/**删除文章*/		
		public final static int POST_DELETE = 64;
		
		/**评论*/
		public final static int POST_ADD_COMMENT = 16;
		
		/**删除评论*/		
		public final static int POST_DELETE_COMMENT = 17;
	}
	
	public class Value{
		public final static int POSITIVE = 1;
		
		public final static int NEGATIVE = -1;
		
	}
	
	/**
	 * Strings start empty rather than null so equals and hashCode can call methods on them.
	 */
	public PostOperationEntity(){
		contentId ="";
		commentId = "";
		operationId = "";
		operationType = 0;
		operationValue = 0;
		isOnline = true;
		isSending = false;
		
		operationId = createOperationId();
	}
	
	/**
	 * isOnline is not read from the cursor and stays true; getContentValues likewise does not
	 * store it.
	 */
	public PostOperationEntity(Cursor cursor){
		contentId ="";
		commentId = "";
		operationId = "";
		operationType = 0;
		operationValue = 0;
		isOnline = true;
		isSending = false;
		
		contentId = FuncUtil.getCursorString(cursor, "content_id");
		commentId = FuncUtil.getCursorString(cursor, "comment_id");
		operationId = FuncUtil.getCursorString(cursor, "operation_id");
		operationType = FuncUtil.getCursorInt(cursor, "operation_type");
		operationValue = FuncUtil.getCursorInt(cursor, "operation_value");
		isSending = FuncUtil.getCursorBoolean(cursor, "is_sending");
	}
	
	/**
	 * Booleans are stored as ints through FuncUtil.getIntValue, and the column names match those
	 * read by the Cursor constructor.
	 */
	public ContentValues getContentValues(){
		ContentValues values = new ContentValues();
		values.put("content_id", contentId);
		values.put("comment_id", commentId);
		values.put("operation_id", operationId);
		values.put("operation_type", operationType);
		values.put("operation_value", operationValue);
		values.put("is_sending", FuncUtil.getIntValue(isSending));
		return values;
	}
	
	public String getContentId() {
		return contentId;
	}



	public void setContentId(String contentId) {
		this.contentId = contentId;
	}



	public int getOperationType() {
		return operationType;
	}

	public void setOperationType(int operationType) {
		this.operationType = operationType;
	}
	
	public boolean isOnline() {
		return isOnline;
	}

	public void setOnline(boolean isOnline) {
		this.isOnline = isOnline;
	}



	public int getOperationValue() {
		return operationValue;
	}



	public void setOperationValue(int operationValue) {
		this.operationValue = operationValue;
	}



	public String getOperationId() {
		return operationId;
	}



	public void setOperationId(String operationId) {
		this.operationId = operationId;
	}



	public boolean isSending() {
		return isSending;
	}



	public void setSending(boolean isSending) {
		this.isSending = isSending;
	}



	public String getCommentId() {
		return commentId;
	}



	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}


	/**
	 * Clamps to the range -1..1: 5 becomes 1, -3 becomes -1 and 0 stays 0.
	 */
	public static int limitOperationValue(int value) {
		value = Math.min(value, 1);
		value = Math.max(value, -1);
		return value;
	}
	
	@Override
	public boolean equals(Object o) {
		if(o == this)
			return true;
		else if(o instanceof PostOperationEntity){
			PostOperationEntity other = (PostOperationEntity) o;
			return commentId.equals(other.commentId) &&
					contentId.equals(other.contentId) && 
					(operationId.equals(other.operationId)) &&
					(operationType == other.operationType);
		}else
			return false;
	}
	
	@Override
	public int hashCode() {
		// Summing the four hashes keeps hashCode consistent with equals, since equal fields give
		// equal sums.
		return this.commentId.hashCode() + this.contentId.hashCode() +
				this.operationId.hashCode() + Integer.valueOf(this.operationType).hashCode();
	}
	
	/**
	 * Built from the current time in milliseconds, so a clock of 1000 gives "op_1000", and two
	 * calls in the same millisecond return the same id.
	 */
	public static String createOperationId(){
		return "op_" + System.currentTimeMillis();
	}

}
