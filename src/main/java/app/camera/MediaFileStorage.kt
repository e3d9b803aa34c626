/*
 * Builds CameraX output targets for photos and videos in an app folder inside the shared Pictures
 * or Movies directory. On API 29 and above the target is a MediaStore insert with a relative path.
 * Below that it is a File under the public external directory, whose folder is created up front.
 * getMediaDirectoryPath supplies the path in the form each branch needs, and the name generators
 * supply time-based file names.
 */
package app.camera

import android.content.ContentValues
import android.content.Context
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import app.media2.MediaType
import app.resources.AppStrings
import androidx.camera.video.FileOutputOptions
import androidx.camera.video.MediaStoreOutputOptions
import androidx.camera.video.OutputOptions
import androidx.camera.core.ImageCapture
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

interface MediaFileStorage {
  fun Context.createImageOutputOptions(): ImageCapture.OutputFileOptions {
    val path = getMediaDirectoryPath(MediaType.PICTURES)
    val outputOptionsBuilder: ImageCapture.OutputFileOptions.Builder =
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val contentValues = ContentValues().apply {
          put(MediaStore.MediaColumns.DISPLAY_NAME, generateImageFileName())
          put(MediaStore.MediaColumns.MIME_TYPE, JPG_MIME_TYPE)
          put(MediaStore.MediaColumns.RELATIVE_PATH, path)
        }
        val outputUri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        ImageCapture.OutputFileOptions.Builder(
          contentResolver,
          outputUri,
          contentValues
        )
      } else {
        // Only the folder is created here; the file itself is written by the capture.
        val file = createFile(path, generateImageFileName())
        ImageCapture.OutputFileOptions.Builder(file)
      }
    return outputOptionsBuilder.build()
  }

  fun Context.createVideoOutputOptions(): OutputOptions {
    val path = getMediaDirectoryPath(MediaType.VIDEOS)
    // Generated once so both branches use the same name.
    val videoName = generateVideoFileName()

    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      val contentValues = ContentValues().apply {
        put(MediaStore.MediaColumns.DISPLAY_NAME, videoName)
        put(MediaStore.MediaColumns.MIME_TYPE, MP4_MIME_TYPE)
        put(MediaStore.MediaColumns.RELATIVE_PATH, path)
      }
      val outputUri = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
      MediaStoreOutputOptions.Builder(contentResolver, outputUri)
        .setContentValues(contentValues)
        .build()
    } else {
      val file = createFile(path, videoName)
      FileOutputOptions.Builder(file).build()
    }
  }

  /**
   * A missing directory is created along with its parents, and an existing one is left as it is.
   */
  fun createFile(directory: String, fileName: String): File {
    val dir = File(directory)
    if (!dir.exists()) {
      dir.mkdirs()
    }
    return File(directory, fileName)
  }

  /**
   * Q and later get a relative path, Pictures or Movies followed by the app folder name and a
   * slash, for MediaStore. Earlier versions get the absolute public directory with the same folder
   * and a trailing slash appended.
   */
  fun Context.getMediaDirectoryPath(type: MediaType): String {
    val fileDirectory = when (type) {
      MediaType.PICTURES -> Environment.DIRECTORY_PICTURES
      MediaType.VIDEOS -> Environment.DIRECTORY_MOVIES
    }
    @Suppress("MaxLineLength")
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      "$fileDirectory/${getString(
        AppStrings.folderName
      )}/"
    } else {
      "${Environment.getExternalStoragePublicDirectory(
        fileDirectory
      )}/${getString(AppStrings.folderName)}/"
    }
  }

  /**
   * Named from epoch milliseconds, so 12345 gives IMG_12345.jpg; two captures in the same
   * millisecond share a name.
   */
  fun generateImageFileName() = "IMG_${System.currentTimeMillis()}.jpg"

  /**
   * Local-time stamp down to milliseconds, formatted in the default locale, followed by .mp4.
   */
  fun generateVideoFileName(): String {
    val formatDate = "yyyy-MM-dd-HH-mm-ss-SSS"
    val sdf = SimpleDateFormat(formatDate, Locale.getDefault())
    val name = sdf.format(System.currentTimeMillis())
    return "$name.mp4"
  }

  private companion object {
    const val JPG_MIME_TYPE = "image/jpeg"
    const val MP4_MIME_TYPE = "video/mp4"
  }
}
