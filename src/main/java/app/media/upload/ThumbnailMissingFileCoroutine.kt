/*
 * Handles a video item whose local thumbnail is missing. It removes the item through
 * deleteQueueItemStatic, then reports an ErrorInfo marked ITEM_ERROR to onError.
 */
package app.media.upload

import app.upload.queue.LocalQueueItem
import com.lorlera.android.core.upload.queue.models.ErrorInfo
import com.lorlera.android.core.upload.queue.models.UploadStatus

private suspend fun thumbnailMissingFileCoroutine(
    manager: UploadVideoManagerImpl,
    queueItem: LocalQueueItem,
    onError: (ErrorInfo) -> Unit,
    message: String
) {
    // The item is deleted here rather than unlocked, and no sourceFileUrl is set.
    manager.deleteQueueItemStatic(queueItem)
    onError(
        ErrorInfo(
            itemId = queueItem.itemId,
            phoneId = queueItem.phoneId,
            albumCode = queueItem.albumCode,
            errorMessage = "{UploadVideoManager} local thumbnail does not exist -> $message",
            itemType = UploadStatus.Type.VIDEO,
            canProceed = !manager.isQueueRunningStatic(),
            fatalType = UploadStatus.FatalType.ITEM_ERROR
        )
    )
}
