/*
 * Holds an unread-notice summary: a count, the newest content, an image resource id, a time and a
 * title. Creation stamps the current time, and all fields are then plain getters and setters.
 */
package com.fb.bean;

import java.util.Date;

public class Notice {
    private int unreadCount=0;
    private String newContent="";
    private int imageRes=0;
    private long msgTime=0;
    private String msgTitle="";

    public Notice() {
        init();
    }

    /**
     * Repeats the field initializers except msgTime. That field becomes the current epoch time in
     * milliseconds from Date.getTime, so a new Notice never carries the initializer's 0.
     */
    private void init() {
        unreadCount=0;
        newContent="";
        imageRes=0;
        msgTime=new Date().getTime();
        msgTitle="";
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public String getNewContent() {
        return newContent;
    }

    public void setNewContent(String newContent) {
        this.newContent = newContent;
    }

    public int getImageRes() {
        return imageRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }
}
