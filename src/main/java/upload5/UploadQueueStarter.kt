/*
 * Builds upload requests and sends them to QueueService as intents, each with an action string and
 * a parcelable extra. The photo helpers wrap each file or URI in PhotoUploadData with a queue id
 * and a session holding the phone ID and album code, then pass the array to startPhotoUpload.
 * Video and retry requests each go straight into their own intent. initUploadQueue stops the
 * service before starting it again with the init action.
 */
package upload5

import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import com.lorlera.android.core.upload.queue.models.PhotoUploadData
import com.lorlera.android.core.upload.queue.models.RetryUploadData
import com.lorlera.android.core.upload.queue.models.VideoUploadData
import com.lorlera.android.core.upload.queue.services.QueueService
import java.io.File
import kotlin.io.nameWithoutExtension

/**
 * The digits taken from file.nameWithoutExtension must form a non-empty number within Long range, or toLong
 * throws before anything is queued.
 */
fun ContextWrapper.uploadPhotoFile(phoneId: String, albumCode: String, file: File) {
    // Only the digits are kept to build the upload id
    val photoId = file.nameWithoutExtension.filter { it.isDigit() }.toString().toLong()
    // Worked example of the id above: a file named shot_0042.jpg keeps only its digits and gets
    // queue id 42.
    val photo = PhotoUploadData.Photo(file = file)
    val session = PhotoUploadData.Session(phoneId = phoneId, albumCode = albumCode)
    val photoData = PhotoUploadData(queueItemId = photoId, photo = photo, session = session)

    startPhotoUpload(arrayOf<Parcelable>(photoData))
}

/**
 * Ids come from the clock plus the list position, so three URIs sent at time T get T, T+1 and T+2.
 * Ids within one call differ, but a second call within the same few milliseconds can repeat them.
 */
fun ContextWrapper.uploadPhotoUris(phoneId: String, albumCode: String, uris: List<Uri>) {
    val dataList = uris.mapIndexed { index, uri ->
        val photoId = System.currentTimeMillis() + index
        val photo = PhotoUploadData.Photo(uri = uri)
        val session = PhotoUploadData.Session(phoneId = phoneId, albumCode = albumCode)
        PhotoUploadData(queueItemId = photoId, photo = photo, session = session)
    }

    startPhotoUpload(dataList.toTypedArray<Parcelable>())
}

/**
 * The whole array goes into one intent under a single extra, so one service start queues every
 * photo in the batch.
 */
fun ContextWrapper.startPhotoUpload(data: Array<Parcelable>) {
    Intent(this, QueueService::class.java)
        .also {
            it.action = "QUEUE_UPLOAD_PHOTOS_ACTION"
            it.putExtra("QUEUE_UPLOAD_PHOTOS_DATA", data)
            startService(it)
        }
}

fun ContextWrapper.startVideoUpload(data: VideoUploadData) {
    Intent(this, QueueService::class.java)
        .also {
            it.action = "QUEUE_UPLOAD_VIDEO_ACTION"
            it.putExtra("QUEUE_UPLOAD_VIDEO_DATA", data)
            startService(it)
        }
}

fun ContextWrapper.initUploadQueue() {
    // Stopping first means the init action reaches a newly created service rather than one that is
    // already running.
    stopService(Intent(this, QueueService::class.java))

    Intent(this, QueueService::class.java)
        .also {
            it.action = "QUEUE_INIT"
            startService(it)
        }
}

fun ContextWrapper.retryUpload(queueItemId: Long, phoneId: String, albumCode: String) {
    Intent(this, QueueService::class.java)
        .also {
            it.action = "QUEUE_RETRY_ACTION"
            it.putExtra(
                "QUEUE_RETRY_DATA",
                RetryUploadData(
                    queueItemId = queueItemId,
                    session = RetryUploadData.Session(
                        phoneId = phoneId,
                        albumCode = albumCode
                    )
                )
            )
            startService(it)
        }
}
