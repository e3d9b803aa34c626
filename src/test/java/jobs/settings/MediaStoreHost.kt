// Stand-in for the device's media store (authority "media"), which the Robolectric host lacks: an inserted image
// is a file under the host's external pictures folder, opened by its content uri, its path in the _data column.
package jobs.settings

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import java.io.File
import java.io.FileNotFoundException
import org.robolectric.Robolectric

/**
 * Keeps every inserted file in memory, keyed by a numeric id that becomes the last segment of the
 * returned content uri; each later call parses that segment back to find the file.
 */
class MediaStoreHost : ContentProvider() {

    private val files = mutableMapOf<Long, File>()

    override fun onCreate() = true

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        // Ids count up from 1 as the map grows, so the first insert gets id 1 and the second gets
        // id 2.
        val id = files.size + 1L
        val folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).apply { mkdirs() }
        // The file is created empty when it is inserted, so a query can answer its path before
        // anything is written. Without a DISPLAY_NAME it is named after its id, for example
        // IMG_1.jpg.
        files[id] = File(folder, values?.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) ?: "IMG_$id.jpg").apply { createNewFile() }
        return ContentUris.withAppendedId(uri, id)
    }

    /**
     * An unknown or non-numeric id raises FileNotFoundException, and parseMode turns the mode
     * string, such as "r" or "rw", into open flags.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(file(uri) ?: throw FileNotFoundException(uri.toString()), ParcelFileDescriptor.parseMode(mode))

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor {
        // With no projection, the cursor has _ID and _data columns, and any other column reads as
        // null. An unknown uri gives an empty cursor, not null.
        val columns = projection ?: arrayOf(MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA)
        return MatrixCursor(columns).apply {
            file(uri)?.let { file ->
                addRow(columns.map { if (it == MediaStore.MediaColumns.DATA) file.path else if (it == MediaStore.MediaColumns._ID) ContentUris.parseId(uri) else null })
            }
        }
    }

    override fun getType(uri: Uri) = "image/jpeg"

    /**
     * Nothing is changed; it reports one row only when the uri names a known file.
     */
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = if (file(uri) != null) 1 else 0

    /**
     * Reports 1 only when the id was known and deleting its file on disk succeeded.
     */
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = if (files.remove(ContentUris.parseId(uri))?.delete() == true) 1 else 0

    private fun file(uri: Uri): File? = uri.lastPathSegment?.toLongOrNull()?.let { files[it] }

    /**
     * Registered under MediaStore.AUTHORITY, so the app's content-resolver calls on media uris
     * reach this provider.
     */
    companion object {
        /** Registers the stand-in as the host's media store. */
        fun install(): MediaStoreHost = Robolectric.setupContentProvider(MediaStoreHost::class.java, MediaStore.AUTHORITY)
    }
}
