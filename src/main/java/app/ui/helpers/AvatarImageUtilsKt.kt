/*
 * Decodes the image at selectedFileUri and scales it with a matrix to fit inside newWidth by
 * newHeight. It then writes the result as a JPEG at quality 90 to a new timestamped file in the
 * uploads cache directory and returns that file.
 */
package app.ui.helpers

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.graphics.Matrix
import android.graphics.RectF
import android.net.Uri
import com.bravatec.android.lib.android.classes.copyImageToFile
import net.wellavik.libraries.android.classes.getUploadsCacheDir
import net.wellavik.libraries.android.classes.toUploadsCacheFile
import com.bravatec.android.lib.android.extensions.getPath
import java.io.File

fun Uri.createResizedAvatarFile(
    context: Context,
    selectedFileUri: Uri,
    newWidth: Float,
    newHeight: Float
) : File {
    var bitmap = ImageDecoder.decodeBitmap(
        ImageDecoder.createSource(
            context.contentResolver,
            selectedFileUri
        )
    )

    val imageWidth = bitmap.width.toFloat()
    val imageHeight = bitmap.height.toFloat()
    val rectImage = RectF(0f, 0f, imageWidth, imageHeight)
    val rectImg = RectF(0f, 0f, newWidth, newHeight)
    val matrix = Matrix().apply {
        // CENTER keeps the aspect ratio: a 4000x3000 image fitted into 512x512 scales by
        // min(0.128, 0.171) = 0.128, giving 512x384.
        setRectToRect(rectImage, rectImg, Matrix.ScaleToFit.CENTER)
    }
    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)

    val uploadFile = selectedFileUri.toUploadsCacheFile(context)
    // Falls back to the source Uri's own path when toUploadsCacheFile returns null.
    val uploadFilePath = uploadFile?.path ?: selectedFileUri.getPath(context)

    val resizedFile = File(
        getUploadsCacheDir(context),
        "avatar-${System.currentTimeMillis()}.jpg"
    )

    bitmap.copyImageToFile(
        filePath = uploadFilePath,
        fileToCopy = resizedFile,
        jpegQuality = 90,
        shouldRecycle = false
    )

    return resizedFile
}
