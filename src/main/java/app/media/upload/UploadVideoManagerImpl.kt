package app.media.upload

import app.upload.queue.LocalQueueItem
import com.lorlera.android.core.upload.api.domain.entities.AmazonTranscoding
import com.lorlera.android.core.upload.api.domain.entities.MediaEntity
import com.lorlera.android.core.upload.queue.models.ErrorInfo
import com.lorlera.android.core.upload.queue.models.UploadStatus
import com.bravatec.android.lib.base.extensions.rename
import timber.log.Timber
import java.io.File

internal class UploadVideoManagerImpl {

    private suspend fun uploadThumbnailStatus(
        onUpdate: (UploadStatus) -> Unit,
        item: LocalQueueItem,
        percent: Int,
        isComplete: Boolean = false,
    ) {
        // Thumbnail upload covers the second half of the progress bar unless it is already complete
        val calculatedProgress = if (isComplete) percent else 50 + (percent * 0.5).toInt()
        // Worked example: percent 40 gives 50 + 20 = 70. When isComplete is true, percent is
        // passed through unchanged.
        onUpdate(
            UploadStatus(
                itemId = item.itemId,
                phoneId = item.phoneId,
                albumCode = item.albumCode,
                type = UploadStatus.Type.VIDEO,
                state = UploadStatus.State.IN_PROGRESS,
                progress = calculatedProgress,
                localPath = item.localThumbnailPath ?: "",
            )
        )
    }

    private suspend fun processVideo(
        item: LocalQueueItem,
        onUpdate: (UploadStatus) -> Unit,
        onComplete: () -> Unit,
        onVideoError: (ErrorInfo) -> Unit,
    ) {
        item.isVideoProcessed = true
        updateQueueItem(item, "video processed")
        pauseUpload(item, onUpdate, onComplete, onVideoError)
    }

    private suspend fun initPusherFirst(
        remoteId: String,
        onComplete: () -> Unit,
    ) {
        deleteQueueItemByRemoteId(remoteId)
        if (!isQueueRunning()) {
            onComplete()
        }
    }

    private suspend fun initPusherSecond(
        remoteId: String,
        onComplete: () -> Unit,
    ) {
        deleteQueueItemByRemoteId(remoteId)
        if (!isQueueRunning()) {
            onComplete()
        }
    }

    private suspend fun checkTranscodingStatus(
        remoteId: List<Any>,
        item: LocalQueueItem,
        originalItem: LocalQueueItem,
        onUpdate: (UploadStatus) -> Unit,
        onComplete: () -> Unit,
    ) {
        // remoteId[0] is the transcoding job id and remoteId[1] the transcoding id. Both are read
        // before the try block, so a list shorter than two entries throws to the caller instead of
        // being logged.
        val transcodingId = remoteId[1]
        // The processed video file is renamed to the transcoding id, and its canonical path
        // replaces the stored one.
        val newLocalPath = File("${item.localProcessedVideoPath}").rename(transcodingId.toString()).canonicalPath
        item.localProcessedVideoPath = newLocalPath
        updateQueueItem(item, "Rename local video file")
        // COMPLETED is reported with the renamed local file as remotePath before the transcoding
        // status is known.
        onUpdate.invoke(
            UploadStatus(
                itemId = item.itemId,
                phoneId = item.phoneId,
                albumCode = item.albumCode,
                date = item.date,
                type = UploadStatus.Type.VIDEO,
                state = UploadStatus.State.COMPLETED,
                localPath = "${item.localThumbnailPath}",
                remotePath = newLocalPath,
                mediaEntity = MediaEntity(
                    id = transcodingId.toString(),
                    userId = item.userId,
                ),
            )
        )
        Timber.tag("QUEUE_TAG").d("{UploadVideoManager} Checking video transcoding status...")
        try {
            // Being offline is turned into a throwable so the catch below handles it. The queue
            // item is kept for a later check.
            if (!networkManager.isInternetAvailable()) {
                throw Throwable("Internet not available when checking transcoding status for queue item ${originalItem.itemId}")
            }
            // Only one item is sent, under index 0, and only the first response entry is read. An
            // empty response leaves the item queued.
            val response = checkTranscodingUC.invoke(
                phoneId = item.phoneId,
                albumCode = item.albumCode,
                transcodings = mapOf(
                    "items_list[0][job_id]" to "${remoteId[0]}",
                    "items_list[0][item_id]" to "${remoteId[1]}",
                )
            )
            response.firstOrNull()?.let { transcoding ->
                val transcodingStatus = when (transcoding.status) {
                    AmazonTranscoding.TranscodingStatus.PENDING.value -> "PENDING"
                    AmazonTranscoding.TranscodingStatus.PROGRESSING.value -> "PROGRESSING"
                    AmazonTranscoding.TranscodingStatus.COMPLETED.value -> "COMPLETED"
                    else -> "ERROR"
                }
                Timber.tag("QUEUE_TAG").d("{UploadVideoManager} Item $originalItem [transcodingJobId = ${remoteId[0]}, transcodingId = $transcodingId] transcoding status is $transcodingStatus")
                when {
                    // Pending or progressing transcodings leave the item in the queue to be
                    // checked again.
                    transcoding.status == AmazonTranscoding.TranscodingStatus.PENDING.value || transcoding.status == AmazonTranscoding.TranscodingStatus.PROGRESSING.value -> {
                        Timber.tag("QUEUE_TAG").d("{UploadVideoManager} waiting for video transcoding for queue item ${originalItem.itemId}")
                    }
                    transcoding.status == AmazonTranscoding.TranscodingStatus.COMPLETED.value  -> {
                        Timber.tag("QUEUE_TAG").d("{UploadVideoManager} video transcoding completed for queue item ${originalItem.itemId}")
                        // onComplete fires only when no other queue work is running.
                        deleteQueueItem(item)
                        if (!isQueueRunning()) {
                            onComplete.invoke()
                        }
                    }
                    else -> {
                        // Unknown statuses count as errors: the item is dropped and onComplete is
                        // not called.
                        deleteQueueItem(item)
                        Timber.tag("QUEUE_TAG").e("{UploadVideoManager} video transcoding for queue item ${originalItem.itemId} had an error. This video will not be available")
                    }
                }
            }
        } catch (t: Throwable) {
            // Every failure is only logged, so the item stays queued.
            Timber.tag("QUEUE_TAG").e("{UploadVideoManager} error checking video transcoding status = ${t.message}")
        }
    }
}
