package feed

import com.lorlera.android.core.upload.queue.models.UploadStatus
import kotlinx.coroutines.flow.MutableSharedFlow

/** A screen that follows the upload queue (the shared "queueFlow" of upload states). */
interface UploadQueueObserver {
    val queueFlow: MutableSharedFlow<UploadStatus>
}
