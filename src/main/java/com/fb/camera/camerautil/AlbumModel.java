/*
 * Describes one album grid entry as a Serializable bean, filled either field by field through the
 * setters or all at once through the four-argument constructor.
 */
package com.fb.camera.camerautil;

import java.io.Serializable;

/**
 * One picture or video of the album grid: its path, file name and, for a video, its length in ms.
 */
public class AlbumModel implements Serializable {
    private boolean video;
    private String path;
    private String fileName;
    /**
     * Length in ms as an int; the empty constructor leaves it at 0.
     */
    private int duration;

    public AlbumModel() {
    }

    public AlbumModel(boolean video, String path, String fileName, int duration) {
        this.video = video;
        this.path = path;
        this.fileName = fileName;
        this.duration = duration;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
