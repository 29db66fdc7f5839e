/*
 * Keeps an in-memory map from user id to remark and uses it to show a remark in place of a
 * nickname. The map is filled from DictionaryOpenHelper on a background thread. Lookups and
 * updates lock on the class, the same lock the loader takes for each entry, so a reader may see a
 * partly loaded map while init runs.
 */
package com.fb.cache;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.fb.bean.RemarkInfo;
import com.fb.db.DictionaryOpenHelper;
import com.fb.utils.FuncUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class RemarkCache {
	private static HashMap<String, String> remarkMap = new HashMap<String, String>();

	public static void init(final Context context) {
		// init returns at once; the load runs on a new thread and needs no caller to wait.
		new Thread(new Runnable() {

			@Override
			public void run() {
				ArrayList<RemarkInfo> remarkInfos = DictionaryOpenHelper
						.getRemarkCache(context);
				for (int i = 0; i < remarkInfos.size(); i++) {
					RemarkInfo info = remarkInfos.get(i);
					synchronized (RemarkCache.class) {
						// A user id that appears twice keeps the remark read last.
						remarkMap.put(info.getUserId(), info.getRemark());
					}
				}
			}
		}).start();
	}

	public static synchronized String findRemark(String userId, String nickName) {
		String remark = remarkMap.get(userId);
		// A missing or empty remark falls back to the nickname, e.g. no entry for "42" returns the
		// given nickName.
		return FuncUtil.isStringEmpty(remark) ? nickName : remark;
	}

	public static Spanned findRematkHtml(String userId, String nickName) {
		String remark;
		// Only the map read is locked; the HTML is built outside the lock.
		synchronized (RemarkCache.class) {
			remark = remarkMap.get(userId);
		}
		nickName = FuncUtil.isStringEmpty(remark) ? nickName : remark;
		// user text is escaped so it is shown literally inside the markup
		return Html.fromHtml(String.format(
				"<b><font color='#ffff00'>%1$s</font></b>",
				nickName == null ? null : TextUtils.htmlEncode(nickName)));
	}

	public static synchronized void updateRemarkCache(String userId, String remark) {
		remarkMap.put(userId, remark);
	}

	public static synchronized void refresh(Context context) {
		// The map is cleared under the lock before the reload starts, so lookups return nicknames
		// until the new thread puts entries back.
		remarkMap.clear();
		init(context);
	}
}
