package com.bravatec.android.lib.android.extensions

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import androidx.exifinterface.media.ExifInterface
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.io.File
import kotlin.math.sqrt

/**
 * Scales this bitmap down, keeping its proportions, so it has at most [maxMpx] megapixels; a
 * smaller one is returned as it is. The source is recycled after scaling when [recycleSource].
 */
fun Bitmap.resizeToMpx(maxMpx: Int, recycleSource: Boolean = true): Bitmap {
    val maxPixels = maxMpx * 1_000_000L
    val pixels = width.toLong() * height
    if (maxMpx <= 0 || pixels <= maxPixels) return this
    val scale = sqrt(maxPixels.toDouble() / pixels)
    val resized = Bitmap.createScaledBitmap(
        this,
        (width * scale).toInt().coerceAtLeast(1),
        (height * scale).toInt().coerceAtLeast(1),
        true,
    )
    if (recycleSource && resized != this) recycle()
    return resized
}

/**
 * A copy turned by [degrees] clockwise, or null when it cannot be made.
 */
fun Bitmap.rotate(degrees: Float): Bitmap? = try {
    Bitmap.createBitmap(this, 0, 0, width, height, Matrix().apply { postRotate(degrees) }, true)
} catch (e: Throwable) {
    e.printStackTrace()
    null
}

/**
 * A thumbnail whose longer side is [sizeDp] dp at [density], keeping the [width]:[height]
 * proportions.
 */
fun Bitmap.createThumbnail(width: Int, height: Int, density: Float, sizeDp: Float): Bitmap {
    val side = sizeDp * density
    val scale = side / maxOf(width, height, 1)
    return Bitmap.createScaledBitmap(
        this,
        (width * scale).toInt().coerceAtLeast(1),
        (height * scale).toInt().coerceAtLeast(1),
        true,
    )
}

/**
 * Writes this bitmap to [file]; returns the file, or null when writing failed.
 */
fun Bitmap.toFile(file: File, format: Bitmap.CompressFormat, quality: Int): File? = try {
    file.outputStream().use { out -> if (compress(format, quality, out)) file else null }
} catch (e: Exception) {
    e.printStackTrace()
    null
}

/**
 * A black on white QR code of this text, [size] x [size] pixels.
 */
fun String.createQrBitmap(size: Int): Bitmap {
    val matrix = QRCodeWriter().encode(this, BarcodeFormat.QR_CODE, size, size)
    val pixels = IntArray(matrix.width * matrix.height) { index ->
        if (matrix.get(index % matrix.width, index / matrix.width)) Color.BLACK else Color.WHITE
    }
    return Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
}

fun File.getBitmap(): Bitmap? = BitmapFactory.decodeFile(absolutePath)

/**
 * Whether this picture's format carries EXIF data that can be written (JPEG, PNG, WebP).
 */
fun File.hasExif(): Boolean = extension.lowercase() in setOf("jpg", "jpeg", "png", "webp")

/**
 * Stores the GPS position in the EXIF data of this picture; failures are only printed.
 */
fun File.addExifGeo(latitude: Double, longitude: Double) {
    try {
        ExifInterface(absolutePath).apply {
            setLatLong(latitude, longitude)
            saveAttributes()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Deletes this file, or this directory with everything in it.
 */
fun File.deleteFileOrDirectory(): Boolean = deleteRecursively()
