/*
 * Declares the upload data source: remote calls keyed by phone id and album code for storage
 * credentials, job creation, multipart part uploads and transcoding lookups, plus local create,
 * read, update and delete over LocalQueueItem rows.
 */
package upload3

import app.upload.queue.LocalQueueItem
import com.lorlera.android.core.upload.api.domain.entities.AmazonCredentials
import com.lorlera.android.core.upload.api.domain.entities.AmazonJob
import com.lorlera.android.core.upload.api.domain.entities.AmazonTranscoding
import com.lorlera.android.core.upload.api.domain.entities.MediaEntity
import okhttp3.MultipartBody

interface UploadRepository {

    suspend fun fetchCredentials(phoneId: String, albumCode: String): AmazonCredentials

    suspend fun createJob(
        phoneId: String,
        albumCode: String,
        amazonVideoName: String,
        amazonThumbnailName: String
    ): AmazonJob

    suspend fun insertQueueItem(queueItem: LocalQueueItem)

    suspend fun uploadPart(
        phoneId: String,
        albumCode: String,
        partFile: MultipartBody.Part
    ): MediaEntity

    /**
     * Takes the pending videos as a string-to-string map and returns a list of transcoding
     * records.
     */
    suspend fun getTranscodings(
        phoneId: String,
        albumCode: String,
        pendingVideos: Map<String, String>
    ): List<AmazonTranscoding>

    /**
     * Both finders return null when no queue item matches the given remote id or local id.
     */
    suspend fun findQueueItemByRemoteId(remoteId: String): LocalQueueItem?

    suspend fun deleteQueueItem(queueItem: LocalQueueItem)

    suspend fun updateQueueItem(queueItem: LocalQueueItem)

    suspend fun getQueueItems(): List<LocalQueueItem>

    suspend fun findQueueItemById(id: Long): LocalQueueItem?
}
