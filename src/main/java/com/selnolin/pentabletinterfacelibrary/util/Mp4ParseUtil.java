/*
 * Joins the MP4 segments of a paused and resumed screen recording into one MP4 file. Each track of
 * the first segment becomes an output track; the samples of every segment are copied in order,
 * shifted in time so each segment starts where the previous one ended.
 */
package com.selnolin.pentabletinterfacelibrary.util;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

public class Mp4ParseUtil {
    private static final String TAG = "Mp4ParseUtil";

    /**
     * Returns false when there is nothing to merge or a segment cannot be read or written; tracks
     * of a later segment whose MIME type the first segment lacks are skipped.
     */
    public static boolean mergeVideo(List<String> segments, String outPath) {
        if (segments == null || segments.isEmpty()) {
            return false;
        }
        MediaMuxer muxer = null;
        MediaExtractor first = null;
        MediaExtractor extractor = null;
        try {
            muxer = new MediaMuxer(outPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            first = new MediaExtractor();
            first.setDataSource(segments.get(0));
            String[] mimes = new String[first.getTrackCount()];
            int[] outTracks = new int[mimes.length];
            for (int i = 0; i < mimes.length; i++) {
                MediaFormat format = first.getTrackFormat(i);
                mimes[i] = format.getString(MediaFormat.KEY_MIME);
                outTracks[i] = muxer.addTrack(format);
            }
            first.release();
            first = null;
            muxer.start();

            ByteBuffer buffer = ByteBuffer.allocate(1024 * 1024);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            long offsetUs = 0;
            for (String segment : segments) {
                extractor = new MediaExtractor();
                extractor.setDataSource(segment);
                int[] trackMap = new int[extractor.getTrackCount()];
                for (int t = 0; t < trackMap.length; t++) {
                    trackMap[t] = -1;
                    String mime = extractor.getTrackFormat(t).getString(MediaFormat.KEY_MIME);
                    for (int i = 0; i < mimes.length; i++) {
                        if (mimes[i].equals(mime)) {
                            trackMap[t] = outTracks[i];
                        }
                    }
                    extractor.selectTrack(t);
                }
                long lastUs = 0;
                while ((info.size = extractor.readSampleData(buffer, 0)) >= 0) {
                    int out = trackMap[extractor.getSampleTrackIndex()];
                    long sampleUs = extractor.getSampleTime();
                    if (out >= 0) {
                        info.offset = 0;
                        info.presentationTimeUs = offsetUs + sampleUs;
                        info.flags = extractor.getSampleFlags();
                        muxer.writeSampleData(out, buffer, info);
                    }
                    lastUs = Math.max(lastUs, sampleUs);
                    extractor.advance();
                }
                extractor.release();
                extractor = null;
                offsetUs += lastUs + 1;
            }
            muxer.stop();
            return true;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "mergeVideo: " + e);
            return false;
        } finally {
            if (first != null) {
                first.release();
            }
            if (extractor != null) {
                extractor.release();
            }
            if (muxer != null) {
                muxer.release();
            }
        }
    }
}
