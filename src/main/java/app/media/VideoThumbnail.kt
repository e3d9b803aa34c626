/*
 * Pulls a single video frame as a bitmap through Glide and hands a file to the Android media
 * scanner. findVideoThumbnail asks loadFrameBitmap for the frame at the start position with
 * caching off. When nothing decodes, it recurses 100 ms at a time toward the end position until a
 * frame loads or the range runs out. loadFrameBitmap blocks the calling thread on Glide's future,
 * while scanMediaFile runs its work in a background coroutine tied to the activity's lifecycle.
 */
package app.media

import activity.HostActivity
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.lorlera.android.feature.camera.presentation.models.Thumbnail
import com.bravatec.android.lib.android.extensions.getPath
import net.wellavik.libraries.android.extensions.isValid
import kotlinx.coroutines.launch
import com.bumptech.glide.load.engine.DiskCacheStrategy
import kotlinx.coroutines.Dispatchers
import java.io.File
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit

internal fun Context.findVideoThumbnail(
    uri: Uri,
    width: Int,
    height: Int,
    startPositionInMicros: Long,
    endPositionInMicros: Long,
): Thumbnail? {

    // True when start is below end, so the search steps forward in time; otherwise it steps
    // backward.
    val isReversedSearch = startPositionInMicros < endPositionInMicros
    val step = TimeUnit.MILLISECONDS.toMicros(100)
    val frame = loadFrameBitmap(
        uri = uri,
        width = width,
        height = height,
        options = RequestOptions().apply {
            frame(startPositionInMicros)
            diskCacheStrategy(DiskCacheStrategy.NONE)
            skipMemoryCache(true)
        }
    )
    return when {
        frame != null -> Thumbnail(
            image = frame,
            framesInterval = startPositionInMicros
        )
        else -> {
            // No frame at this position: move 100 ms towards the end position and try again
            val nextMicros = (startPositionInMicros + step).takeIf { isReversedSearch }
                ?: (startPositionInMicros - step)
            // The end position itself is never tried: with start 0 and end 300000 µs the calls try
            // 0, 100000 and 200000, then 300000 fails the < check and null is returned.
            val shouldContinueSearch = (isReversedSearch && nextMicros < endPositionInMicros)
                || (!isReversedSearch && nextMicros > endPositionInMicros)
            when {
                shouldContinueSearch -> findVideoThumbnail(
                    uri = uri,
                    width = width,
                    height = height,
                    startPositionInMicros = nextMicros,
                    endPositionInMicros = endPositionInMicros,
                )
                else -> null
            }
        }
    }
}

internal fun Context.loadFrameBitmap(
    uri: Uri,
    width: Int,
    height: Int,
    options: RequestOptions
): Bitmap? {
    if (isValid().not()) {
        return null
    }
    val request = Glide.with(this)
        .asBitmap()
        .load(uri)
        .apply(options)
        .submit(width, height)
    // get() waits for the load; a failed decode surfaces as ExecutionException and becomes null,
    // which findVideoThumbnail treats as no frame at that position.
    return try { request.get() } catch (e: ExecutionException) { null }
}

fun HostActivity.scanMediaFile(uri: Uri?) {
    lifecycleScope.launch(Dispatchers.Default) {
        // A null uri or an unresolvable path skips the scan.
        uri?.getPath(this@scanMediaFile)?.let { filePath ->
            val file = File(filePath)
            val scanPath = arrayOf(file.absolutePath)
            val mediaName = arrayOf(
                MimeTypeMap
                    .getSingleton()
                    .getMimeTypeFromExtension(file.extension)
            )
            MediaScannerConnection.scanFile(this@scanMediaFile, scanPath, mediaName, null)
        }
    }
}
