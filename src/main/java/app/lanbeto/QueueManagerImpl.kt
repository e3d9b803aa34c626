/*
 * Keeps a persisted upload queue and moves each item through its stages by handing it to callbacks
 * that the caller supplies. Each public entry point starts a coroutine on the main dispatcher.
 * Three of them launch externally built blocks that receive this manager. processQueue reads the
 * stored items, locks the unlocked ones in id order and sends each to the callback for its next
 * stage. The isLocked flag, written back through the update use case, is the shared state that
 * hides claimed items from later passes; clearQueue and removeItem release it. The extension
 * functions add a new video item or resume a stored one, and report problems as ErrorInfo with
 * forceStopQueue set.
 */
package app.lanbeto

import android.os.Bundle
import app.upload.queue.LocalQueueItem
import com.lorlera.android.core.upload.api.domain.entities.MediaEntity
import com.lorlera.android.core.upload.queue.models.ErrorInfo
import com.lorlera.android.core.upload.queue.models.RetryUploadData
import com.lorlera.android.core.upload.queue.models.UploadStatus
import com.lorlera.android.core.upload.queue.models.VideoUploadData
import logging.Logger
import app.media.upload.ThumbnailProcessor
import app.upload.photo.PhotoProcessor
import com.lorlera.android.core.upload.queue.models.PhotoUploadData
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

/**
 * Both lookup use cases are public rather than private because the top-level extension functions
 * below call them, and Kotlin extensions cannot reach private members.
 */
