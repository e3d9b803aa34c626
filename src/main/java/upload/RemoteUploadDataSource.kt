/*
 * Defines the remote calls used for uploads: a photo sent as a multipart part, credentials for and
 * notice of a video placed in Amazon storage, and a batch check of video transcoding status. Every
 * call takes a phone id and an album code, and results come back unwrapped, so the shown
 * implementation reports failures by throwing.
 */
package upload

import com.lorlera.android.core.upload.api.data.datasources.remote.model.RemoteAmazonCredentialsResponse
import com.lorlera.android.core.upload.api.data.datasources.remote.model.RemoteAmazonJobResponse
import com.lorlera.android.core.upload.api.data.datasources.remote.model.RemoteAmazonTranscodingResponse
import com.lorlera.android.core.upload.api.data.datasources.remote.model.RemotePhotoResponse
import okhttp3.MultipartBody

interface RemoteUploadDataSource {
    suspend fun getAmazonCredentials(phoneId: String, albumCode: String): RemoteAmazonCredentialsResponse
    suspend fun notifyVideoUploadedToAmazon(
        phoneId: String,
        albumCode: String,
        amazonVideoName: String,
        amazonThumbnailName: String,
    ): RemoteAmazonJobResponse
    suspend fun uploadPhoto(phoneId: String, albumCode: String, partFile: MultipartBody.Part): RemotePhotoResponse
    suspend fun checkVideoTranscodingStatus(
        phoneId: String,
        albumCode: String,
        pendingVideos: Map<String, String>,
    ): List<RemoteAmazonTranscodingResponse>
}
