/*
 * Suspending fetch of the current album, converted into the caller's requested type.
 */
package album.settings

import kotlin.reflect.KClass

interface GetCurrentAlbumUseCase {
    suspend operator fun <T : Any> invoke(type: KClass<T>): T
}
