/*
 * Uploads a file as the cover photo on the IO dispatcher: the file is turned into a JPEG request
 * body, wrapped in a multipart form part, sent through the repository, and the reply passed to
 * convert with the requested class.
 */
package album.settings

import com.bravatec.android.lib.base.interfaces.Converter
import okhttp3.MultipartBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import repository.AlbumRepository
import kotlin.reflect.KClass
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UpdateCoverPhotoUseCaseImpl(
    private val repository: AlbumRepository
) : UploadCoverPhotoUseCase, Converter {

    override suspend fun <T : Any> uploadCoverPhoto(
        file: File,
        type: KClass<T>
    ): T = withContext(Dispatchers.IO) {
        val requestBody = file.toRequestBody()
        val body = requestBody.photoPartOf()
        return@withContext repository.uploadCoverPhoto(body).convert(type)
    }

    /**
     * Every upload uses form field photo and filename image.jpg, with type image/jpeg from
     * toRequestBody, whatever the file's real name or content.
     */
    private fun RequestBody.photoPartOf(): MultipartBody.Part =
        MultipartBody.Part.createFormData("photo", "image.jpg", this)

    private fun File.toRequestBody(): RequestBody =
        asRequestBody("image/jpeg".toMediaType())

}
