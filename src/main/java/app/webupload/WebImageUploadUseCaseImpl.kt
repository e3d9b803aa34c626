/*
 * Runs the repository upload on the IO dispatcher, then passes its result and the requested KClass
 * to the Converter's convert and returns that value as T.
 */
package app.webupload

import app.web.WebImageUploadApi
import com.lorlera.android.core.domain.web.domain.inputs.WebImageUploadInput
import com.bravatec.android.lib.base.interfaces.Converter
import kotlin.reflect.KClass
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WebImageUploadUseCaseImpl(private val repository: WebImageUploadApi) : WebImageUploadUseCase,
    Converter {

    override suspend fun <T : Any> upload(
        webImageUploadRequest: WebImageUploadInput,
        type: KClass<T>
    ): T = withContext(Dispatchers.IO) { convert(repository.upload(webImageUploadRequest), type) }
}
