/*
 * Declares the operations a queue runner can apply to one LocalQueueItem: start, silent start,
 * retry, pause, cancel and resume. Each operation suspends and reports back through callbacks,
 * with status changes, completion, and, for every operation except uploadSilently, an error.
 */
package app.media.upload

import app.upload.queue.LocalQueueItem
import com.lorlera.android.core.upload.queue.models.ErrorInfo
import com.lorlera.android.core.upload.queue.models.UploadStatus

interface UploadQueueWorker {
    /**
     * The ErrorInfo passed to onError may be null, so handlers must cope with an error that has no
     * details.
     */
    suspend fun upload(
        queueItem: LocalQueueItem,
        onStatusChanged: (status: UploadStatus) -> Unit,
        onCompleted: () -> Unit,
        onError: (errorInfo: ErrorInfo?) -> Unit
    )

    /**
     * This is the only operation without an onError callback, so its failures cannot reach the
     * caller through one.
     */
    suspend fun uploadSilently(
        queueItem: LocalQueueItem,
        onStatusChanged: (status: UploadStatus) -> Unit,
        onCompleted: () -> Unit
    )

    suspend fun retryUpload(
        queueItem: LocalQueueItem,
        onStatusChanged: (status: UploadStatus) -> Unit,
        onCompleted: () -> Unit,
        onError: (errorInfo: ErrorInfo?) -> Unit
    )

    suspend fun pauseUpload(
        queueItem: LocalQueueItem,
        onStatusChanged: (status: UploadStatus) -> Unit,
        onCompleted: () -> Unit,
        onError: (errorInfo: ErrorInfo?) -> Unit
    )

    suspend fun cancelUpload(
        queueItem: LocalQueueItem,
        onStatusChanged: (status: UploadStatus) -> Unit,
        onCompleted: () -> Unit,
        onError: (errorInfo: ErrorInfo?) -> Unit
    )

    suspend fun resumeUpload(
        queueItem: LocalQueueItem,
        onStatusChanged: (status: UploadStatus) -> Unit,
        onCompleted: () -> Unit,
        onError: (errorInfo: ErrorInfo?) -> Unit
    )
}
