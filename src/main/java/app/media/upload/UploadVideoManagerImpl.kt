/*
 * Moves one video queue item through local processing, upload to Amazon S3, backend notification
 * and transcoding follow-up. After each step it saves a progress flag on the LocalQueueItem, so a
 * retry resumes where the item stopped. retryUpload picks the step from those flags. resumeUpload
 * processes the video and hands off to pauseUpload, which fetches credentials and uploads the
 * video; the video's success callback uploads the thumbnail, and the thumbnail's success callback
 * calls upload to notify the backend. After notification the item is reported COMPLETED and a push
 * subscription opens, while uploadSilently polls transcoding status for items already notified.
 */
package app.media.upload

import android.os.Build
import app.upload3.UploadManager
import app.upload.queue.LocalQueueItem
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.lorlera.android.core.upload.api.domain.entities.AmazonCredentials
import com.lorlera.android.core.upload.api.domain.entities.MediaEntity
import com.lorlera.android.core.upload.queue.models.ErrorInfo
import com.lorlera.android.core.upload.queue.models.UploadStatus
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.base.extensions.multiLet
import com.bravatec.android.lib.base.extensions.rename
import com.bravatec.android.lib.base.extensions.suspendMultiLet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.Logger
import pusher.TranscodingSubscriber
import upload4.CheckVideoTranscodingStatusUseCase
import upload4.DeleteQueueItemUseCase
import upload4.GetAmazonCredentialsUseCase
import upload4.GetQueueItemByRemoteIdUseCase
import upload4.GetQueueItemsByAlbumUseCase
import upload4.NotifyVideoUploadedToAmazonUseCase
import upload4.UpdateQueueItemUseCase
import java.io.File
import com.lorlera.android.core.upload.api.domain.entities.AmazonTranscoding
import timber.log.Timber

/**
 * Holds no mutable state of its own. Each step's outcome lives in the LocalQueueItem fields
 * (processing, upload and notification flags, amazonFileId, transcoding ids, isLocked) and is
 * saved through updateQueueItemUC, so another instance can continue an item.
 * increaseNumItemsUploaded is called once for each successful backend notification.
 */
