/*
 * Turns a raw upload progress value into an IN_PROGRESS VIDEO status sent to onStatus.
 */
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
            queueItem.id,
            queueItem.phoneId,
            queueItem.albumCode,
            type = UploadStatus.Type.VIDEO,
            state = UploadStatus.State.IN_PROGRESS,
            progress = (progress * 0.5).toInt(),
            imagePath = queueItem.localThumbnailPath.orEmpty()
        )
    )
}
