/*
 * Carries one message between the chat_detail table, the chat_history table and the JSON sent over
 * the socket. A row is read by getValues, which the Cursor constructor also uses, and written back
 * by getContentValues with the same columns. The JSON constructor reads what getJsonObject and
 * getCourseJsonObject write, and parseJson rebuilds offline batches through it. The text msgCode
 * and the short courseMsgCode describe one code: setCourseMsgCode rewrites msgCode and setMsgCode
 * derives courseMsgCode from hex text. Equality and hashing use messageId alone, so hash-based
 * collections keep one entry per message.
 */
package com.fb.module.chat;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.BitmapFactory;

import com.fb.utils.FuncUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One chat, course or live-room message. It is read from a chat_detail row (see getValues for the
 * columns) or from the JSON payload of the chat socket and the IM custom messages, and written back
 * as ContentValues for chat_detail / chat_history or as that JSON (keys as in getCourseJsonObject).
 * Two entities are equal when their message ids are.
 */
public class ChatEntity implements Serializable {

    private static final long serialVersionUID = 3541789301837459121L;

    /**
     * Database row key, filled only by getValues from _id; getContentValues leaves it out.
     */
    int id = 0;
    String messageId = "";
    String uuid = "";
    /**
     * A number held as text; isAvaliableData rejects a value that does not parse as an int. The
     * shown code treats "6" as a card, "7" and "8" as picture and voice with an upload, and "21"
     * as a picture whose content is JSON with url, width and height.
     */
    String type = "1";
    String content = "";
    String translation = "";
    String senderId = "";
    String receiverId = "";
    String groupId = "";
    String groupName = "";
    String groupFacePath = "";
    String groupCity = "";
    String nickName = "";
    String facePath = "";
    String friendName = "";
    String friendFacePath = "";
    /**
     * Owner of the conversation, written as self_id by getContentValuesHistory; neither the row
     * reader nor the JSON constructor fills it.
     */
    String selfId = "";
    String otherId = "";
    /**
     * Stored as send_dercition; parseJson sets "2" on every offline message.
     */
    String direction = "1";
    /**
     * parseJson sets "12" on every offline message.
     */
    String status = "0";
    String timeStamp = "0";
    String updateTime = "";
    /**
     * Once set, getJsonObject sends this as the content of a type 7 or 8 message in place of the
     * local path.
     */
    String uploadPath = "";
    String voiceTime = "";
    String voiceText = "";
    String voiceStatus = "";
    String language = "";
    String cartoonCode = "";
    String isVip = "0";
    String redpacketStatus = "";
    String chatType = "1";
    String msgCode = "";
    /**
     * Numeric twin of msgCode, 0 until a hex code or setCourseMsgCode sets it.
     */
    short courseMsgCode = 0;
    String courseId = "";
    String roomId = "";
    String roomType = "";
    String role = "";
    String cancelType = "";
    String courseTime = "";
    String courseRecord = "";
    String introUrl = "";
    String isBooking = "";
    String score = "";
    String teachCourse = "";
    String isBarrage = "0";
    String giftId = "";
    String senderLat = "";
    String senderLng = "";
    String appVersion = "";
    String osVersion = "";
    String model = "";
    int platform = 0;
    int optUid = 0;
    /**
     * Travels under the JSON key "duration" both in and out.
     */
    long duation = 0;
    /**
     * Written to chat_history as unread_count.
     */
    int unreadCount = 0;
    boolean group = false;
    /**
     * True by default; parseJson clears it for messages rebuilt from an offline batch.
     */
    boolean online = true;
    boolean send = false;
    boolean chat = true;
    boolean resend = false;
    boolean positive = false;
    boolean classVideo = false;
    boolean firstOffline = false;

    public ChatEntity() {
    }

    public ChatEntity(Cursor cursor) {
        getValues(cursor);
    }

