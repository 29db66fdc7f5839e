package com.fb.module;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.fb.MyApp;
import com.fb.R;
import com.fb.activity.contacts.NewFriendsActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One entry of a "notifyList" (from the server or a push): its type (100 friend request, 1200
 * group invitation, 5/400/600-602/700/999 post reminders, 1510 system notice, …), who it is from
 * and its text. The type is also the id the notification is shown under.
 */
public class NotificationEntity implements Serializable {
	private static final long serialVersionUID = -2130582712480571307L;

	private int notificationType;
	private String id = "";
	private String userId = "";
	private String nickname = "";
	private String facePath = "";
	private String title = "";
	private String content = "";
	private String createTime = "";
	private String json = "";

	/**
	 * Entries that are no JSON object are skipped; a null array gives an empty list.
	 */
	public static ArrayList<NotificationEntity> getNotificationEntityList(JSONArray array) {
		ArrayList<NotificationEntity> list = new ArrayList<NotificationEntity>();
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			if (item == null) {
				continue;
			}
			NotificationEntity entity = new NotificationEntity();
			entity.notificationType = item.optInt("type", 0);
			entity.id = item.optString("id", "");
			entity.userId = item.optString("userId", "");
			entity.nickname = item.optString("nickname", "");
			entity.facePath = item.optString("facePath", item.optString("facepath", ""));
			entity.title = item.optString("title", "");
			entity.content = item.optString("body", item.optString("text", ""));
			entity.createTime = item.optString("createtime", "");
			entity.json = item.toString();
			list.add(entity);
		}
		return list;
	}

	/**
	 * Only an entry with something to say is shown.
	 */
	public boolean canNotify(Context context) {
		return !TextUtils.isEmpty(content) || !TextUtils.isEmpty(title);
	}

	/**
	 * A friend request opens the new-friends list; everything else opens the home page.
	 */
	public Notification getNotification(Context context) {
		String contentTitle = !TextUtils.isEmpty(title) ? title
				: !TextUtils.isEmpty(nickname) ? nickname : context.getString(R.string.app_name);
		String contentText = TextUtils.isEmpty(content) ? title : content;
		Intent intent = new Intent(context, notificationType == 100 ? NewFriendsActivity.class : MyApp.DEFAULT_HOME_PAGE);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationType, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			builder = new Notification.Builder(context, "2");
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(R.drawable.logo)
				.setContentTitle(contentTitle)
				.setContentText(contentText)
				.setTicker(contentText)
				.setAutoCancel(true)
				.setContentIntent(pendingIntent)
				.setDefaults(Notification.DEFAULT_ALL);
		return builder.build();
	}

	public int getNotificationType() {
		return notificationType;
	}

	public String getId() {
		return id;
	}

	public String getUserId() {
		return userId;
	}

	public String getNickname() {
		return nickname;
	}

	public String getFacePath() {
		return facePath;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}

	/** The entry as it came in. */
	public String getJson() {
		return json;
	}

	/** A field of the entry as it came in; "" when missing. */
	public String getString(String key) {
		return data().optString(key, "");
	}

	/** A numeric field of the entry as it came in; 0 when missing or no number. */
	public int getInt(String key) {
		return data().optInt(key, 0);
	}

	private JSONObject data() {
		try {
			return new JSONObject(json);
		} catch (JSONException e) {
			return new JSONObject();
		}
	}
}
