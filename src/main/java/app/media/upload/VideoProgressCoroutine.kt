package app.media.upload

import app.upload.queue.LocalQueueItem
import com.lorlera.android.core.upload.queue.models.UploadStatus

private fun videoProgressCoroutine(
    onStatus: (UploadStatus) -> Unit,
    queueItem: LocalQueueItem,
    progress: Int
) {
    onStatus(
        UploadStatus(
            queueItem.itemId,
            queueItem.phoneId,
            queueItem.albumCode,
            itemType = UploadStatus.Type.VIDEO,
            state = UploadStatus.State.IN_PROGRESS,
            stateProgress = (progress * 0.5).toInt(),
            sourceFileUrl = queueItem.localThumbnailPath.orEmpty()
        )
    )
}
