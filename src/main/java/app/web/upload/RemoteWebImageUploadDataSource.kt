/*
 * Declares the upload of one image, described by RemoteWebImageUploadInput, that returns the
 * server's parsed response.
 */
package app.web.upload

import com.lorlera.android.core.domain.web.data.remote.model.RemoteWebImageUploadInput
import com.lorlera.android.core.domain.web.data.remote.model.RemoteWebImageUploadResponse

interface RemoteWebImageUploadDataSource {
    suspend fun uploadImage(
        webImageUploadRequest: RemoteWebImageUploadInput
    ): RemoteWebImageUploadResponse
}