class QueueManagerImpl(
    private val photoProcessorManager: PhotoProcessor,
    private val thumbnailProcessorManager: ThumbnailProcessor,
    val getQueueItemsByAlbumUC: GetQueueItemsByAlbumUseCase,
    private val insertQueueItemUC: InsertQueueItemUseCase,
    private val updateQueueItemUC: UpdateQueueItemUseCase,
    val getQueueItemByIdUC: GetQueueItemByIdUseCase,
) : UploadQueueController {

    override fun subscribe(
        bundle: Bundle?,
        onStatusChanged: (UploadStatus) -> Unit,
        onAddedToQueue: suspend (LocalQueueItem) -> Unit,
        onError: (ErrorInfo) -> Unit
    ) {
        // The block is built from this manager and the caller's callbacks. The Job that launch
        // returns is not kept, so the caller cannot cancel or await the work.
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
        // Same launch pattern as subscribe, but the item-recovery callback reaches the block as
        // onRecoverTranscoding.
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
        // Despite the name resume, this launches the photo-adding block and wires onAddedToQueue
        // into it.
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

    override fun processQueue(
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
                // Locked items are dropped and the rest are sorted by ascending id, so with
                // unlocked ids 9, 4 and 6 the stages run for 4, then 6, then 9.
                val queue: List<LocalQueueItem> = getQueueItemsByAlbumUC()
                val pendingItems = queue
                    .filter { !it.isLocked }
                    .sortedWith(QueueItemComparator())

                if (pendingItems.isNotEmpty()) {
                    Timber.tag("QUEUE_TAG").d("{QueueManager} iterate queue -> num. pending items = ${pendingItems.size}")
                    // Called once, before locking begins. Every pending item is locked and
                    // persisted before any stage callback runs, so a later processQueue pass
                    // filters all of them out.
                    onNotEmptyQueue()

                    // Step 0: lock each item and report it as in progress
                    pendingItems.forEach { item ->
                        lock(item)
                        // Items already notified get no status here. For the others, the type is
                        // PHOTO when a local photo path exists, and the image path falls back from
                        // photo to thumbnail to an empty string.
                        if (!item.isVideoNotified) {
                            onStatusChanged(
                                UploadStatus(
                                    queueItemId = item.id,
                                    phoneId = item.phoneId,
                                    albumCode = item.albumCode,
                                    type = if (item.hasLocalPhotoPath()) UploadStatus.Type.PHOTO else UploadStatus.Type.VIDEO,
                                    state = UploadStatus.State.INDETERMINATE,
                                    imagePath = item.localPhotoPath ?: item.localThumbnailPath ?: "",
                                    remoteMedia = MediaEntity(
                                        id = item.transcodingId?.toString() ?: "",
                                        guestId = item.userId
                                    )
                                )
                            )
                        }
                    }

                    // Step 1: hand each item to the callback for its next pending stage: upload photo, process video,
                    // upload video and thumbnail, notify, then check transcoding
                    pendingItems.forEach { item ->
                        when {
                            // The branches are checked in order, so a photo path wins over every
                            // video flag. For example, a video with isVideoProcessed true,
                            // isVideoUploaded true and isThumbnailUploaded false lands on the
                            // third branch. Each suspend callback is awaited, so items are handled
                            // one after another.
                            item.hasLocalPhotoPath() -> onUploadPhoto(item)
                            !item.isVideoProcessed -> onProcessVideo(item)
                            !item.isVideoUploaded || !item.isThumbnailUploaded -> onUploadVideoOrThumbnail(item)
                            // Only items whose processing and uploads are all done, but which are
                            // not yet notified, reach onNotify. Notified items fall through to the
                            // transcoding check.
                            !item.isVideoNotified -> onNotify(item)
                            else -> onCheckTranscodingStatus(item)
                        }
                    }
                } else {
                    Timber.tag("QUEUE_TAG").e("{QueueManager} queue with no unavailable & unlocked items")
                    // An empty stored queue and a queue whose items are all locked both end here.
                    onEmptyQueue()
                }
            } catch (e: Throwable) {
                // Any throwable from reading, locking or a stage callback lands here and is
                // reported as VIDEO with forceStopQueue set, whatever the item type. Items locked
                // before the failure stay locked until clearQueue or removeItem releases them.
                val errorMessage = "{QueueManager} error getting queue's items: ${e.message}"
                onError(
                    ErrorInfo(
                        message = errorMessage,
                        type = UploadStatus.Type.VIDEO,
                        forceStopQueue = true
                    )
                )
            }
        }
    }

    override suspend fun clearQueue() {
        // Only the lock flag is reset. Each item is written back, not deleted, so the next
        // processQueue pass sees all of them again.
        getQueueItemsByAlbumUC().forEach { unlock(it) }
    }

    override suspend fun removeItem(id: Long?) {
        // A null id, or an id with no stored item, leaves the queue unchanged.
        if (id == null) return
        getQueueItemByIdUC(id)?.let { unlock(it) }
    }

    /**
     * The non-null assertion turns a null file from the photo processor into a
     * NullPointerException for the caller.
     */
    suspend fun createPhotoFile(data: PhotoUploadData, queueItemId: Long): File =
        photoProcessorManager.createFileApplyingResolutionFilter(queueItemId, data.photo)!!

    /**
     * The thumbnail path is derived from the album code, the video URI and the frame interval
     * carried in the upload data.
     */
    suspend fun getVideoThumbnailPath(data: VideoUploadData): String =
        thumbnailProcessorManager.getThumbnailPath(
            albumName = data.session.albumCode,
            localVideoUri = data.video.uri,
            framesInterval = data.thumbnailFrameInterval
        )

    suspend fun insert(item: LocalQueueItem, logMessage: String) {
        Timber.tag("QUEUE_TAG").d("Adding $logMessage '${item.id}' to queue...")
        // The insert is logged before and after, so a missing second log line marks an insert that
        // threw.
        insertQueueItemUC(item)
        Timber.tag("QUEUE_TAG").d("${logMessage.capitalize} '${item.id}' added to queue")
    }

    suspend fun lock(item: LocalQueueItem) {
        Timber.tag("QUEUE_TAG").d("Lock item '${item.id}'...")
        // The flag is set on the caller's object before the write, so the in-memory item reads as
        // locked even if the update then throws.
        item.isLocked = true
        updateQueueItemUC(item)
        Timber.tag("QUEUE_TAG").d("Item '${item.id}' locked")
    }

    private suspend fun unlock(item: LocalQueueItem) {
        Timber.tag("QUEUE_TAG").d("Unlock item '${item.id}'...")
        item.isLocked = false
        updateQueueItemUC(item)
        Timber.tag("QUEUE_TAG").d("Item '${item.id}' unlocked")
    }

    /**
     * Gives UTC wall time in 24-hour year-month-day hours:minutes:seconds form with no zone
     * suffix. It is used as the date of a new video item and of its first status.
     */
    fun currentTimestamp(): String = ZonedDateTime.now(ZoneId.of("UTC"))
        .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
}

