/*
 * Holds a user's role, ids and a few account values, and mirrors them in the private
 * SharedPreferences file "RoleInfo". The Context constructor loads every stored key, and any key
 * that is missing takes the same default as its field. saveAll writes all ten stored keys back,
 * while saveRole, saveTeacherRole and saveShowAudition each write only a subset. Setters change
 * memory only, so a change lasts only after one of the save methods runs. minAssessTime is never
 * loaded or saved.
 */
package com.fb.bean.fbcollege;

import android.content.Context;
import android.content.SharedPreferences;

public class RoleInfo {

	/**
	 * Role codes kept in role; saveRole treats every value other than ROLE_TEACHER, ROLE_NULL
	 * included, as a student.
	 */
	public static final int ROLE_TEACHER = 0;
	public static final int ROLE_STUDENT = 1;
	public static final int ROLE_NULL = -1;

	int role = ROLE_NULL;
	int teaClassCount = 0;
	int stuClassCount = 0;

	int minAssessTime = 0;

	int showAudition = 0;
	String wcBulletUnitPrice = "0";

	/**
	 * Ids are kept as strings, and "-1" is the default that initData also falls back to when a key
	 * is missing.
	 */
	String studentId = "-1";
	String teacherId = "-1";
	String liveId = "-1";

	private boolean isIdentifiedLive = false;
	float minFreetalkFee = 0f;

	/**
	 * Leaves every field at its default and reads no stored values.
	 */
	public RoleInfo() {
	}

	public RoleInfo(Context ctx) {
		initData(ctx);
	}

	/**
	 * Key names and defaults here must match those in saveAll, or a saved value would read back as
	 * its default.
	 */
	private void initData(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences("RoleInfo", Context.MODE_PRIVATE);

		role = sp.getInt("role", ROLE_NULL);
		showAudition = sp.getInt("showAudition", 0);
		teaClassCount = sp.getInt("teaClassCount", 0);
		stuClassCount = sp.getInt("stuClassCount", 0);
		studentId = sp.getString("studentId", "-1");
		teacherId = sp.getString("teacherId", "-1");
		liveId = sp.getString("liveId", "-1");
		wcBulletUnitPrice = sp.getString("wcBulletUnitPrice", "0");
		isIdentifiedLive = sp.getBoolean("isIdentifiedLive", false);
		minFreetalkFee = sp.getFloat("minFreetalkFee", 0f);
	}

	/**
	 * commit writes synchronously and blocks the calling thread until the file is written.
	 */
	public void saveAll(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences("RoleInfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("role", role);
		editor.putInt("showAudition", showAudition);
		editor.putInt("teaClassCount", teaClassCount);
		editor.putInt("stuClassCount", stuClassCount);
		editor.putString("studentId", studentId);
		editor.putString("teacherId", teacherId);
		editor.putString("liveId", liveId);
		editor.putString("wcBulletUnitPrice", wcBulletUnitPrice);
		editor.putBoolean("isIdentifiedLive", isIdentifiedLive);
		editor.putFloat("minFreetalkFee", minFreetalkFee);
		editor.commit();
	}

	/**
	 * Stores a fixed 0 under "showAudition" whatever the field holds, and leaves the field itself
	 * unchanged.
	 */
	public void saveShowAudition(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences("RoleInfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("showAudition", 0);
		editor.commit();
	}

	/**
	 * Saves role and only the id that belongs to it, so a teacher keeps the stored studentId and
	 * the other way round.
	 */
	public void saveRole(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences("RoleInfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("role", role);
		if (role == ROLE_TEACHER) {
			editor.putString("teacherId", teacherId);
		} else {
			editor.putString("studentId", studentId);
		}
		editor.commit();
	}

	/**
	 * Unlike saveRole, writes teacherId whatever role holds.
	 */
	public void saveTeacherRole(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences("RoleInfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("role", role);
		editor.putString("teacherId", teacherId);
		editor.commit();
	}

	public int getShowAudition() {
		return showAudition;
	}

	public void setShowAudition(int showAudition) {
		this.showAudition = showAudition;
	}

	public String getWcBulletUnitPrice() {
		return wcBulletUnitPrice;
	}

	public void setWcBulletUnitPrice(String wcBulletUnitPrice) {
		this.wcBulletUnitPrice = wcBulletUnitPrice;
	}

	public final int getRole() {
		return role;
	}

	public final void setRole(int role) {
		this.role = role;
	}

	public final int getTeaClassCount() {
		return teaClassCount;
	}

	public final void setTeaClassCount(int teaClassCount) {
		this.teaClassCount = teaClassCount;
	}

	public final int getStuClassCount() {
		return stuClassCount;
	}

	public final void setStuClassCount(int stuClassCount) {
		this.stuClassCount = stuClassCount;
	}

	public final String getStudentId() {
		return studentId;
	}

	public final void setStudentId(String studentId) {
		this.studentId = studentId;
	}

	public final String getTeacherId() {
		return teacherId;
	}

	public final void setTeacherId(String teacherId) {
		this.teacherId = teacherId;
	}

	public String getLiveId() {
		return liveId;
	}

	public void setLiveId(String liveId) {
		this.liveId = liveId;
	}

	public boolean isIdentifiedLive() {
		return isIdentifiedLive;
	}

	public void setIdentifiedLive(boolean identifiedLive) {
		isIdentifiedLive = identifiedLive;
	}

	public float getMinFreetalkFee() {
		return minFreetalkFee;
	}

	public void setMinFreetalkFee(float minFreetalkFee) {
		this.minFreetalkFee = minFreetalkFee;
	}
}