    /**
     * Reads a socket or IM payload; missing keys keep their defaults.
     */
    public ChatEntity(JSONObject json) {
        // A null payload leaves every field at its default instead of throwing.
        if (json == null) {
            return;
        }
        messageId = json.optString("messageId", messageId);
        // uuid falls back to the messageId just read, and an empty messageId then takes the uuid,
        // so either key alone identifies the message: {"uuid":"u1"} gives messageId "u1" and uuid
        // "u1", and {"messageId":"m1"} gives both "m1".
        uuid = json.optString("uuid", messageId);
        if (FuncUtil.isStringEmpty(messageId)) {
            messageId = uuid;
        }
        type = json.optString("type", type);
        content = json.optString("content", content);
        senderId = json.optString("sender_id", senderId);
        receiverId = json.optString("receiver_id", receiverId);
        groupId = json.optString("group_id", groupId);
        groupName = json.optString("group_name", groupName);
        groupFacePath = json.optString("group_face_path", groupFacePath);
        groupCity = json.optString("group_city", groupCity);
        // The lowercase "nickname" key wins over "nickName"; getCourseJsonObject writes both
        // spellings.
        nickName = json.optString("nickname", json.optString("nickName", nickName));
        facePath = json.optString("facepath", facePath);
        // Keys differ from field names ("time", "lang", "lat", "lng", "roomid", "classtime" and
        // more); they must match what the JSON writers put so that a written message reads back
        // whole.
        timeStamp = json.optString("time", timeStamp);
        voiceTime = json.optString("voice_time", voiceTime);
        voiceText = json.optString("voice_text", voiceText);
        language = json.optString("lang", language);
        cartoonCode = json.optString("cartoon_code", cartoonCode);
        isVip = json.optString("isVip", isVip);
        chatType = json.optString("chatType", chatType);
        courseId = json.optString("courseId", courseId);
        roomId = json.optString("roomid", roomId);
        roomType = json.optString("roomtype", roomType);
        role = json.optString("role", role);
        cancelType = json.optString("canceltype", cancelType);
        courseTime = json.optString("classtime", courseTime);
        courseRecord = json.optString("courseRecord", courseRecord);
        introUrl = json.optString("introUrl", introUrl);
        isBooking = json.optString("isBooking", isBooking);
        score = json.optString("score", score);
        teachCourse = json.optString("teachCourse", teachCourse);
        isBarrage = json.optString("isBarrage", isBarrage);
        giftId = json.optString("giftId", giftId);
        senderLat = json.optString("lat", senderLat);
        senderLng = json.optString("lng", senderLng);
        // Read as a long; a missing or non-numeric value keeps the current value.
        duation = json.optLong("duration", duation);
        // Goes through setMsgCode so a hex code such as "0xA670" also sets courseMsgCode; a
        // missing key gives "" and leaves courseMsgCode at 0.
        setMsgCode(json.optString("msgCode", msgCode));
    }

    /**
     * Fills the fields from the current chat_detail row.
     */
    public void getValues(Cursor cursor) {
        // Reads the row the cursor points at, so the caller positions it first. Column names,
        // including the spelling send_dercition, must match getContentValues.
        id = FuncUtil.getCursorInt(cursor, "_id");
        messageId = str(cursor, "msg_id");
        uuid = str(cursor, "uuid");
        type = str(cursor, "type");
        content = str(cursor, "message");
        translation = str(cursor, "transmessage");
        senderId = str(cursor, "fromid");
        receiverId = str(cursor, "toid");
        groupId = str(cursor, "group_id");
        // is_group holds 1 for a group; any other value reads as a one-to-one chat.
        group = FuncUtil.getCursorInt(cursor, "is_group") == 1;
        direction = str(cursor, "send_dercition");
        status = str(cursor, "status");
        timeStamp = str(cursor, "date");
        nickName = str(cursor, "nickname");
        facePath = str(cursor, "facepath");
        uploadPath = str(cursor, "upload_path");
        voiceTime = str(cursor, "voice_time");
        voiceText = str(cursor, "voice_text");
        voiceStatus = str(cursor, "voice_status");
        language = str(cursor, "language");
        cartoonCode = str(cursor, "cartoon_code");
        isVip = str(cursor, "isVip");
        redpacketStatus = str(cursor, "redpacket_status");
        chatType = str(cursor, "chat_type");
        giftId = str(cursor, "gift_id");
    }