suspend fun QueueManagerImpl.addVideoToQueue(
    data: Bundle?,
    onError: (ErrorInfo) -> Unit,
    onStatus: (status: UploadStatus) -> Unit,
    onUpload: suspend (item: LocalQueueItem) -> Unit,
) {
    // Store the video and extract its thumbnail
    Logger.tag("QUEUE_TAG").d("Adding video to queue...")
    // A null bundle and a bundle without the video parcelable both end here with the same "Bundle
    // is null" message, before any thumbnail work.
    val uploadData: VideoUploadData = data?.getParcelable("QUEUE_UPLOAD_VIDEO_DATA") ?: return onError(
        ErrorInfo(
            message = "{QueueManager} addVideoToQueue: Bundle is null",
            type = UploadStatus.Type.VIDEO,
            forceStopQueue = true
        )
    )

    Logger.tag("QUEUE_TAG").d("Creating the thumbnail...")
    // Thumbnail extraction sits outside the try block, so an exception it throws reaches the
    // caller rather than onError. It also runs before the duplicate check.
    val thumbnailUrl = getVideoThumbnailPath(uploadData)
    // An empty path counts as failure and stops the queue.
    if (thumbnailUrl.isNullOrEmpty()) {
        return onError(
            ErrorInfo(
                queueItemId = uploadData.queueItemId,
                phoneId = uploadData.session.phoneId,
                albumCode = uploadData.session.albumCode,
                message = "{QueueManager} Error creating video thumbnail for video ${uploadData.video.uri}",
                type = UploadStatus.Type.VIDEO,
                forceStopQueue = true
            )
        )
    }

    Logger.tag("QUEUE_TAG").d("Thumbnail created in $thumbnailUrl")

    try {
        // Duplicates are found by comparing the unprocessed video URI string with every stored
        // item. A match returns silently with no status and no error, even though a thumbnail has
        // already been made.
        val existingItem = uploadData.video.uri.toString().let { uriString ->
            getQueueItemsByAlbumUC().any { it.localUnprocessedVideoUriPath == uriString }
        }

        if (existingItem) {
            return
        }

        val now = currentTimestamp()

        // Notify lanbeto about new video
        onStatus(
            UploadStatus(
                queueItemId = uploadData.queueItemId,
                phoneId = uploadData.session.phoneId,
                albumCode = uploadData.session.albumCode,
                date = now,
                type = UploadStatus.Type.VIDEO,
                state = UploadStatus.State.INDETERMINATE,
                imagePath = thumbnailUrl,
            )
        )

        // The item is stored already notified and locked. processQueue skips it while it stays
        // locked, and it will not repeat the INDETERMINATE status for it.
        val itemToUpload = LocalQueueItem(
            id = uploadData.queueItemId,
            phoneId = uploadData.session.phoneId,
            albumCode = uploadData.session.albumCode,
            userId = uploadData.session.userId,
            countryDomain = uploadData.session.domain,
            date = now,
            localUnprocessedVideoUriPath = uploadData.video.uri.toString(),
            videoTrimStartInMillis = uploadData.video.trimStartInMillis,
            videoTrimEndInMillis = uploadData.video.trimEndInMillis,
            localProcessedVideoPath = uploadData.video.outputPath,
            localThumbnailPath = thumbnailUrl,
            isVideoNotified = true,
            isLocked = true
        )

        insert(
            itemToUpload,
            logMessage = "video"
        )

        // onUpload runs only after the insert succeeds. An exception from the insert or from
        // onUpload reaches the catch and is reported as USER_ERROR.
        onUpload(itemToUpload)
    } catch (throwable: Throwable) {
        onError(
            ErrorInfo(
                queueItemId = uploadData.queueItemId,
                message = "{QueueManager} Error uploading video ${uploadData.queueItemId}: ${throwable.message}",
                type = UploadStatus.Type.VIDEO,
                fatalType = UploadStatus.FatalType.USER_ERROR,
                albumCode = uploadData.session.albumCode,
                phoneId = uploadData.session.phoneId,
                imagePath = thumbnailUrl,
                forceStopQueue = true
            )
        )
    }
}

