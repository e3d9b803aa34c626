/*
 * Written for this build in place of the video-trimmer library class of the same name (not in the
 * tree). Only the members the legacy module calls; the trim uses the platform MediaExtractor and
 * MediaMuxer.
 */
package net.wellavik.android.wedshoots.camera.video.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.net.Uri;

import net.wellavik.android.wedshoots.camera.internal.utils.CameraUtils;
import net.wellavik.android.wedshoots.camera.video.ifaces.OnTrimVideoListener;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Formatter;
import java.util.Locale;

public final class TrimVideoUtils {

    private static final int BUFFER_SIZE = 1024 * 1024;

    private TrimVideoUtils() {
    }

    /**
     * Copies the part of the video between startMs and endMs into a new video file of the album
     * and hands its URI to listener.onSuccess. Runs on the calling (background) thread.
     *
     * @throws IOException when the video cannot be read or the new file cannot be written
     */
    @SuppressLint("WrongConstant")
    public static void startTrim(Context context, String albumCode, Uri source, long startMs, long endMs,
                                 OnTrimVideoListener listener) throws IOException {
        File target = CameraUtils.getOutputMediaFile(context, albumCode, CameraUtils.MEDIA_ACTION_VIDEO);

        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(context, source, null);
            muxer = new MediaMuxer(target.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

            int trackCount = extractor.getTrackCount();
            int[] muxerTracks = new int[trackCount];
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime != null && (mime.startsWith("video/") || mime.startsWith("audio/"))) {
                    extractor.selectTrack(i);
                    muxerTracks[i] = muxer.addTrack(format);
                } else {
                    muxerTracks[i] = -1;
                }
            }

            // The recording's rotation is kept.
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(context, source);
                String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                if (rotation != null) {
                    muxer.setOrientationHint(Integer.parseInt(rotation));
                }
            } finally {
                retriever.release();
            }

            long startUs = startMs * 1000L;
            long endUs = endMs * 1000L;
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);

            ByteBuffer buffer = ByteBuffer.allocate(BUFFER_SIZE);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            muxer.start();
            while (true) {
                info.offset = 0;
                info.size = extractor.readSampleData(buffer, 0);
                if (info.size < 0) break;
                long sampleTime = extractor.getSampleTime();
                if (sampleTime > endUs) break;
                int track = extractor.getSampleTrackIndex();
                if (track >= 0 && muxerTracks[track] >= 0) {
                    info.presentationTimeUs = Math.max(0, sampleTime - startUs);
                    info.flags = extractor.getSampleFlags();
                    muxer.writeSampleData(muxerTracks[track], buffer, info);
                }
                extractor.advance();
            }
            muxer.stop();
        } finally {
            extractor.release();
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (RuntimeException ignored) {
                }
            }
        }

        listener.onSuccess(Uri.fromFile(target));
    }

    /**
     * Formats a time in milliseconds as "mm:ss", or "h:mm:ss" from one hour on.
     */
    public static String stringForTime(long timeMs) {
        long totalSeconds = timeMs / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        Formatter formatter = new Formatter(new StringBuilder(), Locale.getDefault());
        if (hours > 0) {
            return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        }
        return formatter.format("%02d:%02d", minutes, seconds).toString();
    }
}