    /**
     * Turns a null from FuncUtil.getCursorString into "", so the fields read through this hold no
     * null after a row is read.
     */
    private static String str(Cursor cursor, String column) {
        String value = FuncUtil.getCursorString(cursor, column);
        return value == null ? "" : value;
    }

    /**
     * A chat_detail row; the columns are those getValues reads, without _id.
     */
    public ContentValues getContentValues() {
        // A stored entity reads back through getValues with the same values in these columns;
        // fields such as groupName or the course data are not kept in this table.
        ContentValues values = new ContentValues();
        values.put("msg_id", messageId);
        values.put("uuid", uuid);
        values.put("type", type);
        values.put("message", content);
        values.put("transmessage", translation);
        values.put("fromid", senderId);
        values.put("toid", receiverId);
        values.put("group_id", groupId);
        // The flag becomes 1 or 0, the form getValues compares against 1.
        values.put("is_group", group ? 1 : 0);
        values.put("send_dercition", direction);
        values.put("status", status);
        values.put("date", timeStamp);
        values.put("nickname", nickName);
        values.put("facepath", facePath);
        values.put("upload_path", uploadPath);
        values.put("voice_time", voiceTime);
        values.put("voice_text", voiceText);
        values.put("voice_status", voiceStatus);
        values.put("language", language);
        values.put("cartoon_code", cartoonCode);
        values.put("isVip", isVip);
        values.put("redpacket_status", redpacketStatus);
        values.put("chat_type", chatType);
        values.put("gift_id", giftId);
        return values;
    }

    /**
     * A chat_history row (the columns ChatHistoryEntity reads); other_id is left to the caller,
     * which gets it as its own argument. The shown name and face are the friend's where set.
     */
    public ContentValues getContentValuesHistory() {
        // selfId must be set before this is called, since neither the row reader nor the JSON
        // constructor fills it.
        ContentValues values = new ContentValues();
        values.put("date", timeStamp);
        values.put("self_id", selfId);
        values.put("user_id", senderId);
        values.put("message", content);
        // For example, nickName "sender" with an empty friendName stores "sender", while a
        // friendName of "remark" stores "remark"; the face path follows the same rule.
        values.put("nickname", FuncUtil.isStringEmpty(friendName) ? nickName : friendName);
        values.put("facepath", FuncUtil.isStringEmpty(friendFacePath) ? facePath : friendFacePath);
        values.put("group_name", groupName);
        values.put("group_face_path", groupFacePath);
        values.put("group_city", groupCity);
        values.put("isVip", isVip);
        // Stored as an integer, unlike the string-valued columns around it.
        values.put("unread_count", unreadCount);
        values.put("type", type);
        values.put("status", status);
        values.put("is_group", group ? 1 : 0);
        values.put("lat", senderLat);
        values.put("lng", senderLng);
        return values;
    }

