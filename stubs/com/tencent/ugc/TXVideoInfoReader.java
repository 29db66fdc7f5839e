// Stand-in for Tencent's short-video SDK (com.tencent.ugc): reads a video file's facts and
// thumbnails through Android's MediaMetadataRetriever, or, for the clips this SDK's recorder and
// editor wrote, the facts they kept (length, size, cover).
package com.tencent.ugc;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TXVideoInfoReader {
    private static final TXVideoInfoReader INSTANCE = new TXVideoInfoReader();
    private volatile boolean cancelled;
    /** The clips the recorder and the editor wrote, by path. */
    private final Map<String, TXVideoEditConstants.TXVideoInfo> clips = new ConcurrentHashMap<>();
    static final int CLIP_WIDTH = 720, CLIP_HEIGHT = 1280;

    public interface OnSampleProgrocess {
        void sampleProcess(int index, Bitmap bitmap);
    }

    public static TXVideoInfoReader getInstance() {
        return INSTANCE;
    }

    /** Returns null when the file can't be read as a video. */
    public TXVideoEditConstants.TXVideoInfo getVideoFileInfo(String path) {
        TXVideoEditConstants.TXVideoInfo clip = path == null ? null : clips.get(path);
        if (clip != null) {
            return clip;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // fps is never filled here and stays 0, unlike the real reader, which gives the frame
            // rate.
            TXVideoEditConstants.TXVideoInfo info = new TXVideoEditConstants.TXVideoInfo();
            info.duration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            info.width = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            info.height = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            info.bitrate = (int) (parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)) / 1000);
            info.fileSize = new File(path).length();
            info.coverImage = retriever.getFrameAtTime(0);
            return info;
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** Hands count thumbnails spread evenly over the video to the listener, on a worker thread. */
    public void getSampleImages(final int count, final String path, final OnSampleProgrocess listener) {
        cancelled = false;
        final TXVideoEditConstants.TXVideoInfo clip = path == null ? null : clips.get(path);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A written clip has one picture, so every sample is its cover; the real reader
                // gives frames from across the video.
                if (clip != null) {
                    for (int i = 0; i < count && !cancelled; i++) {
                        if (listener != null) {
                            listener.sampleProcess(i, clip.coverImage);
                        }
                    }
                    return;
                }
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(path);
                    long durationUs = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) * 1000;
                    for (int i = 0; i < count && !cancelled; i++) {
                        Bitmap bitmap = retriever.getFrameAtTime(durationUs * i / Math.max(1, count));
                        if (listener != null) {
                            listener.sampleProcess(i, bitmap);
                        }
                    }
                } catch (RuntimeException ignored) {
                } finally {
                    try {
                        retriever.release();
                    } catch (Exception ignored) {
                    }
                }
            }
        }).start();
    }

    public void cancel() {
        cancelled = true;
    }

    /** Writes a recorded clip: a short file, and its cover as a plain grey picture. */
    boolean writeClip(String videoPath, String coverPath, long duration) {
        Bitmap cover = Bitmap.createBitmap(CLIP_WIDTH / 10, CLIP_HEIGHT / 10, Bitmap.Config.ARGB_8888);
        cover.eraseColor(Color.GRAY);
        try {
            write(videoPath, ("clip " + duration + " ms").getBytes("UTF-8"));
            if (coverPath != null) {
                try (FileOutputStream out = new FileOutputStream(mkParent(coverPath))) {
                    cover.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
            }
        } catch (IOException e) {
            return false;
        }
        TXVideoEditConstants.TXVideoInfo info = new TXVideoEditConstants.TXVideoInfo();
        info.duration = duration;
        info.width = CLIP_WIDTH;
        info.height = CLIP_HEIGHT;
        info.fileSize = new File(videoPath).length();
        info.coverImage = cover;
        clips.put(videoPath, info);
        return true;
    }

    /** Writes the source clip to the output path, as long as the cut. */
    boolean copyClip(String from, String to, long duration) {
        TXVideoEditConstants.TXVideoInfo source = getVideoFileInfo(from);
        if (source == null || to == null) {
            return false;
        }
        try {
            // The whole source is copied uncut, while the real editor writes only the cut range;
            // only the kept duration reflects the cut.
            write(to, Files.readAllBytes(new File(from).toPath()));
        } catch (IOException e) {
            return false;
        }
        TXVideoEditConstants.TXVideoInfo info = new TXVideoEditConstants.TXVideoInfo();
        // A cut of 3000 ms on a 5000 ms source gives 3000; a cut of 0 or less, as when
        // setCutFromTime was never called, keeps 5000.
        info.duration = duration > 0 ? Math.min(duration, source.duration) : source.duration;
        info.width = source.width;
        info.height = source.height;
        info.fileSize = new File(to).length();
        info.coverImage = source.coverImage;
        clips.put(to, info);
        return true;
    }

    private static void write(String path, byte[] bytes) throws IOException {
        try (FileOutputStream out = new FileOutputStream(mkParent(path))) {
            out.write(bytes);
        }
    }

    private static File mkParent(String path) {
        File f = new File(path);
        if (f.getParentFile() != null) {
            f.getParentFile().mkdirs();
        }
        return f;
    }

    private static long parse(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
