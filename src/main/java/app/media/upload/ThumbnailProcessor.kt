package app.media.upload

import android.net.Uri

/**
 * Callers receive a path string, so the thumbnail is written to storage before returning.
 */
interface ThumbnailProcessor {
    /**
     * Retrieves a thumbnail for a given video and returns the path of where it was stored.
     * @param albumName Used for the temporary storage location.
     * @param localVideoUri Local path of the video for which a thumbnail is to be generated
     * @param framesInterval The interval to be used for thumbnail extraction
     */
    suspend fun getThumbnailPath(albumName: String, localVideoUri: Uri, framesInterval: Long): String
}
