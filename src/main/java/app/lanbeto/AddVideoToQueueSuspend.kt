package app.lanbeto

import android.os.Bundle
import app.upload.queue.LocalQueueItem
import com.lorlera.android.core.upload.queue.models.ErrorInfo
import com.lorlera.android.core.upload.queue.models.UploadStatus
import kotlinx.coroutines.CoroutineScope

/** The coroutine QueueManagerImpl launches to add the video in [bundle] to the upload queue. */
internal fun AddVideoToQueueSuspend(
    bundle: Bundle?,
    onError: (ErrorInfo) -> Unit,
    queueManager: QueueManagerImpl,
    onStatusChanged: (UploadStatus) -> Unit,
    onAddedToQueue: suspend (LocalQueueItem) -> Unit,
): suspend CoroutineScope.() -> Unit = {
    queueManager.addVideoToQueue(bundle, onError, onStatusChanged, onAddedToQueue)
}
