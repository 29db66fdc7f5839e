/*
 * Holds a topic's title, content, picture path and link, plus an isLink flag that tells which of
 * the two kinds it is.
 */
package com.fb.bean;

import java.io.Serializable;

/**
 * A group topic: a title with a picture, or a link.
 */
public class Topic implements Serializable {
	private String title;
	private String content;
	private String picPath;
	private String link;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	private boolean isLink;
	
	public boolean isLink() {
		return isLink;
	}
	
	/**
	 * Overloads setLink(String). A boolean argument sets the isLink flag, and a String argument
	 * sets the link text.
	 */
	public void setLink(boolean isLink) {
		this.isLink = isLink;
	}
}