class UploadVideoManagerImpl(
    private val videoProcessorManager: ItemProcessor,
    private val amazonManager: UploadManager,
    private val pusherManager: TranscodingSubscriber,
    private val networkManager: NetworkManager,
    private val increaseNumItemsUploaded: () -> Unit,
    private val getQueueItemsByAlbumUC: GetQueueItemsByAlbumUseCase,
    private val updateQueueItemUC: UpdateQueueItemUseCase,
    private val deleteQueueItemUC: DeleteQueueItemUseCase,
    private val getQueueItemByRemoteIdUC: GetQueueItemByRemoteIdUseCase,
    private val getAmazonCredentialsUC: GetAmazonCredentialsUseCase,
    private val notifyVideoUploadedToAmazonUC: NotifyVideoUploadedToAmazonUseCase,
    private val checkVideoTranscodingStatusUC: CheckVideoTranscodingStatusUseCase
) : UploadQueueWorker {

    /**
     * Last upload step, reached from the thumbnail success callback or from retryUpload once both
     * files are uploaded but not yet notified. It sends the backend the two S3 keys built from one
     * amazonFileId, records the returned ids and isVideoNotified, then reports completion and
     * subscribes for push events. Any throwable, including a missing network, is caught below: the
     * item is unlocked rather than deleted, so a retry can repeat the notification.
     */
    override suspend fun upload(
        queueItem: LocalQueueItem,
        onStatusChanged: (UploadStatus) -> Unit,
        onCompleted: () -> Unit,
        onError: (ErrorInfo?) -> Unit
    ) {
        // The three fields go to the block; when suspendMultiLet yields null instead, the fallback
        // below deletes the item as an ITEM_ERROR.
        suspendMultiLet(
            queueItem.countryDomain,
            queueItem.amazonFileId,
            queueItem.userId
        ) { (countryDomain, amazonFileId, userId) ->
            Logger.tag("QUEUE_TAG").d("{UploadVideoManager} Notifying to backend that video + thumbnail uploaded to Amazon...")
            try {
                if (!networkManager.isInternetAvailable()) {
                    throw Throwable("Internet not available when notifying files uploaded for queue item ${queueItem.id}")
                }
                // Keys are s3Path + countryDomain + "/" + amazonFileId plus an extension, so with
                // countryDomain "es" and amazonFileId "k1" they end in "es/k1.mp4" and
                // "es/k1.jpg". If the use case returns null, !! throws and the catch below reports
                // it.
                val amazonJob = notifyVideoUploadedToAmazonUC(
                    queueItem.phoneId,
                    queueItem.albumCode,
                    amazonManager.s3Path + countryDomain + "/" + amazonFileId + ".mp4",
                    amazonManager.s3Path + countryDomain + "/" + amazonFileId + ".jpg"
                )!!
                // The remote id is parsed to Int: "42" gives 42, while a non-numeric id gives
                // null.
                queueItem.transcodingId = amazonJob.item.id.toIntOrNull()
                queueItem.transcodingJobId = amazonJob.jobId
                queueItem.isVideoNotified = true
                // All three fields are set before this single save, so they are persisted
                // together.
                queueItem.update("backend notified: remoteId = ${queueItem.transcodingId}")

                // The counter is raised before the status display and the subscription, so a
                // throwable after this line still reaches the catch with the count already
                // increased.
                increaseNumItemsUploaded()
                // This suspends for 4500 ms before returning, so the push subscription on the next
                // line starts only after the COMPLETED status has been sent.
                showFakeTranscodeVideo(queueItem, amazonJob.item, onStatusChanged, onCompleted)
                initPusher(queueItem.albumCode, userId, onCompleted)
            } catch (error: Throwable) {
                // The unlock is saved before the ErrorInfo is built, so forceStopQueue is computed
                // after this item's lock has been cleared.
                queueItem.unlock()
                onError(
                    ErrorInfo(
                        queueItem.id,
                        queueItem.localThumbnailPath ?: "",
                        queueItem.phoneId,
                        queueItem.albumCode,
                        "{UploadVideoManager} error notifying to backend = ${error.message}",
                        UploadStatus.Type.VIDEO,
                        forceStopQueue = !isQueueRunning()
                    )
                )
            }
        } ?: run {
            // The item is deleted before onError, so forceStopQueue is computed after the item has
            // been removed.
            queueItem.delete()
            onError(
                ErrorInfo(
                    queueItem.id,
                    queueItem.localThumbnailPath ?: "",
                    queueItem.phoneId,
                    queueItem.albumCode,
                    "{UploadVideoManager} LocalQueueItem fields not valid: $queueItem",
                    UploadStatus.Type.VIDEO,
                    UploadStatus.FatalType.ITEM_ERROR,
                    !isQueueRunning()
                )
            )
        }
    }

    /**
     * Handles items already notified. It uploads nothing and asks once for transcoding status,
     * using the job id and transcoding id that upload saved. Throwables are only logged: the item
     * is neither unlocked nor reported through an error callback.
     */
    override suspend fun uploadSilently(
        queueItem: LocalQueueItem,
        onStatusChanged: (UploadStatus) -> Unit,
        onCompleted: () -> Unit
    ) {
        suspendMultiLet(
            queueItem.transcodingJobId,
            queueItem.transcodingId
        ) { (transcodingJobId, transcodingId) ->
            try {
                // The list order matters because checkTranscodingStatus reads index 0 as the job
                // id and index 1 as the transcoding id. The same item is passed both as the item
                // to change and as the item named in log lines.
                checkTranscodingStatus(listOf(transcodingJobId, transcodingId), queueItem, queueItem, onStatusChanged, onCompleted)
            } catch (error: Throwable) {
                Logger.tag("QUEUE_TAG").e("{UploadVideoManager} error checking video transcoding status = ${error.message}")
            }
        } ?: run {
            // Unlike the other fallbacks, this one has no error callback, so only the log records
            // why the item disappeared.
            queueItem.delete()
            Logger.tag("QUEUE_TAG").e("{UploadVideoManager} error checking video transcoding status = LocalQueueItem fields not valid: $queueItem")
        }
    }

    override suspend fun retryUpload(
        queueItem: LocalQueueItem,
        onStatusChanged: (UploadStatus) -> Unit,
        onCompleted: () -> Unit,
        onError: (ErrorInfo?) -> Unit
    ) {
        // Resumes the item at the first step that has not been done yet
        when {
            // Examples: an unprocessed item always restarts from processing, whatever its other
            // flags. A processed item whose video is uploaded but whose thumbnail is not goes to
            // pauseUpload, which keeps the stored key and uploads only the thumbnail.
            !queueItem.isVideoProcessed -> resumeUpload(
                queueItem,
                onStatusChanged,
                onCompleted,
                onError
            )
            // Both upload flags must be true. Any other mix after processing falls through to
            // pauseUpload, which decides between video and thumbnail from isVideoUploaded.
            queueItem.isVideoUploaded &&
            queueItem.isThumbnailUploaded -> when {
                // Both files are uploaded and the backend is not yet told, so only the
                // notification is repeated; once notified, the item goes to the status check
                // instead.
                !queueItem.isVideoNotified -> upload(
                    queueItem,
                    onStatusChanged,
                    onCompleted,
                    onError
                )
                else -> uploadSilently(
                    queueItem,
                    onStatusChanged,
                    onCompleted
                )
            }
            else -> pauseUpload(
                queueItem,
                onStatusChanged,
                onCompleted,
                onError
            )
        }
    }

    /**
     * Prepares the file key, credentials and metadata, then uploads the video, or only the
     * thumbnail when the video is already uploaded. The network checks in uploadVideo and
     * uploadThumbnail throw synchronously inside this try, so they are caught below; failures
     * inside their transfer callbacks are not, and are handled in those callbacks.
     */
    override suspend fun pauseUpload(
        queueItem: LocalQueueItem,
        onStatusChanged: (UploadStatus) -> Unit,
        onCompleted: () -> Unit,
        onError: (ErrorInfo?) -> Unit
    ) {
        try {
            Logger.tag("QUEUE_TAG").d("{UploadVideoManager} Start upload process...")
            // A new key is generated and persisted on every call until the video is uploaded; after
            // that the stored key is kept. Both the video and the thumbnail are uploaded under
            // whatever amazonFileId the item holds at the time.
            if (!queueItem.isVideoUploaded) {
                queueItem.amazonFileId = amazonManager.generateFileKey(queueItem.albumCode, queueItem.phoneId)
                queueItem.update("Amazon file ID (name) ${queueItem.amazonFileId}")
            }
            // The network check comes after the key is generated and saved, so an offline attempt
            // still stores a key, and the next attempt replaces it while the video is not yet
            // uploaded.
            if (!networkManager.isInternetAvailable()) {
                throw Throwable("Internet not available when getting Amazon Credentials for queue item ${queueItem.id}")
            }
            val amazonCredentials = getAmazonCredentialsUC(queueItem.phoneId, queueItem.albumCode)
            Logger.tag("QUEUE_TAG").d("{UploadVideoManager} Amazon credentials = [regionId = ${amazonCredentials.regionId}]")
            // isValid needs both regionId and token to be non-empty. For example, an empty token
            // throws here, and the catch unlocks and reports the item without deleting it.
            if (!amazonCredentials.isValid()) {
                throw Throwable(
                    "AmazonCredentials not valid: [regionId = " + amazonCredentials.regionId +
                        ", token empty = " + amazonCredentials.token.isEmpty() + "]"
                )
            }
            val userId = queueItem.userId
            // A null userId is fatal: the item is deleted and reported as ITEM_ERROR.
            if (userId == null) {
                queueItem.delete()
                onError(
                    ErrorInfo(
                        queueItem.id,
                        queueItem.localThumbnailPath ?: "",
                        queueItem.phoneId,
                        queueItem.albumCode,
                        "{UploadVideoManager} LocalQueueItem userId is null",
                        UploadStatus.Type.VIDEO,
                        UploadStatus.FatalType.ITEM_ERROR,
                        !isQueueRunning()
                    )
                )
                return
            }
            // The same metadata goes with both files: album code, user id, a fixed platform string
            // and the device's Android release from Build.VERSION.RELEASE.
            val propertiesMap = mapOf(
                "albumid" to queueItem.albumCode,
                "userid" to userId,
                "platform" to "android",
                "version" to Build.VERSION.RELEASE
            )
            Logger.tag("QUEUE_TAG").d("{UploadVideoManager} User metadata = $propertiesMap")
            // One TransferUtility built from these credentials is shared by the video upload and
            // by the thumbnail upload that follows it.
            val transferUtility = amazonManager.createTransferUtility(amazonCredentials)
            when {
                // Only the direct thumbnail branch below passes progressFromZero = true, so
                // thumbnail progress is shown only when the thumbnail is the sole transfer of this
                // attempt.
                !queueItem.isVideoUploaded -> uploadVideo(
                    queueItem = queueItem,
                    transferUtility = transferUtility,
                    userMetadata = propertiesMap,
                    onStatusChanged = onStatusChanged,
                    onCompleted = onCompleted,
                    onError = onError
                )
                else -> uploadThumbnail(
                    queueItem = queueItem,
                    transferUtility = transferUtility,
                    userMetadata = propertiesMap,
                    progressFromZero = true,
                    onStatusChanged = onStatusChanged,
                    onCompleted = onCompleted,
                    onError = onError
                )
            }
        } catch (error: Throwable) {
            queueItem.unlock()
            onError(
                ErrorInfo(
                    queueItem.id,
                    queueItem.localThumbnailPath ?: "",
                    queueItem.phoneId,
                    queueItem.albumCode,
                    "{UploadVideoManager} Upload process cannot be started -> ${error.message}",
                    UploadStatus.Type.VIDEO,
                    forceStopQueue = !isQueueRunning()
                )
            )
        }
    }

    /**
     * Hands the item to the processor with processVideo as the lambda passed to processItem. That
     * lambda saves isVideoProcessed and continues into pauseUpload. A throwable that reaches this
     * try unlocks the item and reports it, without deleting it.
     */
    override suspend fun resumeUpload(
        queueItem: LocalQueueItem,
        onStatusChanged: (UploadStatus) -> Unit,
        onCompleted: () -> Unit,
        onError: (ErrorInfo?) -> Unit
    ) {
        try {
            videoProcessorManager.processItem(queueItem) {
                processVideo(queueItem, onStatusChanged, onCompleted, onError)
            }
        } catch (error: Throwable) {
            queueItem.unlock()
            onError(
                ErrorInfo(
                    queueItem.id,
                    queueItem.localThumbnailPath ?: "",
                    queueItem.phoneId,
                    queueItem.albumCode,
                    "{UploadVideoManager} error processing video = ${error.message}",
                    UploadStatus.Type.VIDEO,
                    forceStopQueue = !isQueueRunning()
                )
            )
        }
    }

    /**
     * Delegates to resumeUpload with the same arguments, so it runs the processing step and the
     * chain that follows it.
     */
    override suspend fun cancelUpload(
        queueItem: LocalQueueItem,
        onStatusChanged: (UploadStatus) -> Unit,
        onCompleted: () -> Unit,
        onError: (ErrorInfo?) -> Unit
    ) = resumeUpload(
        queueItem,
        onStatusChanged,
        onCompleted,
        onError
    )

    /**
     * PRIVATE METHODS
     */

    private suspend fun uploadVideo(
        queueItem: LocalQueueItem,
        transferUtility: TransferUtility,
        userMetadata: Map<String, String>,
        onStatusChanged: (UploadStatus) -> Unit,
        onCompleted: () -> Unit,
        onError: (ErrorInfo?) -> Unit
    ) {
        // Each uploadFile callback launches its own coroutine on Dispatchers.Default, because the
        // callbacks are plain lambdas and must call suspend functions such as update, delete and
        // isQueueRunning. The internet check throws out of this function into pauseUpload's catch.
        Logger.tag("QUEUE_TAG").d("{UploadVideoManager} Init transfer video to Amazon...")

        // The video needs countryDomain, amazonFileId and the processed file path; when multiLet
        // yields null, the fallback below deletes the item.
        multiLet(
            queueItem.countryDomain,
            queueItem.amazonFileId,
            queueItem.localProcessedVideoPath
        ) { (countryDomain, amazonFileId, localVideoPath) ->
            if (!networkManager.isInternetAvailable()) {
                throw Throwable("Internet not available when transferring a video to Amazon for queue item ${queueItem.id}")
            }
            amazonManager.uploadFile(
                UploadManager.FileType.VIDEO,
                userMetadata,
                countryDomain,
                amazonFileId,
                transferUtility,
                localVideoPath,
                { progress ->
                    CoroutineScope(Dispatchers.Default).launch {
                        // Video progress is passed through unchanged as IN_PROGRESS for the whole
                        // item.
                        onStatusChanged(
                            UploadStatus(
                                queueItem.id,
                                queueItem.phoneId,
                                queueItem.albumCode,
                                queueItem.date,
                                UploadStatus.Type.VIDEO,
                                UploadStatus.State.IN_PROGRESS,
                                progress,
                                imagePath = queueItem.localThumbnailPath.toString()
                            )
                        )
                    }
                },
                { amazonFilePath ->
                    CoroutineScope(Dispatchers.Default).launch {
                        // The flag is saved before the thumbnail starts. A later retry therefore
                        // does not upload the video again, and pauseUpload keeps this
                        // amazonFileId.
                        queueItem.isVideoUploaded = true
                        queueItem.update("video uploaded to $amazonFilePath")
                        try {
                            // progressFromZero is false here, so the thumbnail transfer emits no
                            // progress updates after the video's.
                            uploadThumbnail(
                                queueItem = queueItem,
                                transferUtility = transferUtility,
                                userMetadata = userMetadata,
                                progressFromZero = false,
                                onStatusChanged = onStatusChanged,
                                onCompleted = onCompleted,
                                onError = onError
                            )
                        } catch (error: Throwable) {
                            // This coroutine runs outside pauseUpload's try, so the throwable from
                            // uploadThumbnail's internet check must be caught here; the item is
                            // unlocked for a retry.
                            queueItem.unlock()
                            onError(
                                ErrorInfo(
                                    queueItem.id,
                                    queueItem.localThumbnailPath ?: "",
                                    queueItem.phoneId,
                                    queueItem.albumCode,
                                    "{UploadVideoManager} error transferring thumbnail = ${error.message}",
                                    UploadStatus.Type.VIDEO,
                                    forceStopQueue = !isQueueRunning()
                                )
                            )
                        }
                    }
                },
                { error ->
                    CoroutineScope(Dispatchers.Default).launch {
                        // A transfer error only unlocks the item, so the next retry can try again
                        // with the same flags.
                        queueItem.unlock()
                        onError(
                            ErrorInfo(
                                queueItem.id,
                                queueItem.localThumbnailPath ?: "",
                                queueItem.phoneId,
                                queueItem.albumCode,
                                "{UploadVideoManager} error transferring video = $error",
                                UploadStatus.Type.VIDEO,
                                forceStopQueue = !isQueueRunning()
                            )
                        )
                    }
                },
                {
                    CoroutineScope(Dispatchers.Default).launch {
                        // A missing local file cannot be retried, so the item is deleted and
                        // reported as ITEM_ERROR.
                        queueItem.delete()
                        onError(
                            ErrorInfo(
                                queueItem.id,
                                queueItem.localThumbnailPath ?: "",
                                queueItem.phoneId,
                                queueItem.albumCode,
                                "{UploadVideoManager} video file not found: $localVideoPath",
                                UploadStatus.Type.VIDEO,
                                UploadStatus.FatalType.ITEM_ERROR,
                                !isQueueRunning()
                            )
                        )
                    }
                }
            )
        } ?: run {
            // Reached when multiLet yields null, for example when the processed path is unset. The
            // item is deleted as an ITEM_ERROR.
            queueItem.delete()
            onError(
                ErrorInfo(
                    queueItem.id,
                    queueItem.localThumbnailPath ?: "",
                    queueItem.phoneId,
                    queueItem.albumCode,
                    "{UploadVideoManager} LocalQueueItem fields not valid: $queueItem",
                    UploadStatus.Type.VIDEO,
                    UploadStatus.FatalType.ITEM_ERROR,
                    !isQueueRunning()
                )
            )
        }
    }

    /**
     * Uploads the thumbnail with FileType.PHOTO, using the same countryDomain and amazonFileId as
     * the video. Its success callback continues into upload for the backend notification.
     */
    private suspend fun uploadThumbnail(
        queueItem: LocalQueueItem,
        transferUtility: TransferUtility,
        userMetadata: Map<String, String>,
        progressFromZero: Boolean,
        onStatusChanged: (UploadStatus) -> Unit,
        onCompleted: () -> Unit,
        onError: (ErrorInfo?) -> Unit
    ) {
        Logger.tag("QUEUE_TAG").d("{UploadVideoManager} Init transfer thumbnail to Amazon...")

        multiLet(
            queueItem.countryDomain,
            queueItem.amazonFileId,
            queueItem.localThumbnailPath
        ) { (countryDomain, amazonFileId, localThumbnailPath) ->
            if (!networkManager.isInternetAvailable()) {
                throw Throwable("Internet not available when transferring a thumbnail to Amazon for queue item ${queueItem.id}")
            }
            amazonManager.uploadFile(
                UploadManager.FileType.PHOTO,
                userMetadata,
                countryDomain,
                amazonFileId,
                transferUtility,
                localThumbnailPath,
                { progress ->
                    CoroutineScope(Dispatchers.Default).launch {
                        // With progressFromZero false, progress values are dropped, so the status
                        // shown stays at the video's last value.
                        if (progressFromZero) {
                            onStatusChanged(
                                UploadStatus(
                                    queueItem.id,
                                    queueItem.phoneId,
                                    queueItem.albumCode,
                                    queueItem.date,
                                    UploadStatus.Type.VIDEO,
                                    UploadStatus.State.IN_PROGRESS,
                                    progress,
                                    imagePath = queueItem.localThumbnailPath.toString()
                                )
                            )
                        }
                    }
                },
                { amazonFilePath ->
                    CoroutineScope(Dispatchers.Default).launch {
                        // The flag is saved before notification, so if upload fails, a retry goes
                        // straight to upload instead of transferring the thumbnail again.
                        queueItem.isThumbnailUploaded = true
                        queueItem.update("thumbnail uploaded to $amazonFilePath")
                        // upload catches its own throwables and reports them through onError, so
                        // this coroutine needs no try.
                        upload(queueItem, onStatusChanged, onCompleted, onError)
                    }
                },
                { error ->
                    CoroutineScope(Dispatchers.Default).launch {
                        // As with the video, a transfer error only unlocks the item, keeping both
                        // upload flags for the retry.
                        queueItem.unlock()
                        onError(
                            ErrorInfo(
                                queueItem.id,
                                queueItem.localThumbnailPath ?: "",
                                queueItem.phoneId,
                                queueItem.albumCode,
                                "{UploadVideoManager} error transferring thumbnail = $error",
                                UploadStatus.Type.VIDEO,
                                forceStopQueue = !isQueueRunning()
                            )
                        )
                    }
                },
                {
                    CoroutineScope(Dispatchers.Default).launch {
                        // Missing thumbnail file: the item is deleted and reported as ITEM_ERROR,
                        // like the missing video case.
                        queueItem.delete()
                        onError(
                            ErrorInfo(
                                queueItem.id,
                                queueItem.localThumbnailPath ?: "",
                                queueItem.phoneId,
                                queueItem.albumCode,
                                "{UploadVideoManager} thumbnail file not found: $localThumbnailPath",
                                UploadStatus.Type.VIDEO,
                                UploadStatus.FatalType.ITEM_ERROR,
                                !isQueueRunning()
                            )
                        )
                    }
                }
            )
        } ?: run {
            // Same fallback as in uploadVideo, here also reached when localThumbnailPath is null.
            queueItem.delete()
            onError(
                ErrorInfo(
                    queueItem.id,
                    queueItem.localThumbnailPath ?: "",
                    queueItem.phoneId,
                    queueItem.albumCode,
                    "{UploadVideoManager} LocalQueueItem fields not valid: $queueItem",
                    UploadStatus.Type.VIDEO,
                    UploadStatus.FatalType.ITEM_ERROR,
                    !isQueueRunning()
                )
            )
        }
    }

    private fun initPusher(
        albumCode: String,
        userId: String,
        onCompleted: () -> Unit,
    ) {
        // The success and failure callbacks are handled the same way. The queue item matching the
        // remote id is removed, then onCompleted is called if no queue item is locked.
        CoroutineScope(Dispatchers.Default).launch {
            Logger.tag("QUEUE_TAG").d("Init Pusher...")
            // The subscription is keyed by album code and user id. Each callback receives the
            // remote id and runs in a new coroutine so it can call the suspend handlers.
            pusherManager.subscribe(
                albumCode,
                userId,
                { remoteId ->
                    CoroutineScope(Dispatchers.Default).launch {
                        initPusherFirst(remoteId, onCompleted)
                    }
                },
                { remoteId ->
                    CoroutineScope(Dispatchers.Default).launch {
                        initPusherSecond(remoteId, onCompleted)
                    }
                }
            )
        }
    }

    /**
     * Removes the item through the use case. Callers still read the in-memory object afterwards to
     * build the ErrorInfo.
     */
    private suspend fun LocalQueueItem.delete() {
        Logger.tag("QUEUE_TAG").d("{UploadVideoManager} Deleting queue item (video) '$id'...")
        deleteQueueItemUC(this)
        Logger.tag("QUEUE_TAG").d("{UploadVideoManager} Queue item (video) '$id' deleted")
    }

    /**
     * Saves the whole item, so every field changed in memory before this call is persisted
     * together; message is used only in the log.
     */
    private suspend fun LocalQueueItem.update(message: String) {
        Logger.tag("QUEUE_TAG").d("{UploadVideoManager} Updating queue item (video) '$id' = $message...")
        updateQueueItemUC(
            this
        )
        Logger.tag("QUEUE_TAG").d("{UploadVideoManager} Queue item (video) '$id' updated")
    }

    /**
     * Clears isLocked and saves the whole item, which also persists any other field changed in
     * memory since the last save.
     */
    private suspend fun LocalQueueItem.unlock() {
        Logger.tag("QUEUE_TAG").d("{UploadPhotoManager} Unlocking queue item (photo) '${this.id}'...")
        this.isLocked = false
        updateQueueItemUC(this)
        Logger.tag("QUEUE_TAG").d("{UploadPhotoManager} Queue item (photo) '${this.id}' unlocked")
    }

    /**
     * True when any item returned by getQueueItemsByAlbumUC is locked. An empty list gives false,
     * which sets forceStopQueue to true and lets onCompleted run.
     */
    private suspend fun isQueueRunning(): Boolean =
        getQueueItemsByAlbumUC().any { it.isLocked }

    /**
     * Looks the item up by the remote id the push event carries; when nothing matches, only a log
     * line is written.
     */
    private suspend fun deleteQueueItemByRemoteId(remoteId: String) {
        Logger.tag("QUEUE_TAG").d("{UploadVideoManager} Deleting queue item (video) by remote id '$remoteId'...")
        getQueueItemByRemoteIdUC(remoteId)?.let { queueItem ->
            deleteQueueItemUC(queueItem)
            Logger.tag("QUEUE_TAG").d("{UploadVideoManager} Queue item (video) '${queueItem.id}' with remote id '$remoteId' deleted")
        } ?: Logger.tag("QUEUE_TAG").d("{UploadVideoManager} Queue item (video) with remote id '$remoteId' not found and not deleted")
    }

    /**
     * For example, regionId "x" with token "" is invalid, as is an empty regionId with any token.
     */
    private fun AmazonCredentials.isValid(): Boolean =
        regionId.isNotEmpty() && token.isNotEmpty()

    /**
     * Waits 4500 ms, then clears the lock, renames the local video using mediaEntity.id and stores
     * its canonical path. It saves the item, reports COMPLETED with the remote media attached, and
     * calls onCompleted only when no queue item is locked.
     */
    private suspend fun showFakeTranscodeVideo(
        queueItem: LocalQueueItem,
        mediaEntity: MediaEntity,
        onStatusChanged: (UploadStatus) -> Unit,
        onCompleted: () -> Unit
    ) {
        delay(4500)
        // The lock is cleared only in memory here; the update below saves it together with the new
        // path, before isQueueRunning is checked.
        queueItem.isLocked = false
        // The local video file takes the remote item's id as its name
        val localPath = File(queueItem.localProcessedVideoPath.toString())
            .rename(mediaEntity.id)
            .canonicalPath
        // The renamed path is kept both on the item and in the COMPLETED status, so both refer to
        // the same file.
        queueItem.localProcessedVideoPath = localPath
        queueItem.update("fake transcode completed")
        onStatusChanged(
            UploadStatus(
                queueItem.id,
                queueItem.phoneId,
                queueItem.albumCode,
                queueItem.date,
                UploadStatus.Type.VIDEO,
                UploadStatus.State.COMPLETED,
                imagePath = queueItem.localThumbnailPath.toString(),
                videoPath = localPath,
                remoteMedia = mediaEntity
            )
        )
        // The check runs after the save, so this item's own cleared lock is already stored when
        // the queue is checked.
        if (isQueueRunning().not()) {
            onCompleted()
        }
    }


    private suspend fun uploadThumbnailStatus(
        onUpdate: (UploadStatus) -> Unit,
        item: LocalQueueItem,
        percent: Int,
        isComplete: Boolean = false,
    ) {
        // Thumbnail upload covers the second half of the progress bar unless it is already complete
        val calculatedProgress = if (isComplete) percent else 50 + (percent * 0.5).toInt()
        onUpdate(
            UploadStatus(
                queueItemId = item.id,
                phoneId = item.phoneId,
                albumCode = item.albumCode,
                type = UploadStatus.Type.VIDEO,
                state = UploadStatus.State.IN_PROGRESS,
                progress = calculatedProgress,
                imagePath = item.localThumbnailPath ?: "",
            )
        )
    }

    /**
     * Runs as the processItem callback. It saves isVideoProcessed before starting the transfer, so
     * a retry after a later failure skips processing.
     */
    private suspend fun processVideo(
        item: LocalQueueItem,
        onUpdate: (UploadStatus) -> Unit,
        onComplete: () -> Unit,
        onVideoError: (ErrorInfo?) -> Unit,
    ) {
        item.isVideoProcessed = true
        item.update("video processed")
        pauseUpload(item, onUpdate, onComplete, onVideoError)
    }

    /**
     * Handles the first subscription callback: the matching item is deleted first, so the
     * following lock check runs after its removal.
     */
    private suspend fun initPusherFirst(
        remoteId: String,
        onComplete: () -> Unit,
    ) {
        deleteQueueItemByRemoteId(remoteId)
        if (!isQueueRunning()) {
            onComplete()
        }
    }

    /**
     * Handles the second subscription callback with the same delete-then-check order.
     */
    private suspend fun initPusherSecond(
        remoteId: String,
        onComplete: () -> Unit,
    ) {
        deleteQueueItemByRemoteId(remoteId)
        if (!isQueueRunning()) {
            onComplete()
        }
    }

    /**
     * remoteId holds the job id and the transcoding id, read by position. The local file is
     * renamed and COMPLETED is reported before the network check, so the status reaches the UI
     * even when the request below fails.
     */
    private suspend fun checkTranscodingStatus(
        remoteId: List<Any>,
        item: LocalQueueItem,
        originalItem: LocalQueueItem,
        onUpdate: (UploadStatus) -> Unit,
        onComplete: () -> Unit,
    ) {
        val transcodingId = remoteId[1]
        // The transcoding id is turned into text for the new name; for example, an Int 42 becomes
        // "42".
        val newLocalPath = File("${item.localProcessedVideoPath}").rename(transcodingId.toString()).canonicalPath
        item.localProcessedVideoPath = newLocalPath
        item.update("Rename local video file")
        onUpdate.invoke(
            UploadStatus(
                queueItemId = item.id,
                phoneId = item.phoneId,
                albumCode = item.albumCode,
                date = item.date,
                type = UploadStatus.Type.VIDEO,
                state = UploadStatus.State.COMPLETED,
                imagePath = "${item.localThumbnailPath}",
                videoPath = newLocalPath,
                remoteMedia = MediaEntity(
                    id = transcodingId.toString(),
                    guestId = item.userId,
                ),
            )
        )
        Timber.tag("QUEUE_TAG").d("{UploadVideoManager} Checking video transcoding status...")
        try {
            if (!networkManager.isInternetAvailable()) {
                throw Throwable("Internet not available when checking transcoding status for queue item ${originalItem.id}")
            }
            // The request names a single pending video at index 0 of items_list, sending the job
            // id and the item id as strings.
            val response = checkVideoTranscodingStatusUC.invoke(
                phoneId = item.phoneId,
                albumCode = item.albumCode,
                pendingVideos = mapOf(
                    "items_list[0][job_id]" to "${remoteId[0]}",
                    "items_list[0][item_id]" to "${remoteId[1]}",
                )
            )
            // Only the first entry is read. An empty response leaves the item in the queue
            // unchanged.
            response.firstOrNull()?.let { transcoding ->
                val transcodingStatus = when (transcoding.status) {
                    // This mapping only labels the status for the log line; the decision below
                    // compares the raw values again.
                    AmazonTranscoding.TranscodingStatus.PENDING.value -> "PENDING"
                    AmazonTranscoding.TranscodingStatus.PROGRESSING.value -> "PROGRESSING"
                    AmazonTranscoding.TranscodingStatus.COMPLETED.value -> "COMPLETED"
                    else -> "ERROR"
                }
                Timber.tag("QUEUE_TAG").d("{UploadVideoManager} Item $originalItem [transcodingJobId = ${remoteId[0]}, transcodingId = $transcodingId] transcoding status is $transcodingStatus")
                when {
                    // Pending or progressing items are kept, so a later uploadSilently call checks
                    // them again.
                    transcoding.status == AmazonTranscoding.TranscodingStatus.PENDING.value || transcoding.status == AmazonTranscoding.TranscodingStatus.PROGRESSING.value -> {
                        Timber.tag("QUEUE_TAG").d("{UploadVideoManager} waiting for video transcoding for queue item ${originalItem.id}")
                    }
                    transcoding.status == AmazonTranscoding.TranscodingStatus.COMPLETED.value  -> {
                        Timber.tag("QUEUE_TAG").d("{UploadVideoManager} video transcoding completed for queue item ${originalItem.id}")
                        // Completed transcoding removes the item and calls onComplete only when no
                        // queue item is still locked.
                        item.delete()
                        if (!isQueueRunning()) {
                            onComplete.invoke()
                        }
                    }
                    else -> {
                        // Any other status also removes the item, but no callback is invoked.
                        item.delete()
                        Timber.tag("QUEUE_TAG").e("{UploadVideoManager} video transcoding for queue item ${originalItem.id} had an error. This video will not be available")
                    }
                }
            }
        } catch (t: Throwable) {
            // Network and request failures are only logged; the item keeps its ids for the next
            // check.
            Timber.tag("QUEUE_TAG").e("{UploadVideoManager} error checking video transcoding status = ${t.message}")
        }
    }
}
