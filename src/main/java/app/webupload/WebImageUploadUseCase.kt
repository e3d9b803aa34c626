/*
 * Contract for uploading an image and getting the response back as the requested class.
 */
package app.webupload

import com.lorlera.android.core.domain.web.domain.inputs.WebImageUploadInput
import kotlin.reflect.KClass

interface WebImageUploadUseCase {

    suspend fun <T : Any> upload(
        webImageUploadRequest: WebImageUploadInput,
        type: KClass<T>
    ): T
}
