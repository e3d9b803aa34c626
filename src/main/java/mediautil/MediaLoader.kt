/*
 * Reads photos or videos from the Android MediaStore into a flat list of MediaFile records and
 * groups them into MediaFolder entries keyed by each file's parent directory. loadMedia drives the
 * flow: it creates the collections, lets queryMedia fill them, treats a null cursor as failure,
 * moves a DCIM Camera folder to the front, sorts each folder newest first and reports through the
 * callbacks. loadPhotos only fixes the media type. queryMedia reads columns by position, so it
 * depends on the column order that getProjection returns.
 */
package mediautil

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.ContentUris
import android.database.Cursor
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import app.gallery.MediaFile
import app.gallery.MediaFolder
import app.gallery.MediaType
import com.bravatec.android.lib.base.extensions.toUpperCase
import java.io.File
import java.util.Locale

interface MediaLoader {

    @SuppressLint("Range")
    fun queryMedia(
            contentResolver: ContentResolver,
            allMedia: MutableList<MediaFile>,
            buckets: MutableMap<String, MediaFolder>,
            mediaType: MediaType
    ): Cursor? {
        val projection = getProjection(mediaType)
        // Only VIDEO uses the video collection; every other type, including PHOTO, falls back to
        // the images collection.
        val contentUri = when (mediaType) {
            MediaType.VIDEO -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            else -> null
        } ?: MediaStore.Images.Media.EXTERNAL_CONTENT_URI

        // The selection drops rows whose MIME type equals the single GIF type in MimeTypes, and
        // rows are sorted by DATE_ADDED with no direction given, which SQL treats as ascending.
        val cursor = contentResolver.query(
                contentUri,
                projection,
                MediaStore.MediaColumns.MIME_TYPE + "!=?",
                MimeTypes.gifMimeTypes,
                when (mediaType) {
                    MediaType.VIDEO -> MediaStore.Video.Media.DATE_ADDED
                    else -> null
                } ?: MediaStore.Files.FileColumns.DATE_ADDED
        )
        // Rows are read from the last one backwards.
        if (cursor?.moveToLast() == true) {
            val retriever = MediaMetadataRetriever()
            // An exception while reading stops the scan and is only printed; rows read before it
            // stay in allMedia and buckets, and the cursor is still returned, so loadMedia reports
            // success with partial data.
            try {
                do {
                    // Indices 0 to 4 follow getProjection's order; index 5, the duration, exists
                    // only in the video projection.
                    val mediaId = cursor.getLong(cursor.getColumnIndex(projection[0]))
                    val mediaFileTitle = cursor.getString(cursor.getColumnIndex(projection[1]))
                    val modifyDate = cursor.getString(cursor.getColumnIndex(projection[2]))
                    val bucketName = cursor.getString(cursor.getColumnIndex(projection[3]))
                    val mediaPath = cursor.getString(cursor.getColumnIndex(projection[4]))
                    val duration = when (mediaType) {
                        MediaType.VIDEO -> {
                            cursor.getLong(cursor.getColumnIndex(projection[5]))
                        }
                        else -> {
                            0L
                        }
                    }
                    // The row id is appended to the collection URI, for example giving
                    // .../images/media/42; the path of this URI is passed as the file path.
                    val mediaUri = ContentUris.withAppendedId(contentUri, mediaId)
                    // A null title or date throws at the !! below, which ends the scan through the
                    // catch.
                    val mediaFile = MediaFile(
                            mediaId,
                            mediaFileTitle!!,
                            mediaUri.path,
                            mediaType = mediaType,
                            date = modifyDate!!,
                            durationInMillis = duration,
                            uri = mediaUri,
                    )
                    allMedia.add(mediaFile)
                    // A row with no DATA path is still added to allMedia but to no folder.
                    if (mediaPath != null) {
                        val parent = File(mediaPath).parent
                        // Folders are keyed by the parent directory rather than the bucket name,
                        // so two directories that share a display name stay separate.
                        val mediaFolder = buckets[parent]
                        val folder = when {
                            mediaFolder != null -> {
                                mediaFolder
                            }

                            else -> {
                                val mediaFiles = ArrayList<MediaFile>()

                                // isDcim is true when the upper-cased path contains /DCIM/, as in
                                // /storage/emulated/0/DCIM/Camera/a.jpg.
                                MediaFolder(
                                        bucketName!!,
                                        mediaFiles,
                                        mediaPath.toUpperCase
                                                .contains(File.separator + "DCIM" + File.separator)
                                )
                            }

                        }
                        folder.mediaFiles.add(mediaFile)
                        buckets[parent] = folder
                    }
                } while (cursor.moveToPrevious())
            } catch (e: Throwable) {
                    e.printStackTrace()
                } finally {
                    try {
                        retriever.release()
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
            }
        // The cursor is already closed when returned; loadMedia only checks it for null.
        cursor?.close()
        return cursor
    }

    fun loadPhotos(
            resolver: ContentResolver,
            onMediaLoaded: (medias: List<MediaFile>, folders: List<MediaFolder>) -> Unit,
            onMediaFailed: (Throwable) -> Unit
    ) {
        loadMedia(
                resolver = resolver,
                mediaType = MediaType.PHOTO,
                onMediaLoaded = onMediaLoaded,
                onMediaFailed = onMediaFailed
        )
    }

    /**
     * queryMedia reads these columns by index, so adding or reordering entries changes what it
     * reads.
     */
    fun getProjection(mediaType: MediaType) = if (mediaType == MediaType.VIDEO) {
        arrayOf(
                MediaStore.MediaColumns._ID,
                MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.DATE_ADDED,
                MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
                MediaStore.MediaColumns.DATA,
                MediaStore.Video.Media.DURATION
        )
    } else {
        arrayOf(
                MediaStore.MediaColumns._ID,
                MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.DATE_ADDED,
                MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
                MediaStore.MediaColumns.DATA
        )
    }


    fun loadMedia(
            resolver: ContentResolver,
            mediaType: MediaType,
            onMediaLoaded: (medias: List<MediaFile>, folders: List<MediaFolder>) -> Unit,
            onMediaFailed: (Throwable) -> Unit
    ) {
        val allMedia = ArrayList<MediaFile>()
        // A LinkedHashMap keeps folders in the order they were first seen, which is the order of
        // each folder's first file in the backwards scan.
        val buckets = LinkedHashMap<String, MediaFolder>()
        when (queryMedia(resolver, allMedia, buckets, mediaType)) {
            null -> {
                // A null cursor, meaning the query itself returned null, is reported as a
                // NullPointerException and neither list is delivered.
                onMediaFailed(NullPointerException())
            }
            else -> {
                val folders = arrayListOf<MediaFolder>()
                folders.addAll(buckets.values)
                // After this, Camera is first if present and the rest keep their first-seen order.
                moveCameraFolderFirst(folders)
                folders.forEach { folder ->
                    val mediaFiles = folder.mediaFiles
                    // Sorts inside each folder only; allMedia keeps the cursor order.
                    if (mediaFiles.size > 1) mediaFiles.sortWith(NewestFirstComparator())
                }
                onMediaLoaded(allMedia, folders.toList())
            }
        }
    }


    /**
     * Matches the name camera in any case, but only if the folder is also flagged DCIM; only the
     * first match moves, and with no match the list is unchanged.
     */
    fun moveCameraFolderFirst(folders: MutableList<MediaFolder>) {
        folders.indexOfFirst { folder ->
            "camera" == folder.folderName.lowercase(Locale.ROOT) && folder.isDcim
        }.takeIf { it > -1 }?.let { i ->
            val folder = folders[i]
            folders.removeAt(i)
            folders.add(0, folder)
        }
    }


    class NewestFirstComparator : Comparator<MediaFile> {

        /**
         * Swapping the arguments reverses natural order, so the larger date sorts first.
         */
        override fun compare(media1: MediaFile, media2: MediaFile): Int {
            return compareValues(media2.date, media1.date)
        }
    }

    companion object MimeTypes {
        /**
         * This one-element array supplies the single ? in the selection; it holds whatever
         * MimeTypeMap maps the gif extension to.
         */
        val gifMimeTypes = arrayOf(MimeTypeMap.getSingleton().getMimeTypeFromExtension("gif"))
    }
}
