package app.lanbeto

import android.os.Bundle
import app.upload.queue.LocalQueueItem
import com.lorlera.android.core.upload.api.domain.entities.MediaEntity
import com.lorlera.android.core.upload.queue.models.ErrorInfo
import com.lorlera.android.core.upload.queue.models.RetryUploadData
import com.lorlera.android.core.upload.queue.models.UploadStatus
import com.lorlera.android.core.upload.queue.models.VideoUploadData
import log.Logger

suspend fun QueueManager.addVideoToQueue(
    data: Bundle?,
    onError: (ErrorInfo) -> Unit,
    onStatus: (status: UploadStatus) -> Unit,
    onUpload: suspend (item: LocalQueueItem) -> Unit,
) {
    // Store the video and extract its thumbnail
    Logger.tag("QUEUE_TAG").d("Adding video to queue...")
    // A null bundle and a missing key both land here; onError returns Unit, so this reports the
    // error and ends the function.
    val uploadData: VideoUploadData = data?.getParcelable("QUEUE_UPLOAD_VIDEO_DATA") ?: return onError(
        ErrorInfo(
            errorMessage = "{QueueManager} addVideoToQueue: Bundle is null",
            type = UploadStatus.Type.VIDEO,
            hasLogs = true
        )
    )

    Logger.tag("QUEUE_TAG").d("Creating the thumbnail...")
    val thumbnailUrl = createThumbnail(uploadData)
    // Null or empty paths both abort before the queue is read, so nothing is stored and no status
    // is sent.
    if (thumbnailUrl.isNullOrEmpty()) {
        return onError(
            ErrorInfo(
                queueItemId = uploadData.queueItemId,
                phoneId = uploadData.session.phoneId,
                albumCode = uploadData.session.albumCode,
                errorMessage = "{QueueManager} Error creating video thumbnail for video ${uploadData.video.uri}",
                type = UploadStatus.Type.VIDEO,
                hasLogs = true
            )
        )
    }

    Logger.tag("QUEUE_TAG").d("Thumbnail created in $thumbnailUrl")

    try {
        // A video counts as a duplicate when its unprocessed URI string matches an item already
        // returned for the album.
        val existingItem = uploadData.video.uri.toString().let { uriString ->
            getQueueItemsByAlbumUseCase().any { it.localUnprocessedVideoUriPath == uriString }
        }

        // A duplicate returns silently: no status, no error and no upload.
        if (existingItem) {
            return
        }

        // One timestamp is used for both the status and the stored item, so their dates match.
        val now = currentDate()

        // Notify lanbeto about new video
        onStatus(
            UploadStatus(
                queueItemId = uploadData.queueItemId,
                phoneId = uploadData.session.phoneId,
                albumCode = uploadData.session.albumCode,
                videoTimelineDate = now,
                type = UploadStatus.Type.VIDEO,
                state = UploadStatus.State.INDETERMINATE,
                thumbnailLocalPath = thumbnailUrl,
            )
        )

        // isVideoNotified is true because onStatus above already announced the item; retryUpload
        // checks this flag before announcing again.
        val itemToUpload = LocalQueueItem(
            itemId = uploadData.queueItemId,
            phoneId = uploadData.session.phoneId,
            albumCode = uploadData.session.albumCode,
            userId = uploadData.session.userId,
            domain = uploadData.session.domain,
            date = now,
            localUnprocessedVideoUriPath = uploadData.video.uri.toString(),
            trimStartMilliseconds = uploadData.video.trimStartInMillis,
            trimEndMilliseconds = uploadData.video.trimEndInMillis,
            localTrimmedVideoPath = uploadData.video.outputPath,
            localThumbnailPath = thumbnailUrl,
            isVideoNotified = true
        )

        // The item is stored before onUpload runs, so a later retry can find it by queueItemId,
        // which becomes itemId.
        insertQueueItem(
            itemToUpload,
            logTag = "video"
        )

        onUpload(itemToUpload)
    } catch (throwable: Throwable) {
        onError(
            ErrorInfo(
                queueItemId = uploadData.queueItemId,
                errorMessage = "{QueueManager} Error uploading video ${uploadData.queueItemId}: ${throwable.message}",
                type = UploadStatus.Type.VIDEO,
                fatalType = UploadStatus.FatalType.USER_ERROR,
                albumCode = uploadData.session.albumCode,
                phoneId = uploadData.session.phoneId,
                thumbnailLocalPath = thumbnailUrl,
                hasLogs = true
            )
        )
    }
}

suspend fun QueueManager.retryUpload(
    data: Bundle?,
    onError: (ErrorInfo) -> Unit,
    onStatus: (status: UploadStatus) -> Unit,
    onResume: suspend (LocalQueueItem) -> Unit,
) {
    // Unlike addVideoToQueue, missing retry data returns without calling onError.
    val retryData = data?.getParcelable<RetryUploadData>("QUEUE_RETRY_DATA") ?: return

    try {
        // An unknown id reports ITEM_ERROR and the item is not resumed.
        val itemInQueue = getQueueItemByIdUseCase(retryData.queueItemId)
            ?: return onError(
                ErrorInfo(
                    queueItemId = retryData.queueItemId,
                    errorMessage = "{QueueManager} error retrying upload: item ${retryData.queueItemId} not found",
                    type = UploadStatus.Type.UNKNOWN,
                    fatalType = UploadStatus.FatalType.ITEM_ERROR,
                    albumCode = retryData.session.albumCode,
                    phoneId = retryData.session.phoneId,
                    hasLogs = true
                )
            )

        // The status is sent only for items not yet announced, and the type is PHOTO whenever a
        // local photo path exists.
        if (!itemInQueue.isVideoNotified) {
            //video has not been notified to lanbeto yet
            val type = if (itemInQueue.hasLocalPhotoPath) UploadStatus.Type.PHOTO else UploadStatus.Type.VIDEO
            onStatus(
                UploadStatus(
                    queueItemId = itemInQueue.itemId,
                    phoneId = itemInQueue.phoneId,
                    albumCode = itemInQueue.albumCode,
                    type = type,
                    state = UploadStatus.State.INDETERMINATE,
                    thumbnailLocalPath = itemInQueue.localPhotoPath ?: itemInQueue.localThumbnailPath ?: "",
                    mediaEntity = MediaEntity(itemInQueue.transcodingId?.toString() ?: "", itemInQueue.userId)
                )
            )
        }
        // This runs whether or not a status was sent above.
        onResume(itemInQueue)
    } catch (throwable: Throwable) {
        onError(
            ErrorInfo(
                queueItemId = retryData.queueItemId,
                errorMessage = "{QueueManager} error retrying upload item ${retryData.queueItemId}: ${throwable.message}",
                type = UploadStatus.Type.UNKNOWN,
                fatalType = UploadStatus.FatalType.ITEM_ERROR,
                albumCode = retryData.session.albumCode,
                phoneId = retryData.session.phoneId,
                hasLogs = true
            )
        )
    }
}

/**
 * This orders items by ascending itemId, so ids 3 and 7 sort as 3 then 7, and equal ids compare as
 * 0. Long.compareTo cannot overflow the way subtracting the ids could.
 */
private class QueueItemComparator : Comparator<LocalQueueItem> {
    override fun compare(o1: LocalQueueItem, o2: LocalQueueItem): Int {
        val v1: Long = o1.itemId
        val v2: Long = o2.itemId
        return v1.compareTo(v2)
    }
}
