/*
 * Wraps a photo file as a JPEG multipart form part and uploads it through UploadRepository on the
 * IO dispatcher, returning the repository's MediaEntity.
 */
package upload4

import com.lorlera.android.core.upload.api.domain.entities.MediaEntity

import java.io.File

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import upload3.UploadRepository

class UploadPhotoUseCaseImpl(private val repository: UploadRepository) : UploadPhotoUseCase {
    override suspend operator fun invoke(phoneId: String, albumCode: String, file: File): MediaEntity = withContext(Dispatchers.IO) {
        val requestBody = createRequestBody(file)
        val part = createPhotoPart(requestBody)
        repository.uploadPart(phoneId, albumCode, part)
    }

    /**
     * The field name is always "photo" and the filename always "image.jpg", whatever the source
     * file is called.
     */
    private fun createPhotoPart(requestBody: RequestBody) =
        MultipartBody.Part.createFormData("photo", "image.jpg", requestBody)

    /**
     * asRequestBody reads the file when the request is written, so the file must still exist then.
     */
    private fun createRequestBody(file: File) =
        file.asRequestBody("image/jpeg".toMediaType())
}
