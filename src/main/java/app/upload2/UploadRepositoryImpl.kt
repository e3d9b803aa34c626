/*
 * Implements the upload repository by sending queue-item storage calls to the local queue data
 * source and Amazon-related network calls to the remote data source. Remote results become domain
 * entities by passing them to convert with the target class. Listing queue items depends on a
 * session id read from local storage. The class holds no state beyond the two injected data
 * sources.
 */
package app.upload2

import app.upload.UploadQueueRepository
import app.upload.queue.LocalQueueItem
import com.lorlera.android.core.upload.api.domain.entities.AmazonCredentials
import com.lorlera.android.core.upload.api.domain.entities.AmazonJob
import com.lorlera.android.core.upload.api.domain.entities.AmazonTranscoding
import com.lorlera.android.core.upload.api.domain.entities.MediaEntity
import com.bravatec.android.lib.base.interfaces.Converter
import okhttp3.MultipartBody
import upload.RemoteUploadDataSource
import upload3.UploadRepository

internal class UploadRepositoryImpl(
    private val remoteDS: RemoteUploadDataSource,
    private val localDS: UploadQueueRepository
) : UploadRepository, Converter {

    override suspend fun insertQueueItem(queueItem: LocalQueueItem) {
        localDS.insertItem(queueItem)
    }

    override suspend fun updateQueueItem(queueItem: LocalQueueItem) {
        localDS.updateItem(queueItem)
    }

    override suspend fun deleteQueueItem(queueItem: LocalQueueItem) {
        localDS.deleteItem(queueItem)
    }

    override suspend fun getQueueItems(): List<LocalQueueItem> {
        // Without a session id, the local query is skipped and an empty list is returned. The
        // session id is used as the album code key for the lookup.
        val phoneId = getLocalPhoneId() ?: return emptyList()
        // A null result from the data source becomes an empty list, so callers never receive null.
        return localDS.getItemsByAlbumCode(phoneId) ?: listOf()
    }

    override suspend fun findQueueItemByRemoteId(remoteId: String): LocalQueueItem? =
        localDS.getItemByRemoteId(remoteId)

    override suspend fun findQueueItemById(id: Long): LocalQueueItem? =
        localDS.getItemById(id)

    override suspend fun fetchCredentials(phoneId: String, albumCode: String): AmazonCredentials {
        return convert(remoteDS.getAmazonCredentials(phoneId, albumCode), AmazonCredentials::class)
    }

    override suspend fun createJob(
        phoneId: String,
        albumCode: String,
        amazonVideoName: String,
        amazonThumbnailName: String
    ): AmazonJob {
        // The job is created by reporting the already-uploaded video and thumbnail names to the
        // remote side.
        return convert(
            remoteDS.notifyVideoUploadedToAmazon(phoneId, albumCode, amazonVideoName, amazonThumbnailName),
            AmazonJob::class
        )
    }

    override suspend fun uploadPart(
        phoneId: String,
        albumCode: String,
        partFile: MultipartBody.Part
    ): MediaEntity {
        return convert(remoteDS.uploadPhoto(phoneId, albumCode, partFile), MediaEntity::class)
    }

    override suspend fun getTranscodings(
        phoneId: String,
        albumCode: String,
        pendingVideos: Map<String, String>
    ): List<AmazonTranscoding> {
        // The map of pending videos is forwarded unchanged, and each returned status is converted
        // separately.
        return remoteDS.checkVideoTranscodingStatus(
            phoneId,
            albumCode,
            pendingVideos
        ).map { convert(it, AmazonTranscoding::class) }
    }

    /**
     * getQueueItems uses this session id as the key for its query.
     */
    suspend fun getLocalPhoneId(): String? {
        return localDS.getSessionId()
    }
}
