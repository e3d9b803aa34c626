/*
 * Pulls one frame from a local video on the IO dispatcher, saves it as a JPEG under the app's
 * files directory, and returns that file's absolute path, or an empty string when any step fails.
 * getThumbnailPath turns the Uri into a path and reads a frame from the video. It then passes the
 * bitmap to writeThumbnail, which asks createThumbnailFile for a timestamped file inside the album
 * folder that getAlbumDir creates on demand. The retriever is released on both the success and
 * failure paths, and the bitmap is recycled once writing ends.
 */
package app.media.upload

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import com.bravatec.android.lib.android.extensions.getPath
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger

class ThumbnailProcessorImpl(
    private val context: Context
) : ThumbnailProcessor {
    override suspend fun getThumbnailPath(albumName: String, localVideoUri: Uri, framesInterval: Long): String {
        return withContext(Dispatchers.IO) {
            val retriever = MediaMetadataRetriever()
            // Any throw here, such as the !! on a null path or setDataSource rejecting the file,
            // ends in getOrElse, which returns "" instead of propagating.
            kotlin.runCatching {
                val bitmap: Bitmap?
                val videoPath: String = localVideoUri.getPath(context)!!
                retriever.setDataSource(videoPath)
                // framesInterval is a time in microseconds, and OPTION_CLOSEST_SYNC snaps it to
                // the nearest sync frame; a null bitmap gives "".
                bitmap = retriever.getFrameAtTime(
                    framesInterval,
                    MediaMetadataRetriever.OPTION_CLOSEST_SYNC
                )
                // save to file and return thumbnail path.
                val savedPath = bitmap?.let { writeThumbnail(it, albumName)?.absolutePath } ?: ""
                // A failed release is only printed, so an already saved path is still returned.
                kotlin.runCatching {
                    retriever.release()
                }.onFailure {
                    it.printStackTrace()
                }
                return@runCatching savedPath
            }.getOrElse {
                kotlin.runCatching { retriever.release() }
                return@withContext ""
            }
        }
    }

    private fun getAlbumDir(albumName: String): File? {
        val thumbnailsDirectoryStructure =
            context.filesDir.path + File.separator + "temp" + File.separator + albumName + File.separator
        val thumbnailFileDirectory: File = File(thumbnailsDirectoryStructure)
        // The folder is created only when it is absent; a null here makes the whole result "".
        if (!thumbnailFileDirectory.exists() && !thumbnailFileDirectory.mkdirs()) {
            Logger.log("Failed to create directory " + thumbnailFileDirectory.canonicalPath)
            return null
        }
        return thumbnailFileDirectory
    }

    private fun createThumbnailFile(albumName: String): File? {
        val dir = getAlbumDir(albumName) ?: return null
        val prefix = "THU_"
        val suffix = ".jpg"
        // Names look like THU_<millis>.jpg, so two calls in the same millisecond for one album
        // resolve to the same file.
        val title = prefix + System.currentTimeMillis()
        val mediaFileName = title + suffix
        val mediaFilePath = (dir.path + File.separator + mediaFileName)
        return File(mediaFilePath)
    }

    /**
     * Compresses a copy of the [bitmap] as a JPEG into a new file in the album's temporary
     * directory and returns that file. The [bitmap] is recycled afterwards.
     */
    private fun writeThumbnail(
        bitmap: Bitmap,
        albumName: String
    ): File? {
        var file: File? = null
        var outStream: FileOutputStream? = null
        try {
            file = createThumbnailFile(albumName)
            // A null file from createThumbnailFile makes this constructor throw, which the catch
            // turns into a null result.
            outStream = FileOutputStream(file)
            val written = bitmap
                .copy(Bitmap.Config.RGB_565, false)
                .compress(Bitmap.CompressFormat.JPEG, 95, outStream)
            if (!written) {
                file?.delete()
                file = null
            }
        } catch (t: Throwable) {
            t.printStackTrace()
            file?.delete()
            file = null
        }

        // The bitmap is recycled whatever the outcome, so callers must not touch it after this
        // call.
        bitmap.recycle()

        // Closing after the try covers both the success and failure paths.
        kotlin.runCatching {
            outStream?.close()
        }.onFailure {
            it.printStackTrace()
        }
        return file
    }
}
