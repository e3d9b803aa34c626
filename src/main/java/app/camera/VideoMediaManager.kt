package app.camera

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.lorlera.android.feature.camera.presentation.models.TrimVideoData
import com.bravatec.android.lib.android.extensions.getPath
import com.bravatec.android.lib.base.extensions.suspendMultiLet
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import timber.log.Timber
import app.media.findVideoThumbnail
import app.media.loadFrameBitmap
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Media manager class, it is responsible for creating
 * album files, reading video metadata and getting
 * thumbnails of the video
 */
internal class VideoMediaManager(
    private val context: Context,
    private val mediaMetadataRetriever: MediaMetadataRetriever,
) : VideoProcessor {

    /**
     * This only builds a path and does not create the file. It returns null when the directory
     * cannot be made or mediaAction is not 100, 101 or 102. Names are unique only to the
     * millisecond.
     */
    override fun createAlbumFile(albumName: String, mediaAction: Int): File? {
        getAlbumDirectory(albumName)
            ?.let { albumDirectory ->
                val timeStamp = System.currentTimeMillis()
                // Media actions: 100 video, 101 photo, 102 album video copy
                val mediaName = when (mediaAction) {
                    100 -> "VID_$timeStamp"
                    101 -> "IMG_$timeStamp"
                    102 -> "EVI_$timeStamp"
                    else -> null
                }

                return when (mediaAction) {
                    100 -> {
                        // Create a video file name
                        File("${albumDirectory.path}${File.separator}$mediaName.mp4")
                    }
                    101 -> {
                        // Create a photo file name
                        File("${albumDirectory.path}${File.separator}$mediaName.jpg")
                    }
                    // This uses the same extension as 100 but a different prefix.
                    102 -> {
                        // Create a video file name
                        File("${albumDirectory.path}${File.separator}$mediaName.mp4")
                    }
                    else -> null
                }
            }
        return null
    }

    /**
     * Returns 0 when the duration metadata is absent or when any Throwable is raised. For ordinary
     * lengths the else branch gives whole seconds, so 65,700 ms becomes 65.0.
     */
    override fun getVideoDuration(videoPath: String): Float {
        try {
            // The retriever is shared, so this call replaces whatever source it held before.
            mediaMetadataRetriever.setDataSource(videoPath)
            val time =
                mediaMetadataRetriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_DURATION
                )
            if (time != null) {
                var timeInMilliSeconds = java.lang.Long.parseLong(time)
                if (timeInMilliSeconds > 1000000000L) {
                    timeInMilliSeconds /= 1000000000L
                } else if (timeInMilliSeconds > 100000000L) {
                    timeInMilliSeconds /= 100000000L
                } else {
                    timeInMilliSeconds /= 1000L
                }
                return timeInMilliSeconds.toFloat()
            }

        } catch (t: Throwable) {
            t.printStackTrace()
        }
        return 0F
    }

    override fun trimVideo(trimData: TrimVideoData): Flow<Pair<Int, Bitmap>> = flow {
        // keep read access to the video while its frames are loaded
        takePermissionSafely(trimData)
        try {

        // calculate some values that are necessary to measure the correct position of the thumbnail video
        // all values are in microseconds and limited to the trimmed range of the video
        val duration = TimeUnit.MILLISECONDS.toMicros(trimData.trimEndInMillis - trimData.trimStartInMillis)
        // Spaces the thumbnails evenly inside the trimmed range, keeping a margin of one step at
        // each end. For example, a 10,000,000 µs trim with 4 thumbnails gives a 2,000,000 µs step.
        // Integer division drops any remainder.
        val interval = duration / (trimData.thumbnails.size + 1)
        val startMicro = TimeUnit.MILLISECONDS.toMicros(trimData.trimStartInMillis)
        val endMicro = TimeUnit.MILLISECONDS.toMicros(trimData.trimEndInMillis)
        // A third of the screen width is used for both sides, so every thumbnail is square.
        val deviceWidth = Resources.getSystem().displayMetrics.widthPixels / 3

        // The two edge frames are looked up from opposite ends of the trimmed range. Their
        // framesInterval values anchor every other thumbnail.
        arrayOf(
            context.findVideoThumbnail(
                uri = trimData.uri,
                width = deviceWidth,
                height = deviceWidth,
                startPositionInMicros = startMicro + interval,
                endPositionInMicros = endMicro - interval
            ),
            context.findVideoThumbnail(
                uri = trimData.uri,
                width = deviceWidth,
                height = deviceWidth,
                startPositionInMicros = endMicro - interval,
                endPositionInMicros = startMicro + interval
            )
        ).also {
            suspendMultiLet(*it) { (starterImage, endImage) ->
                val frames = trimData.thumbnails
                // This reduces to endImage.framesInterval - starterImage.framesInterval, the span
                // between the two edge frames. For example, edges at 1,000,000 and 9,000,000 µs
                // give 8,000,000.
                val finalInterval = duration -
                        (starterImage.framesInterval + (duration - endImage.framesInterval))
                val framesInterval = finalInterval / frames.size
                frames.forEachIndexed { index, value ->
                    when (index) {
                        // this will show on the start of the video creation
                        frames.indexOf(frames.first()) -> {
                            value.framesInterval = starterImage.framesInterval
                            emit(Pair(index, starterImage.image))
                        }
                        // this will show on the end of the video creation
                        frames.lastIndex -> {
                            value.framesInterval = endImage.framesInterval
                            emit(Pair(index, endImage.image))
                        }
                        else -> {
                            // Middle frames are placed one step apart after the start frame. With
                            // the 8,000,000 span and 4 thumbnails the step is 2,000,000, so index
                            // 1 lands at 5,000,000 µs and index 2 at 7,000,000 µs.
                            value.framesInterval =
                                starterImage.framesInterval + ((index + 1) * framesInterval)
                            val options: RequestOptions =
                                RequestOptions()
                                    .frame(value.framesInterval)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .skipMemoryCache(true)

                            val bitmap = context.loadFrameBitmap(
                                uri = trimData.uri,
                                width = deviceWidth,
                                height = deviceWidth,
                                options = options
                            )
                            // A frame that fails to load is not emitted, so collectors can receive
                            // indices with gaps.
                            bitmap?.let {
                                emit(Pair(index, it))
                            }
                        }
                    }
                }
            }
        }

        } finally {
            // give the read access back once loading ends, even when it stops early
            releasePermissionSafely(trimData)
        }
    }

    override fun copyVideoToAlbum(albumCode: String, originalVideoUri: Uri): String {
        return createAlbumFile(
            albumCode,
            102
        ).toString()
    }

    /**
     * Rounds half a second up before splitting into fields. For example, 3,725,600 ms becomes 3726
     * s, which prints as "01:02:06". A zero hour is left out, so 65,499 ms prints as "01:05".
     */
    override fun formatDuration(timeInMilliSeconds: Long): String {
        var seconds = TimeUnit.MILLISECONDS.toSeconds(timeInMilliSeconds)
        // Round the seconds up from the milliseconds
        if (timeInMilliSeconds % 1000 >= 500) {
            seconds++
        }

        val hours = TimeUnit.SECONDS.toHours(seconds)
        val remainingSeconds = seconds - TimeUnit.HOURS.toSeconds(hours)

        val minutes = TimeUnit.SECONDS.toMinutes(remainingSeconds)
        val remainingSecondsAfterMinutes = remainingSeconds - TimeUnit.MINUTES.toSeconds(minutes)

        return buildString {
            if (hours < 10 && hours != 0L) append("0").append(hours).append(":")
            else if (hours != 0L) append(hours).append(":")
            if (minutes < 10) append("0").append(minutes).append(":")
            else append(minutes).append(":")
            if (remainingSecondsAfterMinutes < 10) append("0")
                .append(remainingSecondsAfterMinutes)
            else append(remainingSecondsAfterMinutes)
        }
    }

    override fun getPathFromUri(uri: Uri): String? {
        return uri.getPath(context)
    }

    /**
     * Returns the album directory based on the given albumNameFromSession.
     *
     * @param albumNameFromSession The session of the album for which the directory is needed.
     * @return The album directory as a File object, or null if it could not be created.
     */
    fun getAlbumDirectory(albumNameFromSession: String): File? {
        // Get the base directory path from the app's files directory and append the album name.
        val albumDirectoryPath = context.filesDir.path + File.separator + "temp" +
                File.separator + albumNameFromSession + File.separator

        // Create a File object representing the album directory.
        val albumDirectory = File(albumDirectoryPath)

        // Check if the directory path does not exist.
        if (!albumDirectory.exists()) {
            // Attempt to make the directory.
            val madeFolder = albumDirectory.mkdirs()

            // Log a message and give up if the directory creation failed.
            if (!madeFolder) {
                Timber.d("Failed to create directory.")
                // Returning null here makes createAlbumFile return null as well. An existing
                // directory is reused without being checked.
                return null
            }
        }

        // Return the album directory as a File object.
        return albumDirectory
    }

    private fun releasePermissionSafely(trimData: TrimVideoData) {
        runSafely(
            action = {
                context.contentResolver.releasePersistableUriPermission(
                    trimData.uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
            },
            errorMessage = "Error releasing persistable URI permission for video '${trimData.uri}'"
        )
    }

    private fun takePermissionSafely(trimData: TrimVideoData) {
        runSafely(
            action = {
                context.contentResolver.takePersistableUriPermission(
                    trimData.uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
            },
            errorMessage = "Error taking persistable URI permission for video '${trimData.uri}'"
        )
    }

    /**
     * Only SecurityException is caught and logged. Any other failure propagates to the caller.
     */
    private fun runSafely(action: () -> Unit, errorMessage: String) {
        try {
            action()
        } catch (e: SecurityException) {
            Timber.e(errorMessage)
        }
    }
}
