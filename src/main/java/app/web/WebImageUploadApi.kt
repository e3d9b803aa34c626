/*
 * Suspending contract that takes an upload input and returns the resulting upload entity.
 */
package app.web

import com.lorlera.android.core.domain.web.domain.entities.WebImageUploadEntity
import com.lorlera.android.core.domain.web.domain.inputs.WebImageUploadInput

interface WebImageUploadApi {
    suspend fun upload(webImageUploadRequest: WebImageUploadInput): WebImageUploadEntity
}
