package com.bravatec.android.lib.android.extensions

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore

/**
 * The file path behind this uri: the path of a file uri (or of a plain path), the media store's
 * data column of a content uri; null when there is none.
 */
fun Uri.getPath(context: Context): String? = when (scheme) {
    null, ContentResolver.SCHEME_FILE -> path
    ContentResolver.SCHEME_CONTENT -> try {
        context.contentResolver.query(this, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use { cursor ->
            val column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
            if (column >= 0 && cursor.moveToFirst()) cursor.getString(column) else null
        }
    } catch (e: Exception) {
        null
    }
    else -> null
}

/**
 * Whether the content behind this uri is an image, as its MIME type says.
 */
fun Uri.isImage(contentResolver: ContentResolver): Boolean =
    contentResolver.getType(this)?.startsWith("image/") == true
