package net.wellavik.libraries.android.extensions

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File
import net.wellavik.libraries.android.classes.generateFileName

/**
 * The MIME type of this uri: the content resolver's answer for a content uri, otherwise the one
 * of its file extension; null when unknown.
 */
fun Uri.mimeType(contentResolver: ContentResolver): String? =
    if (scheme == ContentResolver.SCHEME_CONTENT) {
        contentResolver.getType(this)
    } else {
        toString().getMimeFromFileName()
    }

/**
 * Copies the content behind this uri into the cache subfolder [cacheSubDir] under its display
 * name (or last path segment), adding "(n)" when the name is taken. Returns the copy, or null when
 * the content cannot be read.
 */
fun Uri.toCacheFile(context: Context, cacheSubDir: String): File? = try {
    val directory = File(context.cacheDir, cacheSubDir).apply { mkdirs() }
    val name = displayName(context) ?: lastPathSegment ?: "file"
    generateFileName(directory, name)?.also { file ->
        val copied = context.contentResolver.openInputStream(this)?.use { input ->
            file.outputStream().use { input.copyTo(it) }
        }
        if (copied == null) {
            file.delete()
            return null
        }
    }
} catch (e: Exception) {
    e.printStackTrace()
    null
}

private fun Uri.displayName(context: Context): String? =
    if (scheme == ContentResolver.SCHEME_CONTENT) {
        context.contentResolver.query(this, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
            val column = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            if (column >= 0 && cursor.moveToFirst()) cursor.getString(column) else null
        }
    } else {
        null
    }
