/*
 * Keeps evaluation answers per key in the private "Saveavalinfo" preferences store. setSaveInfo
 * and getSaveInfo write and read single strings, with an empty string for an absent key, and
 * clearInfo removes one key's section results.
 */
package com.fb.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 全部测评
 * 1,单个板块作答完，其结果进行本地存储
 * 2，全部作答完毕之后再清除
 *----->下面的clear方法
 */
public class SaveEvalInfo {
	private SharedPreferences pref;
	private Context context;
	private String NAME = "Saveavalinfo";

	public SaveEvalInfo(Context mContext){
		this.context = mContext;
		pref = mContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}


	public void setSaveInfo(String key,String value){
		if (pref == null) {
			pref = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		}
		pref.edit().putString(key, value).commit();
	}
	public String getSaveInfo(String key){
		if (pref == null) {
			pref = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		}
		return pref.getString(key, "");
	}
	/**
	 * Removes four entries built from the key plus a suffix: key "u1" clears "u1VOC", "u1GRA",
	 * "u1PRO" and "u1PER", and the bare key stays.
	 */
	public void clearInfo(String key){
		if (pref == null) {
			pref = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		}
		SharedPreferences.Editor edit = pref.edit();
		if (pref.contains(key + "VOC")) {
			edit.remove(key + "VOC");
		}
		if (pref.contains(key + "GRA")) {
			edit.remove(key + "GRA");
		}
		if (pref.contains(key + "PRO")) {
			edit.remove(key + "PRO");
		}
		if (pref.contains(key + "PER")) {
			edit.remove(key + "PER");
		}
		edit.commit();
	}
}
