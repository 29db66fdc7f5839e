package com.fb.tencentlive.videoupload;

/**
 * Parameters, results and listeners of TXUGCPublish. retCode 0 is success; other codes are the
 * PUBLISH_RESULT_* values or the upload server's own code, with descMsg telling why.
 */
public class TXUGCPublishTypeDef {
    public static final int PUBLISH_RESULT_OK = 0;
    public static final int PUBLISH_RESULT_PARAM_ERROR = 1001;
    public static final int PUBLISH_RESULT_FILE_NOT_EXIST = 1002;
    public static final int PUBLISH_RESULT_UPLOAD_FAILED = 1003;
    public static final int PUBLISH_RESULT_CANCELED = 1004;

    /** A video with its cover. */
    public static class TXPublishParam {
        public String signature;
        public String videoPath;
        public String coverPath;
    }

    public static class TXPublishResult {
        public int retCode;
        public String descMsg;
        public String videoId;
        public String videoURL;
        public String coverURL;
    }

    /** A single media file, such as a picture. */
    public static class TXMediaPublishParam {
        public String signature;
        public String mediaPath;
    }

    public static class TXMediaPublishResult {
        public int retCode;
        public String descMsg;
        public String mediaId;
        public String mediaURL;
    }

    public interface ITXVideoPublishListener {
        void onPublishProgress(long uploadBytes, long totalBytes);

        void onPublishComplete(TXPublishResult result);
    }

    public interface ITXMediaPublishListener {
        void onMediaPublishProgress(long uploadBytes, long totalBytes);

        void onMediaPublishComplete(TXMediaPublishResult result);
    }
}
