package com.fb.data.chat;

import com.fb.module.chat.ChatEntity;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

/**
 * The messages of the chat socket. Each message is a 10 byte head and a payload:
 * head = total length (int), message code (short), source module (short), target module (short),
 * all big endian; the payload of chat, class and notice messages is UTF-8 JSON.
 */
public class FBChatMsg {

	public static final int HEAD_LENGTH = 10;
	private static final Charset UTF8 = Charset.forName("UTF-8");
	/** Sent first on every new connection so the access server knows the protocol. */
	private static final String AUTH = "FBCHAT/1.0\n";

	public static final short CODE_LOGIN = (short) 0x9001;
	public static final short CODE_HEART_BEAT = (short) 0x9005;
	public static final short CODE_LOGOUT = (short) 0x9007;
	public static final short CODE_CHAT = (short) 0x9101;
	public static final short CODE_CHAT_GROUP = (short) 0x9301;
	public static final short CODE_STATUS = (short) 0x9103;
	public static final short CODE_STATUS_RESP = (short) 0x9104;
	public static final short CODE_UA = (short) 0x9803;
	public static final short CODE_RECONNECT = (short) 0x9807;
	public static final short CODE_COURSE_STATUS_RESP = (short) 0x8003;
	public static final short CODE_COURSE_CANCEL_RESP = (short) 0x8009;
	public static final short CODE_COURSE_CANCEL_PUSH_RESP = (short) 0x8011;

	public static byte[] getAuthStr() {
		return AUTH.getBytes(UTF8);
	}

	/** Asks the access server for a session (answered by 0x9804: result, access index, auth code). */
	public static byte[] getUA() {
		return new MsgEntity(CODE_UA, new byte[0]).getMsg();
	}

	/** Resumes the session the access server gave (answered by 0x9808). */
	public static byte[] getReconnectReqMsg(byte[] accessIndex, byte[] authCode) {
		byte[] payload = new byte[accessIndex.length + authCode.length];
		System.arraycopy(accessIndex, 0, payload, 0, accessIndex.length);
		System.arraycopy(authCode, 0, payload, accessIndex.length, authCode.length);
		return new MsgEntity(CODE_RECONNECT, payload).getMsg();
	}

	private static byte[] json(JSONObject json) {
		return json.toString().getBytes(UTF8);
	}

	private static JSONObject json(byte[] payload) {
		try {
			return new JSONObject(new String(payload, UTF8));
		} catch (JSONException e) {
			return new JSONObject();
		}
	}

	private static JSONObject uuidJson(String uuid, int flag) {
		JSONObject json = new JSONObject();
		try {
			json.put("uuid", uuid);
			if (flag > 0) {
				json.put("flag", flag);
			}
		} catch (JSONException e) {
			// keys are constant
		}
		return json;
	}

	/** A message as read from or written to the socket; position counts the bytes done so far. */
	public static class MsgEntity {
		private byte[] head = new byte[HEAD_LENGTH];
		private byte[] payload;
		private int position;
		private boolean completion;
		private ChatEntity chatEntity;

		/** An empty message that readMsg fills byte by byte. */
		public MsgEntity() {
		}

		protected MsgEntity(short code, byte[] payload) {
			this.payload = payload;
			ByteUtil.BE.putInt(head, HEAD_LENGTH + payload.length, 0);
			ByteUtil.BE.putShort(head, code, 4);
			ByteUtil.BE.putShort(head, (short) Constants.SRC_MODULE_ID, 6);
			ByteUtil.BE.putShort(head, (short) Constants.ACCESS_MODULE_ID, 8);
			completion = true;
		}

		public byte[] getHead() {
			return head;
		}

		/** Head and payload length, as the head gives it. */
		public int getLength() {
			return ByteUtil.BE.getInt(head, 0);
		}

		public short getMsgCode() {
			return ByteUtil.BE.getShort(head, 4);
		}

		public byte[] getPayload() {
			return payload;
		}

		public void setPayload(byte[] payload) {
			this.payload = payload;
		}

		/** The bytes to send: head then payload. */
		public byte[] getMsg() {
			byte[] msg = new byte[HEAD_LENGTH + payload.length];
			System.arraycopy(head, 0, msg, 0, HEAD_LENGTH);
			System.arraycopy(payload, 0, msg, HEAD_LENGTH, payload.length);
			return msg;
		}

		public int getPosition() {
			return position;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		public boolean isCompletion() {
			return completion;
		}

		public void setCompletion(boolean completion) {
			this.completion = completion;
		}

		public ChatEntity getChatEntity() {
			return chatEntity;
		}

		public void setChatEntity(ChatEntity chatEntity) {
			this.chatEntity = chatEntity;
		}
	}

	/** A received message whose payload is JSON. */
	public static class ChatMsgRecv extends MsgEntity {
		private final JSONObject payloadJson;

		public ChatMsgRecv(byte[] payload) {
			setPayload(payload);
			payloadJson = json(payload);
		}

		public JSONObject getPayloadJson() {
			return payloadJson;
		}

		public String getSenderId() {
			return payloadJson.optString("sender_id", "");
		}

		public String getUuid() {
			return payloadJson.optString("uuid", "");
		}
	}

