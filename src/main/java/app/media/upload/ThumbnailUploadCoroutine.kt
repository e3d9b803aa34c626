/*
 * Finishes the thumbnail step for a video item. After a pause it reports POSTING, then stores the
 * thumbnail's remote path and uploaded flag on queueItem and saves it through updateStatic. Last,
 * it hands itemForUpload to uploadStatic with the same callbacks. Only queueItem, not
 * itemForUpload, receives the new path and flag.
 */
package app.media.upload

import app.upload.queue.LocalQueueItem
import com.lorlera.android.core.upload.queue.models.ErrorInfo
import com.lorlera.android.core.upload.queue.models.UploadStatus
import kotlinx.coroutines.delay
import java.util.concurrent.TimeUnit

private suspend fun thumbnailUploadCoroutine(
    onStatus: (UploadStatus) -> Unit,
    queueItem: LocalQueueItem,
    thumbnailRemotePath: String,
    manager: UploadVideoManagerImpl,
    itemForUpload: LocalQueueItem,
    onComplete: () -> Unit,
    onError: (ErrorInfo) -> Unit) {
        // Waits 1000 ms before any status is sent.
        delay(TimeUnit.SECONDS.toMillis(1))
        onStatus(
            UploadStatus(
                queueItem.itemId,
                queueItem.phoneId,
                queueItem.albumCode,
                itemType = UploadStatus.Type.VIDEO,
                state = UploadStatus.State.POSTING,
                sourceFileUrl = queueItem.localThumbnailPath.orEmpty()
            )
        )
        // Set before updateStatic, so the saved item carries both the path and the flag.
        queueItem.setAmazonPathThumbnail(thumbnailRemotePath)
        queueItem.setThumbnailUploaded(true)
        manager.updateStatic(
            queueItem,
            logMessage = "thumbnail uploaded to Amazon"
        )
        manager.uploadStatic(
            itemForUpload,
            onStatus,
            onComplete,
            onError
        )
    }
