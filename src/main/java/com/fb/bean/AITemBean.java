/*
 * Holds one item's data as a plain record: an id, a type code, an image URL, text, a voice path
 * and two int timings. It has getters and setters that check nothing. Three constructors cover
 * different partial builds, and any field a constructor skips keeps its Java default of 0 or null.
 */
package com.fb.bean;

public class AITemBean {
    //ID
    private int id;
    //类型
    private int type;
    //图片url
    private String imgUrl;
    //文字内容
    private String tStr;
    //语音地址
    private String tVoicepath;
    //等待时间
    private int wtTime;
    //播放时长
    private int bwTime;

    /**
     * Only the voice path is set here. The id, the type and both timings stay 0, and imgUrl and
     * tStr stay null.
     */
    public AITemBean(String tVoicepath) {
        this.tVoicepath=tVoicepath;
    }

    /**
     * Text-only form: imgUrl and tVoicepath stay null, and the type and both timings stay 0.
     */
    public AITemBean(int id, String tStr) {
        this.id=id;
        this.tStr=tStr;
    }

    /**
     * Stores every argument as given, with no range or null checks on the timings or strings.
     */
    public AITemBean(int id, int type, String imgUrl, String tStr, String tVoicepath, int wtTime, int bwTime) {
        this.id = id;
        this.type = type;
        this.imgUrl = imgUrl;
        this.tStr = tStr;
        this.tVoicepath = tVoicepath;
        this.wtTime = wtTime;
        this.bwTime = bwTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String gettStr() {
        return tStr;
    }

    public void settStr(String tStr) {
        this.tStr = tStr;
    }

    public String gettVoicepath() {
        return tVoicepath;
    }

    public void settVoicepath(String tVoicepath) {
        this.tVoicepath = tVoicepath;
    }

    public int getWtTime() {
        return wtTime;
    }

    public void setWtTime(int wtTime) {
        this.wtTime = wtTime;
    }

    public int getBwTime() {
        return bwTime;
    }

    public void setBwTime(int bwTime) {
        this.bwTime = bwTime;
    }
}
