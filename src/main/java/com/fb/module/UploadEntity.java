/*
 * Tracks one upload by a message id, a url and a type code, plus its progress, callback and remote
 * url. equals and hashCode use only id, url and type, so two entries built from the same chat
 * message match in hash-based collections. getUploadEntity builds such an entry from a ChatEntity.
 */
package com.fb.module;

import com.fb.module.chat.ChatEntity;
import com.fb.utils.upload.IUploadProgressCallback;

public class UploadEntity {
	public int type;
	public IUploadProgressCallback callback;

	public int progress = 0;
	public String id = "";
	public String url = "";
	public String remoteUrl = "";

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		if (obj instanceof UploadEntity) {
			UploadEntity entity = (UploadEntity) obj;
			// progress, callback and remoteUrl are ignored here. id must not be null, because its
			// equals is called directly.
			return this.id.equals(entity.id) && this.url.equals(entity.url) && this.type == entity.type;
		} else {
			return super.equals(obj);
		}
	}

	@Override
	public int hashCode() {
		// Adds the hashes of the same three fields that equals compares, so equal entities hash
		// alike.
		int hash = 0;
		hash += this.id.hashCode();
		hash += this.url.hashCode();
		hash += Integer.valueOf(this.type).hashCode();

		return hash;
	}

	public static UploadEntity getUploadEntity(ChatEntity chat) {
		UploadEntity uploadEntity = new UploadEntity();
		uploadEntity.id = chat.getMessageId();
		uploadEntity.url = chat.getContent();
		uploadEntity.type = Integer.valueOf(chat.getType());
		return uploadEntity;
	}

	@Override
	public String toString() {
		return this.id + " " + this.url + " " + this.type;
	}

	/**
	 * Codes for the type field.
	 */
	public static class StreamType {
		public static int VIDEO = 4;
		public static int IMAGE = 7;
		public static int IMAGE_NEW = 21;
		public static int VOICE = 8;
	}
}