	/** A withdrawn message; isCanDel "1" means the receiver may delete it. */
	public static class WithDrawRecv extends ChatMsgRecv {
		public WithDrawRecv(byte[] payload) {
			super(payload);
		}

		public String getIsCanDel() {
			return getPayloadJson().optString("isCanDel", "0");
		}
	}

	/** The server's answer to a sent chat message. */
	public static class ChatMsgSendResp extends ChatMsgRecv {
		public ChatMsgSendResp(byte[] payload) {
			super(payload);
		}
	}

	/** Answer to the login: result byte (0 ok) then the server time in milliseconds. */
	public static class ChatMsgLoginResp extends MsgEntity {
		public ChatMsgLoginResp(byte[] payload) {
			setPayload(payload);
		}

		public boolean isSuccess() {
			return getPayload() != null && getPayload().length > 0 && getPayload()[0] == 0;
		}

		public long getServerTime() {
			return getPayload().length >= 9 ? ByteUtil.BE.getLong(getPayload(), 1) : 0;
		}
	}

	/** A message's delivery state: received from the server (flag 1 delivered, 2 read) or sent to it. */
	public static class ChatMsgUpdateStatus extends MsgEntity {
		private final JSONObject payloadJson;

		public ChatMsgUpdateStatus(byte[] payload) {
			setPayload(payload);
			payloadJson = json(payload);
		}

		public ChatMsgUpdateStatus(ChatEntity entity) {
			this(CODE_STATUS, entity);
		}

		private ChatMsgUpdateStatus(short code, ChatEntity entity) {
			// Status 8 (read) goes as flag 2, any other (7, delivered) as flag 1: the inverse of
			// what ChatThread makes of a received flag.
			super(code, json(withFlag(entity.getJsonObject(), "8".equals(entity.getStatus()) ? "2" : "1")));
			payloadJson = entity.getJsonObject();
		}

		private static JSONObject withFlag(JSONObject json, String flag) {
			try {
				json.put("flag", flag);
			} catch (JSONException e) {
				// key is constant
			}
			return json;
		}

		public String getFlag() {
			return payloadJson.optString("flag", "");
		}

		public JSONObject getPayloadJson() {
			return payloadJson;
		}
	}

	/** A chat or class message to send; its code is the entity's own, else a chat code. */
	public static class ChatMsgSend extends MsgEntity {
		public ChatMsgSend(ChatEntity entity) {
			super(code(entity), json(payload(entity)));
		}

		private static short code(ChatEntity entity) {
			short code = entity.getCourseMsgCode();
			if (code != 0) {
				return code;
			}
			return entity.isGroup() ? CODE_CHAT_GROUP : CODE_CHAT;
		}

		private static JSONObject payload(ChatEntity entity) {
			short code = code(entity);
			return code == CODE_CHAT || code == CODE_CHAT_GROUP ? entity.getJsonObject() : entity.getCourseJsonObject(code);
		}
	}

	public static class ChatMsgLogin extends MsgEntity {
		public ChatMsgLogin(String userId, String passId, String deviceId) {
			super(CODE_LOGIN, json(login(userId, passId, deviceId)));
		}

		private static JSONObject login(String userId, String passId, String deviceId) {
			JSONObject json = new JSONObject();
			try {
				json.put("userId", userId);
				json.put("passId", passId);
				json.put("deviceId", deviceId);
			} catch (JSONException e) {
				// keys are constant
			}
			return json;
		}
	}

	public static class ChatMsgHeartBeat extends MsgEntity {
		public ChatMsgHeartBeat() {
			super(CODE_HEART_BEAT, new byte[0]);
		}
	}

	public static class ChatMsgLogout extends MsgEntity {
		public ChatMsgLogout() {
			super(CODE_LOGOUT, new byte[0]);
		}
	}

	/** Tells the server a sent chat message was seen as delivered. */
	public static class ChatMsgStatusRespFlag1 extends MsgEntity {
		public ChatMsgStatusRespFlag1(String uuid) {
			super(CODE_STATUS_RESP, json(uuidJson(uuid, 1)));
		}
	}

	/** Tells the server a read receipt arrived. */
	public static class ChatMsgStatusRespFlag2 extends MsgEntity {
		public ChatMsgStatusRespFlag2(String uuid) {
			super(CODE_STATUS_RESP, json(uuidJson(uuid, 2)));
		}
	}

	/** Confirms a course request (0x8002) arrived. */
	public static class CourseMsgStatusResp extends MsgEntity {
		public CourseMsgStatusResp(String uuid) {
			super(CODE_COURSE_STATUS_RESP, json(uuidJson(uuid, 0)));
		}
	}

	/** Confirms a course cancel answer (0x8008) arrived. */
	public static class CourseCancelResp extends MsgEntity {
		public CourseCancelResp(String uuid) {
			super(CODE_COURSE_CANCEL_RESP, json(uuidJson(uuid, 0)));
		}
	}

	/** Confirms a pushed course cancel (0x8010) arrived. */
	public static class CourseCancelPushResp extends MsgEntity {
		public CourseCancelPushResp(String uuid) {
			super(CODE_COURSE_CANCEL_PUSH_RESP, json(uuidJson(uuid, 0)));
		}
	}
}
