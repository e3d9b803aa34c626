/*
 * Records a finished video upload on queueItem, then moves on to the thumbnail.
 * uploadThumbnailStatic receives itemForUpload, the transfer utility, the listener map and every
 * callback.
 */
package app.media.upload

import app.upload.queue.LocalQueueItem
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.lorlera.android.core.upload.queue.models.ErrorInfo
import com.lorlera.android.core.upload.queue.models.UploadStatus

private suspend fun videoUploadCoroutine(
    queueItem: LocalQueueItem,
    remotePath: String,
    manager: UploadVideoManagerImpl,
    itemForUpload: LocalQueueItem,
    transferUtility: TransferUtility,
    transfersWithListeners: Map<String, String>,
    onStatus: (UploadStatus) -> Unit,
    onComplete: () -> Unit,
    onError: (ErrorInfo) -> Unit
) {
    // Set before updateStatic, so the saved item carries both the path and the flag.
    queueItem.setAmazonPathVideo(remotePath)
    queueItem.setVideoUploaded(true)
    manager.updateStatic(
        queueItem,
        logMessage = "video uploaded to Amazon"
    )
    manager.uploadThumbnailStatic(
        itemForUpload,
        transferUtility,
        transfersWithListeners,
        false,
        onStatus,
        onComplete,
        onError
    )
}
