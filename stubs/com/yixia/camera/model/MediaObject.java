// Stand-in for the Yixia camera SDK (com.yixia.camera): a recorded clip made of parts.
package com.yixia.camera.model;

import java.util.LinkedList;

public class MediaObject {
    private final LinkedList<MediaPart> mediaParts = new LinkedList<>();

    public LinkedList<MediaPart> getMedaParts() {
        return mediaParts;
    }

    public static class MediaPart {
        public int duration;

        public int getDuration() {
            return duration;
        }
    }
}
