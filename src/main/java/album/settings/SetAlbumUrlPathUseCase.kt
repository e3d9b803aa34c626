/*
 * A suspending action that takes a URL path and the Kotlin class in which the caller wants the
 * result.
 */
package album.settings

import kotlin.reflect.KClass

interface SetAlbumUrlPathUseCase {
    suspend fun <T : Any> invoke(url: String, type: KClass<T>): T
}
