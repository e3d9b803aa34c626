/*
 * Suspending lookup of the current album, converted into the type the caller names.
 */
package album.settings

import kotlin.reflect.KClass

interface GetCurrentAlbumFromSessionUseCase {
    suspend operator fun <T : Any> invoke(type: KClass<T>): T
}
