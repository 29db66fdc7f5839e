/*
 * Database row model for a translated message that maps itself to and from table columns.
 * getContentValues writes the fields for an insert or update, and the Cursor constructor reads the
 * same columns back. The content and voicePath strings double as JSON objects keyed by language,
 * so one row can hold a translation and a voice file for each of several languages. The put and
 * get helpers parse that JSON, change or read it, and store the re-serialized text in the field.
 */
package com.fb.module;

import android.content.ContentValues;
import android.database.Cursor;

import com.fb.utils.FuncUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class TranslationEntity implements Serializable {
	private static final long serialVersionUID = -7100322643166750493L;
	String type = "";
	String messageId = "";
	String userId = "";
	String content = "";
	String voicePath = "";
	String language = "";
	String date = "";
	String voiceDuration = "";

	public String getLastLanguage() {
		return lastLanguage;
	}

	public void setLastLanguage(String lastLanguage) {
		this.lastLanguage = lastLanguage;
	}

	/**
	 * Not written by getContentValues, so it is not stored. The Cursor constructor sets it equal
	 * to language.
	 */
	String lastLanguage = "";

	public String getVoiceDuration() {
		return voiceDuration;
	}

	public void setVoiceDuration(String voiceDuration) {
		this.voiceDuration = voiceDuration;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getVoicePath() {
		return voicePath;
	}

	public void setVoicePath(String voicePath) {
		this.voicePath = voicePath;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public TranslationEntity() {
	}

	/**
	 * Column names differ from some field names: content goes to "message", messageId to
	 * "messageid", userId to "user_id" and voiceDuration to "voicetime". These must match the
	 * names the Cursor constructor reads.
	 */
	public ContentValues getContentValues() {
		ContentValues values = new ContentValues();
		values.put("type", this.type);
		values.put("user_id", this.userId);
		values.put("messageid", this.messageId);
		values.put("message", this.content);
		values.put("voice_path", this.voicePath);
		values.put("language", this.language);
		values.put("date", this.date);
		values.put("voicetime", this.voiceDuration);
		return values;
	}

	/**
	 * Parses content as a JSON object, or starts a new one when content is empty, then sets the
	 * language key and writes the object back. For example, "" with ("en","hi") gives {"en":"hi"}.
	 * Adding ("fr","salut") then gives a second key, and the same language again overwrites its
	 * value. If content is not valid JSON, the exception is caught and content stays unchanged.
	 */
	public void putTranslation(String language, String translation) {
		try {
			JSONObject transJson;
			if (FuncUtil.isStringEmpty(this.content)) {
				transJson = new JSONObject();
			} else {
				transJson = new JSONObject(this.content);
			}
			transJson.put(language, translation);
			this.content = transJson.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns "" when the language key is absent or content cannot be parsed.
	 */
	public String getTranslation(String language) {
		String translation = "";
		try {
			JSONObject transJson;
			if (FuncUtil.isStringEmpty(this.content)) {
				transJson = new JSONObject();
			} else {
				transJson = new JSONObject(this.content);
			}
			if (transJson.has(language)) {
				translation = transJson.getString(language);
			}
			// Writing back re-serializes content even on a read, so calling this getter can change
			// the field. For example, empty content becomes "{}".
			this.content = transJson.toString();

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return translation;
	}

	/**
	 * Same JSON scheme as putTranslation, applied to voicePath: one voice file path for each
	 * language key.
	 */
	public void putTranslationVoice(String language, String voicePath) {
		try {
			JSONObject transJson;
			if (FuncUtil.isStringEmpty(this.voicePath)) {
				transJson = new JSONObject();
			} else {
				transJson = new JSONObject(this.voicePath);
			}
			transJson.put(language, voicePath);
			this.voicePath = transJson.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns "" when the key is missing or voicePath is not valid JSON. Like getTranslation, it
	 * rewrites voicePath with the re-serialized object.
	 */
	public String getTranslationVoice(String language) {
		String translationVoice = "";
		try {
			JSONObject transJson;
			if (FuncUtil.isStringEmpty(this.voicePath)) {
				transJson = new JSONObject();
			} else {
				transJson = new JSONObject(this.voicePath);
			}
			if (transJson.has(language)) {
				translationVoice = transJson.getString(language);
			}
			this.voicePath = transJson.toString();

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return translationVoice;
	}

	/**
	 * The cursor must already be on a row. Each field is read by column name through
	 * FuncUtil.getCursorString, and lastLanguage starts out equal to language.
	 */
	public TranslationEntity(Cursor cursor) {
		this.type = FuncUtil.getCursorString(cursor, "type");
		this.userId = FuncUtil.getCursorString(cursor, "user_id");
		this.messageId = FuncUtil.getCursorString(cursor, "messageid");
		this.content = FuncUtil.getCursorString(cursor, "message");
		this.voicePath = FuncUtil.getCursorString(cursor, "voice_path");
		this.language = FuncUtil.getCursorString(cursor, "language");
		this.date = FuncUtil.getCursorString(cursor, "date");
		this.voiceDuration = FuncUtil.getCursorString(cursor, "voicetime");
		this.lastLanguage = this.language;
	}
}