suspend fun QueueManagerImpl.retryUpload(
    data: Bundle?,
    onError: (ErrorInfo) -> Unit,
    onStatus: (status: UploadStatus) -> Unit,
    onResume: suspend (LocalQueueItem) -> Unit,
) {
    // Unlike addVideoToQueue, missing retry data returns without calling onError.
    val retryData = data?.getParcelable<RetryUploadData>("QUEUE_RETRY_DATA") ?: return

    try {
        // A missing stored item is reported as an ITEM_ERROR of type UNKNOWN with forceStopQueue
        // set.
        val itemInQueue = getQueueItemByIdUC(retryData.queueItemId)
            ?: return onError(
                ErrorInfo(
                    queueItemId = retryData.queueItemId,
                    message = "{QueueManager} error retrying upload: item ${retryData.queueItemId} not found",
                    type = UploadStatus.Type.UNKNOWN,
                    fatalType = UploadStatus.FatalType.ITEM_ERROR,
                    albumCode = retryData.session.albumCode,
                    phoneId = retryData.session.phoneId,
                    forceStopQueue = true
                )
            )

        if (!itemInQueue.isVideoNotified) {
            //video has not been notified to lanbeto yet
            val type = if (itemInQueue.hasLocalPhotoPath()) UploadStatus.Type.PHOTO else UploadStatus.Type.VIDEO
            onStatus(
                UploadStatus(
                    queueItemId = itemInQueue.id,
                    phoneId = itemInQueue.phoneId,
                    albumCode = itemInQueue.albumCode,
                    type = type,
                    state = UploadStatus.State.INDETERMINATE,
                    imagePath = itemInQueue.localPhotoPath ?: itemInQueue.localThumbnailPath ?: "",
                    remoteMedia = MediaEntity(itemInQueue.transcodingId?.toString() ?: "", itemInQueue.userId)
                )
            )
        }
        // The item is resumed as stored, and its lock flag is not touched here. onResume runs
        // whether or not a status was sent.
        onResume(itemInQueue)
    } catch (throwable: Throwable) {
        onError(
            ErrorInfo(
                queueItemId = retryData.queueItemId,
                message = "{QueueManager} error retrying upload item ${retryData.queueItemId}: ${throwable.message}",
                type = UploadStatus.Type.UNKNOWN,
                fatalType = UploadStatus.FatalType.ITEM_ERROR,
                albumCode = retryData.session.albumCode,
                phoneId = retryData.session.phoneId,
                forceStopQueue = true
            )
        )
    }
}

/**
 * Orders items by ascending id only. Equal ids compare as 0, and sortedWith is stable, so such
 * items keep their stored order.
 */
private class QueueItemComparator : Comparator<LocalQueueItem> {
    override fun compare(o1: LocalQueueItem, o2: LocalQueueItem): Int {
        return o1.id.compareTo(o2.id)
    }
}
