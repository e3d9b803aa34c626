/*
 * Contract for loading a photo's likes, each returned as the caller-chosen type.
 */
package album.likes

import kotlin.reflect.KClass

interface GetLikesByPhotoIdUseCase {
    suspend operator fun <T : Any> invoke(photoId: String, type: KClass<T>): List<T>
}
