/*
 * A serializable holder of four strings describing one contact. Each setter returns the bean, so
 * ContactListView can chain them when building from SDK friend data. No field is checked, and any
 * of them may stay null.
 */
package com.tencent.uikit.modules.contact;

import java.io.Serializable;

/**
 * One person in a contact list: user id, remark and nickname, and avatar.
 */
public class ContactItemBean implements Serializable {
    private String id;
    private String remark;
    private String nickname;
    private String avatarurl;

    public String getId() {
        return id;
    }

    public ContactItemBean setId(String id) {
        this.id = id;
        return this;
    }

    public String getRemark() {
        return remark;
    }

    public ContactItemBean setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    public String getNickname() {
        return nickname;
    }

    public ContactItemBean setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public String getAvatarurl() {
        return avatarurl;
    }

    public ContactItemBean setAvatarurl(String avatarurl) {
        this.avatarurl = avatarurl;
        return this;
    }
}
