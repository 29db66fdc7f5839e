/*
 * Plain mutable holder for one gift-sending event. It carries the sender's face path, nickname and
 * id, plus the gift's name, drawable id, count and price, with no validation or derived values.
 */
package com.fb.tencentlive.model;

public class GiftSendModel {
    private String facePath;
    private String nickname;
    private String giftName;
    private int    drawableId;
    /**
     * Not checked: zero or negative counts are stored as given.
     */
    private int    giftCount;
    private String fromId;
    /**
     * Held as a double, so totals built from it are subject to binary floating-point rounding.
     */
    private double price;

    /**
     * No-argument constructor leaves the strings null and the numbers zero, so callers fill fields
     * through the setters.
     */
    public GiftSendModel() {
    }

    /**
     * The argument order differs from the field order used by the getters and setters, so check
     * the positions when calling it.
     */
    public GiftSendModel(String facePath, String nickname, String giftName, int drawableId,
            int giftCount, String fromId, double price) {
        this.facePath = facePath;
        this.nickname = nickname;
        this.giftName = giftName;
        this.drawableId = drawableId;
        this.giftCount = giftCount;
        this.fromId = fromId;
        this.price = price;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public String getFacePath() {
        return facePath;
    }

    public void setFacePath(String facePath) {
        this.facePath = facePath;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }
}
