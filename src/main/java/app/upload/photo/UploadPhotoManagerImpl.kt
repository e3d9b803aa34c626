package app.upload.photo

import app.upload.queue.LocalQueueItem
import com.lorlera.android.core.upload.api.data.datasources.remote.model.ErrorUploadResponse
import com.lorlera.android.core.upload.queue.models.ErrorInfo
import com.lorlera.android.core.upload.queue.models.UploadStatus
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.base.extensions.rename
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import upload4.DeleteQueueItemUseCase
import upload4.GetQueueItemsByAlbumUseCase
import upload4.UpdateQueueItemUseCase
import upload4.UploadPhotoUseCase
import timber.log.Timber

/**
 * Photo uploader for queue items: it checks connectivity, sends the local file, removes the item
 * from the queue and reports the outcome through the caller's callbacks. increaseNumItemsUploaded
 * is called once for each upload call that returns.
 */
internal class UploadPhotoManagerImpl(
    private val networkManager: NetworkManager,
    private val increaseNumItemsUploaded: () -> Unit,
    private val uploadPhotoUC: UploadPhotoUseCase,
    private val getQueueItemsByAlbumUC: GetQueueItemsByAlbumUseCase,
    private val updateQueueItemUC: UpdateQueueItemUseCase,
    private val deleteQueueItemUC: DeleteQueueItemUseCase
) : LanbeToUploader {

    /**
     * No connection is turned into a thrown Throwable, so it goes through the same manageError
     * path as other failures. That path unlocks the item and reports it, and the queue is told to
     * stop only when no album item is still locked.
     */
    override suspend fun uploadQueueItem(
        queueItem: LocalQueueItem,
        onStatusChanged: ((UploadStatus) -> Unit),
        onAllPhotosUploaded: (() -> Unit),
        onError: ((ErrorInfo) -> Unit)
    ) {
        Timber.tag("QUEUE_TAG").d("{UploadPhotoManager} Uploading photo '${queueItem.id}'...")
        try {
            if (networkManager.isInternetAvailable()) {
                upload(
                    queueItem = queueItem,
                    onStatusChanged = onStatusChanged,
                    onAllPhotosUploaded = onAllPhotosUploaded,
                    onFatalError = { handleMissingLocalPhoto(queueItem, onError) }
                )
            } else {
                throw Throwable("Internet not available")
            }
        } catch (error: Throwable) {
            manageError(error, queueItem, onError)
        }
    }

    private suspend fun upload(
        queueItem: LocalQueueItem,
        onStatusChanged: ((UploadStatus) -> Unit),
        onAllPhotosUploaded: (() -> Unit),
        onFatalError: () -> Unit
    ) {
        // A null localPhotoPath deletes the item and then throws. The throw reaches manageError's
        // generic branch, which reports the message with an empty imagePath.
        queueItem.localPhotoPath?.let { photoPath ->
            val photoFile = File(photoPath)
            // Zero-length files are treated like missing ones. For example, a 0-byte file goes to
            // onFatalError without any network call.
            if (photoFile.exists() && photoFile.length() != 0L) {
                // Exceptions from the use case, including ErrorUploadResponse, propagate to the
                // catch in uploadQueueItem.
                val media = uploadPhotoUC.invoke(
                    phoneId = queueItem.phoneId,
                    albumCode = queueItem.albumCode,
                    file = photoFile
                )
                Timber.tag("QUEUE_TAG").d("{UploadPhotoManager} Photo '${queueItem.id}' uploaded")
                // The counter grows before the delete. If the delete throws, the count has already
                // gone up and manageError then handles the item as a generic error.
                increaseNumItemsUploaded()

                // The item is deleted before isQueueRunning is checked, so this item no longer
                // counts as a locked one in that check.
                delete(queueItem)

                onStatusChanged(
                    UploadStatus(
                        queueItemId = queueItem.id,
                        phoneId = queueItem.phoneId,
                        albumCode = queueItem.albumCode,
                        date = queueItem.date,
                        type = UploadStatus.Type.PHOTO,
                        state = UploadStatus.State.COMPLETED,
                        imagePath = photoFile.rename(media.id).canonicalPath,
                        remoteMedia = media
                    )
                )
                // When no item in the album is locked any more, this upload is taken as the last
                // one and onAllPhotosUploaded fires.
                if (!isQueueRunning()) {
                    onAllPhotosUploaded()
                }
            } else {
                onFatalError()
            }
        } ?: run {
            delete(queueItem)
            throw Throwable("Queue item ${queueItem.id} localPhotoPath is null")
        }
    }

    /**
     * Wraps deleteQueueItemUC with log lines before and after. If the use case throws, only the
     * first line is logged and the exception propagates.
     */
    private suspend fun delete(queueItem: LocalQueueItem) {
        Timber.tag("QUEUE_TAG").d("{UploadPhotoManager} Deleting queue item (photo) '${queueItem.id}'...")
        deleteQueueItemUC(queueItem)
        Timber.tag("QUEUE_TAG").d("{UploadPhotoManager} Queue item (photo) '${queueItem.id}' deleted")
    }

    // TODO HACER BIEN -> que detecte todo tipo de errores y no tenga que estar obligado a mirar si es una instancia de this o la otra
    private suspend fun manageError(
        error: Throwable,
        queueItem: LocalQueueItem,
        onError: (ErrorInfo) -> Unit
    ) {
        // API errors from the upload are fatal: the item is deleted and forceStopQueue is always
        // true. Any other Throwable, such as no internet or a null path, unlocks the item and
        // keeps it in the queue.
        when (error) {
            is ErrorUploadResponse -> {
                delete(queueItem)
                val (reasonText, fatalType) = when (error) {
                    is ErrorUploadResponse.UserLockedInAlbumError -> {
                        Timber.tag("QUEUE_TAG").e("API AlbumError for photo '${queueItem.id}'")
                        "user locked" to UploadStatus.FatalType.ALBUM_ERROR
                    }

                    is ErrorUploadResponse.AlbumLockedError -> {
                        Timber.tag("QUEUE_TAG").e("API AlbumError for photo '${queueItem.id}'")
                        "album locked" to UploadStatus.FatalType.ALBUM_ERROR
                    }

                    is ErrorUploadResponse.AlbumNotFoundError -> {
                        Timber.tag("QUEUE_TAG").e("API AlbumError for photo '${queueItem.id}'")
                        "album not found" to UploadStatus.FatalType.ALBUM_ERROR
                    }

                    is ErrorUploadResponse.UserNotFoundError -> {
                        Timber.tag("QUEUE_TAG").e("API UserError for photo '${queueItem.id}'")
                        "user not found" to UploadStatus.FatalType.USER_ERROR
                    }
                }
                onError(
                    ErrorInfo(
                        queueItemId = queueItem.id,
                        phoneId = queueItem.phoneId,
                        albumCode = queueItem.albumCode,
                        message = "{UploadPhotoManager} uploadPhoto fatal error: $reasonText",
                        type = UploadStatus.Type.PHOTO,
                        fatalType = fatalType,
                        forceStopQueue = true
                    )
                )
            }
            else -> {
                unlock(queueItem)
                onError(
                    ErrorInfo(
                        queueItemId = queueItem.id,
                        imagePath = queueItem.localPhotoPath ?: "",
                        phoneId = queueItem.phoneId,
                        albumCode = queueItem.albumCode,
                        message = "{UploadPhotoManager} uploadPhoto ${queueItem.id} error: ${error.message}",
                        type = UploadStatus.Type.PHOTO,
                        forceStopQueue = true.takeUnless { isQueueRunning() } ?: false
                    )
                )
            }
        }
    }

    private suspend fun unlock(queueItem: LocalQueueItem) {
        Timber.tag("QUEUE_TAG").d("{UploadPhotoManager} Unlocking queue item (photo) '${queueItem.id}'...")
        // The in-memory flag is cleared first so that the update persists the item with isLocked
        // false.
        queueItem.isLocked = false
        updateQueueItemUC(queueItem)
        Timber.tag("QUEUE_TAG").d("{UploadPhotoManager} Queue item (photo) '${queueItem.id}' unlocked")
    }


    /**
     * The queue counts as running while any returned item is locked. An empty list gives false.
     */
    private suspend fun isQueueRunning(): Boolean {
        val queueItemsList = getQueueItemsByAlbumUC()
        return queueItemsList.any { it.isLocked }
    }

    /**
     * onFatalError is a plain () -> Unit, so the suspend work runs in a new IO coroutine. upload
     * returns at once, and the deletion and onError happen later, outside the caller's scope and
     * catch block. onError is therefore invoked on an IO thread.
     */
    private fun handleMissingLocalPhoto(queueItem: LocalQueueItem, onError: ((ErrorInfo) -> Unit)) {
        CoroutineScope(Dispatchers.IO).launch {
            delete(queueItem)
            onError(
                ErrorInfo(
                    queueItemId = queueItem.id,
                    phoneId = queueItem.phoneId,
                    albumCode = queueItem.albumCode,
                    message = "{UploadPhotoManager} local photo does not exist -> ${queueItem.localPhotoPath}",
                    type = UploadStatus.Type.PHOTO,
                    fatalType = UploadStatus.FatalType.ITEM_ERROR,
                    forceStopQueue = true.takeUnless { isQueueRunning() } ?: false
                )
            )
        }
    }
}
