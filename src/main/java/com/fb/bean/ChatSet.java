/*
 * Maps one conversation's settings between a database row and an object. getContentValues writes
 * seven columns, and setValues reads them back from either a ContentValues or a Cursor, using the
 * same column names. Booleans travel as the text "true" or "false". init runs before any row is
 * read, so a missing or NULL column leaves a defined default instead of null.
 */
package com.fb.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.fb.utils.FuncUtil;

import java.io.Serializable;

/**
 * Serializable with a fixed serialVersionUID. Java serialization matches the UID when reading a
 * stored object back, so changing it makes previously written instances fail to load.
 */
public class ChatSet implements Serializable{
    private static final long serialVersionUID = 6736142757681651481L;
    String selfId;
    String otherId;
    String name;
    String bgUrl;
    boolean isNotify;
    boolean isGroup;
    String language;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getOtherId() {
        return otherId;
    }

    public void setOtherId(String otherId) {
        this.otherId = otherId;
    }

    public String getSelfId() {
        return selfId;
    }

    public void setSelfId(String selfId) {
        this.selfId = selfId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public boolean isNotify() {
        return isNotify;
    }

    public void setNotify(boolean notify) {
        isNotify = notify;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean group) {
        isGroup = group;
    }

    public ChatSet() {
        init();
    }

    /**
     * Runs init before setValues, so any column that is SQL NULL keeps its default: an empty
     * string, or true for the two flags.
     */
    public ChatSet(Cursor cursor) {
        init();
        setValues(cursor);
    }

    /**
     * Both flags default to true. A new ChatSet, or one read from a row whose notify or is_group
     * is NULL, counts as notifying and as a group.
     */
    private void init() {
        selfId = "";
        otherId = "";
        name = "";
        bgUrl = "";
        isNotify = true;
        isGroup = true;
        language = "";
    }

    /**
     * The flags are stored as text through string concatenation, so true becomes "true". The
     * Cursor reader compares against that exact word, ignoring case.
     */
    public ContentValues getContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("self_id", selfId);
        contentValues.put("other_id", otherId);
        contentValues.put("nickname", name);
        contentValues.put("notify", isNotify+"");
        contentValues.put("bg_url", bgUrl);
        contentValues.put("is_group", isGroup+"");
        contentValues.put("language", language);
        return contentValues;
    }

    /**
     * Only keys that are present overwrite a field. A ContentValues holding just "nickname"
     * updates the name and leaves the other six fields as they were.
     */
    public void setValues(ContentValues values) {
        if (values.containsKey("self_id")) {
            selfId = values.getAsString("self_id");
        }
        if (values.containsKey("other_id")) {
            otherId = values.getAsString("other_id");
        }
        if (values.containsKey("nickname")) {
            name = values.getAsString("nickname");
        }
        if (values.containsKey("notify")) {
            isNotify = values.getAsBoolean("notify");
        }
        if (values.containsKey("bg_url")) {
            bgUrl = values.getAsString("bg_url");
        }
        if (values.containsKey("is_group")) {
            isGroup = values.getAsBoolean("is_group");
        }
        if (values.containsKey("language")) {
            language = values.getAsString("language");
        }
    }

    /**
     * Each column is checked for SQL NULL before it is read. A flag is true only when its text
     * equals "true" ignoring case, so "TRUE" reads true while "1" or "yes" reads false.
     */
    public void setValues(Cursor cur) {
        if (!cur.isNull(cur.getColumnIndex("self_id"))) {
            selfId = FuncUtil.getCursorString(cur,"self_id");
        }
        if (!cur.isNull(cur.getColumnIndex("other_id"))) {
            otherId = FuncUtil.getCursorString(cur,"other_id");
        }
        if (!cur.isNull(cur.getColumnIndex("nickname"))) {
            name = FuncUtil.getCursorString(cur,"nickname");
        }
        if (!cur.isNull(cur.getColumnIndex("bg_url"))) {
            bgUrl = FuncUtil.getCursorString(cur,"bg_url");
        }
        if (!cur.isNull(cur.getColumnIndex("language"))) {
            language = FuncUtil.getCursorString(cur,"language");
        }
        if (!cur.isNull(cur.getColumnIndex("notify"))) {
            isNotify = FuncUtil.getCursorString(cur,"notify").equalsIgnoreCase("true");
        }
        if (!cur.isNull(cur.getColumnIndex("is_group"))) {
            isGroup = FuncUtil.getCursorString(cur,"is_group").equalsIgnoreCase("true");
        }
    }
}
