/*
 * Helpers that locate a file under a named subfolder of the app cache and expose a file through
 * MediaStore. getImageContentUri finds an image row by its path and inserts one when the file
 * exists but is not indexed. copyFileToDownloadsFolder inserts a Downloads row and streams the
 * file's bytes into it.
 */
package net.wellavik.libraries.android.extensions

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.MediaStore

import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream

/**
 * Walks up from the file's parent, comparing each ancestor's absolute path as an exact string to
 * cacheDir/cacheSubDir. For cache/images/a/b.png with "images", the second ancestor matches and
 * true is returned, but the subfolder itself as receiver gives false.
 */
fun File.isFileFromSubCacheDir(context: Context, cacheSubDir: String): Boolean {
    var parentDirectory: File? = this
    var parentAbsolutePath: String

    while (parentDirectory?.parentFile != null) {
        parentDirectory = parentDirectory.parentFile
        parentAbsolutePath = parentDirectory.absolutePath

        if (parentAbsolutePath == context.cacheDir.absolutePath + "/" + cacheSubDir)
            return true
    }

    return false
}

/** Dado un archivo obtiene su equivalente de tipo Uri con el ContentProvider Id. */
fun File.getImageContentUri(contentResolver: ContentResolver): Uri? {
    val filePath = absolutePath
    val cursor = contentResolver.query(
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        arrayOf(MediaStore.Images.Media._ID),
        MediaStore.Images.Media.DATA + "=? ",
        arrayOf(filePath),
        null
    )
    // Three outcomes: an indexed file yields a URI built from its _ID, an unindexed existing file
    // gets a new row whose URI insert returns, and a missing file yields null; each branch closes
    // the cursor itself.
    return when {
        cursor != null && cursor.moveToFirst() -> {
            val id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID))
            cursor.close()
            Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id)
        }

        this.exists() -> {
            cursor?.close()
            val values = ContentValues().apply {
                put(MediaStore.Images.Media.DATA, filePath)
            }
            contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        }

        else -> {
            cursor?.close()
            null
        }
    }
}

/** Copia el archivo original a la carpeta descargas */
fun File.copyFileToDownloadsFolder(contentResolver: ContentResolver): Uri? {
    val fileUri = Uri.fromFile(this)
    val mimeType = fileUri.mimeType(contentResolver)
    val values = ContentValues().apply {
        put(MediaStore.Downloads.DISPLAY_NAME, this@copyFileToDownloadsFolder.name)
        put(MediaStore.Downloads.MIME_TYPE, mimeType)
        put(MediaStore.Downloads.SIZE, this@copyFileToDownloadsFolder.length())
    }
    val downloadFileUri = contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)
    // A null insert result skips the copy and is returned unchanged as null.
    downloadFileUri?.let {
        contentResolver.openOutputStream(it).use { os ->
            val buffer = ByteArray(1024)
            val bis = BufferedInputStream(FileInputStream(this.absoluteFile))
            try {
                var read: Int = bis.read(buffer, 0, buffer.size)

                while (read != -1) {
                    os?.write(buffer, 0, read)
                    read = bis.read(buffer, 0, buffer.size)
                }

                os?.flush()
            } finally {
                bis.close()
            }
        }
    }

    return downloadFileUri
}
