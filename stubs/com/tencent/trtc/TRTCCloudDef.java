// Stand-in for Tencent's real-time audio/video SDK (com.tencent.trtc), a media engine that can't
// run here: its constants and parameter holders.
package com.tencent.trtc;

public class TRTCCloudDef {
    public static final int TRTC_APP_SCENE_VIDEOCALL = 0;
    public static final int TRTC_APP_SCENE_LIVE = 1;
    public static final int TRTC_APP_SCENE_AUDIOCALL = 2;
    public static final int TRTC_APP_SCENE_VOICE_CHATROOM = 3;

    public static final int TRTCRoleAnchor = 20;
    public static final int TRTCRoleAudience = 21;

    public static final int TRTC_VIDEO_STREAM_TYPE_BIG = 0;
    public static final int TRTC_VIDEO_STREAM_TYPE_SMALL = 1;
    public static final int TRTC_VIDEO_STREAM_TYPE_SUB = 2;

    public static final int TRTCSystemVolumeTypeAuto = 0;
    public static final int TRTCSystemVolumeTypeMedia = 1;
    public static final int TRTCSystemVolumeTypeVOIP = 2;

    public static final int TRTC_VIDEO_RENDER_MODE_FILL = 0;
    public static final int TRTC_VIDEO_RENDER_MODE_FIT = 1;

    public static final int TRTC_VIDEO_RESOLUTION_MODE_LANDSCAPE = 0;
    public static final int TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT = 1;

    public static final int TRTCAudioRouteSpeakerphone = 0;
    public static final int TRTCAudioRouteEarpiece = 1;

    /**
     * Holds only the resolution mode; the real class also carries the resolution, frame rate and
     * bitrate to encode with.
     */
    public static class TRTCVideoEncParam {
        public int videoResolutionMode = TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT;
    }

    public static class TRTCMixUser {
        public String userId;
        public String roomId;
        public int x;
        public int y;
        public int width;
        public int height;
        public int zOrder;
        public int streamType;
    }

    /**
     * Carries only the canvas size and the users; the real class also sets the bitrate, frame rate
     * and mixing mode.
     */
    public static class TRTCTranscodingConfig {
        public int videoWidth;
        public int videoHeight;
        public java.util.ArrayList<TRTCMixUser> mixUsers = new java.util.ArrayList<TRTCMixUser>();
    }

    public static class TRTCParams {
        public int sdkAppId;
        public String userId;
        public String userSig;
        public int roomId;
        public String strRoomId;
        public int role = TRTCRoleAnchor;
        public String streamId;
        public String userDefineRecordId;
        public String privateMapKey;
        public String businessInfo;

        public TRTCParams() {
        }

        public TRTCParams(int sdkAppId, String userId, String userSig, int roomId, String privateMapKey, String businessInfo) {
            this.sdkAppId = sdkAppId;
            this.userId = userId;
            this.userSig = userSig;
            this.roomId = roomId;
            this.privateMapKey = privateMapKey;
            this.businessInfo = businessInfo;
        }
    }

    public static class TRTCQuality {
        public String userId;
        public int quality;
    }

    public static class TRTCVolumeInfo {
        public String userId;
        public int volume;
    }
}
