package app.upload.photo

import com.lorlera.android.core.upload.queue.models.PhotoUploadData
import java.io.File

interface PhotoProcessor {

    /**
     * Creates the file of the given photo, resized to the maximum allowed resolution.
     */
    suspend fun createFileApplyingResolutionFilter(queueItemId: Long, photo: PhotoUploadData.Photo): File?
}
