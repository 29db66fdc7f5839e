/*
 * Copies every track of the source file into a new MP4 container at dst, sample by sample, with no
 * decode or encode step. Progress is reported as the share of the longest track's duration reached
 * so far. All tracks are selected and added to the muxer before it starts; samples are then read
 * in the extractor's order and routed to the matching muxer track. Any exception makes it return
 * false, and the static videoPath changes only after a full successful write. The extractor and
 * the muxer are released on every path.
 */
package com.fb.camera.videocompression;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * Writes a video into an MP4 file with Android's MediaExtractor and MediaMuxer: its tracks are
 * copied sample by sample (the phone's encoder is not driven here, so the size stays the same).
 * The last file written is kept for getVideoPath.
 */
public class MediaController {
    /**
     * Shared by all calls and replaced by each successful convertVideo.
     */
    private static String videoPath;

    public interface ProgressListener {
        void onProgress(float percent);
    }

    public static String getVideoPath() {
        return videoPath;
    }

    /** Returns true when dst was written. */
    @SuppressLint("WrongConstant")
    public static boolean convertVideo(String src, String dst, ProgressListener listener) {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(src);
            File parent = new File(dst).getParentFile();
            if (parent != null) {
                // Creates missing parent directories so MediaMuxer can create dst; the result of
                // mkdirs is ignored.
                parent.mkdirs();
            }
            muxer = new MediaMuxer(dst, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int count = extractor.getTrackCount();
            // Maps each extractor track index to the muxer track index that addTrack returned.
            int[] tracks = new int[count];
            long duration = 0;
            // Starts at 1 MiB and grows to the largest KEY_MAX_INPUT_SIZE any track declares, so a
            // sample of any declared maximum size fits.
            int bufferSize = 1024 * 1024;
            for (int i = 0; i < count; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                extractor.selectTrack(i);
                tracks[i] = muxer.addTrack(format);
                if (format.containsKey(MediaFormat.KEY_DURATION)) {
                    // The longest track's duration in microseconds becomes the progress
                    // denominator; it stays 0 when no track declares one, and then no progress is
                    // reported.
                    duration = Math.max(duration, format.getLong(MediaFormat.KEY_DURATION));
                }
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                }
            }
            // addTrack is only allowed before start, which is why every track was added in the
            // loop above.
            muxer.start();
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (true) {
                info.offset = 0;
                info.size = extractor.readSampleData(buffer, 0);
                // A negative size means no samples are left in any selected track.
                if (info.size < 0) {
                    break;
                }
                info.presentationTimeUs = extractor.getSampleTime();
                info.flags = extractor.getSampleFlags();
                muxer.writeSampleData(tracks[extractor.getSampleTrackIndex()], buffer, info);
                if (listener != null && duration > 0) {
                    // Percent of the longest track reached, capped at 100. Example: a sample at
                    // 2,500,000 µs with a duration of 10,000,000 µs reports 25.
                    listener.onProgress(Math.min(100f, info.presentationTimeUs * 100f / duration));
                }
                extractor.advance();
            }
            muxer.stop();
            // Set only after stop completes without an exception.
            videoPath = dst;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            extractor.release();
            if (muxer != null) {
                try {
                    // A release failure is printed and not rethrown, so it cannot replace the
                    // return value or an exception already in flight.
                    muxer.release();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
