/*
 * Shows and cancels system notifications by integer id through NotificationManager, and turns
 * pushed JSON into notifications. The String overload of showNotifyGetui parses the text and
 * passes the array on. The array version stores every entity for the signed-in user, shows those
 * that canNotify allows under their type as id, and sends one broadcast per entity. Type 1510 also
 * requests the teacher profile, whose reply is cached and announced with
 * "action_update_teacher_status". Chat notifications use id 0 and downloads id 1.
 */
package com.fb.utils.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.fb.R;
import com.fb.bean.fbcollege.RoleInfo;
import com.fb.db.DBCommon;
import com.fb.db.DictionaryOpenHelper;
import com.fb.listener.IFreebaoCallback;
import com.fb.module.NotificationEntity;
import com.fb.service.FreebaoService;
import com.fb.utils.FuncUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class NotificationCenter{

	/**
	 * The null check in getInstance is outside the lock; getNotificationCenter checks again under
	 * the lock, so only one instance is created.
	 */
	static NotificationCenter mNotificationCenter;

	public static NotificationCenter getInstance(Context mContext) {
		if (mNotificationCenter == null) {
			getNotificationCenter(mContext);
		}

		return mNotificationCenter;
	}

	public static synchronized void getNotificationCenter(Context mContext) {
		if (mNotificationCenter == null) {
			mNotificationCenter = new NotificationCenter(mContext);
		}
	}

	public Context mContext;
	public NotificationManager mNotificationManager;

	public NotificationCenter(Context mContext) {
		super();
		this.mContext = mContext;

		init(mContext);
	}

	private void init(Context mContext){
		mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Notification ids equal the entity types used in showNotifyGetui. true cancels only id 100;
	 * false cancels the fixed list of other types and leaves 100 showing.
	 */
	public void cancelNotifyGetui(boolean isOnlyHasFriendRequest){
		if(isOnlyHasFriendRequest){
			//好友请求的通知
			mNotificationManager.cancel(100);
		}else{//非好友请求的通知
			mNotificationManager.cancel(5);
			mNotificationManager.cancel(400);
			mNotificationManager.cancel(600);
			mNotificationManager.cancel(601);
			mNotificationManager.cancel(700);
			mNotificationManager.cancel(602);
			//拉人入群的通知
            mNotificationManager.cancel(1200);
		}
	}

	public void cancelNotify(int flag){
		mNotificationManager.cancel(flag);
	}

	public void cancelAll(){
		mNotificationManager.cancelAll();
	}

	/**
	 * Every notification gets the same small icon. Posting with an id already in use replaces that
	 * notification.
	 */
	public void showNotify(final int flag,final Notification notification) {
		notification.icon = R.drawable.notify;
		mNotificationManager.notify(flag, notification);
	}
	
	/**
	 * The old chat notification is cancelled first, so the new one is posted fresh instead of
	 * updating the existing one in place.
	 */
	public void showNotifyChat(final Notification notification) {
		cancelNotify(0);
		showNotify(0, notification);
	}
	
	public void showNotifyDownload(final Notification notification) {
		showNotify(1, notification);
	}
	
	
	public void showNotifyGetui(final String jsonString){
		try {
			JSONArray mJsonArray = new JSONArray(jsonString);
			showNotifyGetui(mJsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Created on the first request and reused. Only reply code 724 is acted on; errors and
	 * exceptions are dropped.
	 */
	FreebaoService freebaoService = null;
	private void requestTeacherInfo(){
		if(freebaoService==null){
			freebaoService = new FreebaoService(mContext, new IFreebaoCallback() {
				@Override
				public void onUpdateUI(Object... params) {

				}

				@Override
				public void onSuccess(Object... params) {
					int code = Integer.valueOf(params[0].toString());
					if (code == 724) {
						// The first map in params[1] is written to the teacher profile cache
						// before the update broadcast goes out, so receivers read the new data.
						HashMap<String, Object> map = (HashMap<String, Object>) ((ArrayList<Object>)params[1]).get(0);
						DictionaryOpenHelper.insertTeachProfileCache(mContext, map, true);
						//发送广播更新导师状态
						Intent intent = new Intent();
						intent.setAction("action_update_teacher_status");
						mContext.sendBroadcast(intent);
					}

				}

				@Override
				public void onException(Object... params) {

				}

				@Override
				public void onError(Object... params) {

				}
			});
		}

		RoleInfo roleInfo = new RoleInfo(mContext);

		// The teacher id comes from the stored RoleInfo.
		freebaoService.getTeachProfile(0, roleInfo.getTeacherId());

	}
	
	/**
	 * With no signed-in user or a null array, nothing is stored or shown. Otherwise all entities
	 * are saved before the loop, whether or not they are allowed to notify.
	 */
	public void showNotifyGetui(final JSONArray jsonArray){
		final String loginUserId = FuncUtil.getLoginUserId(mContext);
		if(FuncUtil.isStringEmpty(loginUserId)||jsonArray==null){
			return;
		}
		
		ArrayList<NotificationEntity> notiList = NotificationEntity.getNotificationEntityList(jsonArray);
		//将消息存到数据库中
		DBCommon.TableNotification.insertOrUpdate(mContext,notiList,loginUserId);
		
		for(int i = 0;i<notiList.size();i++){
			NotificationEntity mNoti = notiList.get(i);
			if(mNoti.canNotify(mContext)){
				// Cancelling before showing reposts the notification with the same id instead of
				// updating it.
				cancelNotify(mNoti.getNotificationType());
				showNotify(mNoti.getNotificationType(), mNoti.getNotification(mContext));
				if(mNoti.getNotificationType() == 1510){
					// 导师审核状态
					requestTeacherInfo();
				}
			}
			// The broadcast goes out for every entity, including those canNotify rejected.
			sendBroadcast(mNoti.getNotificationType());
			
		}
	}
	
	/**
	 * Maps a type to an action: 600, 601 and 602 give "action_recv_post_remind", and so do 5, 400,
	 * 700 and 999. Any other type leaves the action empty, and the broadcast is still sent.
	 */
	private void sendBroadcast(int type){
		Intent intent = new Intent();
		String action = "";
		switch (type) {
		case 600:
		case 601:
		case 602:
			action = "action_recv_post_remind";
			break;
		case 100:
			// 收到好友请求
			action = "action_recv_new_friend";
			break;
		case 5:
		case 400:
		case 700:
		case 999:
			action = "action_recv_post_remind";
			break;
		case 1200:
			// 拉人入群
			action = "action_apply_group";
			break;
		case 1510:
			// 系统通知
			action = "action_rcv_system_notice";
			break;
		default:
			break;
		}
		intent.setAction(action);
		mContext.sendBroadcast(intent);
	}
}