    /**
     * The payload of a chat message, read back by the JSON constructor.
     */
    public JSONObject getJsonObject() {
        JSONObject json = new JSONObject();
        try {
            // msgCode goes out only when set, so a plain chat message carries no msgCode key and
            // the reader's setMsgCode gets "".
            if (!FuncUtil.isStringEmpty(msgCode)) {
                json.put("msgCode", msgCode);
            }
            json.put("messageId", messageId);
            json.put("uuid", uuid);
            json.put("type", type);
            // A sent picture (7) or voice (8) keeps its local file as content; the receiver gets
            // the uploaded url, which it loads or downloads as the content.
            boolean uploaded = ("7".equals(type) || "8".equals(type)) && !FuncUtil.isStringEmpty(uploadPath);
            json.put("content", uploaded ? uploadPath : content);
            json.put("sender_id", senderId);
            json.put("receiver_id", receiverId);
            json.put("group_id", groupId);
            json.put("group_name", groupName);
            json.put("group_face_path", groupFacePath);
            json.put("group_city", groupCity);
            json.put("nickname", nickName);
            json.put("facepath", facePath);
            json.put("time", timeStamp);
            json.put("voice_time", voiceTime);
            json.put("voice_text", voiceText);
            json.put("lang", language);
            json.put("cartoon_code", cartoonCode);
            json.put("isVip", isVip);
            json.put("chatType", chatType);
            json.put("lat", senderLat);
            json.put("lng", senderLng);
            // giftId likewise goes out only when set.
            if (!FuncUtil.isStringEmpty(giftId)) {
                json.put("giftId", giftId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * A course or live-room command: the code goes out as "msgCode" in the form "0xA620".
     */
    public JSONObject getCourseJsonObject(short code) {
        // Changes this entity: courseMsgCode and msgCode now hold code, e.g. (short) 0xA670
        // becomes "0xA670", and that text is what goes out.
        setCourseMsgCode(code);
        JSONObject json = new JSONObject();
        try {
            json.put("msgCode", msgCode);
            json.put("messageId", messageId);
            json.put("uuid", uuid);
            json.put("type", type);
            json.put("content", content);
            json.put("sender_id", senderId);
            json.put("receiver_id", receiverId);
            json.put("nickname", nickName);
            // Both spellings of the key are sent; the JSON constructor prefers the lowercase one.
            json.put("nickName", nickName);
            json.put("facepath", facePath);
            json.put("chatType", chatType);
            json.put("courseId", courseId);
            json.put("roomid", roomId);
            json.put("roomtype", roomType);
            json.put("role", role);
            json.put("canceltype", cancelType);
            json.put("classtime", courseTime);
            json.put("courseRecord", courseRecord);
            json.put("introUrl", introUrl);
            json.put("isBooking", isBooking);
            json.put("score", score);
            json.put("teachCourse", teachCourse);
            json.put("isBarrage", isBarrage);
            json.put("giftId", giftId);
            json.put("lang", language);
            json.put("isVip", isVip);
            // Unlike the chat payload, this also carries optUid and the platform, app and OS
            // details (appVersion, osVersion, osModle); the JSON constructor does not read these
            // back.
            json.put("duration", duation);
            json.put("optUid", optUid);
            json.put("platform", platform);
            json.put("appVersion", appVersion);
            json.put("osVersion", osVersion);
            json.put("osModle", model);
            json.put("time", timeStamp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * A live-room heartbeat carrying the code set with setMsgCode, the room and the sender.
     */
    public JSONObject getHeartData() {
        // msgCode goes out as it stands, so the caller sets it before building a heartbeat; unset,
        // it goes out as "".
        JSONObject json = new JSONObject();
        try {
            json.put("msgCode", msgCode);
            json.put("roomid", roomId);
            json.put("sender_id", senderId);
            json.put("courseId", courseId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * The one-to-one notice a host sends when leaving the room; same fields as a heartbeat.
     */
    public JSONObject getC2CMsg() {
        // Builds the same object as getHeartData, so the msgCode the caller sets first is all that
        // tells the two apart.
        return getHeartData();
    }

    /**
     * The gift message (0xA670) shown to the room.
     */
    public JSONObject getGiftRcvMsg() {
        // Goes through getCourseJsonObject, so this entity's msgCode stays "0xA670" afterwards.
        return getCourseJsonObject((short) 0xA670);
    }

    /**
     * The withdraw notice for this message; the receiver looks it up by messageId.
     */
    public JSONObject getWhitDrawMsg() {
        // Carries only ids, type and the caller's msgCode; the content is not sent.
        JSONObject json = new JSONObject();
        try {
            json.put("msgCode", msgCode);
            json.put("messageId", messageId);
            json.put("uuid", uuid);
            json.put("sender_id", senderId);
            json.put("receiver_id", receiverId);
            json.put("group_id", groupId);
            json.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Offline messages of one conversation. head ("phead" for persons, "ghead" for groups) is the
     * comma separated list of keys; item holds "msgs", an array of rows, each an array of values
     * in head order (or an object with those keys). Every message is addressed to cuid and counts
     * as not online.
     */
    public static List<ChatEntity> parseJson(String cuid, String pHead, String gHead, JSONObject item, boolean isG) throws JSONException {
        List<ChatEntity> list = new ArrayList<ChatEntity>();
        // isG picks the head, so one call handles one conversation kind; keys are trimmed when
        // used, so "messageId, sender_id" works like "messageId,sender_id".
        String[] keys = (isG ? gHead : pHead).split(",");
        JSONArray msgs = item.optJSONArray("msgs");
        // A missing msgs array gives an empty list.
        for (int i = 0; msgs != null && i < msgs.length(); i++) {
            Object row = msgs.get(i);
            JSONObject json;
            if (row instanceof JSONArray) {
                JSONArray values = (JSONArray) row;
                json = new JSONObject();
                // Pairs keys and values by position up to the shorter list; e.g. head
                // "messageId,sender_id,content" with row ["m1","42","hi"] gives
                // {"messageId":"m1","sender_id":"42","content":"hi"}, while a two-value row leaves
                // content at its default.
                for (int k = 0; k < keys.length && k < values.length(); k++) {
                    json.put(keys[k].trim(), values.get(k));
                }
            } else {
                // A row that is neither an array nor an object makes this cast throw
                // ClassCastException rather than JSONException.
                json = (JSONObject) row;
            }
            // Keys of the conversation object other than msgs are copied into each message that
            // lacks them, e.g. a "group_id" given once for the batch reaches every message; a key
            // the row already has wins.
            for (Iterator<String> it = item.keys(); it.hasNext(); ) {
                String key = it.next();
                if (!"msgs".equals(key) && !json.has(key)) {
                    json.put(key, item.get(key));
                }
            }
            // The setters run after the JSON read, so they replace whatever the payload said about
            // group, receiver, direction, status and online.
            ChatEntity entity = new ChatEntity(json);
            entity.setGroup(isG);
            entity.setReceiverId(cuid);
            entity.setDirection("2");
            entity.setStatus("12");
            entity.setOnline(false);
            list.add(entity);
        }
        return list;
    }

    /**
     * The content of a card message (type 6).
     */
    public static String getCardData(String userId, String userName, String facePath) {
        // On a JSONException the trace is printed and the keys put so far are returned.
        JSONObject json = new JSONObject();
        try {
            json.put("userId", userId);
            json.put("userName", userName);
            json.put("facepath", facePath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * The content of a picture message (type 21) for a local file: its path and size.
     */
    public static String getNewpicLocalData(String path) {
        // inJustDecodeBounds reads only the image header, so no pixels are loaded; when decoding
        // fails BitmapFactory leaves outWidth and outHeight at -1, which Math.max turns into 0.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        JSONObject json = new JSONObject();
        try {
            json.put("url", path);
            json.put("width", Math.max(options.outWidth, 0));
            json.put("height", Math.max(options.outHeight, 0));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * The picture path of picture content; "" when it is no picture data.
     */
    public static String getNewPicUrl(String content) {
        try {
            // Reads the "url" key written by getNewpicLocalData or changPicUrlinfo; text that is
            // no JSON object, or lacks url, gives "".
            return new JSONObject(content).optString("url", "");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Replaces the picture path inside the entity's picture content with url.
     */
    public static void changPicUrlinfo(ChatEntity entity, String url) {
        JSONObject json;
        try {
            // Non-JSON content starts a fresh object, so the result is just {"url": url}; JSON
            // content keeps its width and height and only url changes.
            json = new JSONObject(entity.getContent());
        } catch (Exception e) {
            json = new JSONObject();
        }
        try {
            json.put("url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The entity's content is replaced in place; nothing is returned.
        entity.setContent(json.toString());
    }

    /**
     * A received message is usable when it names its sender and has a numeric type.
     */
    public boolean isAvaliableData() {
        // messageId is required as well, which the JSON constructor fills from uuid when needed.
        if (FuncUtil.isStringEmpty(senderId) || FuncUtil.isStringEmpty(messageId)) {
            return false;
        }
        try {
            // Only parsability matters: "7" passes, while "" or " 7" with a leading space fails.
            Integer.parseInt(type);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean equals(Object o) {
        // Matches on messageId alone, so a stored copy and a freshly parsed copy of one message
        // compare equal even when status or content differ.
        return o instanceof ChatEntity && messageId != null && messageId.equals(((ChatEntity) o).messageId);
    }

    @Override
    public int hashCode() {
        // Uses the same messageId as equals, so both agree for hash-based sets and maps.
        return messageId == null ? 0 : messageId.hashCode();
    }

    public int getId() { return id; }

    public String getMessageId() { return messageId; }
    public void setMessageId(String messageId) { this.messageId = messageId; }

    public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }

    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }

    public void setTranslation(String translation) { this.translation = translation; }

    public String getSenderId() { return senderId; }
    public void setSenderId(String senderId) { this.senderId = senderId; }

    public String getReceiverId() { return receiverId; }
    public void setReceiverId(String receiverId) { this.receiverId = receiverId; }

    public String getGroupId() { return groupId; }
    public void setGroupId(String groupId) { this.groupId = groupId; }

    public String getGroupName() { return groupName; }
    public void setGroupName(String groupName) { this.groupName = groupName; }

    public String getGroupFacePath() { return groupFacePath; }
    public void setGroupFacePath(String groupFacePath) { this.groupFacePath = groupFacePath; }

    public String getGroupCity() { return groupCity; }
    public void setGroupCity(String groupCity) { this.groupCity = groupCity; }

    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }

    public String getFacePath() { return facePath; }
    public void setFacePath(String facePath) { this.facePath = facePath; }

    public void setFriendName(String friendName) { this.friendName = friendName; }
    public void setFriendFacePath(String friendFacePath) { this.friendFacePath = friendFacePath; }

    public String getSelfId() { return selfId; }
    public void setSelfId(String selfId) { this.selfId = selfId; }

    public String getOtherId() { return otherId; }
    public void setOtherId(String otherId) { this.otherId = otherId; }

    public String getDirection() { return direction; }
    public void setDirection(String direction) { this.direction = direction; }

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }

    public String getTimeStamp() { return timeStamp; }
    public void setTimeStamp(String timeStamp) { this.timeStamp = timeStamp; }

    public void setUpdateTime(String updateTime) { this.updateTime = updateTime; }

    public String getUploadPath() { return uploadPath; }
    public void setUploadPath(String uploadPath) { this.uploadPath = uploadPath; }

    public String getVoiceTime() { return voiceTime; }
    public void setVoiceTime(String voiceTime) { this.voiceTime = voiceTime; }

    public String getVoiceText() { return voiceText; }
    public void setVoiceText(String voiceText) { this.voiceText = voiceText; }

    public String getVoiceStatus() { return voiceStatus; }

    public String getLanguage() { return language; }
    public void setLanguage(String language) { this.language = language; }

    public void setCartoonCode(String cartoonCode) { this.cartoonCode = cartoonCode; }

    public String getIsVip() { return isVip; }
    public void setIsVip(String isVip) { this.isVip = isVip; }

    public String getRedpacketStatus() { return redpacketStatus; }
    public void setRedpacketStatus(String redpacketStatus) { this.redpacketStatus = redpacketStatus; }

    public String getChatType() { return chatType; }
    public void setChatType(String chatType) { this.chatType = chatType; }

    public String getMsgCode() { return msgCode; }

    /**
     * Also sets the numeric course code, e.g. "0xA620" gives (short) 0xA620.
     */
    public void setMsgCode(String msgCode) {
        // A null code is stored as "".
        this.msgCode = msgCode == null ? "" : msgCode;
        try {
            // Only text starting with "0x" or "0X" changes courseMsgCode; any other text leaves
            // its previous value.
            if (this.msgCode.toLowerCase().startsWith("0x")) {
                // Parses the hex digits and keeps the low 16 bits: "0xA620" is 42528, which as a
                // short is -23008.
                courseMsgCode = (short) Integer.parseInt(this.msgCode.substring(2), 16);
            }
        } catch (NumberFormatException e) {
            // Malformed hex such as "0xZZ" resets the numeric code to 0 while msgCode keeps the
            // text.
            courseMsgCode = 0;
        }
    }

    public short getCourseMsgCode() { return courseMsgCode; }

    /**
     * Also sets msgCode to the code's hex form, e.g. -23008 gives "0xA620".
     */
    public void setCourseMsgCode(short courseMsgCode) {
        this.courseMsgCode = courseMsgCode;
        // Masking with 0xFFFF turns the signed short into 0..65535, so the text is four uppercase
        // hex digits, e.g. 5 gives "0x0005"; setMsgCode turns that text back into the same short.
        this.msgCode = String.format("0x%04X", courseMsgCode & 0xFFFF);
    }

    public String getCourseId() { return courseId; }
    public void setCourseId(String courseId) { this.courseId = courseId; }

    public String getRoomId() { return roomId; }
    public void setRoomId(String roomId) { this.roomId = roomId; }

    public void setRoomType(String roomType) { this.roomType = roomType; }

    public void setRole(String role) { this.role = role; }

    public String getCancelType() { return cancelType; }
    public void setCancelType(String cancelType) { this.cancelType = cancelType; }

    public String getCourseTime() { return courseTime; }
    public void setCourseTime(String courseTime) { this.courseTime = courseTime; }

    public void setCourseRecord(String courseRecord) { this.courseRecord = courseRecord; }

    public String getIntroUrl() { return introUrl; }
    public void setIntroUrl(String introUrl) { this.introUrl = introUrl; }

    public void setIsBooking(String isBooking) { this.isBooking = isBooking; }

    public void setScore(String score) { this.score = score; }

    public void setTeachCourse(String teachCourse) { this.teachCourse = teachCourse; }

    public String getIsBarrage() { return isBarrage; }
    public void setIsBarrage(String isBarrage) { this.isBarrage = isBarrage; }

    public String getGiftId() { return giftId; }
    public void setGiftId(String giftId) { this.giftId = giftId; }

    public void setSenderLat(String senderLat) { this.senderLat = senderLat; }
    public void setSenderLng(String senderLng) { this.senderLng = senderLng; }

    public void setAppVersion(String appVersion) { this.appVersion = appVersion; }
    public void setOsVersion(String osVersion) { this.osVersion = osVersion; }
    public void setModel(String model) { this.model = model; }
    public void setPlatform(int platform) { this.platform = platform; }
    public void setOptUid(int optUid) { this.optUid = optUid; }

    public long getDuation() { return duation; }
    public void setDuation(long duation) { this.duation = duation; }

    public int getUnreadCount() { return unreadCount; }
    public void setUnreadCount(int unreadCount) { this.unreadCount = unreadCount; }

    /**
     * Backed by the is_group column and set from isG by parseJson.
     */
    public boolean isGroup() { return group; }
    public void setGroup(boolean group) { this.group = group; }

    public boolean isOnline() { return online; }
    public void setOnline(boolean online) { this.online = online; }

    public boolean isSend() { return send; }
    public void setSend(boolean send) { this.send = send; }

    public boolean isChat() { return chat; }
    public void setChat(boolean chat) { this.chat = chat; }

    public boolean isResend() { return resend; }
    public void setResend(boolean resend) { this.resend = resend; }

    public boolean isPositive() { return positive; }
    public void setPositive(boolean positive) { this.positive = positive; }

    public void setClassVideo(boolean classVideo) { this.classVideo = classVideo; }

    public boolean isFirstOffline() { return firstOffline; }
}
