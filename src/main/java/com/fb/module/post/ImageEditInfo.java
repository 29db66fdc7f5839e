package com.fb.module.post;

import java.io.Serializable;

/**
 * A picture picked for a post and whether it was edited.
 */
public class ImageEditInfo implements Serializable {
	private String imagePath;
	private boolean imageIsEdit;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public boolean isImageIsEdit() {
		return imageIsEdit;
	}

	public void setImageIsEdit(boolean imageIsEdit) {
		this.imageIsEdit = imageIsEdit;
	}
}
