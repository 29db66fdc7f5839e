// Stand-in for the oldest Tencent IM SDK (package com.tencent): a user's profile.
package com.tencent;

public class TIMUserProfile {
    private String identifier;
    private String nickName;
    private String faceUrl;

    public String getIdentifier() {
        return identifier;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }
}
