/*
 * Contract for loading an album by its code as a caller-chosen type.
 */
package album.usecase

import kotlin.reflect.KClass

interface GetAlbumByCodeUseCase {

    suspend operator fun <T : Any> invoke(albumCode: String, type: KClass<T>): T?
}
