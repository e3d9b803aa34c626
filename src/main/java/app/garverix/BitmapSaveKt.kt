/*
 * Saves a bitmap as a full-quality JPEG in the shared image collection and returns its Uri, or
 * null when the insert yields none.
 */
package app.garverix

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import java.io.ByteArrayOutputStream

fun Bitmap.saveBitmapToGallery(context: Context): Uri? {
    val resolver = context.contentResolver
    // From Android Q a row is inserted through the resolver and filled from its output stream.
    // Older versions call insertImage and parse the string it returns into a Uri.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.IS_PENDING, 0)
        }

        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)

        uri?.let { resolver.openOutputStream(it) }?.also { outputStream ->
            outputStream.use {
                this.compress(Bitmap.CompressFormat.JPEG, 100, it)
            }
        }

        values.clear()

        uri
    } else {
        val outputStream = ByteArrayOutputStream()

        this.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)

        MediaStore.Images.Media.insertImage(resolver, this, "", null)?.run {
            Uri.parse(this)
        }
    }
}
