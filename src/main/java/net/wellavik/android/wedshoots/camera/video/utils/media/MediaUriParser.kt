/*
 * Resolves a content Uri to a local file path string. parse tests the Uri against the MediaHelper
 * predicates in order and runs one helper. Each helper writes any path it finds into imagePath and
 * may return a query cursor for parse to close. For Google Photos and Drive Uris with no DATA
 * value, the content is copied into cacheDir and the copy's path is used. Exceptions from the
 * helpers are printed and swallowed, so when no path was found the MediaParserUtils fallback in
 * getLocal still runs.
 */
package net.wellavik.android.wedshoots.camera.video.utils.media

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.UUID

class MediaUriParser(private val context: Context) {

    /**
     * Output slot that the branch helpers fill and parse reads; null means no helper has produced
     * a path.
     */
    private var imagePath: String? = null

    private fun getColumn(cursor: Cursor, string: String) = cursor.getColumnIndex(string)

    /**
     * The when takes the first matching predicate, so a Uri matching several is handled by the
     * earliest branch; if none match, only getLocal decides the result.
     */
    fun parse(uri: Uri): String? {
        var cursor: Cursor? = null

        try {
            when {
                MediaHelper.isGooglePhotosUri(uri) -> {
                    googlePhotos(uri)
                }

                MediaHelper.isGoogleDrive(uri) -> {
                    googleDrive(uri)
                }

                MediaHelper.isExternalStorageDocument(uri) -> {
                    externalStorage(uri)
                }

                MediaHelper.isDownloadsDocument(uri) -> {
                    cursor = downloadsDocument(uri)
                }

                MediaHelper.isMediaDocument(uri) -> {
                    cursor = media(uri)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Closing happens after the helpers have read their column, because getString has already
        // copied the value into imagePath.
        cursor?.close()
        // A path set by a helper wins; otherwise getLocal's existence-checked path, or null, is
        // returned.
        return imagePath ?: getLocal(uri)
    }

    /**
     * Google Photos Uris go through the same query-then-copy route as Drive.
     */
    private fun googlePhotos(uri: Uri) = googleDrive(uri)

    private fun googleDrive(uri: Uri): Cursor? {
        // The stream is opened before the query so the content can still be copied when the query
        // yields no DATA path.
        val inputStream = context.contentResolver.openInputStream(uri)
        val imageProjections = arrayOf(
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATE_TAKEN,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.MIME_TYPE,
        )
        val cursorImage = getData(uri, null, imageProjections)
        // Fallback cache name of five UUID characters, kept when the cursor has no row.
        var fileToName = UUID.randomUUID().toString().substring(0, 5)
        if (cursorImage != null && cursorImage.moveToFirst()) try {
            // Index 2 is DATA and index 0 is DISPLAY_NAME, so reordering the projection array
            // changes what is read.
            imagePath = cursorImage.getString(getColumn(cursorImage, imageProjections[2]))
            val mimeType =
                cursorImage.getString(getColumn(cursorImage, imageProjections[3]))
            MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
            fileToName = cursorImage.getString(getColumn(cursorImage, imageProjections[0]))
        } catch (e: Exception) {
            cursorImage.close()
            inputStream?.closeStream()
            throw e
        }
        // With a direct path the stream is no longer needed.
        if (imagePath != null) inputStream?.closeStream()
        // No direct path available: copy the content into the cache directory
        if (imagePath == null) try {
            // File(fileToName).name keeps only the last segment, so "a/b.jpg" becomes "b.jpg"
            // inside cacheDir.
            val file = File(context.cacheDir, File(fileToName).name)
            // Throws unless the target's parent is exactly cacheDir; the catch below then leaves
            // imagePath null.
            require(file.canonicalFile.parentFile == context.cacheDir.canonicalFile)
            inputStream.use { input ->
                FileOutputStream(file).use { output ->
                    input?.copyTo(output)
                }
            }

            // Set only after the copy has finished without throwing.
            imagePath = file.absolutePath
        } catch (e: Exception) {
        } finally {
            inputStream?.closeStream()
        }

        return cursorImage
    }

    /**
     * Null-safe close that ignores failures, so a stream already closed by use can be passed
     * again.
     */
    private fun InputStream?.closeStream() {
        try {
            this?.close()
        } catch (e: Exception) {
        }
    }

    private fun media(uri: Uri): Cursor? {
        // Document ids look like "image:42": type "image" and row 42 of the external images table;
        // other types produce no cursor.
        val docId = DocumentsContract.getDocumentId(uri)
        val split = docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()

        val type = split[0]
        var contentUri: Uri? = null
        val imageProjection = arrayOf(MediaStore.Images.Media.DATA)
        if ("image" == type) {
            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }
        val cursor = if (contentUri != null) {
            getData(contentUri, split[1], imageProjection)
        } else null
        if (cursor != null && cursor.moveToFirst()) {
            imagePath = cursor.getString(getColumn(cursor, imageProjection[0]))
        }
        return cursor
    }

    private fun externalStorage(uri: Uri) {
        // ExternalStorageProvider
        val docId = DocumentsContract.getDocumentId(uri)
        // "primary:DCIM/a.jpg" maps to DCIM/a.jpg under the external storage directory; other
        // volumes leave imagePath unset.
        val split = docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()

        if (split[0].equals("primary", ignoreCase = true)) {
            imagePath = Environment.getExternalStorageDirectory().toString() + "/" + split[1]
        }
    }

    private fun downloadsDocument(uri: Uri): Cursor? {
        val id = DocumentsContract.getDocumentId(uri)
        return try {
            var cursor: Cursor? = null
            // id.toLong() throws for a non-numeric id, and the catch then treats the id itself as
            // a path through getRaw.
            val contentUri: Uri = ContentUris.withAppendedId(
                Uri.parse("content://downloads/public_downloads"), id.toLong()
            )

            val imageProjection = arrayOf(MediaStore.Images.Media.DATA)
            cursor = getData(contentUri, id, imageProjection)
            if (cursor != null && cursor.moveToFirst()) {
                imagePath = cursor.getString(getColumn(cursor, imageProjection[0]))
            }

            cursor
        } catch (e: Exception) {
            e.printStackTrace()
            imagePath = getRaw(id)
            null
        }
    }

    /**
     * Returns the Uri's path only when a file exists there, e.g. "/storage/x.pdf".
     */
    private fun getRaw(id: String): String? {
        val uri = Uri.parse(id)
        val path = uri.path
        val file = File(path)

        return if (file.exists()) {
            file.absolutePath
        } else {
            null
        }
    }

    private fun getData(uri: Uri, id: String?, projection: Array<String>): Cursor? {
        // Rows are matched on _ID; a null id is sent as an empty argument.
        val selectionArgs = arrayOf(id.orEmpty())
        return context.contentResolver.query(
            uri,
            projection,
            MediaStore.Images.Media._ID + "=?",
            selectionArgs,
            null
        )
    }

    private fun getLocal(uri: Uri): String? {
        val path = MediaParserUtils.getPath(context, uri)
        val file = File(path.orEmpty())
        return if (file.exists()) {
            file.absolutePath
        } else {
            null
        }
    }
}
