package com.fb.bean;

import java.io.Serializable;

/**
 * One emoji: the text phrase written in messages and the image shown for it.
 */
public class Emotion implements Serializable {
	private String phrase;
	private String imageName;

	public String getPhrase() {
		return phrase;
	}

	public void setPhrase(String phrase) {
		this.phrase = phrase;
	}

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}
}
