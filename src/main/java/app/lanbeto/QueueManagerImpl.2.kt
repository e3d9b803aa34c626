package app.lanbeto

import android.os.Bundle
import app.media.upload.ThumbnailProcessor
import app.upload.photo.PhotoProcessor
import app.upload.queue.LocalQueueItem
import com.lorlera.android.core.upload.api.domain.entities.MediaEntity
import com.lorlera.android.core.upload.queue.models.ErrorInfo
import com.lorlera.android.core.upload.queue.models.PhotoUploadData
import com.lorlera.android.core.upload.queue.models.UploadStatus
import com.lorlera.android.core.upload.queue.models.VideoUploadData
import com.bravatec.android.lib.base.extensions.capitalize
import java.io.File
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import upload4.GetQueueItemByIdUseCase
import upload4.GetQueueItemsByAlbumUseCase
import upload4.InsertQueueItemUseCase
import upload4.UpdateQueueItemUseCase
import timber.log.Timber

class QueueManagerImpl(
    private val photoProcessorManager: PhotoProcessor,
    private val thumbnailProcessorManager: ThumbnailProcessor,
    private val getQueueItemsByAlbumUC: GetQueueItemsByAlbumUseCase,
    private val insertQueueItemUC: InsertQueueItemUseCase,
    private val updateQueueItemUC: UpdateQueueItemUseCase,
    private val getQueueItemByIdUC: GetQueueItemByIdUseCase,
) : UploadQueueController {

    override fun subscribe(
        bundle: Bundle?,
        onStatusChanged: (UploadStatus) -> Unit,
        onAddedToQueue: suspend (LocalQueueItem) -> Unit,
        onError: (ErrorInfo) -> Unit
    ) {
        // Each call builds a new scope on the Main dispatcher, so the launched block and the
        // callbacks it invokes start on the main thread.
        CoroutineScope(Dispatchers.Main).launch(
            block = AddVideoToQueueSuspend(
                bundle = bundle,
                onError = onError,
                queueManager = this,
                onStatusChanged = onStatusChanged,
                onAddedToQueue = onAddedToQueue
            )
        )
    }

    override fun restoreState(
        bundle: Bundle?,
        onStatusChanged: (UploadStatus) -> Unit,
        onItemRecovered: suspend (LocalQueueItem) -> Unit,
        onError: (ErrorInfo) -> Unit
    ) {
        CoroutineScope(Dispatchers.Main).launch(
            block = RetryUploadSuspend(
                bundle = bundle,
                queueManager = this,
                onError = onError,
                onStatusChanged = onStatusChanged,
                onRecoverTranscoding = onItemRecovered
            )
        )
    }

    override fun resume(
        bundle: Bundle?,
        onStatusChanged: (UploadStatus) -> Unit,
        onAddedToQueue: suspend (LocalQueueItem) -> Unit,
        onError: (ErrorInfo) -> Unit
    ) {
        CoroutineScope(Dispatchers.Main).launch(
            block = AddPhotosToQueueCoroutine(
                bundle = bundle,
                onError = onError,
                queueManager = this,
                onStatusChanged = onStatusChanged,
                onAddedToQueue = onAddedToQueue
            )
        )
    }

    override fun initQueue(
        onNotEmptyQueue: () -> Unit,
        onEmptyQueue: () -> Unit,
        onStatusChanged: (UploadStatus) -> Unit,
        onUploadPhoto: suspend (LocalQueueItem) -> Unit,
        onProcessVideo: suspend (LocalQueueItem) -> Unit,
        onUploadVideoOrThumbnail: suspend (LocalQueueItem) -> Unit,
        onNotify: suspend (LocalQueueItem) -> Unit,
        onCheckTranscodingStatus: suspend (LocalQueueItem) -> Unit,
        onError: (ErrorInfo) -> Unit
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val queue: List<LocalQueueItem> = getQueueItemsByAlbumUC()
                // Locked items are skipped, so anything another pass has already locked and not
                // yet released is not handed out twice.
                val pendingItems = queue
                    .filter { !it.isLocked }
                    .sortedWith(QueueItemComparator())

                if (pendingItems.isNotEmpty()) {
                    Timber.tag("QUEUE_TAG").d("{QueueManager} iterate queue -> num. pending items = ${pendingItems.size}")
                    onNotEmptyQueue()

                    // Step 0: lock each item and report it as in progress
                    pendingItems.forEach { item ->
                        lock(item)
                        // Items already notified only await a transcoding check, so no in-progress
                        // status is emitted for them.
                        if (!item.isVideoNotified) {
                            // Type is PHOTO only when a local photo path exists. filePath falls
                            // back to the thumbnail path, then to an empty string, and a null
                            // transcodingId becomes an empty string.
                            onStatusChanged(
                                UploadStatus(
                                    itemId = item.itemId,
                                    phoneId = item.phoneId,
                                    albumCode = item.albumCode,
                                    type = if (item.hasLocalPhotoPath) UploadStatus.Type.PHOTO else UploadStatus.Type.VIDEO,
                                    state = UploadStatus.State.INDETERMINATE,
                                    filePath = item.localPhotoPath ?: item.localThumbnailPath ?: "",
                                    video = MediaEntity(
                                        transcodingId = item.transcodingId?.toString() ?: "",
                                        userId = item.userId
                                    )
                                )
                            )
                        }
                    }

                    // Step 1: hand each item to the callback for its next pending stage: upload photo, process video,
                    // upload video and thumbnail, notify, then check transcoding
                    pendingItems.forEach { item ->
                        when {
                            // Branch order matters: the first unmet stage wins, so any item with a
                            // local photo path takes the photo branch and never reaches the video
                            // checks.
                            item.hasLocalPhotoPath -> onUploadPhoto(item)
                            !item.isVideoProcessed -> onProcessVideo(item)
                            !item.isVideoUploaded || !item.isThumbnailUploaded -> onUploadVideoOrThumbnail(item)
                            !item.isVideoNotified -> onNotify(item)
                            else -> onCheckTranscodingStatus(item)
                        }
                    }
                } else {
                    Timber.tag("QUEUE_TAG").e("{QueueManager} queue with no unavailable & unlocked items")
                    onEmptyQueue()
                }
            } catch (e: Throwable) {
                // Items locked before the throw are not unlocked here; unlockAllQueueItems or
                // unlockQueueItemById releases them.
                val errorMessage = "{QueueManager} error getting queue's items: ${e.message}"
                // Every failure in this pass is reported as VIDEO with retry enabled, whatever the
                // failing item's type.
                onError(
                    ErrorInfo(
                        errorMessage = errorMessage,
                        type = UploadStatus.Type.VIDEO,
                        retry = true
                    )
                )
            }
        }
    }

    override suspend fun unlockAllQueueItems() {
        // Every item the album query returns is written back unlocked, including ones that were
        // never locked.
        getQueueItemsByAlbumUC().forEach { unlock(it) }
    }

    override suspend fun unlockQueueItemById(id: Long?) {
        // A null id and an id the lookup cannot find both return without writing anything.
        if (id == null) return
        getQueueItemByIdUC(id)?.let { unlock(it) }
    }

    suspend fun createPhotoFile(data: PhotoUploadData, queueItemId: Long): File =
        photoProcessorManager.createFile(queueItemId, data.photo)

    suspend fun getVideoThumbnailPath(data: VideoUploadData): String =
        thumbnailProcessorManager.getThumbnailPath(
            albumCode = data.session.albumCode,
            videoUri = data.video.uri,
            interval = data.thumbnailFrameInterval
        )

    suspend fun insert(item: LocalQueueItem, logMessage: String) {
        Timber.tag("QUEUE_TAG").d("Adding $logMessage '${item.itemId}' to queue...")
        insertQueueItemUC(item)
        Timber.tag("QUEUE_TAG").d("${logMessage.capitalize} '${item.itemId}' added to queue")
    }

    suspend fun lock(item: LocalQueueItem) {
        Timber.tag("QUEUE_TAG").d("Lock item '${item.itemId}'...")
        // The flag is set on the caller's instance before it is persisted, so the in-memory item
        // and the stored row both carry it.
        item.isLocked = true
        updateQueueItemUC(item)
        Timber.tag("QUEUE_TAG").d("Item '${item.itemId}' locked")
    }

    private suspend fun unlock(item: LocalQueueItem) {
        Timber.tag("QUEUE_TAG").d("Unlock item '${item.itemId}'...")
        item.isLocked = false
        updateQueueItemUC(item)
        Timber.tag("QUEUE_TAG").d("Item '${item.itemId}' unlocked")
    }

    /**
     * Always UTC, with a 24-hour clock and no zone suffix, giving a fixed 19-character string.
     */
    fun currentTimestamp(): String = ZonedDateTime.now(ZoneId.of("UTC"))
        .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
}
