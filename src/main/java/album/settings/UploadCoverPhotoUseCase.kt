/*
 * Contract for uploading a cover photo file and returning the reply as the requested type.
 */
package album.settings

import kotlin.reflect.KClass
import java.io.File

interface UploadCoverPhotoUseCase {
    suspend fun <T : Any> uploadCoverPhoto(file: File, type: KClass<T>): T
}
