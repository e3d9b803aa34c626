package com.bravatec.android.lib.android.classes

import android.graphics.Bitmap
import java.io.File

/**
 * Writes this bitmap as a JPEG to [fileToCopy]; [filePath] is the source picture, read only when
 * it is given. The bitmap is recycled afterwards when [shouldRecycle] is set.
 */
fun Bitmap.copyImageToFile(
    filePath: String?,
    fileToCopy: File,
    jpegQuality: Int = 100,
    shouldRecycle: Boolean = true,
) {
    net.wellavik.libraries.android.classes.copyImageToFile(this, filePath, fileToCopy, jpegQuality)
    if (shouldRecycle) recycle()
}
