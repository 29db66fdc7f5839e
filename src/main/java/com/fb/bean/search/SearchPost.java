/*
 * Holds one post hit of a text search as plain Serializable fields on top of SearchBase: the post
 * id, its author's id, nickname and face path, the text and picture URLs, and the history and
 * search keyword.
 */
package com.fb.bean.search;

import java.io.Serializable;

/**
 * A post found by a text search.
 */
public class SearchPost extends SearchBase implements Serializable {
	private String postId;
	private String contentUid;
	private String nickname;
	private String facePath;
	private String content;
	private String picUrls;
	private String history;
	/**
	 * Stored on each hit, so every result carries the keyword it was found with.
	 */
	private String keyWord;

	public String getPostId() {
		return postId;
	}

	public void setPostId(String postId) {
		this.postId = postId;
	}

	public String getContentUid() {
		return contentUid;
	}

	public void setContentUid(String contentUid) {
		this.contentUid = contentUid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getFacePath() {
		return facePath;
	}

	public void setFacePath(String facePath) {
		this.facePath = facePath;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPicUrls() {
		return picUrls;
	}

	public void setPicUrls(String picUrls) {
		this.picUrls = picUrls;
	}

	public String getHistory() {
		return history;
	}

	public void setHistory(String history) {
		this.history = history;
	}

	public String getKeyWord() {
		return keyWord;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}
}
