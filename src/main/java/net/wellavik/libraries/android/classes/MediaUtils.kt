/*
 * Builds destinations for new media: a MediaStore row on Android Q and later, or a file Uri in a
 * public folder on older versions. It also makes non-clashing file names in a directory, manages
 * an "uploads" cache subfolder, and writes a bitmap to a JPEG file, optionally rotated by the EXIF
 * orientation of its source. The three uploads helpers share only CACHE_UPLOADS_DIR, and each can
 * be called on its own.
 */
package net.wellavik.libraries.android.classes

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import net.wellavik.libraries.android.extensions.isFileFromSubCacheDir
import net.wellavik.libraries.android.extensions.toCacheFile

/**
 * Returns null when the MediaStore insert gives null, or when the legacy directory can't be made.
 */
fun createMediaUri(
    contentResolver: ContentResolver,
    subfolder: String = "",
    type: MediaType = MediaType.IMAGE
): Uri? {
    val contentValues: ContentValues

    // Names have one-second resolution, so two calls in the same second get the same display name.
    val timeStamp: String = SimpleDateFormat(
        "yyyyMMdd_HHmmss",
        Locale.getDefault()
    ).format(Date())

    val fileName = when (type) {
        MediaType.IMAGE -> "IMG_$timeStamp.jpg"
        MediaType.VIDEO -> "VID_$timeStamp.mp4"
    }

    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            put(MediaStore.MediaColumns.MIME_TYPE, type.mimeType)
            // With the default empty subfolder, the relative path is the type's directory followed
            // by a trailing separator.
            put(
                MediaStore.MediaColumns.RELATIVE_PATH,
                type.directory + File.separator + subfolder,
            )
        }

        when (type) {
            MediaType.IMAGE -> {
                contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
            }
            MediaType.VIDEO -> {
                contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues)
            }
        }
    } else {
        val dir = @Suppress("DEPRECATION") File(Environment.getExternalStoragePublicDirectory(type.directory), subfolder)

        // Checking exists() first is needed because mkdirs() returns false for a directory that is
        // already there.
        if (dir.exists() || dir.mkdirs()) {
            return Uri.fromFile(File(dir, fileName))
        } else {
            null
        }
    }
}

/**
 * With no '/', lastIndexOf gives -1 and the whole string is kept; for example "a/b.jpg" gives
 * "b.jpg".
 */
fun String.getFileNameFromPath(): String = this.substring(this.lastIndexOf('/') + 1)

fun generateFileName(
    directory: File,
    name: String?,
): File? {
    // Returns a newly created empty file, or null when the name is null or creation fails.
    if (name == null) return null

    var file = File(directory, name)

    if (file.exists()) {
        var fileName = name
        var extension = ""
        val dotIndex = fileName.lastIndexOf('.')
        // The test is > 0 so that a name like ".nomedia" keeps its whole text as the base; if
        // "photo.jpg" exists, "photo(1).jpg" is tried, then "photo(2).jpg", and so on.
        if (dotIndex > 0) {
            fileName = fileName.substring(0, dotIndex)
            extension = name.substring(dotIndex)
        }

        var index = 1
        while (file.exists()) {
            file = File(directory, "$fileName($index)$extension")

            index++
        }
    }

    try {
        // createNewFile() returns false if another writer made the file after the loop, and that
        // case ends in null.
        if (file.createNewFile()) return file
    } catch (_: IOException) {}

    return null
}

const val CACHE_UPLOADS_DIR = "uploads"

fun Uri.toUploadsCacheFile(context: Context): File? {
    return this.toCacheFile(context, CACHE_UPLOADS_DIR)
}

fun getUploadsCacheDir(context: Context): File {
    // The result of mkdirs() is ignored, so the returned directory may not exist.
    return File(context.cacheDir, CACHE_UPLOADS_DIR).also {
        if (!it.exists()) {
            it.mkdirs()
        }
    }
}

fun deleteFileIfIsFromCacheUploadsDir(context: Context, file: File) {
    // Only files that isFileFromSubCacheDir accepts for the uploads folder are deleted, and any
    // other file is left alone.
    val fileToDelete = if (file.isFileFromSubCacheDir(context, CACHE_UPLOADS_DIR)) file else null
    if (fileToDelete?.exists() == true) {
        fileToDelete.delete()
    }
}

fun copyImageToFile(
    bitmap: Bitmap,
    inputFilePath: String?,
    outputFile: File,
    quality: Int = 100,
    handleOrientation: Boolean = false
) {
    // Every exception is swallowed, so a failure leaves the output file missing or partly written.
    var out: FileOutputStream? = null

    try {
        var bitmapAux = bitmap

        // A non-null path always produces a new bitmap, even with an identity matrix; flip and
        // transpose orientations leave the matrix unrotated.
        inputFilePath?.let { path ->
            var matrix = Matrix()

            if (handleOrientation) {
                try {
                    val ei = ExifInterface(path)
                    val orientation = ei.getAttributeInt(
                        ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_UNDEFINED
                    )

                    when (orientation) {
                        ExifInterface.ORIENTATION_ROTATE_90 -> {
                            matrix.setRotate(90f)
                        }
                        ExifInterface.ORIENTATION_ROTATE_180 -> {
                            matrix.setRotate(180f)
                        }
                        ExifInterface.ORIENTATION_ROTATE_270 -> {
                            matrix.setRotate(270f)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            bitmapAux = Bitmap.createBitmap(
                bitmap, 0, 0, bitmap.width, bitmap.height,
                matrix, true
            )
        }

        out = FileOutputStream(outputFile)

        // Quality is the 0–100 JPEG quality passed to Bitmap.compress.
        bitmapAux.compress(Bitmap.CompressFormat.JPEG, quality, out)
        out.flush()
    } catch (_: Exception) {
        // No-op
    } finally {
        try {
            out?.close()
        } catch (_: IOException) {
            // No-op
        }
    }
}
