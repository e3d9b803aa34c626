/*
 * Declares video operations: duration lookup, trimming that streams indexed thumbnails, copying
 * into an album, duration formatting, and album file and path resolution, with null allowed where
 * a file or path may be absent.
 */
package app.camera

import android.graphics.Bitmap
import android.net.Uri
import com.lorlera.android.feature.camera.presentation.models.TrimVideoData
import java.io.File
import kotlinx.coroutines.flow.Flow

interface VideoProcessor {
  fun getVideoDuration(videoPath: String): Float

  /**
   * Emits a pair of a thumbnail index and its Bitmap.
   */
  fun trimVideo(trimVideoData: TrimVideoData): Flow<Pair<Int, Bitmap>>

  fun copyVideoToAlbum(albumCode: String, originalVideoUri: Uri): String

  fun formatDuration(timeInMilliSeconds: Long): String

  fun createAlbumFile(albumName: String, mediaAction: Int): File?

  fun getPathFromUri(uri: Uri): String?
}
