/*
 * Defines the contract for driving an upload queue of LocalQueueItem values through callbacks
 * rather than return values. Each entry point takes plain callbacks for UploadStatus changes and
 * ErrorInfo, plus suspend callbacks that receive individual items.
 */
package app.lanbeto

import android.os.Bundle
import com.lorlera.android.core.upload.queue.models.ErrorInfo
import com.lorlera.android.core.upload.queue.models.UploadStatus
import app.upload.queue.LocalQueueItem

interface UploadQueueController {
    /**
     * The Bundle is nullable, so a caller without saved state passes null.
     */
    fun subscribe(
        savedInstanceState: Bundle?,
        onStatusChanged: (UploadStatus) -> Unit,
        onAddedToQueue: suspend (item: LocalQueueItem) -> Unit,
        onError: (error: ErrorInfo) -> Unit
    )

    /**
     * Each item stage gets its own suspend callback, while empty and non-empty queue outcomes are
     * reported through plain callbacks.
     */
    fun processQueue(
        onNotEmptyQueue: () -> Unit,
        onEmptyQueue: () -> Unit,
        onStatusChanged: (UploadStatus) -> Unit,
        onUploadPhoto: suspend (item: LocalQueueItem) -> Unit,
        onProcessVideo: suspend (item: LocalQueueItem) -> Unit,
        onUploadVideoOrThumbnail: suspend (item: LocalQueueItem) -> Unit,
        onNotify: suspend (item: LocalQueueItem) -> Unit,
        onCheckTranscodingStatus: suspend (item: LocalQueueItem) -> Unit,
        onError: (error: ErrorInfo) -> Unit
    )

    fun restoreState(
        savedInstanceState: Bundle?,
        onStatusChanged: (UploadStatus) -> Unit,
        onItemRecovered: suspend (item: LocalQueueItem) -> Unit,
        onError: (error: ErrorInfo) -> Unit
    )

    /**
     * The id is nullable, so callers may pass null.
     */
    suspend fun removeItem(id: Long?)
    suspend fun clearQueue()
    fun resume(
        savedInstanceState: Bundle?,
        onStatusChanged: (UploadStatus) -> Unit,
        onAddedToQueue: suspend (item: LocalQueueItem) -> Unit,
        onError: (error: ErrorInfo) -> Unit
    )
}
