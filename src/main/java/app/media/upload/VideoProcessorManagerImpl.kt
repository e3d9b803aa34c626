/*
 * Trims a queued video on the IO dispatcher. processItem packs the input path, trim start, trim
 * end and output path into an array and hands it to trimVideo, and throws when suspendMultiLet
 * yields null. trimVideo selects every audio and video track and adds each one to an MPEG-4 muxer.
 * It copies the rotation metadata, then copies samples from the sync point nearest the start up to
 * the end time. onProcessed runs only after both the extractor and the muxer are released on
 * success.
 */
package app.media.upload

import android.content.Context
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.media.MediaMuxer
import android.net.Uri
import com.bravatec.android.lib.android.extensions.getPath
import com.bravatec.android.lib.base.extensions.suspendMultiLet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.upload.queue.LocalQueueItem
import timber.log.Timber
import java.nio.ByteBuffer
import java.util.HashMap
import java.util.concurrent.TimeUnit

class VideoProcessorManagerImpl(private val context: Context) : ItemProcessor {

    override suspend fun processItem(
        queueItem: LocalQueueItem,
        onProcessed: suspend () -> Unit
    ) = withContext(Dispatchers.IO) {
        Timber.tag("QUEUE_TAG").d("{VideoProcessorManager} processing video")
        // The order of the entries matters: indexes 0 to 3 are cast below to String, Long, Long
        // and String. A value of another type fails with ClassCastException.
        val videoInfo: Array<Any?> = arrayOf(
            Uri.parse(queueItem.localUnprocessedVideoUriPath as String).getPath(context),
            queueItem.videoTrimStartInMillis,
            queueItem.videoTrimEndInMillis,
            queueItem.localProcessedVideoPath
        )
        videoInfo suspendMultiLet {
            trimVideo(
                inputVideoPath = this[0] as String,
                outputVideoPath = this[3] as String,
                startInMillis = this[1] as Long,
                endInMillis = this[2] as Long,
                onTrimmed = onProcessed
            )
        } ?: throw Throwable("{VideoProcessorManager} video info is null")
    }

    // Copies the audio and video samples between the start and end positions into the output file.
    private suspend fun trimVideo(
        inputVideoPath: String,
        outputVideoPath: String,
        startInMillis: Long,
        endInMillis: Long,
        onTrimmed: suspend () -> Unit
    ) {
        val extractor = MediaExtractor()
        extractor.setDataSource(inputVideoPath)
        val numTracks = extractor.trackCount
        val muxer = MediaMuxer(outputVideoPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
        // Maps an extractor track index to a muxer track index. Only the selected audio and video
        // tracks get an entry.
        val indexMap = HashMap<Int, Int>(numTracks)
        // Ends up as the largest KEY_MAX_INPUT_SIZE among the selected tracks, for example 65536
        // when the tracks report 65536 and 4096. It falls back to 8192 when no track reports one.
        var bufferSize = -1
        for (i in 0 until numTracks) {
            val format = extractor.getTrackFormat(i)
            val mime = format.getString(MediaFormat.KEY_MIME)
            // Other tracks, such as text, are neither selected nor muxed, so readSampleData never
            // returns their samples.
            if (mime != null && (mime.startsWith("audio/") || mime.startsWith("video/"))) {
                extractor.selectTrack(i)
                val dstIndex = muxer.addTrack(format)
                indexMap[i] = dstIndex
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    val newSize = format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE)
                    bufferSize = if (newSize > bufferSize) newSize else bufferSize
                }
            }
        }
        if (bufferSize < 0) {
            bufferSize = 8192
        }
        // If anything here fails, both objects are released and the error is rethrown before the
        // muxer starts.
        try {
            val retriever = MediaMetadataRetriever()
            retriever.setDataSource(inputVideoPath)
            val degreesString: String? =
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
            try {
                retriever.release()
            } catch (th: Throwable) {
                th.printStackTrace()
            }
            if (degreesString != null) {
                // A non-numeric value throws here and is handled by the outer catch. A negative
                // value is ignored.
                val degrees = degreesString.toInt()
                if (degrees >= 0) {
                    muxer.setOrientationHint(degrees)
                }
            }
        } catch (e: Throwable) {
            muxer.release()
            extractor.release()
            throw e
        }
        // SEEK_TO_CLOSEST_SYNC lands on a keyframe, so the output may begin near the start time
        // rather than exactly at it. A start of 0 or less copies from the beginning.
        if (startInMillis > 0) {
            extractor.seekTo(
                TimeUnit.MILLISECONDS.toMicros(startInMillis),
                MediaExtractor.SEEK_TO_CLOSEST_SYNC
            )
        }
        // One buffer is reused for every sample, which is why it is sized to the largest reported
        // sample.
        val dstBuf = ByteBuffer.allocate(bufferSize)
        val bufferInfo = MediaCodec.BufferInfo()
        try {
            muxer.start()
            while (true) {
                bufferInfo.offset = 0
                bufferInfo.size = extractor.readSampleData(dstBuf, 0)
                // A negative size means every selected track is exhausted.
                if (bufferInfo.size < 0) {
                    bufferInfo.size = 0
                    break
                }
                bufferInfo.presentationTimeUs = extractor.sampleTime
                // The end bound is inclusive: with an end of 5000 ms, samples at or before
                // 5,000,000 µs are kept. The first later sample from any track stops the copy. An
                // end of 0 or less copies to the end of the file.
                if (bufferInfo.presentationTimeUs <= TimeUnit.MILLISECONDS.toMicros(endInMillis) ||
                    endInMillis <= 0L
                ) {
                    bufferInfo.flags = extractor.sampleFlags
                    val dstIndex = indexMap[extractor.sampleTrackIndex]
                    if (dstIndex != null) {
                        muxer.writeSampleData(dstIndex, dstBuf, bufferInfo)
                    }
                    extractor.advance()
                } else {
                    break
                }
            }
            // Any failure in the loop or in stop is rethrown as a plain Throwable that carries
            // only the message.
            muxer.stop()
        } catch (e: Throwable) {
            throw Throwable("{VideoProcessorManager} The source video file is malformed: ${e.message}")
        } finally {
            // Both are released on success and on failure.
            muxer.release()
            extractor.release()
        }
        // Reached only when muxing completed without throwing.
        onTrimmed()
    }
}
