/*
 * Describes one group chat for both storage and display. The Cursor constructor and
 * getContentValues exchange eight columns with the database. The other fields, such as owner,
 * country, members, background and the notification, private and city-chat flags, live only in
 * memory. The member list is a list of maps, and toJson and toArrayList convert between it and
 * JSON text without touching the instance's own members field.
 */
package com.fb.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.fb.utils.FuncUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class Group implements Serializable {

    /**
     * Three member-status codes kept as strings. memberStatus is stored and read as free text, and
     * nothing here checks it against these codes.
     */
    public static String[] MEMBERSTATUS = { "0", "1", "2" };

    private static final long serialVersionUID = 1L;
    private String chatBackground;
    private String userId;
    private String groupId;
    private String groupName;
    private int Counts;
    private String owner;
    private String country;
    private ArrayList<HashMap<String, Object>> members;
    private String groupFaces;
    private String city;
    private boolean isNotification;
    private boolean isAdd = false;
    /**
     * Defaults to true and is not touched by init, getContentValues or the Cursor constructor.
     * Only the setter changes it.
     */
    private boolean isPrivateGroup = true;
    private String memberStatus;
    private boolean isCityChat = false;

    public boolean isPrivateGroup() {
        return isPrivateGroup;
    }

    public void setPrivateGroup(boolean isPrivateGroup) {
        this.isPrivateGroup = isPrivateGroup;
    }

    public String getMemberStatus() {
        return memberStatus;
    }

    public void setMemberStatus(String memberStatus) {
        this.memberStatus = memberStatus;
    }

    public boolean isCityChat() {
        return isCityChat;
    }

    public void setCityChat(boolean isCityChat) {
        this.isCityChat = isCityChat;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean isAdd) {
        this.isAdd = isAdd;
    }

    public String getChatBackground() {
        return chatBackground;
    }

    public void setChatBackground(String chatBackground) {
        this.chatBackground = chatBackground;
    }

    public boolean isNotification() {
        return isNotification;
    }

    public void setNotification(boolean isNotification) {
        this.isNotification = isNotification;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getCounts() {
        return Counts;
    }

    public void setCounts(int counts) {
        Counts = counts;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public ArrayList<HashMap<String, Object>> getMembers() {
        return members;
    }

    public void setMembers(ArrayList<HashMap<String, Object>> members) {
        this.members = members;
    }

    public String getGroupFaces() {
        return groupFaces;
    }

    public void setGroupFaces(String groupFaces) {
        this.groupFaces = groupFaces;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * Unlike the Cursor constructor this does not call init, so the string fields start null
     * rather than empty. isAdd, isPrivateGroup and isCityChat still take their field initializers:
     * false, true and false.
     */
    public Group() {

    }

    /**
     * One try wraps every read, so a failure stops at that column and later fields keep their
     * init() defaults. For example, a non-numeric userCount throws, leaving userId, isAdd and
     * memberStatus unread. ismember is true for "1" or for "true" in any case; any other text is
     * false.
     */
    public Group(Cursor cur) {
        init();
        try {
            groupId = FuncUtil.getCursorString(cur, "groupid");
            groupName = FuncUtil.getCursorString(cur, "groupname");
            groupFaces = FuncUtil.getCursorString(cur, "facepath");
            city = FuncUtil.getCursorString(cur, "locus");
            Counts = Integer.valueOf(FuncUtil.getCursorString(cur, "userCount"));
            userId = FuncUtil.getCursorString(cur, "userId");
            String ismember = FuncUtil.getCursorString(cur, "ismember");
            isAdd = "1".equals(ismember) || Boolean.parseBoolean(ismember);
            memberStatus = FuncUtil.getCursorString(cur, "memberStatus");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does not call init or set isAdd. isAdd stays false, isPrivateGroup true and isCityChat
     * false. The members list is stored by reference.
     */
    public Group(String groupId, String groupName, String city,
            String country, int counts, String owner,
            ArrayList<HashMap<String, Object>> members, String groupFaces, boolean isNotification,
            String userId, String chatBackground, String memberStatus) {
        super();
        this.groupId = groupId;
        this.groupName = groupName;
        this.city = city;
        this.country = country;
        Counts = counts;
        this.owner = owner;
        this.members = members;
        this.groupFaces = groupFaces;
        this.isNotification = isNotification;
        this.userId = userId;
        this.chatBackground = chatBackground;
        this.memberStatus = memberStatus;
    }

    /**
     * Writes eight columns only. owner, country, members, chatBackground and the notification,
     * private and city-chat flags are not persisted by this method. userCount goes in as an
     * Integer and ismember as a Boolean, not as text.
     */
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put("groupid", this.groupId);
        values.put("groupname", this.groupName);
        values.put("facepath", this.groupFaces);
        values.put("locus", this.city);
        values.put("userCount", this.Counts);
        values.put("userId", this.userId);
        values.put("ismember", this.isAdd);
        values.put("memberStatus", this.memberStatus);
        return values;
    }

    /**
     * Gives the eight persisted fields empty or zero defaults, so a Cursor read that stops early
     * leaves nothing null.
     */
    private void init() {
        groupId = "";
        groupName = "";
        groupFaces = "";
        city = "";
        Counts = 0;
        userId = "";
        isAdd = false;
        memberStatus = "";
    }

    /**
     * Builds a JSONArray over the given list and returns its text. The instance's members field is
     * neither read nor changed.
     */
    public String toJson(ArrayList<HashMap<String, Object>> members) {
        JSONArray jsonArray = new JSONArray(members);
        return jsonArray.toString();
    }

    /**
     * Null input returns null rather than an empty list. "[{},{}]" yields two empty maps. "[{},
     * 5]" yields one map and then stops, because getJSONObject throws on the number. Text that is
     * not JSON, such as "", yields an empty list. Errors are printed and the entries parsed so far
     * are still returned.
     */
    public ArrayList<HashMap<String, Object>> toArrayList(String members) {
        ArrayList<HashMap<String, Object>> listdata = new ArrayList<HashMap<String, Object>>();
        JSONArray jArray;
        try {
            if (members == null) {
                return null;
            }
            jArray = new JSONArray(members);
            for (int i = 0; i < jArray.length(); i++) {
                // each entry must be a JSON object; its fields are not copied
                jArray.getJSONObject(i);
                HashMap<String, Object> objectqua = new HashMap<String, Object>();
                listdata.add(objectqua);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return listdata;
    }
}
