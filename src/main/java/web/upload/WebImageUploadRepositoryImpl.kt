/*
 * Uploads an image by converting the domain input to the remote model, sending it through the
 * remote data source and converting the response back into an upload entity.
 */
package web.upload

import app.web.WebImageUploadApi
import app.web.upload.RemoteWebImageUploadDataSource
import com.lorlera.android.core.domain.web.data.remote.model.RemoteWebImageUploadInput
import com.lorlera.android.core.domain.web.domain.entities.WebImageUploadEntity
import com.lorlera.android.core.domain.web.domain.inputs.WebImageUploadInput
import com.bravatec.android.lib.base.interfaces.Converter

class WebImageUploadRepositoryImpl(
    private val remoteDS: RemoteWebImageUploadDataSource
) : WebImageUploadApi, Converter {

    /**
     * Conversions in both directions come from the Converter interface.
     */
    override suspend fun upload(webImageUploadRequest: WebImageUploadInput): WebImageUploadEntity =
        convert(
            remoteDS.uploadImage(convert(webImageUploadRequest, RemoteWebImageUploadInput::class)),
            WebImageUploadEntity::class,
        )

}
