/*
 * Keeps app-wide settings for one Context in memory and mirrors them to the private "CommonInfo"
 * preferences store. The constructor loads the stored values once through initValues. Setters
 * change only the in-memory fields, and each save or update method writes its own subset of keys
 * with a synchronous commit. A value therefore reaches storage only when a setter is followed by
 * the matching save call, and another instance sees it only after its initValues runs again.
 */
package com.fb.data;

import android.content.Context;
import android.content.SharedPreferences;

public class CommonInfo {

    /** 0：清空 */
    public static final int REGISTER_CLEAR = 0;
    /** 1：手机注册 */
    public static final int REGISTER_MOBILE = 1;
    /** 2：社交注册 */
    public static final int REGISTER_SOCIAL = 2;

    /**
     * Meant to hold one of the REGISTER_ constants, but any int passed to setRegisterFlag is kept
     * as is and written by saveRegisterFlag.
     */
    private int registerFlag = REGISTER_CLEAR;

    /**
     * 删除时间
     */
    private long deleteTime;
    /**
     * 设备ID
     */
    private String deviceId;
    /**
     * 渠道号
     */
    private int marketChannel;
    /**
     * 上次学生选择的课程
     */
    private String lastStuCourse;
    /**
     * 通知
     */
    private boolean showSysNotice = false;
    private boolean showPostNotice = false;

    /**
     * Kept from the constructor so the save methods can reopen the store without taking a Context
     * argument.
     */
    private Context mContext;

    public CommonInfo(Context context){
        this.mContext = context;
        initValues(context);
    }

    /**
     * Reloads all seven fields from storage and overwrites any unsaved in-memory changes. Missing
     * keys fall back to defaults: Long.MIN_VALUE for deleteTime and Integer.MIN_VALUE for
     * marketChannel, so a caller can tell a value that was never saved from a real 0. A missing
     * deviceId becomes an empty string, while a missing lastStuCourse stays null.
     */
    public void initValues(Context context){
		SharedPreferences pref = context.getSharedPreferences(
				"CommonInfo", Context.MODE_PRIVATE);
        deleteTime = pref.getLong("deleteTime", Long.MIN_VALUE);
        deviceId = pref.getString("deviceId","");

        marketChannel = pref.getInt("marketChannel",Integer.MIN_VALUE);
        lastStuCourse = pref.getString("lastStuCourse",null);
        registerFlag = pref.getInt("registerFlag",CommonInfo.REGISTER_CLEAR);
        showSysNotice = pref.getBoolean("showSysNotice",false);
        showPostNotice = pref.getBoolean("showPostNotice",false);
	}


    /**
     * Persists the current deleteTime field, so setDeleteTime must come first; without it, a
     * freshly loaded instance writes back what it read, possibly Long.MIN_VALUE.
     */
    public void updateDeleteTime(){
        SharedPreferences pref = mContext.getSharedPreferences(
                "CommonInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putLong("deleteTime",deleteTime);
        edit.commit();
    }


    /**
     * 保存渠道号信息
     */
    public void saveMarketChannel(){
        SharedPreferences pref = mContext.getSharedPreferences(
                "CommonInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        // The device ID is written in the same commit as the channel, so both setters should run
        // before this save.
        edit.putString("deviceId",deviceId);
        edit.putInt("marketChannel",marketChannel);
        edit.commit();
    }

    /**
     * 保存最后选择的课程
     */
    public void saveLastStuCourse(){
        SharedPreferences pref = mContext.getSharedPreferences(
                "CommonInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString("lastStuCourse",lastStuCourse);
        edit.commit();
    }

    /**
     * 保存注册标记
     */
    public void saveRegisterFlag(){
        SharedPreferences pref = mContext.getSharedPreferences(
                "CommonInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putInt("registerFlag",registerFlag);
        edit.commit();
    }

    /**
     * 保存系统消息是否显示
     */
    public void saveSysNoticeFlag(boolean show){
        // The argument is written, not the showSysNotice field; the field keeps its old value
        // until setShowSysNotice or initValues updates it.
        SharedPreferences pref = mContext.getSharedPreferences(
                "CommonInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean("showSysNotice",show);
        edit.commit();
    }

    /**
     * 保存帖子是否显示
     */
    public void savePostNoticeFlag(boolean show){
        // As with saveSysNoticeFlag, only storage gets the argument, and the showPostNotice field
        // is left unchanged.
        SharedPreferences pref = mContext.getSharedPreferences(
                "CommonInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean("showPostNotice",show);
        edit.commit();
    }


    public int getRegisterFlag() {
        return registerFlag;
    }

    public void setRegisterFlag(int registerFlag) {
        this.registerFlag = registerFlag;
    }

    public long getDeleteTime() {
        return deleteTime;
    }

    public void setDeleteTime(long deleteTime) {
        this.deleteTime = deleteTime;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getMarketChannel() {
        return marketChannel;
    }

    public void setMarketChannel(int marketChannel) {
        this.marketChannel = marketChannel;
    }

    public String getLastStuCourse() {
        return lastStuCourse;
    }

    public void setLastStuCourse(String lastStuCourse) {
        this.lastStuCourse = lastStuCourse;
    }

    public boolean isShowSysNotice() {
        return showSysNotice;
    }

    public void setShowSysNotice(boolean showSysNotice) {
        this.showSysNotice = showSysNotice;
    }

    public boolean isShowPostNotice() {
        return showPostNotice;
    }

    public void setShowPostNotice(boolean showPostNotice) {
        this.showPostNotice = showPostNotice;
    }
}
