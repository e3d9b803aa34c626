/*
 * Reports a failed video step. unlockStatic is called on the item, then onError receives a VIDEO
 * ErrorInfo carrying the given message.
 */
package app.media.upload

import app.upload.queue.LocalQueueItem
import com.lorlera.android.core.upload.queue.models.ErrorInfo
import com.lorlera.android.core.upload.queue.models.UploadStatus

private suspend fun videoErrorCoroutine(
    manager: UploadVideoManagerImpl,
    queueItem: LocalQueueItem,
    onError: (ErrorInfo) -> Unit,
    itemForUpload: LocalQueueItem,
    message: String
) {
    manager.unlockStatic(queueItem)
    onError(
        ErrorInfo(
            itemId = queueItem.itemId,
            phoneId = queueItem.phoneId,
            albumCode = queueItem.albumCode,
            errorMessage = message,
            itemType = UploadStatus.Type.VIDEO,
            canProceed = !manager.isQueueRunningStatic(),
            sourceFileUrl = itemForUpload.localThumbnailPath.orEmpty()
        )
    )
}
