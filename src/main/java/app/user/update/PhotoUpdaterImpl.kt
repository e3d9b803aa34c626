/*
 * Uploads an image file as the avatar and converts the service response to the type the caller
 * asks for. On the IO dispatcher, the file becomes an image/jpeg request body. That body goes into
 * a multipart part named photo with file name image.jpg and is sent through uploadAvatar. The
 * response is then passed to convert with the given class.
 */
package app.user.update

import user.UserService
import com.bravatec.android.lib.base.interfaces.Converter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File
import kotlin.reflect.KClass

class PhotoUpdaterImpl(
    private val repository: UserService,
) : PhotoUpdater,
    Converter {
    override suspend operator fun <T : Any> invoke(
        file: File,
        type: KClass<T>,
    ) = withContext(Dispatchers.IO) {
        val requestBody = file.createJpegRequestBody()
        val photoPart = requestBody.createPhotoPart()
        val avatarResponse = repository.uploadAvatar(photoPart)
        avatarResponse.convert(type)
    }

    private fun RequestBody.createPhotoPart() = MultipartBody.Part.createFormData("photo", "image.jpg", this)

    private fun File.createJpegRequestBody() = asRequestBody("image/jpeg".toMediaType())
}
