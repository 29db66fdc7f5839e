package com.fb.camera.camerautil;

import java.io.Serializable;

/**
 * A recorded video handed from the camera to the editor: the recorder's result code and message,
 * the video and cover paths, and its length in ms.
 */
public class TCVideoFileInfo implements Serializable {
    private int retCode;
    private String filePath;
    private String descMsg;
    private String coverPath;
    private long duration;

    public TCVideoFileInfo(int retCode, String filePath, String descMsg, String coverPath, long duration) {
        this.retCode = retCode;
        this.filePath = filePath;
        this.descMsg = descMsg;
        this.coverPath = coverPath;
        this.duration = duration;
    }

    public int getRetCode() {
        return retCode;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getDescMsg() {
        return descMsg;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public long getDuration() {
        return duration;
    }
}
