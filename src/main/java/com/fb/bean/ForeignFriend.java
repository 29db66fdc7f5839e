/*
 * Maps one friend between a Cursor row and ContentValues under the same seven column names. Gender
 * and age are ints in memory but are written as decimal text and parsed back on read. init sets
 * defaults first, including the nation code "86", so any field a failed read never reaches keeps
 * that default.
 */
package com.fb.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.fb.utils.FuncUtil;

public class ForeignFriend {
    private String userId;
    private String nickname;
    private String facePath;
    private String relationship;
    private String nationCode;
    private int gender;
    private int age;

    public ForeignFriend() {
        init();
    }

    /**
     * All reads share one try. A parse failure stops the reading there: gender is parsed before
     * age, so non-numeric gender text leaves age at 0. Text fields read before the failure keep
     * their values. The exception is printed and not rethrown.
     */
    public ForeignFriend(Cursor cur) {
        init();
        try {
            userId=FuncUtil.getCursorString(cur,"user_id");
            nickname=FuncUtil.getCursorString(cur,"nickname");
            facePath=FuncUtil.getCursorString(cur,"face_path");
            relationship=FuncUtil.getCursorString(cur,"relationship");
            nationCode=FuncUtil.getCursorString(cur,"nation_code");
            gender=Integer.valueOf(FuncUtil.getCursorString(cur,"gender"));
            age=Integer.valueOf(FuncUtil.getCursorString(cur,"age"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets defaults of empty strings, nation code "86", and 0 for gender and age.
     */
    private void init() {
        userId="";
        nickname="";
        facePath="";
        relationship="";
        nationCode="86";
        gender=0;
        age=0;
    }

    /**
     * gender and age go out as text, for example 25 becomes "25", which is the form
     * Integer.valueOf parses in the Cursor constructor.
     */
    public ContentValues getContentValues() {
        ContentValues values=new ContentValues();
        values.put("user_id",userId);
        values.put("nickname",nickname);
        values.put("face_path",facePath);
        values.put("relationship",relationship);
        values.put("nation_code",nationCode);
        values.put("gender",gender+"");
        values.put("age",age+"");
        return values;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFacePath() {
        return facePath;
    }

    public void setFacePath(String facePath) {
        this.facePath = facePath;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public String getNationCode() {
        return nationCode;
    }

    public void setNationCode(String nationCode) {
        this.nationCode = nationCode;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }
}
