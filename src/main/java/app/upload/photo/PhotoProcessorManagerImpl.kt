/*
 * Turns a queued photo into a JPEG file capped at a configured megapixel resolution. The file is
 * written into the cache directory and named after the queue item id, and the photo is updated to
 * point at it.
 */
package app.upload.photo

import android.graphics.Bitmap
import android.net.Uri
import com.lorlera.android.core.upload.queue.models.PhotoUploadData
import com.bravatec.android.lib.android.extensions.getBitmap
import com.bravatec.android.lib.android.extensions.resizeToMpx
import com.bravatec.android.lib.android.extensions.toFile
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

class PhotoProcessorManagerImpl(
    private val bitmapFromUri: (Uri) -> Bitmap?,
    private val cacheDir: File,
    private val getMaxPhotoMpxResolution: () -> Int
) : PhotoProcessor {

    override suspend fun createFileApplyingResolutionFilter(queueItemId: Long, photo: PhotoUploadData.Photo): File? {
        // Decoding and writing the bitmap run on the IO dispatcher, so callers can use this from
        // any coroutine context.
        return withContext(Dispatchers.IO) {
            // The uri wins. The existing file is decoded only when there is no uri or the uri
            // yields no bitmap.
            val bitmap = photo.uri?.let {
                Timber.tag("QUEUE_TAG").d("{PhotoProcessorManager} Photo $cacheDir/$queueItemId.jpg created from uri")
                bitmapFromUri(it)
            } ?: photo.file?.getBitmap()

            bitmap?.resizeToMpx(getMaxPhotoMpxResolution())?.let {
                // The photo's file is replaced by the resized copy, and the same queue item id
                // always maps to the same cache file.
                photo.file =
                    it.toFile(File(cacheDir, "$queueItemId.jpg"), Bitmap.CompressFormat.JPEG, 95)
                // The resized bitmap is released once written, since only the file is kept.
                it.recycle()
            }
            // If no bitmap could be decoded, the photo's current file, possibly null, is returned
            // unchanged.
            photo.file
        }
    }
}
