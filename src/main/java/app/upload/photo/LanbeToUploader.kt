/*
 * Contract for uploading one local queue item while reporting status changes, completion of all
 * photos, and errors through callbacks.
 */
package app.upload.photo

import app.upload.queue.LocalQueueItem
import com.lorlera.android.core.upload.queue.models.ErrorInfo
import com.lorlera.android.core.upload.queue.models.UploadStatus

interface LanbeToUploader  {
    suspend fun uploadQueueItem(
        queueItem: LocalQueueItem,
        onStatusChanged: (UploadStatus) -> Unit,
        onAllPhotosUploaded: () -> Unit,
        onError: (ErrorInfo) -> Unit
    )
}
