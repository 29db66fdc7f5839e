package com.tencent.uikit.modules.conversation.base;

/**
 * One row of the conversation list: a chat with a user (type 1) or a group (type 2), or one of the
 * app's notice entries (id = its notice type, customMsgType set, drawableIcon as its face).
 */
public class ConversationInfo {
    public static final int TYPE_GROUP = 2;

    private int type;
    private String id;
    private String title;
    private String content;
    private int unRead;
    private boolean top;
    private long lastMessageTime;
    private int drawableIcon;
    private int customMsgType;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The chat screen opens type 2 as a group chat and anything else as a one-to-one chat.
     */
    public boolean isGroup() {
        return type == TYPE_GROUP;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getUnRead() {
        return unRead;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public long getLastMessageTime() {
        return lastMessageTime;
    }

    public void setLastMessageTime(long lastMessageTime) {
        this.lastMessageTime = lastMessageTime;
    }

    public int getDrawableIcon() {
        return drawableIcon;
    }

    public void setDrawableIcon(int drawableIcon) {
        this.drawableIcon = drawableIcon;
    }

    public int getCustomMsgType() {
        return customMsgType;
    }

    public void setCustomMsgType(int customMsgType) {
        this.customMsgType = customMsgType;
    }
}
