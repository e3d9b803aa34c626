package app.lanbeto

import android.os.Bundle
import app.upload.queue.LocalQueueItem
import com.lorlera.android.core.upload.queue.models.ErrorInfo
import com.lorlera.android.core.upload.queue.models.UploadStatus
import kotlinx.coroutines.CoroutineScope

/** The coroutine QueueManagerImpl launches to retry the upload described in [bundle]. */
internal fun RetryUploadSuspend(
    bundle: Bundle?,
    queueManager: QueueManagerImpl,
    onError: (ErrorInfo) -> Unit,
    onStatusChanged: (UploadStatus) -> Unit,
    onRecoverTranscoding: suspend (LocalQueueItem) -> Unit,
): suspend CoroutineScope.() -> Unit = {
    queueManager.retryUpload(bundle, onError, onStatusChanged, onRecoverTranscoding)
}
