/*
 * Plain holder for one comment's id, user id, avatar image, text and user name.
 */
package com.fb.danmuku;

import android.graphics.Bitmap;

public class Danmu {
    public long id; // 弹幕id


    public String userId; // 用户id
    /**
     * Holds the decoded avatar image itself, not an address.
     */
    public Bitmap avatarUrl; // 用户头像
    public String content; // 弹幕内容
    public String name; // 用户name

    public Danmu(long id, String userId, Bitmap avatarUrl, String content, String name) {
        this.id = id;
        this.userId = userId;
        this.avatarUrl = avatarUrl;
        this.content = content;
        this.name = name;
    }

    public Danmu() {
    }
}
