/*
 * Builds the body of a coroutine that turns each photo entry of a bundle into a queued local item.
 * For each photo, in order: the upload file is created, one timestamp is taken, an INDETERMINATE
 * status is sent, the unlocked item is stored and the callback runs. Each photo has its own try,
 * so one failed photo is reported and the loop goes on to the next. Cancellation is the one
 * exception that leaves the loop.
 */
package app.lanbeto

import android.os.Bundle
import app.upload.queue.LocalQueueItem
import com.lorlera.android.core.upload.queue.models.ErrorInfo
import com.lorlera.android.core.upload.queue.models.PhotoUploadData
import com.lorlera.android.core.upload.queue.models.UploadStatus
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

/**
 * The coroutine QueueManagerImpl launches to add the photos in [bundle] (key
 * QUEUE_UPLOAD_PHOTOS_DATA, the array UploadQueueStarter sends) to the upload queue: each photo file
 * is written at upload resolution, the new item is announced, stored, and handed to [onAddedToQueue].
 */
internal fun AddPhotosToQueueCoroutine(
    bundle: Bundle?,
    onError: (ErrorInfo) -> Unit,
    queueManager: QueueManagerImpl,
    onStatusChanged: (UploadStatus) -> Unit,
    onAddedToQueue: suspend (LocalQueueItem) -> Unit,
): suspend CoroutineScope.() -> Unit = photos@{
    // A null bundle or a missing key ends the coroutine after a single error, with nothing queued.
    // An empty array queues nothing and reports nothing.
    val photos = bundle?.getParcelableArray("QUEUE_UPLOAD_PHOTOS_DATA") ?: return@photos onError(
        ErrorInfo(
            message = "{QueueManager} addPhotosToQueue: Bundle is null",
            type = UploadStatus.Type.PHOTO
        )
    )
    // map casts every element before the first photo is handled, outside the try. So an element
    // that is not PhotoUploadData stops the coroutine before any photo is queued.
    for (data in photos.map { it as PhotoUploadData }) try {
        val file = queueManager.createPhotoFile(data, data.queueItemId)
        // One timestamp is reused, so the status and the stored item carry the same date.
        val now = queueManager.currentTimestamp()
        // The status is sent before the insert. If the insert then fails, this status has already
        // gone out and an error follows it.
        onStatusChanged(
            UploadStatus(
                queueItemId = data.queueItemId,
                phoneId = data.session.phoneId,
                albumCode = data.session.albumCode,
                date = now,
                type = UploadStatus.Type.PHOTO,
                state = UploadStatus.State.INDETERMINATE,
                imagePath = file.path
            )
        )
        val item = LocalQueueItem(
            id = data.queueItemId,
            phoneId = data.session.phoneId,
            albumCode = data.session.albumCode,
            date = now,
            localPhotoPath = file.path,
            isLocked = false
        )
        // The item is stored before onAddedToQueue runs, so the callback always gets an item that
        // is already in the queue.
        queueManager.insert(item, "photo")
        onAddedToQueue(item)
    } catch (throwable: Throwable) {
        // Rethrowing lets cancellation of the scope stop the loop. Catching it like any other
        // Throwable would let the remaining photos go on being processed.
        if (throwable is CancellationException) throw throwable
        // The error carries the photo's queue id, so it can be matched to the status sent for that
        // photo.
        onError(
            ErrorInfo(
                queueItemId = data.queueItemId,
                phoneId = data.session.phoneId,
                albumCode = data.session.albumCode,
                message = "{QueueManager} Error adding photo ${data.queueItemId}: ${throwable.message}",
                type = UploadStatus.Type.PHOTO
            )
        )
    }
}
