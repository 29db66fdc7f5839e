// Stand-in for Tencent's QQ sign-in SDK (com.tencent.connect): the session's token.
package com.tencent.connect.auth;

/**
 * Holds the session's token, open id and expiry; an unparsable expiry counts as zero seconds, so
 * the session is already invalid.
 */
public class QQToken {
    private final String appId;
    private String accessToken;
    private long expireTimeInMillis;
    private String openId;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public void setAccessToken(String accessToken, String expiresInSeconds) {
        this.accessToken = accessToken;
        long seconds = 0;
        try {
            seconds = Long.parseLong(expiresInSeconds);
        } catch (NumberFormatException ignored) {
        }
        this.expireTimeInMillis = System.currentTimeMillis() + seconds * 1000;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public boolean isSessionValid() {
        return accessToken != null && openId != null && System.currentTimeMillis() < expireTimeInMillis;
    }
}
